package com.eldero.android.product.base.subscribe.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.base.subscribe.mvp.SubscribeEntity;

import java.util.ArrayList;
import java.util.List;

public class SubscribeMyListAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Starts empty so getCount works before the first notifyChanged. Passing null to notifyChanged
     * makes the next getCount throw.
     */
    private List<SubscribeEntity.ResourceBean> list = new ArrayList<>();

    public SubscribeMyListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void notifyChanged(List<SubscribeEntity.ResourceBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<SubscribeEntity.ResourceBean> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubscribeEntity.ResourceBean entity = list.get(position);
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.subscribe_my_item, parent, false);
        }
        TextView title = ViewHolder.get(convertView, R.id.subscribe_my_title);
        ImageView icon = ViewHolder.get(convertView, R.id.subscribe_my_icon);
        TextView top = ViewHolder.get(convertView, R.id.subscribe_my_top);
        title.setText(entity.getResourcename());
        XImageUtils.loadNetImage(entity.getCateimgurl(), icon);
        // GONE, not INVISIBLE, and it is set on every bind, so a recycled row never keeps an old
        // top marker.
        top.setVisibility(entity.getTopid() != 0 ? View.VISIBLE : View.GONE); //置顶标记
        return convertView;
    }
}
