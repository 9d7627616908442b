/*
 * Turns the splash endpoint's JSON text into a SplashEntity. flag, logintype and overall become
 * strings defaulting to empty, and pics becomes a list of pictures, each with pic, text and link.
 * checkResponse accepts every response.
 */
package com.eldero.android.product.base.splash;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

public class SplashResponseParser implements ResponseParser {

    @Override
    public void checkResponse(UriRequest request) throws Throwable {

    }

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {

        SplashEntity splashEntity = new SplashEntity();

        // A null, empty or {} body yields null instead of an entity.
        if(result!=null&&!"".equals(result)&&!"{}".equals(result)){
            try {
                JSONObject jsonObject = new JSONObject(result);
                //版本
                splashEntity.setFlag(jsonObject.optString("flag",""));
                //登录方式
                splashEntity.setLogintype(jsonObject.optString("logintype",""));
                splashEntity.setOverall(jsonObject.optString("overall",""));

                JSONArray jsonArray = jsonObject.optJSONArray("pics");
                List<SplashEntity.PicsBean> picList = new ArrayList<>();
                // When pics is absent, optJSONArray gives null, and the resulting exception is
                // caught below.
                for (int i = 0; i<jsonArray.length(); i++){
                    JSONObject picJson = jsonArray.optJSONObject(i);

                    SplashEntity.PicsBean picsBean = new SplashEntity.PicsBean();
                    String pic = picJson.optString("pic","");
                    String text = picJson.optString("text","");
                    String link = picJson.optString("link","");

                    // Entries without a pic URL are dropped; for example, three entries with the
                    // middle pic empty give a list of two.
                    if (pic!=null&&!"".equals(pic)){
                        picsBean.setPic(pic);
                        picsBean.setText(text);
                        picsBean.setLink(link);
                        picList.add(picsBean);
                    }
                }
                splashEntity.setPics(picList);
            }catch (Exception e){
                // Parse errors are printed, and the entity is returned with whatever fields were
                // set before the error.
                e.printStackTrace();
            }
        }else{
            splashEntity = null;
        }
        return splashEntity;
    }
}
