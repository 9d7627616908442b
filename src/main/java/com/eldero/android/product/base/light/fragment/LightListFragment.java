/*
 * Fragment that shows the current city's weather above a set of column entries for a category id.
 * The city name and code come from shared preferences, falling back to BaseConfig defaults, and
 * are sent to the presenter for weather; the presenter answers through showWeatherInfo and
 * showColumnList. Tapping the city area can start a location lookup whose result arrives as a
 * message on MyHandle, which either refreshes the weather or offers a city switch through
 * CityChangeDialog. Location needs BaseConfig.OPEN_LOCATION and a granted coarse-location
 * permission.
 */
package com.eldero.android.product.base.light.fragment;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.StringUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.platform.utils.GetLocationUtil;
import com.eldero.android.product.R;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.light.mvp.LightContract;
import com.eldero.android.product.base.light.mvp.LightPresenter;
import com.eldero.android.product.base.light.mvp.WeatherEntity;
import com.eldero.android.product.base.light.view.AddView;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.view.CityChangeDialog;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.lang.ref.WeakReference;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 便民实现列表添加和天气信息
 */
public class LightListFragment extends BaseFragment<LightContract.Presentr> implements LightContract.View {

    /**
     * Argument key under which newInstance stores the category id and setBundleData reads it back.
     */
    public static final String CATE_ID = "CATE_ID";
    private String cateId;
    @ViewInject(R.id.add_grad_view)
    private LinearLayout add_grad_view;// 栏目添加view
    @ViewInject(R.id.weather_city_r1)
    private LinearLayout weather_city_r1;// 城市和天气外层布局
    @ViewInject(R.id.weather_temp_img)
    private ImageView weather_temp_img;// 天气情况图片
    @ViewInject(R.id.temperature_txt)
    private TextView temperature_txt;// 气温情况text
    @ViewInject(R.id.airquality_txt)
    private TextView airquality_txt;// 空气质量text
    @ViewInject(R.id.city_txt)
    private TextView city_txt;// 城市名称text
    @ViewInject(R.id.weather_temp_txt)
    private TextView weather_temp_txt;// 天气情况text
    @ViewInject(R.id.weather_air)
    private LinearLayout weather_air;//天气预报列表
    @ViewInject(R.id.airquality_level)
    private TextView airquality_level;//空气质量等级
    @ViewInject(R.id.weather_airquality_r1)
    private RelativeLayout weather_airquality_r1;
    @ViewInject(R.id.weather_temp_r1)
    private RelativeLayout weather_temp_r1;
    /**
     * Current city code and name; the name may be replaced by showCityChangeDialog, while the code
     * is reloaded from preferences in the handler.
     */
    private String citycode;
    public String cityname;
    // 定位
    private GetLocationUtil mGetLocationUtil;
    // 权限
    private RxPermissions mRxPermissions;
    private MyHandle mHandle;
    // 自定义view
    private AddView myaddView;

    public static LightListFragment newInstance(String cateId){
        Bundle bundle = new Bundle();
        bundle.putString(CATE_ID,cateId);
        LightListFragment fragment = new LightListFragment();
        // Passing the id through arguments rather than a constructor lets the framework rebuild
        // the fragment with the same id.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mHandle != null){
            // Dropping queued messages stops MyHandle from acting on this fragment after it is
            // destroyed.
            mHandle.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.light_list_fragment;
    }

