/*
 * Shows a Tencent street-view panorama at the latitude and longitude given in the fragment
 * arguments. Before the position is set, initView converts the coordinates in place with
 * map_bd2tx.
 */
package com.eldero.android.product.base.traffic.lbsStreet;

import android.os.Bundle;

import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.product.R;
import com.tencent.tencentmap.streetviewsdk.StreetViewPanorama;
import com.tencent.tencentmap.streetviewsdk.StreetViewPanoramaView;

import org.xutils.view.annotation.ViewInject;

public class LBSStreetFragment extends BaseFragment {
    public static final String LATITUDE = "LATITUDE";
    public static final String LONGITUDE = "LONGITUDE";
    @ViewInject(R.id.street_view)
    private StreetViewPanoramaView mPanoramaView;
    /**
     * Set from the arguments, then overwritten by map_bd2tx; the panorama uses the converted
     * values.
     */
    double latitude;
    double longitude;

    public static LBSStreetFragment newInstance(double lat, double lng) {
        Bundle bundle = new Bundle();
        bundle.putDouble(LATITUDE, lat);
        bundle.putDouble(LONGITUDE, lng);
        LBSStreetFragment fragment = new LBSStreetFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.lbs_street_main;
    }


    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            latitude = bundle.getDouble(LATITUDE, 0.0);
            longitude = bundle.getDouble(LONGITUDE, 0.0);
        }
        // Must run after the arguments are read and before setPosition. It changes the fields in
        // place, so a second call would shift the point again.
        map_bd2tx();
        StreetViewPanorama mPanorama = mPanoramaView.getStreetViewPanorama();
        // Indoor guidance is turned off before the position is set.
        mPanorama.setIndoorGuidanceEnabled(false);
        mPanorama.setPosition(latitude, longitude);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void setPresenter() {

    }

    /*百度坐标转腾讯坐标*/
    public void map_bd2tx() {
        // The method subtracts fixed offsets, turns the point into a radius z and angle theta with
        // small sine and cosine corrections, then turns it back into longitude and latitude. x_pi
        // works out to 3000π/180, about 52.36.
        double x_pi = Math.PI * 3000.0 / 180.0;
        double x = longitude - 0.0065;
        double y = latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        double tx_lon = z * Math.cos(theta);
        double tx_lat = z * Math.sin(theta);
        latitude = tx_lat;
        longitude = tx_lon;
    }
}
