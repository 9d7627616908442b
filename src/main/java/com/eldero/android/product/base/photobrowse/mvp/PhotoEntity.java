package com.eldero.android.product.base.photobrowse.mvp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 图集 (pic.do)
 */
public class PhotoEntity {
    private String titletext;
    private String downurl;
    private String message;
    private List<PicsBean> pics = new ArrayList<>();

    public String getTitletext() {
        return titletext;
    }

    public String getDownurl() {
        return downurl;
    }

    public String getMessage() {
        return message;
    }

    public List<PicsBean> getPics() {
        return pics;
    }

    /**
     * 解析 pic.do 的返回，出错时只带 message
     */
    public static PhotoEntity parse(String json) {
        PhotoEntity entity = new PhotoEntity();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Any non-null modecode marks a server error. Only message is filled, and pics stays
            // empty.
            if (!jsonObject.isNull("modecode")) {
                entity.message = jsonObject.optString("message", "");
                return entity;
            }
            entity.titletext = jsonObject.optString("titletext", "");
            entity.downurl = jsonObject.optString("downurl", "");
            JSONArray jsonArray = jsonObject.optJSONArray("pics");
            // optJSONArray returns null when "pics" is missing, so the loop ends with no pics.
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                JSONObject picJson = jsonArray.getJSONObject(i);
                PicsBean bean = new PicsBean();
                bean.titleid = picJson.optString("titleid", "");
                bean.titletext = picJson.optString("titletext", "");
                bean.titlesubtext = picJson.optString("titlesubtext", "");
                bean.picurl = picJson.optString("picurl", "");
                entity.pics.add(bean);
            }
        } catch (Exception e) {
            // A parse error keeps any pics added so far. If the JSON itself is invalid, message
            // stays null and pics stays empty.
            e.printStackTrace();
        }
        return entity;
    }

    public static class PicsBean {
        private String titleid;
        private String titletext;
        private String titlesubtext;
        private String picurl;

        public String getTitleid() {
            return titleid;
        }

        public String getTitletext() {
            return titletext;
        }

        public String getTitlesubtext() {
            return titlesubtext;
        }

        public String getPicurl() {
            return picurl;
        }
    }
}
