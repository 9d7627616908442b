package com.eldero.android.product.base.subscribe.mvp;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

// 我的订阅（服务端同步）解析
public class MyResponseParser implements ResponseParser {

    @Override
    public void checkResponse(UriRequest request) throws Throwable {
    }

    /**
     * result and message default to empty strings, not null as flag does in the other subscribe
     * parsers. Items keep array order.
     */
    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        JSONObject object = new JSONObject(result);
        SubscribeMyEntity entity = new SubscribeMyEntity();
        entity.setResult(object.optString("result", ""));
        entity.setMessage(object.optString("message", ""));
        List<SubscribeMyEntity.ResourceBean> resource = new ArrayList<>();
        JSONArray array = object.optJSONArray("resource");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            SubscribeMyEntity.ResourceBean bean = new SubscribeMyEntity.ResourceBean();
            bean.setResourceid(json.optString("resourceid", ""));
            // topid falls back to 0 when absent or not numeric, which the entity reads as not
            // pinned.
            bean.setTopid(json.optInt("topid", 0));
            bean.setOprtime(json.optString("oprtime", ""));
            resource.add(bean);
        }
        entity.setResource(resource);
        return entity;
    }
}
