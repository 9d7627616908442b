package com.eldero.android.product.base.light.mvp;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class WeatherResponseParserTest {

    /**
     * The parser takes the result type twice, and the result is cast back to WeatherEntity.
     */
    private static WeatherEntity parse(String json) throws Throwable {
        return (WeatherEntity) new WeatherResponseParser().parse(WeatherEntity.class, WeatherEntity.class, json);
    }

    @Test
    public void todayIsTheFirstForecastDay() throws Throwable {
        // Today's fields come only from the first future entry, so the second day's "雨" is
        // ignored. PM comes from airindex's "PM2.5", and a missing advice reads "暂无".
        WeatherEntity weather = parse("{\"resultcode\":\"200\",\"result\":{\"airindex\":{\"PM2.5\":\"68\"},"
                + "\"future\":[{\"daypicurl\":\"qing.png\",\"weather\":\"晴\",\"temperature\":\"-2℃~8℃\"},{\"weather\":\"雨\"}]}}");
        assertEquals("晴", weather.getWeather());
        assertEquals("qing.png", weather.getDaypicurl());
        assertEquals("68", weather.getPM());
        assertEquals("暂无", weather.getAdvice());
        assertNull(weather.getMessage());
    }

    @Test
    public void errorsLeaveNoWeather() throws Throwable {
        // A modecode answer keeps its message. A non-200 resultcode or non-JSON text leaves
        // weather null without throwing.
        assertEquals("暂无该城市天气", parse("{\"modecode\":\"404\",\"message\":\"暂无该城市天气\"}").getMessage());
        assertNull(parse("{\"resultcode\":\"500\"}").getWeather());
        assertNull(parse("oops").getWeather());
    }

    @Test
    public void cityCodeIsFoundByTheNameItStartsWith() {
        String cities = "{\"resultcode\":\"200\",\"result\":[{\"citycode\":\"101030100\",\"cityname\":\"天津\"},"
                + "{\"citycode\":\"101010100\",\"cityname\":\"北京市\"}]}";
        // A city matches when its name starts with the searched name, so "北京" finds "北京市". No
        // match, or no result array, gives null.
        assertEquals("101010100", LightModel.parseCityCode(cities, "北京"));
        assertNull(LightModel.parseCityCode(cities, "上海"));
        assertNull(LightModel.parseCityCode("{}", "北京"));
    }
}
