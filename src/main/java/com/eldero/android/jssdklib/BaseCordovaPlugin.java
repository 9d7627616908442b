package com.eldero.android.jssdklib;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 插件基类：保存本次调用的回调，交给子类按 action 处理
 */
public abstract class BaseCordovaPlugin extends CordovaPlugin {

    protected CallbackContext mCallbackContext;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Only the latest call's context is kept. Each new execute replaces it, so any reply
        // through it goes to that latest call.
        mCallbackContext = callbackContext;
        return execute(action, args);
    }

    /**
     * @return action 是否被处理
     */
    protected abstract boolean execute(String action, JSONArray args) throws JSONException;
}
