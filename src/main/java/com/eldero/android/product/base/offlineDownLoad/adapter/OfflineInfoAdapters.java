/*
 * Feeds an Android list with offline news entries, picking one of several row layouts per entry
 * and filling it with text and with images decoded from downloaded files on local storage.
 * getItemViewType maps each entry's listtype string, and for some types whether it has an image,
 * to a type constant. getView recomputes that type, inflates or reuses the matching layout, and
 * binds title, time, source and read state. It then splits the entry's comma-separated image field
 * and builds a local file path for each image under BaseConfig.OFFLINE_FILEDOWNLOAD. Screen
 * metrics are captured once in the constructor and later used to size the image rows.
 */
package com.eldero.android.product.base.offlineDownLoad.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.TimeUtils;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.base.offlineDownLoad.model.entity.OfflineInfoEntity;
import com.eldero.android.product.config.BaseConfig;

import java.io.File;
import java.util.ArrayList;

import org.xutils.common.Callback;

/**
 * 资讯数据适配器
 * 
 */
@SuppressLint("NewApi")
public class OfflineInfoAdapters extends BaseAdapter {
	/**
	 * Backing list read directly by getCount, getItem and getView; it must be non-null and is
	 * swapped as a whole by notifyChanged.
	 */
	private ArrayList<OfflineInfoEntity> internetlist;
    private Activity activity;
    /**
     * Row type constants; the list recycles rows by type index, so every value returned by
     * getItemViewType must stay between 0 and getViewTypeCount() - 1.
     */
    private final int mTypeOnlyTitle = 0; 			//  纯文字只有标题栏目
    private final int mTypeTime = 1;				//  纯文字  标题  和  时间等等栏目
    private final int mTypeSubText = 2; 			//  纯文字  栏目介绍
    private final int mTypeLeftPic = 3; 			//  左侧有图的栏目
    private final int mTypeRightPic = 4; 			//  右侧有图的栏目
    private final int mTypeThreepic = 5; 			//  三图的栏目
    private final int mTypeBigpic = 6; 	    	    //  大图栏目
    private final int mTypeLeftOneRightTwo = 7;		//  左  一大    右  两小
    private final int mTypeLeftTwoRightOne = 8;		//  左  两小    右  一大
    private final int mTypeComment = 9;				//  评论型    左侧有图的栏目
    /**
     * Pixels per density-independent pixel, set by computeViewSize as densityDpi / 160; for
     * example 480 dpi gives 3.0.
     */
    double density;
    /**
     * Screen height and width in pixels, captured once in the constructor; the width drives the
     * image sizes computed in getView.
     */
    int windowHeight;
    int windowWidth;
    
