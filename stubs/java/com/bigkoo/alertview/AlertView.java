// Stand-in for com.bigkoo.alertview.AlertView (bigkoo AlertView 1.0.x, served by no registry):
// the same buttons and callbacks, drawn in an android.app.AlertDialog.
// Positions as in bigkoo: cancel = -1, destructive buttons from 0, then the other buttons.
package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AlertView {
    public enum Style {
        ActionSheet, Alert
    }

    public static final int CANCELPOSITION = -1;

    private final Context context;
    private final AlertDialog dialog;
    private final FrameLayout extContainer;
    private final OnItemClickListener onItemClickListener;
    private OnDismissListener onDismissListener;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(16);
        content.setPadding(pad, pad / 2, pad, pad / 2);
        if (!TextUtils.isEmpty(msg)) {
            TextView msgView = new TextView(context);
            msgView.setText(msg);
            msgView.setGravity(Gravity.CENTER);
            msgView.setPadding(0, 0, 0, pad / 2);
            content.addView(msgView, matchWrap());
        }
        extContainer = new FrameLayout(context);
        content.addView(extContainer, matchWrap());

        List<String> labels = new ArrayList<>();
        List<Integer> positions = new ArrayList<>();
        int index = 0;
        for (String[] group : new String[][]{destructive, others}) {
            if (group != null) {
                for (String s : group) {
                    labels.add(s);
                    positions.add(index++);
                }
            }
        }
        boolean row = style == Style.Alert && labels.size() + (cancel != null ? 1 : 0) <= 2;
        if (cancel != null) {
            // bigkoo: cancel comes first in a two-button alert, last in a list or action sheet
            labels.add(row ? 0 : labels.size(), cancel);
            positions.add(row ? 0 : positions.size(), CANCELPOSITION);
        }
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(row ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        for (int i = 0; i < labels.size(); i++) {
            final int position = positions.get(i);
            Button button = new Button(context, null, android.R.attr.borderlessButtonStyle);
            button.setText(labels.get(i));
            button.setOnClickListener(v -> onButton(position));
            buttons.addView(button, row
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
                    : matchWrap());
        }
        content.addView(buttons, matchWrap());

        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(content);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        dialog = builder.create();
        dialog.setOnDismissListener(d -> {
            if (onDismissListener != null) {
                onDismissListener.onDismiss(AlertView.this);
            }
        });
        if (style == Style.ActionSheet) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
            }
        }
    }

    private void onButton(int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(this, position);
        }
        dialog.dismiss();
    }

    /** Adds a view (e.g. an input form) under the message; may be called after show(). */
    public AlertView addExtView(View extView) {
        if (extView.getParent() instanceof ViewGroup) {
            ((ViewGroup) extView.getParent()).removeView(extView);
        }
        extContainer.addView(extView);
        return this;
    }

    public AlertView setCancelable(boolean isCancelable) {
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(isCancelable);
        return this;
    }

    public AlertView setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private static LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
