/*
 * Starts a location client and reports either the current position or the distance from it to a
 * caller-given point, racing the fix against a 5 s timeout. execute builds a fresh LocationUtils
 * bound to the handler and a fresh Timer, sets type and poi, and starts the client if coarse
 * location is held; otherwise it requests the permission with code 1. The timer posts message 123
 * and the location data arrives as message 456. Whichever one the handler processes stops the
 * client, cancels the timer and answers the callback.
 */
package com.eldero.android.jssdklib.device;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldero.android.jssdklib.BaseCordovaPlugin;
import com.eldero.android.utils.LocationUtils;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetLocationPlugin extends BaseCordovaPlugin {

    /**
     * "0" returns the location object and "1" returns the distance to poi.
     */
    private String type;
    /**
     * Rounds to two decimals and keeps at least one integer digit, so 3.14159 becomes "3.14" and
     * 0.5 becomes "0.50".
     */
    private DecimalFormat df = new DecimalFormat("######0.00");
    /**
     * Reference point written as "latitude,longitude", parsed only when type is "1".
     */
    private String poi;

    @Override
    protected boolean execute(String action, JSONArray args) throws JSONException {
        getLocationUtil = new LocationUtils(cordova.getActivity(),handler);
        // A cancelled Timer cannot schedule more tasks, so each call gets a new one after an
        // earlier timeout or result has cancelled the old one.
        mTimer = new Timer();
        if("getLocation".equals(action)){
            type = "0";
            poi = "";
            getLocation();
        }else if("getDistance".equals(action)){
            type = "1";
            poi = args.getString(0);
            getLocation();
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getLocationUtil.mLocClient != null && getLocationUtil.mLocClient.isStarted()) {
            getLocationUtil.mLocClient.stop();
        }
        if (mTimer != null) mTimer.cancel();
    }

    private LocationUtils getLocationUtil;
    private Timer mTimer;
    /**
     * Built with the no-argument constructor, the handler runs messages on the looper of the
     * thread that creates the plugin, so the timer thread hands off through a message instead of
     * answering the callback itself.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 123:
                    if (getLocationUtil.mLocClient != null && getLocationUtil.mLocClient.isStarted()) {
                        getLocationUtil.mLocClient.stop();
                    }
                    if (mTimer != null) mTimer.cancel();
                    mCallbackContext.error("定位超时");
                    Toast.makeText(cordova.getActivity(), "定位超时！", Toast.LENGTH_SHORT).show();
                    break;

                case 456:
                    if (getLocationUtil.mLocClient != null && getLocationUtil.mLocClient.isStarted()) {
                        getLocationUtil.mLocClient.stop();
                    }
                    if (mTimer != null) mTimer.cancel();
                    // Missing keys fall back to 0 or the empty string, so an empty city name shows
                    // a failure toast, yet the result is still sent.
                    Bundle bundle = msg.getData();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("latitude", bundle.getDouble("latitude", 0));
                        jsonObject.put("longitude", bundle.getDouble("longitude", 0));
                        jsonObject.put("detailAddress", bundle.getString("addrStr", ""));
                        jsonObject.put("cityName", bundle.getString("city", ""));
                        String cityname = bundle.getString("city", "");
                        if("".equals(cityname)){
                            Toast.makeText(cordova.getActivity(), "定位失败！", Toast.LENGTH_SHORT).show();
                        }
                        jsonObject.put("region", bundle.getString("district", ""));
                        PluginResult result = new PluginResult(PluginResult.Status.OK, jsonObject);

                        if("0".equals(type)){
                            mCallbackContext.sendPluginResult(result);
                        }else {
                            double lat2 = bundle.getDouble("latitude", 0);
                            double lng2 = bundle.getDouble("longitude", 0);
                            String[] jinweidu = poi.split(",");
                            double lat1 = Double.parseDouble(jinweidu[0]);
                            double lng1 = Double.parseDouble(jinweidu[1]);
                            // Arguments go longitude then latitude for each point, with the
                            // caller's point first; the result is formatted with df and suffixed
                            // with "km".
                            double thedistance = getLocationUtil.compusedistance(lng1, lat1, lng2, lat2);
                            mCallbackContext.success(df.format(thedistance)+"km");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                        mCallbackContext.error("经纬度格式错误");
                    }

                    break;
            }

        }
    };

    private void getLocation(){
        if(cordova.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)){
            getLocationUtil.mLocClient.start();
            setTimerTask();
        }else {
            cordova.requestPermission(this,1,Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }


    private void setTimerTask(){
        // Fires once after 5000 ms unless a result message was handled first and cancelled the
        // timer.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 123;
                handler.sendMessage(message);
            }
        },5000);
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        super.onRequestPermissionResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, since one permission was requested.
        if(requestCode == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            getLocationUtil.mLocClient.start();
            setTimerTask();
        }else {
            Toast.makeText(cordova.getActivity(), "无法获取权限", Toast.LENGTH_SHORT).show();
            mCallbackContext.error("无法获取权限");
        }
    }
}
