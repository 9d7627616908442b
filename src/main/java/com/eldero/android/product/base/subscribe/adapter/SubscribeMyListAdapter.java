package com.eldero.android.product.base.subscribe.adapter;

import com.eldero.android.product.R;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.product.base.subscribe.mvp.SubscribeEntity;
import java.util.ArrayList;
import java.util.List;

public class SubscribeMyListAdapter
extends BaseAdapter {
    private Activity activity;
    private List<SubscribeEntity.ResourceBean> list = new ArrayList<SubscribeEntity.ResourceBean>();

    public SubscribeMyListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void notifyChanged(List<SubscribeEntity.ResourceBean> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    public List<SubscribeEntity.ResourceBean> getList() {
        return this.list;
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return this.list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        SubscribeEntity.ResourceBean entity = this.list.get(position);
        if (convertView == null) {
            convertView = this.activity.getLayoutInflater().inflate(R.layout.subscribe_my_item, parent, false);
        }
        TextView title = (TextView)ViewHolder.get(convertView, R.id.subscribe_my_title);
        ImageView icon = (ImageView)ViewHolder.get(convertView, R.id.subscribe_my_icon);
        TextView top = (TextView)ViewHolder.get(convertView, R.id.subscribe_my_top);
        title.setText((CharSequence)entity.getResourcename());
        XImageUtils.loadNetImage(entity.getCateimgurl(), icon);
        top.setVisibility(entity.getTopid() != 0 ? 0 : 8);
        return convertView;
    }
}
