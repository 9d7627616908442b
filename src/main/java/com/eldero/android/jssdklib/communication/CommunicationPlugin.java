/*
 * Turns script actions into Android intents that dial a number, compose a text message or compose
 * an email, each started from the hosting activity. Dialing needs CALL_PHONE. When that permission
 * is missing, the number is kept in a field and the permission is requested with code 1. The
 * permission callback then reads that field to place the call.
 */
package com.eldero.android.jssdklib.communication;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.fenghj.android.utilslibrary.IntentUtils;
import com.eldero.android.jssdklib.BaseCordovaPlugin;

import org.json.JSONArray;
import org.json.JSONException;

public class CommunicationPlugin extends BaseCordovaPlugin {

    /**
     * Holds the number from the latest call or message request, because the permission callback no
     * longer has the original arguments.
     */
    private String phonenum = "";

    @Override
    protected boolean execute(String action, JSONArray args) throws JSONException {
        boolean result = true;
        if("callPhone".endsWith(action)) {
            oncallPhone(args.getString(0));
        }else if("sendMessage".endsWith(action)) {
            onsendMessage(args.getString(0));
        }else if ("sendEmail".endsWith(action)) {
            onsendEmail(args.getString(0));
        }else {
            result = false;
        }
        return result;
    }

    private void oncallPhone(String phonenum) {
        this.phonenum = phonenum;
        if (!cordova.hasPermission(Manifest.permission.CALL_PHONE)){
            // Request code 1 is the value the permission callback switches on to resume the call.
            cordova.requestPermission(this,1,Manifest.permission.CALL_PHONE);
        }else {
            cordova.getActivity().startActivity(IntentUtils.getCallIntent(phonenum));
        }
    }

    private void onsendMessage(String phonenum) {
        this.phonenum = phonenum;
        cordova.getActivity().startActivity(IntentUtils.getSendSmsIntent(phonenum));
    }

    private void onsendEmail(String email) {
        // Starting the activity can throw when no app handles the mail intent; the exception is
        // logged and a short toast is shown instead.
        try {
            cordova.getActivity().startActivity(IntentUtils.getSendMailIntent(email));
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(cordova.getActivity(), "尚未找到邮件应用！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        super.onRequestPermissionResult(requestCode, permissions, grantResults);
        // A single denied result stops the flow with a toast, so the call intent starts only when
        // every result is granted.
        for(int result:grantResults) {
            if(result == PackageManager.PERMISSION_DENIED){
                Toast.makeText(cordova.getActivity(), "无法获取权限", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        switch (requestCode) {
            case 1:
                cordova.getActivity().startActivity(IntentUtils.getCallIntent(phonenum));
                break;
        }
    }
}
