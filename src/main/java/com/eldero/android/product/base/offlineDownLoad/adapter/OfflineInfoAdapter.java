/*
 * Supplies list rows for articles stored offline, showing title, formatted time, source, a read or
 * unread title color and a thumbnail decoded from local storage. Each row's thumbnail path comes
 * from the first entry of the entity's comma-separated picture field, joined to the offline
 * download folder and the entity's resource id. notifyChanged switches the adapter to a new list,
 * and the constructor records the screen size and density once.
 */
package com.eldero.android.product.base.offlineDownLoad.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.TimeUtils;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.product.R;
import com.eldero.android.product.base.offlineDownLoad.model.entity.OfflineInfoEntity;
import com.eldero.android.product.config.BaseConfig;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class OfflineInfoAdapter extends BaseAdapter{
	
	private Activity activity;
	private ArrayList<OfflineInfoEntity> internetlist;
	
	/**
	 * Screen height and width in pixels and the density scale, filled once by computeViewSize in
	 * the constructor.
	 */
	int windowHeight;
	int windowWidth;
	double density;
	
	public OfflineInfoAdapter(ArrayList<OfflineInfoEntity> internetlist, Activity activity){
		this.activity = activity;
		this.internetlist = internetlist;
		
		computeViewSize();
	}
	
	/**
	 * Keeps the given list itself as the new data source and asks the list view to redraw.
	 */
	public void notifyChanged(ArrayList<OfflineInfoEntity> changelist){
		this.internetlist = changelist;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return internetlist.size();
	}

	@Override
	public Object getItem(int position) {
		return internetlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		OfflineInfoEntity information = internetlist.get(position);

		String oneImageurl  ="";
		String imageUrl = information.getVc_infopic();
		// Only the first picture is used: "a.png,b.png,c.png" gives "a.png", a value without a
		// comma is used whole, and null or empty leaves an empty string.
		if(null!=imageUrl&&!"".equals(imageUrl)){
			if(imageUrl.indexOf(",")!=-1){
				String[] imageUrls = imageUrl.split(",");
				if(imageUrls.length==1){
					oneImageurl = imageUrls[0];
				}else if(imageUrls.length==2){
					oneImageurl = imageUrls[0];
					String secondImageUrl = imageUrls[1];
					
				}else if(imageUrls.length>=3){
					oneImageurl = imageUrls[0];
					String secondImageUrl = imageUrls[1];
					String thirdImageUrl = imageUrls[2];
					
				}
			}else{
				oneImageurl = imageUrl;
			}
		}
		
		String title = information.getVc_infotitle();
		String abstractTxt = information.getVc_infosubtext();
		// vc_infotime has to parse as a long; a non-numeric value throws NumberFormatException,
		// and a null value throws NullPointerException at toString, out of getView.
		String times = TimeUtils.formatDate1(Long.parseLong(information.getVc_infotime().toString()));
		boolean isReaded = information.isB_isRead();
		String sources = information.getSource();
		String infoPath = BaseConfig.SYSTEM_INFOPICPATH+"res"+information.getI_inforesourceid()+"/info"+information.getI_id()+"/";
		String fileName = information.getI_id()+".png";
		
		// A recycled row is reused and only inflated when none is passed in; ViewHolder.get finds
		// each child by its id.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.offline_infolist_item, null);
		}
		TextView lefttitleTxt = ViewHolder.get(convertView, R.id.infolist_item_title);
        TextView lefttimeTxt = ViewHolder.get(convertView, R.id.infolist_item_time);
        TextView leftsourceTxt = ViewHolder.get(convertView, R.id.infolist_item_source);
        ImageView leftImg = ViewHolder.get(convertView, R.id.infolist_item_image);
		ImageView view = ViewHolder.get(convertView, R.id.infotype_icon);

		
	    lefttitleTxt.setText(title);
        lefttimeTxt.setText(times);
        leftsourceTxt.setText(sources);
		
		if (isReaded) {
			// Read articles get the list_title_isread color and unread ones get list_title_color;
			// both branches set a color, so a recycled row never keeps the previous row's color.
			lefttitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_isread));
		} else {
			lefttitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_color));
		}
		// Every "./" becomes "/". For example, "./img/1.png" with resource id 7 ends up as
		// OFFLINE_FILEDOWNLOAD + "/res7/7/img/1.png". An empty picture field gives the folder path
		// alone, which decodes to no image.
		oneImageurl=	oneImageurl.replace("./","/");

		oneImageurl=BaseConfig.OFFLINE_FILEDOWNLOAD+"/res"+information.getI_inforesourceid()+"/"+information.getI_inforesourceid()+
				oneImageurl.toString();
		leftImg.setImageBitmap(getDiskBitmap(oneImageurl));
		return convertView;
	}
	
	private void computeViewSize(){
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int densityDpi = metric.densityDpi;
		// Divides by 160, the baseline dpi, so a 480 dpi screen gives a density of 3.0.
		this.density = densityDpi/160d;
		this.windowHeight = metric.heightPixels;
		this.windowWidth = metric.widthPixels;
	}
	
	/**
	 * Returns null when the file does not exist, when decoding fails, or when anything throws. A
	 * null result clears the row's image, so a recycled row does not keep the previous thumbnail.
	 */
	private Bitmap getDiskBitmap(String pathString)
	{
	 Bitmap bitmap = null;
	 try 
	 {
			 File file = new File(pathString);
			 if(file.exists())
			 {
				 bitmap = BitmapFactory.decodeFile(pathString);
			 }
	 } 
	 catch (Exception e)
	 {
		 
	 }
	 return bitmap;
	}
}
