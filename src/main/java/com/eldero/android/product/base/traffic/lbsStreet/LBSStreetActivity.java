/*
 * Opens a street-view screen by placing LBSStreetFragment in the wrap layout with the latitude and
 * longitude passed as double extras. intent() starts it, and a "from" value of "push" adds task
 * flags at launch. When that same value is set, pressing back opens the configured home component
 * before this screen closes.
 */
package com.eldero.android.product.base.traffic.lbsStreet;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.config.BaseConfig;

/**
 * 街景
 */

public class LBSStreetActivity extends BaseActivity {


    String from;

    @Override
    protected int getContentViewId() {
        return R.layout.wrap_activity;
    }

    @Override
    protected void initView() {
        topTitleTv.setText("街景");

        // A missing extra reads as 0.0, so the fragment still gets a position, at 0,0.
        double lat = getIntent().getDoubleExtra("LATITUDE",0.0);
        double lng = getIntent().getDoubleExtra("LONGITUDE",0.0);
        from=getIntent().getStringExtra("from");
        Fragment fragmentWithExtra= LBSStreetFragment.newInstance(lat,lng);
        getSupportFragmentManager().beginTransaction().replace(R.id.wrap_fl, fragmentWithExtra).commit();
    }

    @Override
    protected void initData() {

    }


    @Override
    public void setPresenter() {

    }

    public static void intent(Context context, double lat, double lng,String from) {
        Intent activity = new Intent();
        activity.putExtra("LATITUDE", lat);
        activity.putExtra("LONGITUDE", lng);
        activity.putExtra("from",from);
        activity.setClass(context, LBSStreetActivity.class);
        // NEW_TASK allows the start from a non-Activity context, and CLEAR_TOP clears activities
        // above an existing instance.
        if ("push".equals(from)){
            activity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(activity);
    }

    @Override
    public void onBackPressed() {
        // The comparison also handles a null "from" without error.
        if ("push".equals(from)){
            Intent gotoHome=new Intent();
            ComponentName comp = new ComponentName(getPackageName(), BaseConfig.HOME_PACKAGE_URL);
            gotoHome.setComponent(comp);
            startActivity(gotoHome);
        }
        super.onBackPressed();
    }
}
