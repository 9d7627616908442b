// Stand-in for com.tencent.android.tpush.XGPushManager (Tencent XG push SDK, served by no registry).
// No push service: registration is a local flag in SharedPreferences. registerPush answers the callback
// (onSuccess(token, 0)) and sends the register feedback broadcast; unregisterPush sends the unregister
// feedback broadcast, so the app's XGPushBaseReceiver gets onRegisterResult / onUnregisterResult(context, 0).
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {
    private static final String PREFS = "xg_push_standin";
    private static final String KEY_REGISTERED = "registered";
    private static final String KEY_TOKEN = "token";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void registerPush(Context context, XGIOperateCallback callback) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences sp = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = sp.getString(KEY_TOKEN, null);
        if (token == null) {
            // The token is a random 32-hex-digit string made and kept on the device; the real SDK
            // gets its token from the push server.
            token = UUID.randomUUID().toString().replace("-", "");
        }
        sp.edit().putString(KEY_TOKEN, token).putBoolean(KEY_REGISTERED, true).apply();
        final String t = token;
        MAIN.post(() -> {
            if (callback != null) {
                callback.onSuccess(t, 0);
            }
            app.sendBroadcast(feedback(app, XGPushBaseReceiver.TYPE_REGISTER).putExtra(XGPushBaseReceiver.EXTRA_TOKEN, t));
        });
    }

    public static void unregisterPush(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_REGISTERED, false).apply();
        MAIN.post(() -> app.sendBroadcast(feedback(app, XGPushBaseReceiver.TYPE_UNREGISTER)));
    }

    private static Intent feedback(Context context, int type) {
        return new Intent(XGPushBaseReceiver.ACTION_FEEDBACK)
                .setPackage(context.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_TYPE, type)
                .putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, 0);
    }
}
