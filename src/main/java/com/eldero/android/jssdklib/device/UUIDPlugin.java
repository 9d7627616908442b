/*
 * Returns the device IMEI from PhoneUtils for the getUUID action. On Android M and later,
 * READ_PHONE_STATE is checked at run time and requested with code 1 when absent, and the
 * permission callback then sends the IMEI. On older versions the value is sent directly.
 */
package com.eldero.android.jssdklib.device;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import com.fenghj.android.utilslibrary.PhoneUtils;
import com.eldero.android.jssdklib.BaseCordovaPlugin;

import org.json.JSONArray;
import org.json.JSONException;

public class UUIDPlugin extends BaseCordovaPlugin {

    @Override
    protected boolean execute(String action, JSONArray args) {
        boolean result = true;
        if("getUUID".equals(action)){
            getPhoneIMEI();
        }else {
            result = false;
        }
        return result;
    }

    private void getPhoneIMEI() {
        // Before Android M, declared permissions are granted at install, so no runtime check is
        // made.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (cordova.hasPermission(Manifest.permission.READ_PHONE_STATE)){
                mCallbackContext.success(PhoneUtils.getPhoneIMEI());
            }else {
                cordova.requestPermission(this, 1,Manifest.permission.READ_PHONE_STATE);
            }
        }else {
            mCallbackContext.success(PhoneUtils.getPhoneIMEI());
        }
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        super.onRequestPermissionResult(requestCode, permissions, grantResults);
        // A denial, or any other request code, only shows a toast.
        if(requestCode == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            mCallbackContext.success(PhoneUtils.getPhoneIMEI());
        }else {
            Toast.makeText(cordova.getActivity(), "无法获取权限", Toast.LENGTH_SHORT).show();
        }
    }
}