    @Override
    protected void initView() {
        // The handler is created before any location request, since location() hands it to
        // GetLocationUtil to receive results.
        mHandle = new MyHandle(this);
        mRxPermissions = new RxPermissions(getActivity());
        setBundleData();

        // 获取当前选择的城市
        cityname = SPUtils.init().getString("currentcityname", BaseConfig.CITYNAME);
        // The name and code are read separately, each defaulting to BaseConfig when no value is
        // stored.
        citycode = SPUtils.init().getString("currentcitycode", BaseConfig.CITYCODE);
        city_txt.setText(cityname);
        myaddView = new AddView(getActivity());
        // 城市天气列表事件
        weather_city_r1.setOnClickListener(v -> locationOnClick());
        // 天气预报
        weather_air.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WebviewActivity.intentActivity(getActivity(), "http://www.jszwfw.gov.cn/jmopen/webapp/html5/jsweather/index.html", "天气预报", "0", "0");
            }
        });
    }

    /**
     * 定位并请求天气数据
     */
    public void locationOnClick() {
        presenter.requestWeatherInfo(citycode,cityname);
        if (BaseConfig.OPEN_LOCATION) {
            // bindToLifecycle ties the permission subscription to the fragment's lifecycle; a
            // denial only shows a toast, leaving the weather request made above.
            mRxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION).compose(bindToLifecycle()).subscribe(aBoolean -> {
                if (aBoolean) {
                    location();
                } else {
                    ToastUtils.showShort("您没有授权，请在设置中打开授权");
                }
            });
        } else {
            presenter.requestWeatherInfo(citycode,cityname);
        }
    }

    @Override
    protected void initData() {
        presenter.requestWeatherInfo(citycode,cityname);
        presenter.getColInfo(cateId);
        presenter.requestColUrl(cateId);
    }

    private void location() {
        mGetLocationUtil = new GetLocationUtil(mHandle);
        // Each call builds a new GetLocationUtil, and its client is stopped again in
        // MyHandle.handleMessage once a result message arrives.
        mGetLocationUtil.mLocClient.start();
    }

    /**
     * Static nested class holding only a weak reference, so a queued message does not keep the
     * fragment alive.
     */
    private static class MyHandle extends Handler {

        private WeakReference<LightListFragment> mFragment;

        private MyHandle(LightListFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The location client is stopped before the message is examined, so location updates
            // end once any message is handled.
            if (mFragment.get().mGetLocationUtil.mLocClient != null) {
                if (mFragment.get().mGetLocationUtil.mLocClient.isStarted()) {
                    mFragment.get().mGetLocationUtil.mLocClient.stop();
                }
            }
            switch (msg.what) {
                // Message 123 re-requests weather for the stored city without consulting the
                // location.
                case 123:
                    mFragment.get().presenter.requestWeatherInfo(mFragment.get().citycode,mFragment.get().cityname);
                    break;
                case 456:
                    String localCityname = msg.getData().getString("city", "");
                    // Only the first two characters are compared with cityname: a located name of
                    // five characters is cut to its first two, and a mismatch offers the switch
                    // dialog; names shorter than two characters are ignored.
                    if (!StringUtils.isEmpty(localCityname) && localCityname.length() >= 2) {
                        if (!mFragment.get().cityname.equals(localCityname.substring(0, 2))) {
                            mFragment.get().showCityChangeDialog(localCityname.substring(0, 2));
                        } else {
                            // On a match the code is refreshed from preferences before weather is
                            // requested.
                            mFragment.get().citycode = SPUtils.init().getString("currentcitycode", BaseConfig.CITYCODE);
                            mFragment.get().presenter.requestWeatherInfo(mFragment.get().citycode,mFragment.get().cityname);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 设置天气图标
     *
     * @param picurl
     */
    public static void setWeatherPic(ImageView view, String picurl) {
        // Maps each known icon file name to a drawable level from 1 to 13, e.g. "yin.png" gives
        // level 3; an unknown name leaves the current level untouched.
        if ("qing.png".equals(picurl)) {
            view.setImageLevel(1);
        } else if ("duoyun.png".equals(picurl)) {
            view.setImageLevel(2);
        } else if ("yin.png".equals(picurl)) {
            view.setImageLevel(3);
        } else if ("xiaoyu.png".equals(picurl)) {
            view.setImageLevel(4);
        } else if ("zhongyu.png".equals(picurl)) {
            view.setImageLevel(5);
        } else if ("zhenyu.png".equals(picurl)) {
            view.setImageLevel(6);
        } else if ("leizhenyu.png".equals(picurl)) {
            view.setImageLevel(7);
        } else if ("dayu.png".equals(picurl)) {
            view.setImageLevel(8);
        } else if ("baoyu.png".equals(picurl)) {
            view.setImageLevel(9);
        }else if ("yujiaxue.png".equals(picurl)) {
            view.setImageLevel(10);
        }else if ("xiaoxue.png".equals(picurl)) {
            view.setImageLevel(11);
        }else if ("zhongxue.png".equals(picurl)) {
            view.setImageLevel(12);
        }else if ("daxue.png".equals(picurl)) {
            view.setImageLevel(13);
        }
    }

    @Override
    public void showWeatherInfo(WeatherEntity weatherEntity) {
        city_txt.setText(weatherEntity.getCity());
        weather_temp_txt.setText(weatherEntity.getWeather());
        // Null or empty icon names skip setWeatherPic, leaving the previous icon.
        if(weatherEntity.getDaypicurl() == null || "".equals(weatherEntity.getDaypicurl())){
        }else{
            setWeatherPic(weather_temp_img,weatherEntity.getDaypicurl());
        }
        temperature_txt.setText(weatherEntity.getTemperature());
        airquality_txt.setText(weatherEntity.getPM());
        // Empty advice leaves airquality_level's visibility and text unchanged.
        if(!StringUtils.isEmpty(weatherEntity.getAdvice())){
            airquality_level.setVisibility(View.VISIBLE);
            airquality_level.setText(weatherEntity.getAdvice());
        }
    }

    @Override
    public void showColumnList(List<ColumnEntity.ResourceEntity> list) {
        // Existing rows are cleared first so repeated responses do not stack duplicate rows.
        add_grad_view.removeAllViews();
        if(list != null && list.size() > 0){
            for (ColumnEntity.ResourceEntity entity:list) {
                // The static AddView flag is set before every row is built: true only for a
                // one-element list, so a list of three builds all three rows with it false.
                if(list.size() > 1){
                    AddView.ISONECLASSIFYCOLUMN = false;
                }else{
                    AddView.ISONECLASSIFYCOLUMN = true;
                }
                add_grad_view.addView(myaddView.LifeAddGradView(entity));
            }
        }
    }

        /**
         * 页面切换城市出现弹窗dialog
         *
         * @param city 定位城市名称
         */
    public void showCityChangeDialog(final String city) {
        CityChangeDialog mCityDialog = new CityChangeDialog(getActivity(), city);
        mCityDialog.setListener(new CityChangeDialog.OnClickListener() {
            @Override
            public void onChangeClick() {
                // Switching updates and saves the name and asks the presenter for city info;
                // citycode is not changed here.
                cityname = city;
                SPUtils.init().put("currentcityname",city);
                presenter.requestCityInfo(cityname);
            }

            @Override
            public void onCancleClick() {
                // Cancelling keeps the current city and just refreshes its weather.
                presenter.requestWeatherInfo(citycode,cityname);
            }
        });
        mCityDialog.show();
    }

    private void setBundleData(){
        Bundle arguments = getArguments();
        if(arguments != null){
            // Missing arguments leave cateId null; a missing key yields an empty string.
            cateId = arguments.getString(CATE_ID, "");
        }
    }

    @Override
    public void setPresenter() {
        // Presenter instance used by initData and the click handlers.
        presenter = new LightPresenter();
    }
}
