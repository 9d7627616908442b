/*
 * Answers the getNetworkType action with the type string from NetworkUtils and returns false for
 * any other action.
 */
package com.eldero.android.jssdklib.device;

import android.widget.Toast;

import com.fenghj.android.utilslibrary.NetworkUtils;
import com.eldero.android.jssdklib.BaseCordovaPlugin;

import org.json.JSONArray;

public class NetworkTypePlugin extends BaseCordovaPlugin {

    @Override
    protected boolean execute(String action, JSONArray args) {
        boolean result = true;
        if("getNetworkType".equals(action)){
            getNetworkType();
        }else {
            result = false;
        }
        return result;
    }

    private void getNetworkType() {
        String netType = NetworkUtils.getNetworkType();
        // Both "unknown" and "none" trigger a no-connection toast, but the string is still passed
        // to success.
        if("unknown".equals(netType) || "none".equals(netType)){
            Toast.makeText(cordova.getActivity(), "当前无网络连接！", Toast.LENGTH_SHORT).show();
        }
        mCallbackContext.success(netType);
    }
}
