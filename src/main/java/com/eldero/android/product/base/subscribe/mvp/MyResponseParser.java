package com.eldero.android.product.base.subscribe.mvp;

import com.eldero.android.product.base.subscribe.mvp.SubscribeMyEntity;
import java.lang.reflect.Type;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

public class MyResponseParser
implements ResponseParser {
    @Override
    public void checkResponse(UriRequest request) throws Throwable {
    }

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        JSONObject object = new JSONObject(result);
        SubscribeMyEntity entity = new SubscribeMyEntity();
        entity.setResult(object.optString("result", ""));
        entity.setMessage(object.optString("message", ""));
        ArrayList<SubscribeMyEntity.ResourceBean> list = new ArrayList<SubscribeMyEntity.ResourceBean>();
        JSONArray array = object.optJSONArray("resource");
        for (int i = 0; array != null && i < array.length(); ++i) {
            JSONObject json = array.getJSONObject(i);
            SubscribeMyEntity.ResourceBean bean = new SubscribeMyEntity.ResourceBean();
            bean.setResourceid(json.optString("resourceid", ""));
            bean.setTopid(json.optInt("topid", 0));
            bean.setOprtime(json.optString("oprtime", ""));
            list.add(bean);
        }
        entity.setResource(list);
        return entity;
    }
}
