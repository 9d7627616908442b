package com.eldero.android.platform.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.eldero.android.product.R;

/**
 * 带清除按钮的输入框：有焦点且有内容时右侧显示删除图标，点击清空
 */
public class EditTextWithDelete extends EditText {

    private Drawable deleteDrawable;

    public EditTextWithDelete(Context context) {
        this(context, null);
    }

    public EditTextWithDelete(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EditTextWithDelete(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        deleteDrawable = ContextCompat.getDrawable(context, R.drawable.platform_edit_delete);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateDeleteIcon();
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateDeleteIcon();
    }

    /** 外部去掉图标（传入全 null）后不再显示删除图标 */
    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        if (left == null && top == null && right == null && bottom == null) {
            // Clearing all icons drops the delete icon for good, and updateDeleteIcon then does
            // nothing.
            deleteDrawable = null;
        }
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    /** 监听为 null 时忽略（避免输入时空指针） */
    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        if (watcher != null) {
            super.addTextChangedListener(watcher);
        }
    }

    private void updateDeleteIcon() {
        if (deleteDrawable == null) {
            return;
        }
        Drawable[] ds = getCompoundDrawables();
        // The icon shows only while the field is focused, enabled and non-empty. The left, top and
        // bottom icons are kept.
        Drawable right = hasFocus() && isEnabled() && length() > 0 ? deleteDrawable : null;
        if (ds[2] != right) {
            // Calling super bypasses the override above, so hiding the icon here never counts as
            // removing all icons. The comparison first avoids a needless relayout.
            super.setCompoundDrawablesWithIntrinsicBounds(ds[0], ds[1], right, ds[3]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable right = getCompoundDrawables()[2];
        // The hit area runs from the icon's left edge to the view's right edge, padding included.
        // Only ACTION_UP clears the text.
        if (right != null && right == deleteDrawable && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - right.getIntrinsicWidth()) {
            // setText fires the text watcher, which then hides the icon.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
