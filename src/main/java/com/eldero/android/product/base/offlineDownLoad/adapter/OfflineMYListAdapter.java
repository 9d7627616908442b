/*
 * Binds a list of offline category entities to rows that show a name, a download time or a waiting
 * label, and a thumbnail loaded from the network. Each row's action label depends on two things:
 * whether the category id is recorded in the local offline store, and the shared isShow flag.
 * Tapping the label forwards the row to the owner's Handler. While the owning screen's static
 * loading flag is set, the tap only shows a toast instead.
 */
package com.eldero.android.product.base.offlineDownLoad.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.base.offlineDownLoad.activity.OfflineMyList;
import com.eldero.android.product.base.offlineDownLoad.dao.OfflinedownloadData;
import com.eldero.android.product.base.offlineDownLoad.model.entity.OfflineSelectEntity;

import java.util.ArrayList;

import org.xutils.common.Callback;

public class OfflineMYListAdapter extends BaseAdapter {
	private ArrayList<OfflineSelectEntity> resList;
	private Activity activity;
	private Handler handler;
	/**
	 * Static, so every adapter instance shares it, and each constructor call overwrites it with
	 * its own argument.
	 */
	public static Boolean isShow = false;

	public OfflineMYListAdapter(ArrayList<OfflineSelectEntity> resList, Activity activity, Handler handler, Boolean isShow) {
		this.activity = activity;
		this.resList = resList;
		this.handler = handler;
		OfflineMYListAdapter.isShow = isShow;
	}

	@Override
	public int getCount() {
		return resList.size();
	}

	@Override
	public Object getItem(int position) {
		return resList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is not reused, so no per-row state
		// carries over between positions.
		View view = LayoutInflater.from(activity).inflate(R.layout.offline_mylist_item, null);
		final ImageView offline_item_img = (ImageView) view.findViewById(R.id.infolist_item_image);
		final TextView infolist_item_img = (TextView) view.findViewById(R.id.infolist_item_img);
		TextView resname = (TextView) view.findViewById(R.id.infolist_item_title);
		TextView restime = (TextView) view.findViewById(R.id.infolist_item_time);
		resname.setText(resList.get(position).getCateName());
		// A null or empty time shows the waiting label instead of a download timestamp.
		if(!TextUtils.isEmpty(resList.get(position).getCateTime())){
			restime.setText("下载时间：" + resList.get(position).getCateTime());
		}else{
			restime.setText("等待下载");
		}
		// The image is set only on success with a non-null drawable; errors and cancellation leave
		// the inflated image in place.
		XImageUtils.loadNetImage(resList.get(position).getCateImg(), offline_item_img, new Callback.CommonCallback<Drawable>() {
			@Override
			public void onSuccess(Drawable drawable) {
				if (drawable != null){
					offline_item_img.setImageDrawable(drawable);
				}
			}

			@Override
			public void onError(Throwable throwable, boolean b) {

			}

			@Override
			public void onCancelled(CancelledException e) {

			}

			@Override
			public void onFinished() {

			}
		});
		OfflinedownloadData oData = new OfflinedownloadData(activity);
		boolean isExist = oData.isExist(String.valueOf(resList.get(position).getCateId()));
		// If the category is not stored locally, the label reads continue download only while
		// isShow is set; otherwise its visibility stays as the layout defines it. If it is stored,
		// the label shows update when isupdate is exactly the string 1, and is hidden in every
		// other case.
		if(!isExist){
			if(isShow){
				infolist_item_img.setText("继续下载");
				infolist_item_img.setVisibility(View.VISIBLE);
			}
		}else{
			if("1".equals(resList.get(position).getIsupdate())){
				infolist_item_img.setText("更新");
				infolist_item_img.setVisibility(View.VISIBLE);
			}else{
				infolist_item_img.setVisibility(View.GONE);
			}
		}
		//只在文件更新或者下载情况显示
		infolist_item_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The Message carries code 707, the row entity and its position, and the Handler
				// supplied by the owner does the work. While OfflineMyList.isLoading is true, a
				// tap only shows a toast.
				if(!OfflineMyList.isLoading){
					Message message = new Message();
					message.what = 707;
					message.obj = resList.get(position);
					message.arg1 = position;
					handler.sendMessage(message);
				}else{
					Toast.makeText(activity, "正在下载", Toast.LENGTH_SHORT).show();
				}
			}
		});
		return view;
	}

}
