/*
 * Adapts a list of OpinionEntity records to list rows, each showing a name, a formatted creation
 * time and the content text. The list starts empty. notifyRefresh swaps in a new list and
 * notifyMore appends a page, and both redraw the view. After notifyRefresh the adapter holds the
 * caller's list itself, so a later notifyMore appends into that same list object.
 */
package com.eldero.android.product.application.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.TimeUtils;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.product.R;
import com.eldero.android.product.application.mvp.OpinionEntity;

import java.util.ArrayList;
import java.util.List;

public class OpinionAdapter extends BaseAdapter {
    private Activity activity;
    private List<OpinionEntity> list;

    public OpinionAdapter(Activity activity) {
        this.activity = activity;
        this.list = new ArrayList<OpinionEntity>();
    }

    public List<OpinionEntity> getList() {
        return list;
    }

    public void notifyRefresh(List<OpinionEntity> refreshList){
        list = refreshList;
        notifyDataSetChanged();
    }

    public void notifyMore(List<OpinionEntity> moreList){
        list.addAll(moreList);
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
        // The row position doubles as the id, so ids are not stable across refresh or append.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            // Inflates a new row only when the list view has no recycled one. The views are looked
            // up through ViewHolder.get in both cases.
            convertView = LayoutInflater.from(activity).inflate(R.layout.product_opinion_list_item,parent,false);
        }
        TextView titleTxt = ViewHolder.get(convertView, R.id.opinionlist_item_title);
        TextView timeTxt = ViewHolder.get(convertView, R.id.opinionlist_item_time);
        TextView contentTxt = ViewHolder.get(convertView, R.id.opinionlist_item_content);
        OpinionEntity opinionEntity = list.get(position);

        String name = opinionEntity.getLoginname();
        if(name == null || "".equals(name)){
            // An empty or null login name falls back to a fixed placeholder name rather than a
            // blank title.
            name = "游客";
        }
        String time = opinionEntity.getCreatetime();
        if(time != null && !"".equals(time)){
            // createtime must be a numeric string for Long.parseLong, or a NumberFormatException
            // is thrown here. A null or empty value becomes an empty time label.
            time = TimeUtils.formatDate2(Long.parseLong(time));
        }else{
            time = "";
        }
        titleTxt.setText(name);
        timeTxt.setText(time);
        // The two U+3000 ideographic spaces indent the first line of the content. A null content
        // would print as the text "null".
        contentTxt.setText("\u3000\u3000"+opinionEntity.getContent());
        return convertView;
    }
}
