// Stand-in for com.fenghj.android.utilslibrary.AppUtils (fenghj utilslibrary, served by no registry):
// installed-app check and launch through PackageManager.
package com.fenghj.android.utilslibrary;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class AppUtils {
    private AppUtils() {
    }

    public static boolean isInstallApp(String packageName) {
        if (packageName == null || packageName.trim().isEmpty()) {
            return false;
        }
        try {
            UtilsInit.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Starts the package's launcher activity, if it has one. */
    public static void launchApp(String packageName) {
        if (packageName == null || packageName.trim().isEmpty()) {
            return;
        }
        Context context = UtilsInit.getContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
