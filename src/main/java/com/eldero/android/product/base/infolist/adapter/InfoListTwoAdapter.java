package com.eldero.android.product.base.infolist.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.fenghj.android.utilslibrary.SPUtils;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.product.R;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity.InfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行两条的图文列表（commontype 5），每条自己处理点击
 */
public class InfoListTwoAdapter extends BaseAdapter {

    private List<InfoEntity> list = new ArrayList<>();
    private Activity activity;

    public InfoListTwoAdapter(Activity activity) {
        this.activity = activity;
    }

    public void notifyRefresh(List<InfoEntity> changelist) {
        // The caller's list is kept by reference. notifyMore later adds into that same list.
        list = changelist;
        notifyDataSetChanged();
    }

    public void notifyMore(List<InfoEntity> changelist) {
        list.addAll(changelist);
        notifyDataSetChanged();
    }

    public List<InfoEntity> getList() {
        return list;
    }

    @Override
    public int getCount() {
        // Rows are the item count divided by 2, rounded up. 5 items give 3 rows and 0 items give 0
        // rows.
        return (list.size() + 1) / 2;
    }

    @Override
    public Object getItem(int position) {
        // This returns the left item of the row.
        return list.get(position * 2);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row is inflated against the parent for its layout params but not attached.
            // ListView attaches it.
            convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_two, parent, false);
        }
        // This is read once per row, so a settings change shows up on the next getView.
        boolean issaveflowopen = SPUtils.init().getBoolean("issetting_saveflowopen", false);
        bind(ViewHolder.get(convertView, R.id.two_left_ll), ViewHolder.get(convertView, R.id.two_left_iv),
                ViewHolder.get(convertView, R.id.two_left_tv), position * 2, issaveflowopen);
        bind(ViewHolder.get(convertView, R.id.two_right_ll), ViewHolder.get(convertView, R.id.two_right_iv),
                ViewHolder.get(convertView, R.id.two_right_tv), position * 2 + 1, issaveflowopen);
        return convertView;
    }

    private void bind(View itemView, ImageView imageView, TextView titleTv, int index, boolean issaveflowopen) {
        // With an odd count, the last row's right index equals size. INVISIBLE keeps the left cell
        // at half width. The click is cleared so a recycled view cannot open a stale item.
        if (index >= list.size()) {
            itemView.setVisibility(View.INVISIBLE);
            itemView.setOnClickListener(null);
            return;
        }
        InfoEntity information = list.get(index);
        itemView.setVisibility(View.VISIBLE);
        titleTv.setText(information.getInfotitle());
        String imageUrl = information.getImageurl();
        // The placeholder background is set on every bind because views are recycled.
        imageView.setBackgroundResource(R.drawable.general_default_imagebg3_2);
        if (!issaveflowopen && imageUrl != null && !"".equals(imageUrl)) {
            // Only the first of several comma-separated URLs is loaded.
            Glide.with(activity).load(imageUrl.split(",")[0]).into(imageView);
        } else {
            // Clearing cancels any pending load into this recycled view, so an older row's image
            // cannot appear. In data-saving mode no image is loaded.
            Glide.clear(imageView);
            imageView.setImageDrawable(null);
        }
        // The listener captures this row's item. DoubleClickUtils drops rapid repeat taps.
        itemView.setOnClickListener(v -> {
            if (!DoubleClickUtils.isDoubleClick()) {
                ListIntentMethod.intentActivity(activity, information, "");
            }
        });
    }
}
