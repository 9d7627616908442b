package com.eldero.android.product.base.search.adapter;

import com.eldero.android.product.R;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.product.base.search.entity.HotsearchEntity;
import java.util.List;

public class HistoryHotAdapter
extends BaseAdapter {
    private List<HotsearchEntity> list;
    private Activity activity;

    public HistoryHotAdapter(List<HotsearchEntity> list, Activity activity, Handler handler) {
        this.list = list;
        this.activity = activity;
    }

    public void notifyDataSetChanged(List<HotsearchEntity> list) {
        this.list = list;
        this.notifyDataSetChanged();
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
        if (convertView == null) {
            convertView = this.activity.getLayoutInflater().inflate(R.layout.search_word_item, parent, false);
        }
        TextView name = (TextView)ViewHolder.get(convertView, R.id.search_word_tv);
        name.setText((CharSequence)this.list.get(position).getName());
        return convertView;
    }
}
