// Stand-in for cn.sharesdk.onekeyshare.OnekeyShare (MobTech ShareSDK's share panel, served by no registry):
// show() opens Android's own share chooser (ACTION_SEND, text/plain) with the title, text and URL.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class OnekeyShare {
    private String platform;
    private String title;
    private String titleUrl;
    private String text;
    private String imagePath;
    private String imageUrl;
    private String url;
    private boolean silent;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    /** Starts a chooser for an ACTION_SEND text/plain intent: EXTRA_SUBJECT = title, EXTRA_TEXT = text + url. */
    public void show(Context context) {
        // platform, images and silent are ignored here; OnekeyShare uses them to target one
        // platform and attach an image.
        String link = url != null ? url : titleUrl;
        StringBuilder body = new StringBuilder(text != null ? text : "");
        if (link != null && !link.isEmpty() && body.indexOf(link) < 0) {
            body.append(body.length() > 0 ? "\n" : "").append(link);
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, body.toString());
        Intent chooser = Intent.createChooser(send, title != null ? title : "分享");
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
