/*
 * Supplies list rows for a list of OfflineSelectEntity items, each showing the category name and
 * an on or off icon that depends on the entity's subscribed flag. The adapter keeps the caller's
 * list and the launching activity, and reads rows by position.
 */
package com.eldero.android.product.base.offlineDownLoad.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.base.offlineDownLoad.model.entity.OfflineSelectEntity;

import java.util.ArrayList;

public class OfflineDownloadSelectAdapter extends BaseAdapter{
	
	private Activity activity;
	private ArrayList<OfflineSelectEntity> selectlist; 
	/**
	 * Holds the entity most recently bound by getView; each call overwrites it.
	 */
	private OfflineSelectEntity offlineSelectEntity;
	
	public OfflineDownloadSelectAdapter(ArrayList<OfflineSelectEntity> selectlist,Activity activity){
		this.activity =activity;
		this.selectlist = selectlist;
	}
	
	@Override
	public int getCount() {
		return selectlist.size();
	}

	@Override
	public Object getItem(int position) {
		return selectlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		offlineSelectEntity =selectlist.get(position);
		ViewHolder viewHolder = new ViewHolder();
		// Every call inflates a new row from offline_list_item and fills it.
		View view = LayoutInflater.from(activity).inflate(R.layout.offline_list_item, null);
		viewHolder.offline_item_bg =(RelativeLayout)view.findViewById(R.id.offline_item_bg);
		viewHolder.offline_item_resname =(TextView)view.findViewById(R.id.offline_item_resname);
		viewHolder.offline_item_choice =(ImageView)view.findViewById(R.id.offline_item_choice);
		
		viewHolder.offline_item_resname.setText(offlineSelectEntity.getCateName());
		// Only the exact string "1" counts as subscribed and shows offline_on; null or any other
		// value shows offline_off.
		if("1".equals(offlineSelectEntity.getIsSubed())){
			viewHolder.offline_item_choice.setBackgroundResource(R.drawable.offline_on);
		}else{
			viewHolder.offline_item_choice.setBackgroundResource(R.drawable.offline_off);
		}
		
		return view;
	}

	private class ViewHolder{
		private RelativeLayout offline_item_bg;
		private TextView offline_item_resname;
		private ImageView offline_item_choice;
	}
}
