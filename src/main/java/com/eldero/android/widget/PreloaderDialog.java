package com.eldero.android.widget;

import com.eldero.android.product.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

public class PreloaderDialog
extends Dialog {
    private String text;

    public PreloaderDialog(Context context, String text) {
        super(context);
        this.text = text;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(1);
        this.setContentView(R.layout.jssdk_preloader_dialog);
        this.setCanceledOnTouchOutside(false);
        TextView textView = (TextView)this.findViewById(R.id.preloader_text);
        textView.setText((CharSequence)this.text);
        textView.setVisibility(TextUtils.isEmpty((CharSequence)this.text) ? 8 : 0);
    }
}
