package com.eldero.android.product.base.light.mvp;

import com.eldero.android.product.config.BaseRequestUrl;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 天气与城市编码请求
 */
public class LightModel {

    /**
     * A response that parses but has no weather field is reported as requestFailed, the same as a
     * network error.
     */
    public void requestWeatherInfo(String citycode, String cityname, LightContract.RequestCallback callback) {
        RequestParams params = new RequestParams(BaseRequestUrl.getInstance().getWeatherInfoUrl(citycode, cityname));
        x.http().get(params, new Callback.CommonCallback<WeatherEntity>() {
            @Override
            public void onSuccess(WeatherEntity result) {
                if (result != null && result.getWeather() != null) {
                    callback.requestSuccessed(result);
                } else {
                    callback.requestFailed();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.requestFailed();
            }

            // A cancelled request calls neither requestSuccessed nor requestFailed, so the caller
            // gets no callback at all.
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 在城市列表中查找城市名称对应的编码
     */
    public void requstCityInfo(String cityname, LightContract.RequestCallback callback) {
        // There are two steps: this request turns a city name into a code, and requestWeatherInfo
        // then uses that code.
        RequestParams params = new RequestParams(BaseRequestUrl.getInstance().getWeatherCityUrl());
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                String citycode = parseCityCode(result, cityname);
                if (citycode != null) {
                    callback.requestCitySuccessed(citycode);
                } else {
                    callback.requestFailed();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.requestFailed();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Returns the code of the first city whose name starts with cityname. For example, "Su"
     * matches "Suzhou". An empty cityname matches the first entry. Returns null if nothing
     * matches, if the matching entry has no citycode, or if the JSON is bad.
     */
    static String parseCityCode(String result, String cityname) {
        try {
            JSONArray cities = new JSONObject(result).getJSONArray("result");
            for (int i = 0; i < cities.length(); i++) {
                JSONObject city = cities.getJSONObject(i);
                if (city.optString("cityname", "").startsWith(cityname)) {
                    return city.optString("citycode", null);
                }
            }
        } catch (Exception e) {
            // Bad JSON, a missing "result" array or a null cityname all end here and give null.
            e.printStackTrace();
        }
        return null;
    }
}
