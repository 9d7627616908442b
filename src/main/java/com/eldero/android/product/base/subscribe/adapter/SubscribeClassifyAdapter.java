/*
 * Backs a list of subscription categories, one text row per ClassesBean showing its class name.
 * The caller sets the data and the selected index with notifyChanged, or only the selection with
 * notifyChangeItem, and each asks the list to redraw. getView then colors the selected row with
 * the theme color and every other row with a fixed gray.
 */
package com.eldero.android.product.base.subscribe.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.product.R;
import com.eldero.android.product.base.subscribe.mvp.SubscribeClassifyEntity;

import java.util.ArrayList;
import java.util.List;

public class SubscribeClassifyAdapter extends BaseAdapter{

    private Context context;
    private List<SubscribeClassifyEntity.ClassesBean> classList = new ArrayList<>();
    /**
     * Index of the highlighted row. It starts at 0, so the first row is highlighted until a caller
     * sets another value, and an index outside the list highlights none.
     */
    private int choicePoi;

    public SubscribeClassifyAdapter(Context context){
        this.context = context;
    }

    public void notifyChanged(List<SubscribeClassifyEntity.ClassesBean> changelist,int choicePoi){
        // Keeps the caller's list object itself, so getClassList returns that same list. It must
        // not be null, or getCount throws.
        this.classList = changelist;
        this.choicePoi = choicePoi;
        notifyDataSetChanged();
    }

    public void notifyChangeItem(int choicePoi){
        this.choicePoi = choicePoi;
        notifyDataSetChanged();
    }

    public List<SubscribeClassifyEntity.ClassesBean> getClassList(){
        return classList;
    }


    @Override
    public int getCount() {
        return classList.size();
    }

    @Override
    public Object getItem(int position) {
        return classList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubscribeClassifyEntity.ClassesBean entity = classList.get(position);
        // Inflates only when the list hands over no recycled row to reuse.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.subscribe_classify_item,parent,false);
        }
        TextView sub_title = (TextView) ViewHolder.get(convertView,R.id.classify_item_title);
        sub_title.setText(entity.getClassname());
        // Both branches set a color because a recycled row may still carry the highlight from
        // another position.
        if(choicePoi == position){
            sub_title.setTextColor(ContextCompat.getColor(context,R.color.top_bg_color));
        }else{
            sub_title.setTextColor(Color.parseColor("#999999"));
        }
        return convertView;
    }
}
