// Stand-in for com.fenghj.android.utilslibrary.IntentUtils (fenghj utilslibrary, served by no registry):
// intents for calling, SMS, e-mail and the camera.
package com.fenghj.android.utilslibrary;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public final class IntentUtils {
    private IntentUtils() {
    }

    /** ACTION_CALL tel:phoneNumber (needs CALL_PHONE). */
    public static Intent getCallIntent(String phoneNumber) {
        return new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** ACTION_SENDTO smsto:phoneNumber. */
    public static Intent getSendSmsIntent(String phoneNumber) {
        return new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** ACTION_SENDTO mailto:email. */
    public static Intent getSendMailIntent(String email) {
        return new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** ACTION_IMAGE_CAPTURE writing to outFile (a file: Uri). */
    public static Intent getCameraIntent(File outFile) {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }
}
