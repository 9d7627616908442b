/*
 * Presenter for the light-app screen that turns model callbacks into view updates. Weather is
 * requested either directly or by first resolving a city name to a code, which is stored in shared
 * preferences under "currentcitycode" before the weather request is chained. Column data follows a
 * two-step path: requestColUrl fetches by id, then getColInfo queries again and pushes the list to
 * the view. All failure callbacks are empty, so the view is left unchanged on error.
 */
package com.eldero.android.product.base.light.mvp;

import com.fenghj.android.utilslibrary.SPUtils;
import com.eldero.android.platform.base.BasePresenterImp;
import com.eldero.android.product.base.column.mvp.ColumnContract;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.column.mvp.ColumnModel;

import java.util.List;

public class LightPresenter extends BasePresenterImp<LightContract.View> implements LightContract.Presentr {

    private LightModel mLightModel;
    private ColumnModel mColumnModel;


    public LightPresenter() {
        mLightModel = new LightModel();
        mColumnModel = new ColumnModel();
    }

    @Override
    public void requestWeatherInfo(String citycode, final String cityname) {
        mLightModel.requestWeatherInfo(citycode,cityname, new LightContract.RequestCallback() {
            @Override
            public void requestSuccessed(WeatherEntity weatherEntity) {
                // The caller's city name is written onto the entity before display; cityname is
                // final so this callback can capture it.
                weatherEntity.setCity(cityname);
                view.showWeatherInfo(weatherEntity);
            }

            @Override
            public void requestCitySuccessed(String citycode) {

            }


            @Override
            public void requestFailed() {

            }
        });

    }

    @Override
    public void requestCityInfo(final String cityname) {
        mLightModel.requstCityInfo(cityname, new LightContract.RequestCallback() {
            @Override
            public void requestSuccessed(WeatherEntity weatherEntity) {

            }

            @Override
            public void requestCitySuccessed(String citycode) {
                SPUtils.init().put("currentcitycode", citycode);
                // Chaining into requestWeatherInfo means a city lookup ends in the same
                // showWeatherInfo path as a direct weather request.
                requestWeatherInfo(citycode, cityname);
            }

            @Override
            public void requestFailed() {

            }
        });
    }

    @Override
    public void getColInfo(String parid) {
        mColumnModel.queryCates(parid, new ColumnContract.GetDataCallback() {
            @Override
            public void onDataLoaded(List<ColumnEntity.ResourceEntity> resourceEntityList) {
                view.showColumnList(resourceEntityList);
            }

            @Override
            public void onDataNotAvailable() {

            }
        });
    }

    @Override
    public void requestColUrl(final String id) {
        // The list passed on success is ignored; the view gets whatever queryCates returns for
        // this id.
        mColumnModel.requestCates(id, new ColumnContract.RequestDataCallback() {
            @Override
            public void requestSuccessed(List<ColumnEntity.ResourceEntity> list) {
                //再次查询赋值
                getColInfo(id);
            }

            @Override
            public void requestFailed(final String msg) {

            }
        });
    }


}
