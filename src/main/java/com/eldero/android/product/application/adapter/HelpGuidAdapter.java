package com.eldero.android.product.application.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldero.android.product.R;

/**
 * 使用帮助的引导页，每页一张图
 */
public class HelpGuidAdapter extends PagerAdapter {
    /**
     * These are drawable resource ids. Page count and page order follow this array.
     */
    private final int[] imgUrls = {R.drawable.help_guide_1, R.drawable.help_guide_2, R.drawable.help_guide_3};
    private Activity activity;

    public HelpGuidAdapter(Activity activity) {
        this.activity = activity;
    }

    public int[] getImgUrls() {
        return imgUrls;
    }

    @Override
    public int getCount() {
        return imgUrls.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is the ImageView itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new ImageView is made per page and removed in destroyItem; views are never reused.
        ImageView imageView = new ImageView(activity);
        // FIT_XY stretches the image to fill the page, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(imgUrls[position]);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
