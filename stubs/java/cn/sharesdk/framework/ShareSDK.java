// Stand-in for cn.sharesdk.framework.ShareSDK (MobTech ShareSDK, served by no registry).
// Sign-in services are not rebuilt: a Platform's authorize() answers onError (no account on this device)
// unless a test has set an account for that platform with setTestAccount.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();
    private static final Map<String, String[]> TEST_ACCOUNTS = new HashMap<>();
    private static Context sContext;
    private static boolean sRemoveCookieOnAuthorize;

    public static void initSDK(Context context) {
        sContext = context.getApplicationContext();
    }

    /** One Platform per name (the same instance each time); null for a null or blank name. */
    public static synchronized Platform getPlatform(String name) {
        if (name == null || name.trim().isEmpty()) {
            return null;
        }
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            platform = new Platform(name);
            PLATFORMS.put(name, platform);
        }
        return platform;
    }

    /**
     * Kept but never read in this stub; in ShareSDK, true clears cookies before authorizing.
     */
    public static void removeCookieOnAuthorize(boolean remove) {
        sRemoveCookieOnAuthorize = remove;
    }

    /**
     * FOR TESTS ONLY: the account the named platform signs in to. After this call that platform's authorize()
     * answers onComplete and its PlatformDb holds these values. userId null removes the account (and signs out).
     */
    public static synchronized void setTestAccount(String platformName, String userId, String userName, String userIcon) {
        if (userId == null) {
            TEST_ACCOUNTS.remove(platformName);
            getPlatform(platformName).removeAccount(true);
        } else {
            TEST_ACCOUNTS.put(platformName, new String[]{userId, userName, userIcon});
        }
    }

    static synchronized String[] testAccount(String platformName) {
        return TEST_ACCOUNTS.get(platformName);
    }
}
