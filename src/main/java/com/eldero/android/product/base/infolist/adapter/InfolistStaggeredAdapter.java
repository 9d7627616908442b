/*
 * Feeds a list of info entries, each shown as a title and an optional image whose height follows
 * the image's aspect ratio. notifyRefresh replaces the data, notifyMore appends another batch to
 * it, and getList hands out the same live list. getView reads the "issetting_saveflowopen"
 * preference on every call, picks the first image URL, and loads it through XImageUtils. When the
 * load succeeds, the ImageView is resized to half the screen width less 30dp, with the height
 * scaled to match.
 */
package com.eldero.android.product.base.infolist.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.DensityUtils;
import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.ScreenUtils;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

public class InfolistStaggeredAdapter extends BaseAdapter {
    private SharedPreferences sharedPreferences;
    private List<InfoListEntity.InfoEntity> internetlist = new ArrayList<>();
    private Activity activity;
    private Boolean issaveflowopen;

    public InfolistStaggeredAdapter(Activity activity) {
        this.activity = activity;
    }

    public void notifyRefresh(List<InfoListEntity.InfoEntity> changelist) {
        // The caller's list is kept by reference. notifyMore later calls addAll on it, so it must
        // be a modifiable list.
        this.internetlist = changelist;
        notifyDataSetChanged();
    }

    public void notifyMore(List<InfoListEntity.InfoEntity> changelist) {
        // New items go after the existing ones, so earlier positions keep their entries.
        internetlist.addAll(changelist);
        notifyDataSetChanged();
    }

    public List<InfoListEntity.InfoEntity> getList() {
        // This is the live list, not a copy; edits to it show after the next notifyDataSetChanged.
        return internetlist;
    }

    @Override
    public int getCount() {
        return internetlist.size();
    }

    @Override
    public Object getItem(int position) {
        return internetlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow an entry across a refresh.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        issaveflowopen = SPUtils.init().getBoolean("issetting_saveflowopen", false);
        final InfoListEntity.InfoEntity information = internetlist.get(position);
        final String title = information.getInfotitle();
        String imageUrls = information.getImageurl();
        String imageUrl = "";
        // imageUrl stays "" when the preference is true or the stored URL is null or empty, and
        // that hides the image further down.
        if (!issaveflowopen && imageUrls != null && !"".equals(imageUrls)) {
            if (imageUrls.contains(",")) {
                // Only the part before the first comma is loaded.
                imageUrl = imageUrls.split(",")[0];
            } else {
                imageUrl = imageUrls;
            }
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.infolist_staggered_item, null);
        }
        ImageView imageView = ViewHolder.get(convertView, R.id.news_pic);
        TextView titleTv = ViewHolder.get(convertView, R.id.news_title);
        titleTv.setText(title);
        // The listener is set again on every call, so a recycled row opens the entry for its
        // current position.
        convertView.setOnClickListener(view -> {
            if (!DoubleClickUtils.isDoubleClick()) {
                ListIntentMethod.intentActivity(parent.getContext(), information, "");
            }
        });
        if (!"".equals(imageUrl)) {
            // Visibility must be reset because a recycled row may have been hidden for an earlier
            // entry without an image.
            imageView.setVisibility(View.VISIBLE);
            XImageUtils.loadNetImage(imageUrl, imageView, new Callback.CommonCallback<Drawable>() {
                @Override
                public void onSuccess(Drawable result) {
                    // 加载成功
                    int tureWidth = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30)) / 2;
                    // A 400x600 image gives a height of 495 * 600 / 400 = 742px (integer
                    // division). Multiplying before dividing keeps precision.
                    int trueHeigth = tureWidth * result.getIntrinsicHeight() / result.getIntrinsicWidth();
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tureWidth, trueHeigth);
                    imageView.setLayoutParams(layoutParams);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // 加载失败

                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            // GONE removes the image's space, so the row shows only its title.
            imageView.setVisibility(View.GONE);
        }
        return convertView;
    }
}
