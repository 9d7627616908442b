/*
 * Full-screen pager for a set of offline pictures passed in the intent's "bundle" extra, opening
 * at a given position with a counter, a title and a text. prapareParms fills picsPath and the
 * labels from the bundle. initViewpage builds the pager only when at least one picture path was
 * received. Page changes update the counter as position plus one out of the total. A tap on a
 * photo shows or hides the bottom panel and the toolbar together, with enter or exit animations.
 */
package com.eldero.android.product.base.offlineDownLoad.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.thirdgit.photoview.PhotoViewAttacher;
import com.eldero.android.product.R;
import com.eldero.android.product.base.offlineDownLoad.model.entity.ArticlePicsEntity;
import com.eldero.android.product.base.photobrowse.adapter.PhotoPagerAdapter;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class OfflinePhoto extends BaseActivity{


    /**
     * Bundle keys; prapareParms reads the same strings as literals.
     */
    public static final String PICS = "pic_imgs";
    public static final String CUR_POSITION = "curPos";
    public static final String PICTTEXT = "picture_text";
    public static final String PICTITLE = "picture_title";
    
    @ViewInject(R.id.picture_viewPager)
    private ViewPager viewPager;
    
    @ViewInject(R.id.picture_back)
    private RelativeLayout picture_back;
    
    @ViewInject(R.id.picture_top)
    private RelativeLayout picture_top;  
    
    @ViewInject(R.id.picture_count)
    private TextView picture_count;
    
    @ViewInject(R.id.picture_text)
    private TextView picture_text;
    
    @ViewInject(R.id.picture_title)
    private TextView picture_title;
    
    @ViewInject(R.id.picture_bottom)
    private RelativeLayout picbuttom;

    private ArrayList<String> picsPath = new ArrayList<String>();
    private ArrayList<String> list;
    private ArrayList<ArticlePicsEntity> picsList =  new ArrayList<ArticlePicsEntity>();
    /**
     * Starting page index, taken from the bundle and then kept current by onPageSelected; defaults
     * to 0.
     */
    private int curPosition = 0;
    private String subContent = "";
    private String title = "";
    private String url = "";
    private Handler handler;
    private PhotoPagerAdapter adapter;
    boolean isDownload = true;

    @Override
    protected int getContentViewId() {
        return R.layout.offline_photo_browser;
    }

    @SuppressLint("HandlerLeak")
    @Override
    protected void initView() {
        // Must run before initViewpage, which builds the pager only after prapareParms has filled
        // picsPath.
        prapareParms();
        initViewpage();
        
        picture_back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
        	
        });
    }

    @Override
    public void setPresenter() {

    }

    @Override
    protected void initData() {

    }

    private void prapareParms() {
    	
    	try {
	        // If the bundle is missing, the reads below throw. The exception is logged and
	        // picsPath stays empty, so no pager is built.
	        Bundle bundle = getIntent().getBundleExtra("bundle"); 	        
	        list = new ArrayList<String>();
	        curPosition = bundle.getInt("curPos", 0);
	        subContent = bundle.getString("picture_text");
	        title = bundle.getString("picture_title");
	        list = bundle.getStringArrayList("pic_imgs");
	        
	        if(list!=null && list.size()>0){
	        	picsPath.clear();
	            picsPath.addAll(list);
                // The counter is one-based: curPosition 0 with 5 paths shows "1/5", because the
                // two ints are added before the string is joined.
                picture_count.setText(curPosition+1+"/"+picsPath.size());
                picture_title.setText(title);
                picture_text.setText(subContent);
	        }
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }

    public void initViewpage() {
    	
    	if(picsPath.size() > 0){
		    adapter = new PhotoPagerAdapter();
		    viewPager.setAdapter(adapter);
			adapter.setPicList(picsPath);
	        viewPager.setCurrentItem(curPosition);
	        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int position) {
					curPosition = position;
					// Same one-based counter as at start, e.g. moving to position 2 of 5 shows
					// "3/5".
					picture_count.setText(position+1 + "/"+ picsPath.size());
					if(picsList!=null && picsList.size()>0){
						picture_title.setText(picsList.get(position).getTitleText());
						picture_text.setText(picsList.get(position).getTitleSubText());
					}
				}
				
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					
				}
				
				@Override
				public void onPageScrollStateChanged(int state) {
					
				}
			});
	        
	        adapter.setOnTapListener(new PhotoViewAttacher.OnPhotoTapListener(){

				@Override
				public void onPhotoTap(View view, float x, float y) {
					// The bottom panel's visibility decides which way to toggle. The toolbar
					// inherited from BaseActivity is switched along with it, so the two stay in
					// step.
					if(picbuttom.getVisibility()==View.GONE){
						picbuttom.setVisibility(View.VISIBLE);
						mToolbar.setVisibility(View.VISIBLE);
						picbuttom.startAnimation(AnimationUtils.loadAnimation(OfflinePhoto.this, R.anim.bootom_view_enter));
						mToolbar.startAnimation(AnimationUtils.loadAnimation(OfflinePhoto.this, R.anim.top_view_enter));
					}else{
						picbuttom.setVisibility(View.GONE);
						mToolbar.setVisibility(View.GONE);
						picbuttom.startAnimation(AnimationUtils.loadAnimation(OfflinePhoto.this, R.anim.bootom_view_exit));
						mToolbar.startAnimation(AnimationUtils.loadAnimation(OfflinePhoto.this, R.anim.top_view_exit));
					}
				}

				@Override
				public void onOutsidePhotoTap() {
					
				}
	        	
	        });
    	}
    }
}
