// Stand-in for cn.sharesdk.framework.PlatformDb (MobTech ShareSDK, served by no registry):
// the signed-in user's data (keys "userID", "nickname", "icon", as in ShareSDK).
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {
    private final Map<String, String> values = new HashMap<>();

    synchronized void fill(String userId, String userName, String userIcon) {
        values.clear();
        values.put("userID", userId);
        values.put("nickname", userName);
        values.put("icon", userIcon);
    }

    synchronized void clear() {
        values.clear();
    }

    public synchronized String get(String key) {
        return values.get(key);
    }

    public String getUserId() {
        return get("userID");
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getUserIcon() {
        return get("icon");
    }
}
