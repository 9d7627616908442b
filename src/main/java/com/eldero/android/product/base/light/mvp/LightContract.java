/*
 * Declares the MVP contract for the light-app screen: a view that shows weather and a column list,
 * a presenter that requests weather, city codes and column data, and a package-private callback
 * through which the model reports weather, a resolved city code or failure.
 */
package com.eldero.android.product.base.light.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;
import com.eldero.android.product.base.column.mvp.ColumnEntity;

import java.util.List;

/**
 * 应用
 */

public class LightContract {

    public interface View extends BaseView {
        /**
         * 显示天气信息
         */
        void showWeatherInfo(WeatherEntity weatherEntity);

        /**
         * 显示应用列表
         */
        void showColumnList(List<ColumnEntity.ResourceEntity> list);


    }

    public interface Presentr extends BasePresenter<View> {
        /**
         * 请求天气信息
         */
        void requestWeatherInfo(String citycode, String cityname);

        /**
         * 请求城市code
         */
        void requestCityInfo(String cityname);

        /**
         * 轻应用接口
         */
        void getColInfo(String parid);

        /**
         * 请求轻应用数据
         */
        void requestColUrl(String id);


    }

    /**
     * Each caller implements every method but acts only on those that match its request; the rest
     * stay empty.
     */
    interface RequestCallback {

        void requestSuccessed(WeatherEntity weatherEntity);

        void requestCitySuccessed(String citycode);

        void requestFailed();

    }
}
