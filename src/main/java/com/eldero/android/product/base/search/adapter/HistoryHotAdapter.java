package com.eldero.android.product.base.search.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.product.R;
import com.eldero.android.product.base.search.entity.HotsearchEntity;

import java.util.List;

public class HistoryHotAdapter extends BaseAdapter {

    /**
     * Held by reference. Swap it through notifyDataSetChanged(List) so the change is redrawn.
     */
    private List<HotsearchEntity> list;
    private Activity activity;

    /**
     * handler is accepted here but not kept.
     */
    public HistoryHotAdapter(List<HotsearchEntity> list, Activity activity, Handler handler) {
        this.list = list;
        this.activity = activity;
    }

    public void notifyDataSetChanged(List<HotsearchEntity> list) {
        this.list = list;
        notifyDataSetChanged();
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
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.search_word_item, parent, false);
        }
        // The text is set on every call, because the row view may be recycled.
        ViewHolder.<TextView>get(convertView, R.id.search_word_tv).setText(list.get(position).getName());
        return convertView;
    }
}