    /**
     * 构造
     * @param internetlist
     */
    public OfflineInfoAdapters(ArrayList<OfflineInfoEntity> internetlist, Activity activity) {
    	// activity must be assigned before computeViewSize runs, because that method reads the
    	// window manager from it.
    	this.activity = activity;
		this.internetlist = internetlist;
		computeViewSize();
	}
    /**
     * 刷新list
     * @param changelist
     */
	public void notifyChanged(ArrayList<OfflineInfoEntity> changelist) {
		// Stores the caller's list reference rather than a copy; notifyDataSetChanged then makes
		// the list call getCount and getView again for the visible rows.
		this.internetlist = changelist;
		notifyDataSetChanged();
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
		// The position serves as the id, so an id names a slot, not an entry, and changes meaning
		// after notifyChanged.
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		// A listtype that is null or matches none of the branches stays at the default mTypeTime;
		// for example "4" with an empty picture gives 1, and "10" with a picture gives 3
		// (mTypeLeftPic).
		OfflineInfoEntity information = internetlist.get(position);
		String imageurl = information.getVc_infopic();
		String listType = information.getListtype();
		int type = mTypeTime;
		if("1".equals(listType)) {
			// 纯文字只有标题型
			type = mTypeOnlyTitle;
		} else if("2".equals(listType)) {
			// 纯文字标题  和 来源  时间等等的
			type = mTypeTime;
		} else if("3".equals(listType)) {
			// 纯文字栏目介绍
			type = mTypeSubText;
		} else if("4".equals(listType)) {
			// An entry without a picture falls back to the text row with time, so a picture layout
			// is never shown without an image to fill it.
			if(imageurl == null || "".equals(imageurl)) {
				// 左侧有图--无图--纯文字
				type = mTypeTime;
			} else {
				// 左侧有图
				type = mTypeLeftPic;
			}
		} else if("5".equals(listType)) {
			if(imageurl == null || "".equals(imageurl)) {
				// 右图--无图--纯文字
				type = mTypeTime;
			} else {
				// 右图
				type = mTypeRightPic;
			}
		} else if("6".equals(listType)) {
			// 三图
			type = mTypeThreepic;
		} else if("7".equals(listType)) {
			// 大图
			type = mTypeBigpic;
		} else if("8".equals(listType)) {
			// 左侧有图  右侧  大一小二
			type = mTypeLeftOneRightTwo;
		} else if("9".equals(listType)) {
			// 左  两小    右  一大
			type = mTypeLeftTwoRightOne;
		} else if("10".equals(listType)) {
			if(imageurl == null || "".equals(imageurl)) {
				// 左侧有图--无图--纯文字
				type = mTypeTime;
			} else {
				// 左侧有图
				type = mTypeLeftPic;
			}
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Must be greater than the largest type constant (9); otherwise recycling by type index
		// breaks.
		return 10;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The type chooses the layout, and the list only hands back a convertView of the same
		// type, so the ViewHolder lookups below always find views from the layout inflated for
		// that case.
		int type = getItemViewType(position);
		OfflineInfoEntity information = internetlist.get(position);
		String title = information.getVc_infotitle();
		String subtext = information.getVc_infosubtext();
		// The time field must be non-null and hold a decimal long, otherwise toString or parseLong
		// throws and the row cannot be built.
		String times = TimeUtils.formatDate1(Long.parseLong(information.getVc_infotime().toString()));
		// Image names default to empty strings so that the path-building code below never
		// concatenates null.
		String bigImageurl = "";
		String oneImageurl = "";
		String twoImageurl = "";
		String threeImageurl = "";
		String imageUrl = information.getVc_infopic();
		// The picture field is a comma-separated list; for example "a_middle.jpg,b.jpg" gives big
		// "a_big.jpg", one "a_middle.jpg", two "b.jpg" and three "".
		if(imageUrl != null && !"".equals(imageUrl)) {
			if(imageUrl.contains(",")) {
				String[] imageUrls = imageUrl.split(",");
				// The large variant is derived from the first name by replacing "_middle" with
				// "_big"; this is used only by the big-picture row.
				bigImageurl = imageUrls[0].replaceAll("_middle", "_big");
				// split drops trailing empty strings, so "a.jpg," yields one element and reaches
				// this branch.
				if(imageUrls.length == 1) { //一张图片
					oneImageurl = imageUrls[0];
				} else if(imageUrls.length == 2) { //两张图片
					oneImageurl = imageUrls[0];
					twoImageurl = imageUrls[1];
				} else if(imageUrls.length >=3) {//三张图片
					oneImageurl = imageUrls[0];
					twoImageurl = imageUrls[1];
					threeImageurl = imageUrls[2];
				}
			} else { //只有一张图片
				oneImageurl = imageUrl;
				bigImageurl = imageUrl.replaceAll("_middle", "_big");
			}
		}
		boolean isReaded = information.isB_isRead();
		String sources = information.getSource();
		switch (type) {
		case mTypeOnlyTitle: // 纯文字只有标题型
			if (convertView == null) {
				// Inflating with a null parent means the root layout parameters from the XML are
				// not applied; the list assigns its own.
				convertView = LayoutInflater.from(activity).inflate(R.layout.offline_infolist_item_onlytitle, null);
			}
			TextView onlytitleTxt = ViewHolder.get(convertView, R.id.infolist_item_title);
			onlytitleTxt.setText(information.getVc_infotitle());
			if (isReaded) {
				onlytitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
			} else {
				onlytitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
			}
			break;
		case mTypeTime: // 纯文字  标题  和  时间等等栏目
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.offline_infolist_item_titletime, null);
			}
			TextView titleTxt = ViewHolder.get(convertView, R.id.infolist_item_title);
			TextView timeTxt = ViewHolder.get(convertView, R.id.infolist_item_time);
			TextView sourceTxt = ViewHolder.get(convertView, R.id.infolist_item_source);
			// Looked up but not bound here; the lookup still caches the view in the ViewHolder for
			// the reused row.
			ImageView view = ViewHolder.get(convertView, R.id.infotype_icon);
			titleTxt.setText(title);
			timeTxt.setText(times);
			sourceTxt.setText(sources);
			if (isReaded) {
				titleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
			} else {
				titleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
			}
			break;
		case mTypeSubText: // 纯文字  栏目介绍
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.offline_infolist_item_nopic, null);
			}
			TextView nopictitleTxt = ViewHolder.get(convertView, R.id.infolist_item_title);
			TextView nopicSubText = ViewHolder.get(convertView, R.id.infolist_item_content);
			TextView nopicTimeTxt = ViewHolder.get(convertView, R.id.infolist_item_time);
			ImageView view1 = ViewHolder.get(convertView, R.id.infotype_icon);
			// Titles longer than 25 characters are cut to the first 25 plus an ellipsis; a
			// 30-character title shows 25 characters followed by "…". The title must be non-null.
			if (title.length() > 25) {
				nopictitleTxt.setText(title.subSequence(0, 25) + "…"); // 显示出来
			} else {
				nopictitleTxt.setText(title);
			}
			nopicSubText.setText(subtext);
			nopicTimeTxt.setText(times);
			if (isReaded) {
				nopictitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
			} else {
				nopictitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
			}
			break;
		case mTypeLeftPic: // 左侧有图的栏目
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.offline_infolist_item_leftpic, null);
			}
			TextView lefttitleTxt = ViewHolder.get(convertView, R.id.infolist_item_title);
			TextView lefttimeTxt =  ViewHolder.get(convertView, R.id.infolist_item_time);
			TextView leftsourceTxt = ViewHolder.get(convertView,R.id.infolist_item_source);
			ImageView leftImg = ViewHolder.get(convertView, R.id.infolist_item_image);
			ImageView view2 = ViewHolder.get(convertView, R.id.infotype_icon);
			lefttitleTxt.setText(title);
			lefttimeTxt.setText(times);
			leftsourceTxt.setText(sources);
			if (isReaded) {
				lefttitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
			} else {
				lefttitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
			}
			// Turns a relative name into a file path: "./img/a.jpg" becomes "/img/a.jpg", and with
			// resource id 12 the result is OFFLINE_FILEDOWNLOAD + "/res12/12/img/a.jpg". replace
			// rewrites every "./" in the name, not only a leading one.
			oneImageurl =oneImageurl.replace("./","/");
			oneImageurl =BaseConfig.OFFLINE_FILEDOWNLOAD+"/res"+ information.getI_inforesourceid()+"/"+information.getI_inforesourceid()+ oneImageurl ;
			// If the file is absent or cannot be decoded, getDiskBitmap returns null and the
			// ImageView is left empty, so a reused row does not keep the previous entry's picture.
			leftImg.setImageBitmap(getDiskBitmap(oneImageurl));
			break;
		case mTypeRightPic: // 右侧有图的栏目
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.offline_infolist_item_rightpic, null);
			}
			TextView righttitleTxt = ViewHolder.get(convertView, R.id.infolist_item_title);
			TextView righttimeTxt = ViewHolder.get(convertView, R.id.infolist_item_time);
			TextView rightsourceTxt = ViewHolder.get(convertView, R.id.infolist_item_source);
			ImageView rigthImg = ViewHolder.get(convertView, R.id.infolist_item_image);
			ImageView view3 = ViewHolder.get(convertView,R.id.infotype_icon);
			righttitleTxt.setText(title);
			righttimeTxt.setText(times);
			rightsourceTxt.setText(sources);
			if (isReaded) {
				righttitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
			} else {
				righttitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
			}
			// Same path scheme as the left-picture row, with the first image only.
			oneImageurl =oneImageurl.replace("./","/");
			oneImageurl =BaseConfig.OFFLINE_FILEDOWNLOAD+"/res"+ information.getI_inforesourceid()+"/"+information.getI_inforesourceid()+ oneImageurl ;
			rigthImg.setImageBitmap(getDiskBitmap(oneImageurl));
			break;
		case mTypeThreepic: // 三图
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.offline_infolist_item_threepic,null);
			}
			TextView threetitleTxt = ViewHolder.get(convertView,R.id.infolist_item_title);
			ImageView imageView1 = ViewHolder.get(convertView,R.id.imageView1);
			ImageView imageView2 = ViewHolder.get(convertView,R.id.imageView2);
			ImageView imageView3 = ViewHolder.get(convertView,R.id.imageView3);
			LinearLayout linear1 = ViewHolder.get(convertView,R.id.linear1);
			LinearLayout linear2 = ViewHolder.get(convertView,R.id.linear2);
			LinearLayout linear3 = ViewHolder.get(convertView,R.id.linear3);
			TextView threetimeTxt = ViewHolder.get(convertView,R.id.infolist_item_time);
			TextView threesourceTxt = ViewHolder.get(convertView,R.id.infolist_item_source);
			ImageView view4 = ViewHolder.get(convertView,R.id.infotype_icon);
			threetitleTxt.setText(title);
			if (isReaded) {
				threetitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
			} else {
				threetitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
			}
			threetimeTxt.setText(times);
			threesourceTxt.setText(sources);
			// The cast applies before the integer division: for a 1080 px wide screen at density
			// 3.0, (1080 - 120) / 3 = 320 px wide and 320 * 3 / 4 = 240 px high, a 4:3 tile.
			int threewidth = (int) (windowWidth - 40 * density) / 3;
			int threeheight = threewidth * 3 / 4;
			// One LayoutParams instance is shared by all three containers, so they are always the
			// same size.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(threewidth,threeheight);
			linear1.setLayoutParams(layoutParams);
			linear2.setLayoutParams(layoutParams);
			linear3.setLayoutParams(layoutParams);
			// Each of the three names goes through the same path scheme; a missing second or third
			// name yields a path ending at the resource id, which decodes to null and leaves that
			// tile empty.
			oneImageurl =oneImageurl.replace("./","/");
			oneImageurl =BaseConfig.OFFLINE_FILEDOWNLOAD+"/res"+ information.getI_inforesourceid()+"/"+information.getI_inforesourceid()+ oneImageurl ;
			imageView1.setImageBitmap(getDiskBitmap(oneImageurl));
			twoImageurl =twoImageurl.replace("./","/");
			twoImageurl =BaseConfig.OFFLINE_FILEDOWNLOAD+"/res"+ information.getI_inforesourceid()+"/"+information.getI_inforesourceid()+ twoImageurl ;
			imageView2.setImageBitmap(getDiskBitmap(twoImageurl));
			threeImageurl =threeImageurl.replace("./","/");
			threeImageurl =BaseConfig.OFFLINE_FILEDOWNLOAD+"/res"+ information.getI_inforesourceid()+"/"+information.getI_inforesourceid()+ threeImageurl ;
			imageView3.setImageBitmap(getDiskBitmap(threeImageurl));
			break;
		case mTypeBigpic://大图
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.offline_infolist_item_bigpic, null);
			}
			TextView bigtitleTxt = ViewHolder.get(convertView,R.id.infolist_item_first_text);
			ImageView bigImg = ViewHolder.get(convertView,R.id.infolist_item_first_img);
			bigtitleTxt.setText(title);
			if (isReaded) {
				bigtitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
			} else {
				bigtitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
			}
			// Full-width picture minus a 20 dp margin at 16:9; at 1080 px and density 3.0 this is
			// 1020 px wide and 1020 * 9 / 16 = 573 px high after integer division.
			int bigwidth = (int) (windowWidth - 20 * density);
			int bigheight = bigwidth * 9 / 16;
			LinearLayout.LayoutParams bigParams = new LinearLayout.LayoutParams(bigwidth, bigheight);
			bigImg.setLayoutParams(bigParams);
			// The big row loads the "_big" variant of the first image, not the name as listed.
			bigImageurl =bigImageurl.replace("./","/");
			bigImageurl =BaseConfig.OFFLINE_FILEDOWNLOAD+"/res"+ information.getI_inforesourceid()+"/"+information.getI_inforesourceid()+ bigImageurl ;
			bigImg.setImageBitmap(getDiskBitmap(bigImageurl));
			break;
		case mTypeLeftOneRightTwo://左侧有图  右侧  大一小二
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.offline_infolist_item_leftonerighttwo, null);
			}
			TextView leftonetitleTxt = ViewHolder.get(convertView, R.id.infolist_item_title);
			TextView leftonetimeTxt = ViewHolder.get(convertView, R.id.infolist_item_time);
			ImageView rightbigImg = ViewHolder.get(convertView, R.id.bigimage);
			ImageView leftsmallImg1 = ViewHolder.get(convertView, R.id.small1);
			ImageView leftsmallImg2 = ViewHolder.get(convertView, R.id.small2);
			leftonetitleTxt.setText(title);
			if (isReaded) {
				leftonetitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
			} else {
				leftonetitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
			}
			leftonetimeTxt.setText(times);
			// The big image takes two thirds of the width after a 9.5 dp margin: (1080 - 28.5) * 2
			// / 3.0 = 701 px wide and 525 px high, and each small image is half of that in both
			// dimensions (350 x 262).
			int rightbigWidth = (int) ((windowWidth - 9.5 * density) * 2 / 3.0);
			int rightbigHeight = rightbigWidth * 3 / 4;
			int leftsmallWidth = rightbigWidth / 2;
			int leftsmallHeight = rightbigHeight / 2;
			LinearLayout.LayoutParams rightbigParams = new LinearLayout.LayoutParams(rightbigWidth,rightbigHeight);
			LinearLayout.LayoutParams leftsmallParams = new LinearLayout.LayoutParams(leftsmallWidth,leftsmallHeight);
			rightbigImg.setLayoutParams(rightbigParams);
			leftsmallImg1.setLayoutParams(leftsmallParams);
			leftsmallImg2.setLayoutParams(leftsmallParams);
			oneImageurl = oneImageurl.replace("./","/");
			oneImageurl = BaseConfig.OFFLINE_FILEDOWNLOAD+"/res"+ information.getI_inforesourceid()+"/"+information.getI_inforesourceid()+ oneImageurl ;
			// The first image fills the large view, and the second and third fill the two small
			// views in order.
			rightbigImg.setImageBitmap(getDiskBitmap(oneImageurl));
			twoImageurl =twoImageurl.replace("./","/");
			twoImageurl =BaseConfig.OFFLINE_FILEDOWNLOAD+"/res"+ information.getI_inforesourceid()+"/"+information.getI_inforesourceid()+ twoImageurl ;
			leftsmallImg1.setImageBitmap(getDiskBitmap(twoImageurl));
			threeImageurl =threeImageurl.replace("./","/");
			threeImageurl =BaseConfig.OFFLINE_FILEDOWNLOAD+"/res"+ information.getI_inforesourceid()+"/"+information.getI_inforesourceid()+ threeImageurl ;
			leftsmallImg2.setImageBitmap(getDiskBitmap(threeImageurl));
			break;
		case mTypeLeftTwoRightOne://左  两小    右  一大
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.offline_infolist_item_lefttworightone, null);
			}
			TextView rightonetitleTxt = ViewHolder.get(convertView, R.id.infolist_item_title);
			TextView rightonetimeTxt = ViewHolder.get(convertView, R.id.infolist_item_time);
			ImageView rightsmallImg1 = ViewHolder.get(convertView, R.id.small1);
			ImageView rightsmallImg2 = ViewHolder.get(convertView, R.id.small2);
			ImageView leftbigImg = ViewHolder.get(convertView, R.id.bigimage);
			rightonetitleTxt.setText(title);
			if (isReaded) {
				rightonetitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
			} else {
				rightonetitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
			}
			rightonetimeTxt.setText(times);
			// Same arithmetic as the previous case, with the large view on the other side; only
			// the view ids are bound differently.
			int leftbigWidth = (int) ((windowWidth - 9.5 * density) * 2 / 3.0);
			int leftbigHeight = leftbigWidth * 3 / 4;
			int rightsmallWidth = leftbigWidth / 2;
			int rightsmallHeight = leftbigHeight / 2;
			LinearLayout.LayoutParams leftbigParams = new LinearLayout.LayoutParams(leftbigWidth,leftbigHeight);
			LinearLayout.LayoutParams rightsmallParams = new LinearLayout.LayoutParams(rightsmallWidth,rightsmallHeight);
			leftbigImg.setLayoutParams(leftbigParams);
			rightsmallImg1.setLayoutParams(rightsmallParams);
			rightsmallImg2.setLayoutParams(rightsmallParams);
			oneImageurl = oneImageurl.replace("./","/");
			oneImageurl = BaseConfig.OFFLINE_FILEDOWNLOAD+"/res"+ information.getI_inforesourceid()+"/"+information.getI_inforesourceid()+ oneImageurl ;
			leftbigImg.setImageBitmap(getDiskBitmap(oneImageurl));
			twoImageurl =twoImageurl.replace("./","/");
			twoImageurl =BaseConfig.OFFLINE_FILEDOWNLOAD+"/res"+ information.getI_inforesourceid()+"/"+information.getI_inforesourceid()+ twoImageurl ;
			rightsmallImg1.setImageBitmap(getDiskBitmap(twoImageurl));
			threeImageurl =threeImageurl.replace("./","/");
			threeImageurl =BaseConfig.OFFLINE_FILEDOWNLOAD+"/res"+ information.getI_inforesourceid()+"/"+information.getI_inforesourceid()+ threeImageurl ;
			rightsmallImg2.setImageBitmap(getDiskBitmap(threeImageurl));
			break;
		case mTypeComment: // 评论型    左侧有图的栏目
			if (convertView == null) {
				// Reuses the left-picture layout but does not set the source text, so that field
				// keeps whatever the inflated layout or a recycled row holds.
				convertView = LayoutInflater.from(activity).inflate(R.layout.offline_infolist_item_leftpic, null);
			}
			TextView commenttitleTxt = ViewHolder.get(convertView, R.id.infolist_item_title);
			TextView commenttimeTxt = ViewHolder.get(convertView, R.id.infolist_item_time);
			TextView commentsourceTxt = ViewHolder.get(convertView,R.id.infolist_item_source);
			ImageView commentImg = ViewHolder.get(convertView, R.id.infolist_item_image);
			ImageView view9 = ViewHolder.get(convertView, R.id.infotype_icon);
			commenttitleTxt.setText(title);
			commenttimeTxt.setText(times);
			if (isReaded) {
				commenttitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
			} else {
				commenttitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
			}
			oneImageurl =oneImageurl.replace("./","/");
			oneImageurl =BaseConfig.OFFLINE_FILEDOWNLOAD+"/res"+ information.getI_inforesourceid()+"/"+information.getI_inforesourceid()+ oneImageurl ;
			commentImg.setImageBitmap(getDiskBitmap(oneImageurl));
			break;
		}
		// Returns either the reused convertView or the newly inflated row, now bound to this
		// position.
		return convertView;
	}
	/**
	 * 加载网络图片
	 */
	private void loadImage(final ImageView imageView, String imageUrl,
			String savePath, String saveName) {
		// Loads a remote image through XImageUtils and sets the resulting drawable once it
		// arrives; error, cancel and finish callbacks do nothing, so on failure the ImageView
		// keeps its current content.
		XImageUtils.loadNetImage(imageUrl, imageView,new  Callback.CommonCallback<Drawable>(){

					@Override
					public void onSuccess(Drawable result) {
						imageView.setImageDrawable(result);
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						
					}

					@Override
					public void onCancelled(CancelledException cex) {
						
					}

					@Override
					public void onFinished() {
						
					}
			
		});

	}

	/**
	 * 根据路径获取本地离线图片
	 * @param pathString
	 * @return
	 */
	private Bitmap getDiskBitmap(String pathString)
	   {
	    // Returns null when the path does not exist or decoding fails, and any exception is
	    // swallowed, so callers always get a bitmap or null and never an exception.
	    Bitmap bitmap = null;
	    try {
	     File file = new File(pathString);
	     if(file.exists())
	     {
	      // Decodes at full size on the calling thread on every call, with no cache, so each
	      // getView call reads its files again from storage.
	      bitmap = BitmapFactory.decodeFile(pathString);
	     }
	    } catch (Exception e) {
	    }
	 
	    return bitmap;
	   }
	
	// 计算布局
	private void computeViewSize() {
		// Reads the default display once; because this runs only from the constructor, later size
		// changes such as rotation do not update the stored values.
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay() .getMetrics(metrics);
		int densityDpi = metrics.densityDpi;
		// Dividing by 160 dp gives the pixel scale factor; the double cast keeps the fraction, so
		// 240 dpi gives 1.5 instead of 1.
		density = densityDpi / (double) 160;
		windowHeight = metrics.heightPixels;
		windowWidth = metrics.widthPixels;
	}
}
