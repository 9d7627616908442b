package com.eldero.android.platform.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

/**
 * 列表顶部的提示条（如“为您推荐了N条新闻”）
 */
public class TopPromptMessage extends TextView {

    public TopPromptMessage(Context context) {
        this(context, null);
    }

    public TopPromptMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * @param textColorRes 文字颜色资源
     * @param iconRes      文字左侧图标资源，0 为无
     * @param msg          提示文字
     * @param bgColorRes   背景颜色资源
     * @param animRes      进入动画资源，0 为无动画
     */
    public void showview(int textColorRes, int iconRes, String msg, int bgColorRes, int animRes) {
        // textColorRes and bgColorRes must be real color resources. ContextCompat.getColor throws
        // for an unknown id such as 0.
        setTextColor(ContextCompat.getColor(getContext(), textColorRes));
        setBackgroundColor(ContextCompat.getColor(getContext(), bgColorRes));
        // iconRes 0 clears the left drawable.
        setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        setText(msg);
        // Only an animation is started here. The view's visibility is not changed, so the caller
        // must show it.
        if (animRes != 0) {
            startAnimation(AnimationUtils.loadAnimation(getContext(), animRes));
        }
    }
}
