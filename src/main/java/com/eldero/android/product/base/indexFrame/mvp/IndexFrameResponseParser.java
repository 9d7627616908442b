package com.eldero.android.product.base.indexFrame.mvp;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

public class IndexFrameResponseParser implements ResponseParser {

    /**
     * This is empty, so every response goes on to parse.
     */
    @Override
    public void checkResponse(UriRequest request) throws Throwable {

    }

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        IndexFrameEntity indexFrameEntity = new IndexFrameEntity();
        // For null, "" or "{}", the entity is returned with nothing set, and channels stays null.
        if (result != null && !"".equals(result) && !"{}".equals(result)) {
            JSONObject jsonObject = new JSONObject(result);
            // Missing keys become empty strings through optString's fallback.
            indexFrameEntity.setFlag(jsonObject.optString("flag", ""));
            indexFrameEntity.setLogoicon(jsonObject.optString("logoicon", ""));
            indexFrameEntity.setBgcolor(jsonObject.optString("bgcolor", ""));
            List<IndexFrameEntity.ChannelsBean> channels = new ArrayList<>();
            // If "channels" is missing or not an array, the result is an empty list, not null.
            // Channel order follows the JSON array.
            JSONArray jsonArray = jsonObject.optJSONArray("channels");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject channel = jsonArray.optJSONObject(i);
                    IndexFrameEntity.ChannelsBean bean = new IndexFrameEntity.ChannelsBean();
                        bean.setId(channel.optString("id", ""));
                        bean.setHavenew(channel.optString("havenew", ""));
                        bean.setChanneltype(channel.optString("channeltype", ""));
                        bean.setFirstpic(channel.optString("firstpic", ""));
                        bean.setName(channel.optString("name", ""));
                        bean.setOrderid(channel.optString("orderid", ""));
                        bean.setColtype(channel.optString("coltype", ""));
                        bean.setType(channel.optString("type", ""));
                        bean.setIslogin(channel.optString("islogin", ""));
                        bean.setHudongtype(channel.optString("hudongtype", ""));
                        bean.setHudongurl(channel.optString("hudongurl", ""));
                        bean.setInventtype(channel.optString("inventtype", ""));
                        bean.setHudongname(channel.optString("hudongname", ""));
                        bean.setRemark(channel.optString("remark", ""));
                        bean.setCateimgurl(channel.optString("cateimgurl", ""));
                        bean.setLightappurl(channel.optString("lightappurl", ""));
                        bean.setIssearch(channel.optString("issearch", ""));
                        bean.setBannerid(channel.optString("bannerid", ""));
                        bean.setWeibotype(channel.optString("weibotype", ""));
                        bean.setCommontype(channel.optString("commontype", ""));
                    channels.add(bean);
                }
            }
            indexFrameEntity.setChannels(channels);
        }
        return indexFrameEntity;
    }
}
