/*
 * Shows a bottom-anchored, full-width comment box with the soft keyboard raised, a
 * remaining-character counter and a send button that passes the typed text to a listener. A
 * TextWatcher blocks emoji by remembering the text before each change and putting it back when an
 * insertion contains emoji. The isEmoji flag and the saved text in tmp carry state between its
 * three callbacks, which Android calls in the order before, on, after. Sending does not close the
 * dialog, so the listener decides when to dismiss it.
 */
package com.eldero.android.product.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.StringUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.product.R;

public class CommentDialog extends AlertDialog {
    private Context mContext;
    private EditText contentEdit;
    private TextView change_text_num;
    private OnClickListener mListener;
    private boolean isEmoji = false;//是否是表情
    private String tmp;

    public CommentDialog(@NonNull Context context) {
        super(context);
        mContext=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_dialog);
        setCanceledOnTouchOutside(true);

        Window window = this.getWindow();
        if(window != null){
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.GeneralDialogAnimation);

            // AlertDialog windows can carry this flag, which keeps the soft keyboard from serving
            // the EditText; clearing it lets the comment field take input.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            InputMethodManager imm=(InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Toggles the keyboard so it appears as the dialog opens; with ADJUST_RESIZE set
            // above, the window shrinks rather than being covered by it.
            imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);

            WindowManager wm = window.getWindowManager();
            WindowManager.LayoutParams lp = window.getAttributes();
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            lp.width = metrics.widthPixels;
            window.setAttributes(lp);

            // Only runs when a window exists, so without one no click listeners or watcher are
            // attached.
            initView();
        }
    }

    private void initView() {
        ImageView cancle = (ImageView) this.findViewById(R.id.cancle);
        ImageView send = (ImageView) this.findViewById(R.id.submit);
        contentEdit = (EditText) this.findViewById(R.id.comment_edit);
        change_text_num = (TextView) this.findViewById(R.id.change_text_num);
        contentEdit.addTextChangedListener(coontentTextWatcher);

        assert cancle != null;
        cancle.setOnClickListener(view -> dismiss());

        assert send != null;
        send.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onSubmitClick(contentEdit.getText().toString());
            }
        });
    }

    private TextWatcher coontentTextWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // before == 0 means a pure insertion, and the text from the insertion point to the end
            // is checked; for example, typing an emoji after ab checks just the emoji.
            if (before == 0) {
                CharSequence inputStr = s.subSequence(start, s.length());
                isEmoji = StringUtils.containsEmoji(inputStr.toString());
            } else {
                isEmoji = false;
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Skips saving while the previous change was flagged, so the text restored below stays
            // the last emoji-free text.
            if (!isEmoji) {
                tmp = s.toString();
            }
        }

        public void afterTextChanged(Editable e) {
            if(isEmoji) {
                // setText re-enters this watcher. That pass replaces text that still holds the
                // emoji, so before is non-zero, isEmoji becomes false and the counter is
                // refreshed.
                contentEdit.setText(tmp);
                contentEdit.setSelection(tmp.length());
                contentEdit.invalidate(); //刷新输入框
                ToastUtils.showShort("不支持表情输入");
            } else {
                int lastNum = e.length(); // 得到字数
                if (lastNum > 140) {
                } else {
                    // Counts against a limit of 140; for example, 25 characters shows 115
                    // remaining.
                    change_text_num.setText("还可以输入" + (140 - lastNum) + "字");
                    change_text_num.setTextColor(Color.BLACK);
                }
            }
        }
    };

    public void setListener(OnClickListener listener) {
        mListener = listener;
    }

    public interface OnClickListener {

        /**
         * 立即提交
         *
         * @param content
         */
        void onSubmitClick(String content);
    }
}
