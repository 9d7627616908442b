package com.eldero.android.product.base.photobrowse.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldero.android.platform.thirdgit.photoview.PhotoViewAttacher;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * 图集浏览：每页一张图片 (网络地址或 file:///)，单击交给 setOnTapListener 设置的监听
 */
public class PhotoPagerAdapter extends PagerAdapter {
    /**
     * Never null, because setPicList replaces null with an empty list.
     */
    private ArrayList<String> picList = new ArrayList<>();
    private PhotoViewAttacher.OnPhotoTapListener mListener;

    // 转给当前设置的监听，setOnTapListener 可以在页面建好之后调用
    private final PhotoViewAttacher.OnPhotoTapListener tapListener = new PhotoViewAttacher.OnPhotoTapListener() {
        @Override
        public void onPhotoTap(View view, float x, float y) {
            if (mListener != null) {
                mListener.onPhotoTap(view, x, y);
            }
        }

        @Override
        public void onOutsidePhotoTap() {
            if (mListener != null) {
                mListener.onOutsidePhotoTap();
            }
        }
    };

    public void setPicList(ArrayList<String> picList) {
        this.picList = picList == null ? new ArrayList<>() : picList;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy. Changes to it need notifyDataSetChanged.
     */
    public List<String> getPicList() {
        return picList;
    }

    public void setOnTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return picList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each page gets a new ImageView and attacher. Nothing is recycled, and destroyItem just
        // removes the view.
        ImageView imageView = new ImageView(container.getContext());
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        new PhotoViewAttacher(imageView).setOnPhotoTapListener(tapListener);
        x.image().bind(imageView, picList.get(position));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
