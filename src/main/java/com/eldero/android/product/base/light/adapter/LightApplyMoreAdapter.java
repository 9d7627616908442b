package com.eldero.android.product.base.light.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.base.column.mvp.ColumnEntity;

import java.util.ArrayList;

/**
 * 轻应用宫格：图标 + 名称，点击由 AddView 处理
 */
public class LightApplyMoreAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied. Callers that change this list must call notifyDataSetChanged
     * before the grid redraws.
     */
    private ArrayList<ColumnEntity.ResourceEntity> list;
    private Activity activity;

    public LightApplyMoreAdapter(ArrayList<ColumnEntity.ResourceEntity> list, Activity activity) {
        this.list = list;
        this.activity = activity;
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

    /**
     * The name and icon are set on every call, because convertView may be a recycled cell that
     * still shows another item.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.light_apply_item, parent, false);
        }
        ColumnEntity.ResourceEntity entity = list.get(position);
        ImageView iconIv = ViewHolder.get(convertView, R.id.light_item_iv);
        TextView nameTv = ViewHolder.get(convertView, R.id.light_item_tv);
        nameTv.setText(entity.getResourceName());
        XImageUtils.loadNetImage(entity.getCateimgUrl(), iconIv);
        return convertView;
    }
}
