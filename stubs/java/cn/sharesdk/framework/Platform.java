// Stand-in for cn.sharesdk.framework.Platform (MobTech ShareSDK, served by no registry).
// authorize() answers, on the main looper, onComplete with the account a test set through
// ShareSDK.setTestAccount, or else onError: there is no account on this device.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_AUTHORIZING = 1;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** True once authorize() has succeeded and until removeAccount. */
    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    /** Signs out: clears the PlatformDb. The test account (if any) stays, so authorize() can sign in again. */
    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    /**
     * Never read here; ShareSDK uses it to turn off client-app sign-in.
     */
    public void SSOSetting(boolean disable) {
        ssoDisabled = disable;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        final String[] account = ShareSDK.testAccount(name);
        final PlatformActionListener l = listener;
        MAIN.post(() -> {
            if (account == null) {
                db.clear();
                if (l != null) {
                    l.onError(this, ACTION_AUTHORIZING, new IllegalStateException("No " + name + " account on this device"));
                }
                return;
            }
            db.fill(account[0], account[1], account[2]);
            if (l != null) {
                HashMap<String, Object> res = new HashMap<>();
                res.put("id", account[0]);
                res.put("nickname", account[1]);
                res.put("icon", account[2]);
                l.onComplete(this, ACTION_AUTHORIZING, res);
            }
        });
    }
}
