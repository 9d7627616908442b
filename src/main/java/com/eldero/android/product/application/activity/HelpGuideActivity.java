/*
 * Pages through the help images from HelpGuidAdapter and closes itself when the user swipes past
 * the last page. onPageScrolled and onPageScrollStateChanged share the max field. During each
 * gesture it records whether any scroll offset appeared. When the pager goes idle with no offset
 * while on the last page, that counts as an attempt to go beyond it. On that exit the stored
 * isFirst flag decides whether HomeSlideActivity opens next.
 */
package com.eldero.android.product.application.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fenghj.android.utilslibrary.SPUtils;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.application.adapter.HelpGuidAdapter;
import com.eldero.android.product.base.indexFrame.activity.HomeSlideActivity;

import org.xutils.view.annotation.ViewInject;

/*
 * 说明：用户帮助
 */
public class HelpGuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private HelpGuidAdapter mAdapter;
    @ViewInject(R.id.guidePages)
    private ViewPager viewPager;
    /**
     * Pixel offset seen during the current gesture; reset to 0 each time the pager becomes idle.
     */
    private int max = 0;
    @Override
    protected int getContentViewId() {
        return R.layout.product_guide_activity;
    }

    @Override
    protected void initView() {
        // 让主题栏部分不可用
        mViewStatusBarPlace.setVisibility(View.GONE);
        setStatusBar(false, Color.WHITE);

        // 初始化适配器
        mAdapter = new HelpGuidAdapter(this);
        viewPager.setAdapter(mAdapter);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void setPresenter() {

    }
    public static void intent(Activity activity){
        activity.startActivity(new Intent(activity,HelpGuideActivity.class));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // Example: swiping from the second-to-last page onto the last one reports offsets
            // above 0, so max is positive and nothing happens. A further swipe on the last page
            // cannot move, leaves max at 0 and ends the guide.
            if (max == 0 && viewPager.getCurrentItem() == mAdapter.getImgUrls().length - 1) {
                boolean isFirst = SPUtils.init().getBoolean("isFirst",true);
                if (isFirst){
                    startActivity(new Intent(HelpGuideActivity.this, HomeSlideActivity.class));
                }
                // Written after the check, so only the first completed guide opens
                // HomeSlideActivity; later runs just finish.
                SPUtils.init().put("isFirst",false);
                finish();
            }
            max = 0;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (max == 0) {
            max = Math.max(max, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int pos) {
    }
}
