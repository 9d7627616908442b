// Stand-in for com.fenghj.android.utilslibrary.UtilsInit (fenghj utilslibrary, served by no registry):
// holds the application Context that every other utility of the library uses.
package com.fenghj.android.utilslibrary;

import android.content.Context;

public final class UtilsInit {
    private static Context sContext;

    private UtilsInit() {
    }

    /** Called once from the Application's onCreate: UtilsInit.init(this). */
    public static void init(Context context) {
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
    }

    /** The application context; falls back to the process's current Application if init was not called. */
    public static Context getContext() {
        if (sContext == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app instanceof Context) {
                    sContext = (Context) app;
                }
            } catch (Exception ignored) {
            }
        }
        return sContext;
    }
}
