/*
 * xUtils response parser that turns a weather JSON string into a WeatherEntity and returns that
 * entity whether or not parsing succeeds.
 */
package com.eldero.android.product.base.light.mvp;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

public class WeatherResponseParser implements ResponseParser {

    @Override
    public void checkResponse(UriRequest request) throws Throwable {
    }

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        WeatherEntity weatherEntity = new WeatherEntity();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A non-null "modecode" marks an error reply: only its message is kept and no weather
            // fields are set.
            if (!jsonObject.isNull("modecode")) {
                weatherEntity.setMessage(jsonObject.optString("message", ""));
            } else {
                // Weather fields are read only when "resultcode" is the string "200"; any other
                // value returns an entity with nothing set.
                if ("200".equals(jsonObject.optString("resultcode", ""))) {
                    JSONObject resultJsonObject = jsonObject.getJSONObject("result");
                    JSONObject airindexJsonObject = resultJsonObject.getJSONObject("airindex");
                    // optString fills in "暂无" when a key is absent, whereas getJSONObject on a
                    // missing "result" or "airindex" throws and ends parsing.
                    weatherEntity.setPM(airindexJsonObject.optString("PM2.5", "暂无"));
                    weatherEntity.setAdvice(airindexJsonObject.optString("advice", "暂无"));
                    JSONArray jsonArray = resultJsonObject.getJSONArray("future");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        // Only the first entry of "future" supplies the displayed weather; an
                        // empty array leaves those fields unset.
                        JSONObject futureJsonObject = jsonArray.getJSONObject(0);
                        weatherEntity.setDaypicurl(futureJsonObject.optString("daypicurl", ""));
                        weatherEntity.setWeather(futureJsonObject.optString("weather", "暂无"));
                        weatherEntity.setTemperature(futureJsonObject.optString("temperature", "暂无"));
                        weatherEntity.setWind(futureJsonObject.optString("wind", "暂无"));
                    }
                }
            }
        } catch (Exception e) {
            // A malformed body is only logged; fields set before the failure remain on the
            // returned entity.
            e.printStackTrace();
        }
        return weatherEntity;
    }
}
