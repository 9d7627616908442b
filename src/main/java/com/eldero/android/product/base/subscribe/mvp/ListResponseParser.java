package com.eldero.android.product.base.subscribe.mvp;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

// 订阅栏目列表解析
public class ListResponseParser implements ResponseParser {

    @Override
    public void checkResponse(UriRequest request) throws Throwable {
    }

    /**
     * flag is null when absent, resource is an empty list when the array is missing, and every
     * missing string field becomes an empty string.
     */
    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        JSONObject object = new JSONObject(result);
        SubscribeEntity entity = new SubscribeEntity();
        entity.setFlag(object.optString("flag", null));
        List<SubscribeEntity.ResourceBean> resource = new ArrayList<>();
        JSONArray array = object.optJSONArray("resource");
        // The null check sits in the loop condition, so a missing array just skips the loop. An
        // element that is not an object makes getJSONObject throw and fails the whole parse.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            SubscribeEntity.ResourceBean bean = new SubscribeEntity.ResourceBean();
            bean.setResourceid(json.optString("resourceid", ""));
            bean.setResourcename(json.optString("resourcename", ""));
            bean.setCateimgurl(json.optString("cateimgurl", ""));
            bean.setCommontype(json.optString("commontype", ""));
            bean.setIscomment(json.optString("iscomment", ""));
            bean.setOrderid(json.optString("orderid", ""));
            bean.setParid(json.optString("parid", ""));
            bean.setLightappurl(json.optString("lightappurl", ""));
            bean.setResourcetype(json.optString("resourcetype", ""));
            bean.setBannerid(json.optString("bannerid", ""));
            bean.setHudongurl(json.optString("hudongurl", ""));
            bean.setWeibotype(json.optString("weibotype", ""));
            bean.setClassid(json.optString("classid", ""));
            //缺省不可搜索
            bean.setIssearch(json.optString("issearch", "0"));
            bean.setOrdertype(json.optString("ordertype", ""));
            bean.setHudongtype(json.optString("hudongtype", ""));
            bean.setIslogin(json.optString("islogin", ""));
            bean.setInventtype(json.optString("inventtype", ""));
            resource.add(bean);
        }
        entity.setResource(resource);
        return entity;
    }
}
