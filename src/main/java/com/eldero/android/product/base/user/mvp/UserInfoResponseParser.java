package com.eldero.android.product.base.user.mvp;

import java.lang.reflect.Type;

import org.json.JSONObject;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

/**
 * login.do 返回解析：{result:"true"|.., message, loginid(userid), name, headurl, type, phone, email}
 */
public class UserInfoResponseParser implements ResponseParser {

    @Override
    public void checkResponse(UriRequest request) throws Throwable {

    }

    /**
     * Every field defaults to an empty string, never null. A body that is not a JSON object
     * throws.
     */
    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        JSONObject jsonObject = new JSONObject(result);
        UserInfoEntity entity = new UserInfoEntity();
        entity.setResult(jsonObject.optString("result", ""));
        entity.setMessage(jsonObject.optString("message", ""));
        // loginid falls back to userid when loginid is absent, and to an empty string when both
        // are missing.
        entity.setLoginid(jsonObject.optString("loginid", jsonObject.optString("userid", "")));
        entity.setName(jsonObject.optString("name", ""));
        entity.setHeadurl(jsonObject.optString("headurl", ""));
        entity.setType(jsonObject.optString("type", ""));
        entity.setPhone(jsonObject.optString("phone", ""));
        entity.setEmail(jsonObject.optString("email", ""));
        return entity;
    }
}
