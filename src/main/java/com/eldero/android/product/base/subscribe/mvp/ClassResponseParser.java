package com.eldero.android.product.base.subscribe.mvp;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

// 订阅分类解析
public class ClassResponseParser implements ResponseParser {

    /**
     * No status check is done; any body that reaches parse is read as JSON, and a body that is not
     * a JSON object makes parse throw.
     */
    @Override
    public void checkResponse(UriRequest request) throws Throwable {
    }

    /**
     * flag stays null when absent, while class fields default to empty strings. A missing classes
     * array gives an empty list, never null, and items keep array order.
     */
    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        JSONObject object = new JSONObject(result);
        SubscribeClassifyEntity entity = new SubscribeClassifyEntity();
        entity.setFlag(object.optString("flag", null));
        List<SubscribeClassifyEntity.ClassesBean> classes = new ArrayList<>();
        JSONArray array = object.optJSONArray("classes");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            SubscribeClassifyEntity.ClassesBean bean = new SubscribeClassifyEntity.ClassesBean();
            bean.setClassid(json.optString("classid", ""));
            bean.setClassname(json.optString("classname", ""));
            bean.setClassbgcolor(json.optString("classbgcolor", ""));
            bean.setOrderid(json.optString("orderid", ""));
            classes.add(bean);
        }
        entity.setClasses(classes);
        return entity;
    }
}
