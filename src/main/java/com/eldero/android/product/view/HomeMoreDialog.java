/*
 * Shows a white, full-width dialog anchored to the bottom of the screen that lays out a list of
 * channels as a grid of icon and name tiles and opens the tapped channel. The list passed to the
 * constructor is held by reference and shared by the grid adapter and the click handler, so grid
 * positions index it directly. Each tile's icon is fetched from the network and, once loaded,
 * tinted through a color state list so selected or pressed tiles use the theme color.
 */
package com.eldero.android.product.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.indexFrame.mvp.IndexFrameEntity;

import java.util.List;

import org.xutils.common.Callback;

public class HomeMoreDialog extends AlertDialog {
    private List<IndexFrameEntity.ChannelsBean> list;
    private Context mContext;
    /**
     * Vertical offset in pixels applied to the window; with bottom gravity it lifts the dialog
     * above the bottom edge.
     */
    private int y;

    public HomeMoreDialog(@NonNull Context context, List<IndexFrameEntity.ChannelsBean> list, int y) {
        super(context);
        this.list=list;
        mContext=context;
        this.y=y;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_home_tabmore);
        setCanceledOnTouchOutside(true);

        Window window = this.getWindow();
        if(window != null){
            window.setBackgroundDrawableResource(android.R.color.white);

            WindowManager wm = window.getWindowManager();
            WindowManager.LayoutParams lp = window.getAttributes();
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            lp.width = metrics.widthPixels;
            lp.gravity = Gravity.BOTTOM;
            // With Gravity.BOTTOM, y counts upward from the bottom, so y = 150 leaves 150 pixels
            // between the dialog and the screen bottom.
            lp.y=y;
            window.setWindowAnimations(R.style.GeneralDialogAnimation);

            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setAttributes(lp);

            initView();
        }
    }

    private void initView() {
        GridView gridView=(GridView) this.findViewById(R.id.dialog_more_gridview);
        MoreGridAdapter adapter = new MoreGridAdapter();
        if (gridView != null) {
            gridView.setAdapter(adapter);
            // The context is cast to Activity here, so the dialog must be created with an Activity
            // context or a tap throws ClassCastException.
            gridView.setOnItemClickListener((parent, view, position, id) -> WrapFragmentActivity.intent((Activity) mContext,list.get(position)));
        }
    }

    private class MoreGridAdapter extends BaseAdapter{

        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when no recycled tile is offered; a reused tile gets its icon and name
            // replaced below.
            if (convertView==null){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.custom_home_tab, parent, false);
            }
            IndexFrameEntity.ChannelsBean entity = list.get(position);
            ImageView tabIv = (ImageView) convertView.findViewById(R.id.tab_iv);
            TextView tabTv = (TextView) convertView.findViewById(R.id.tab_tv);
            loadTabImg(tabIv, entity.getFirstpic());
            tabTv.setText(entity.getName());
            return convertView;
        }

        private void loadTabImg(ImageView imageView, String imgUrl) {
            // The load finishes asynchronously; only success changes the ImageView, while errors
            // and cancellations leave it as it was.
            XImageUtils.loadNetImage(imgUrl, imageView, new Callback.CommonCallback<Drawable>() {
                @Override
                public void onSuccess(Drawable result) {
                    tintTabImg(result, imageView);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {}

                @Override
                public void onCancelled(Callback.CancelledException cex) {}

                @Override
                public void onFinished() {}
            });
        }

        private void tintTabImg(Drawable drawable, ImageView imageView) {
            int selectedColor = ContextCompat.getColor(mContext, R.color.app_theme_color);
            int pressedColor = ContextCompat.getColor(mContext, R.color.app_theme_color);
            int normalColor = Color.parseColor("#A0998E");
            // colors pairs by index with states. A ColorStateList uses the first entry whose
            // states match, so selected wins over pressed, and the empty set, listed last, is the
            // default.
            int[] colors = new int[]{selectedColor, pressedColor, normalColor};
            int[][] states = new int[3][];
            states[0] = new int[]{android.R.attr.state_selected};
            states[1] = new int[]{android.R.attr.state_pressed};
            states[2] = new int[]{};
            ColorStateList colorList = new ColorStateList(states, colors);
            StateListDrawable stateDrawable = new StateListDrawable();
            stateDrawable.addState(new int[]{android.R.attr.state_selected}, drawable);
            stateDrawable.addState(new int[]{android.R.attr.state_pressed}, drawable);
            stateDrawable.addState(new int[]{}, drawable);
            // A new drawable from the constant state, or the state list itself when it has none,
            // is wrapped and mutated so the tint applies to this copy only.
            Drawable wrappedDrawable = DrawableCompat.wrap(stateDrawable.getConstantState() != null ?
                    stateDrawable.getConstantState().newDrawable() : stateDrawable).mutate();
            // The tint switches with the ImageView's state; for example, a pressed tile shows the
            // theme color and an idle one the fixed color parsed above.
            DrawableCompat.setTintList(wrappedDrawable, colorList);
            imageView.setImageDrawable(wrappedDrawable);
        }
    }
}
