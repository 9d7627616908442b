// Stand-in for com.fenghj.android.utilslibrary.ToastUtils (fenghj utilslibrary, served by no registry):
// short toasts on the application context, one at a time, shown from the main thread.
package com.fenghj.android.utilslibrary;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast sToast;

    private ToastUtils() {
    }

    public static void showShort(int resId) {
        showShort(UtilsInit.getContext().getResources().getText(resId));
    }

    public static void showShort(CharSequence text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(text);
        } else {
            MAIN.post(() -> show(text));
        }
    }

    public static void cancel() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }

    private static void show(CharSequence text) {
        cancel();
        sToast = Toast.makeText(UtilsInit.getContext(), text, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
