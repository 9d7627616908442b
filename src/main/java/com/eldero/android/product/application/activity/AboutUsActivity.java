/*
 * Shows the about-us layout with its title set in initView; it loads no data and creates no
 * presenter, so initData and setPresenter stay empty.
 */
package com.eldero.android.product.application.activity;

import android.app.Activity;
import android.content.Intent;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;

/**关于我们
 *
 */

public class AboutUsActivity extends BaseActivity {
    @Override
    protected int getContentViewId() {
        return R.layout.product_aboutus_activity;
    }

    @Override
    protected void initView() {
        topTitleTv.setText(R.string.aboutus_title);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void setPresenter() {

    }
    /**
     * Starts this screen from the given activity with an explicit intent and no extras.
     */
    public static void intent(Activity activity) {
        Intent intent = new Intent(activity,AboutUsActivity.class);
        activity.startActivity(intent);
    }
}
