package com.eldero.android.jssdklib.intent;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.widget.Toast;

public class MyDownLoadListener
implements DownloadListener {
    private Activity activity;

    public MyDownLoadListener(Activity activity) {
        this.activity = activity;
    }

    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse((String)url)));
        }
        catch (ActivityNotFoundException e) {
            Toast.makeText((Context)this.activity, (CharSequence)"\u672a\u627e\u5230\u53ef\u4ee5\u4e0b\u8f7d\u7684\u5e94\u7528", (int)0).show();
        }
    }
}
