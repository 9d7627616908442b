package com.eldero.android.platform.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fenghj.android.utilslibrary.UtilsInit;

/**
 * 定位工具：结果发给 Handler，what 123 失败，456 成功（Bundle: latitude, longitude, addrStr, city, district）
 * 调用方自行 mLocClient.start()
 */
public class GetLocationUtil {
    public static final int LOCATION_FAIL = 123;
    public static final int LOCATION_OK = 456;

    public LocationClient mLocClient;
    private final Handler mHandler;

    public GetLocationUtil(Handler handler) {
        mHandler = handler;
        mLocClient = new LocationClient(UtilsInit.getContext());
        LocationClientOption option = new LocationClientOption();
        option.setAddrType("all");
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setIsNeedAddress(true);
        option.setIgnoreKillProcess(true);
        option.setEnableSimulateGps(false);
        option.setTimeOut(5000);
        option.setCoorType("bd09ll");
        mLocClient.setLocOption(option);
        mLocClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onConnectHotSpotMessage(String s, int i) {
            }

            @Override
            public void onReceiveLocation(BDLocation location) {
                Message msg = mHandler.obtainMessage();
                if (location == null) {
                    msg.what = LOCATION_FAIL;
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putDouble("latitude", location.getLatitude());
                    bundle.putDouble("longitude", location.getLongitude());
                    bundle.putString("addrStr", location.getAddrStr());
                    bundle.putString("city", location.getCity());
                    bundle.putString("district", location.getDistrict());
                    msg.what = LOCATION_OK;
                    msg.setData(bundle);
                }
                mHandler.sendMessage(msg);
            }
        });
    }
}
