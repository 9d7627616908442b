/*
 * Turns the JSON replies of the list and detail requests into InfoListEntity objects. parserInfo
 * walks each entry of "resource" and each entry of its "resourcetitle". Every item gets its
 * parent's resource id and name, plus the mark "c" that the cache queries filter on.
 * parserInfodetail reads the same item keys from one flat object. Both use the opt readers, so
 * missing keys become empty strings or 0 (iscomment becomes 1), and both catch every exception and
 * return what they had built.
 */
package com.eldero.android.product.base.infolist.mvp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InfoListParserJson {

    /**
     * Returns an empty list when the reply cannot be read as a JSON object. InfoListModel treats
     * an empty list as a failed request.
     */
    public List<InfoListEntity> parserInfo(String result) {
        List<InfoListEntity> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A non-null "modecode" short-cuts parsing: the result is one entity holding only
            // "message", with no items, flag or infonum.
            if (!jsonObject.isNull("modecode")) {
                InfoListEntity bean = new InfoListEntity();
                bean.setMessage(jsonObject.optString("message", ""));
                list.add(bean);
            } else {
                JSONArray array = jsonObject.optJSONArray("resource");
                for (int i = 0; i < array.length(); i++) {
                    InfoListEntity bean = new InfoListEntity();
                    List<InfoListEntity.InfoEntity> infoList = new ArrayList<>();
                    // Each element is parsed again from its string form into a new JSONObject.
                    JSONObject resourceJson = new JSONObject(array.get(i).toString());
                    String resourceid = resourceJson.optString("resourceid", "");
                    String resname = resourceJson.optString("resname", "");
                    String createtime = resourceJson.optString("createtime", "");
                    // The flag comes from the top level of the reply, so every entity in one reply
                    // carries the same value.
                    bean.setFlag(jsonObject.optString("flag", ""));
                    bean.setInfonum(resourceJson.optString("infonum", ""));
                    JSONArray jsonArray = resourceJson.optJSONArray("resourcetitle");
                    for (int j = 0; j < jsonArray.length(); j++) {
                        InfoListEntity.InfoEntity infoEntity = new InfoListEntity.InfoEntity();
                        JSONObject titleJson = new JSONObject(jsonArray.get(j).toString());
                        infoEntity.setMark("c");
                        infoEntity.setResourceId(resourceid);
                        infoEntity.setResName(resname);
                        infoEntity.setInfoId(titleJson.optString("titleid", ""));
                        infoEntity.setInfotitle(titleJson.optString("titletext", ""));
                        // Every space in the subtitle text is removed, so "a b c" becomes "abc".
                        infoEntity.setTitleSubtext(titleJson.optString("titlesubtext", "").replaceAll(" ", ""));
                        infoEntity.setTime(titleJson.optString("time", ""));
                        infoEntity.setSource(titleJson.optString("source", ""));
                        infoEntity.setOrderId(titleJson.optInt("orderid", 0));
                        // Every "_source" in the image URL becomes "_middle", for example
                        // ".../p_source.jpg" becomes ".../p_middle.jpg". The detail parser keeps
                        // the URL as it was sent.
                        String imageurl = titleJson.optString("imageurl", "").replaceAll("_source", "_middle");
                        infoEntity.setImageurl(imageurl);
                        infoEntity.setUrl(titleJson.optString("url", ""));
                        infoEntity.setTopId(titleJson.optInt("topid", 0));
                        infoEntity.setPoiLocation(titleJson.optString("poilocation", ""));
                        infoEntity.setPoitype(titleJson.optString("poitype", ""));
                        infoEntity.setAddress(titleJson.optString("address", ""));
                        infoEntity.setInfoType(titleJson.optString("infotype", ""));
                        infoEntity.setListType(titleJson.optString("listtype", ""));
                        infoEntity.setZtid(titleJson.optString("ztid", ""));
                        infoEntity.setZname(titleJson.optString("zname", ""));
                        infoEntity.setCommentcount(titleJson.optInt("commentcount", 0));
                        infoEntity.setIscomment(titleJson.optInt("iscomment", 1));
                        infoEntity.setAudiotime(titleJson.optString("audiotime", ""));
                        infoEntity.setAudiourl(titleJson.optString("audiourl", ""));
                        infoEntity.setTagname(titleJson.optString("tagname", ""));
                        infoEntity.setTagcolor(titleJson.optString("tagcolor", ""));
                        infoList.add(infoEntity);
                    }
                    bean.setInfo(infoList);
                    list.add(bean);
                }
            }

        } catch (Exception e) {
            // An exception partway through keeps the entities already added, so a partial list can
            // be returned.
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 解析信息详情
     * @param json 详情数据
     * @return 信息实体
     */
    public InfoListEntity.InfoEntity parserInfodetail(String json){
        // Created before parsing, so a failed parse still returns an object with null in every
        // field not reached yet.
        InfoListEntity.InfoEntity infoEntity = new InfoListEntity.InfoEntity();
        try {
            JSONObject jsonObject = new JSONObject(json);
            infoEntity.setResourceId(jsonObject.optString("resourceid", ""));
            infoEntity.setResName(jsonObject.optString("resname", ""));
            infoEntity.setInfoId(jsonObject.optString("titleid", ""));
            infoEntity.setInfotitle(jsonObject.optString("titletext", ""));
            infoEntity.setTitleSubtext(jsonObject.optString("titlesubtext", "").replaceAll(" ", ""));
            // Unlike the list parser, this reads "subtitle" and leaves mark, the tag fields and
            // the audio fields null.
            infoEntity.setSubTilte(jsonObject.optString("subtitle", ""));
            infoEntity.setTime(jsonObject.optString("time", ""));
            infoEntity.setSource(jsonObject.optString("source", ""));
            infoEntity.setOrderId(jsonObject.optInt("orderid", 0));
            infoEntity.setImageurl(jsonObject.optString("imageurl", ""));
            infoEntity.setUrl(jsonObject.optString("url", ""));
            infoEntity.setTopId(jsonObject.optInt("topid", 0));
            infoEntity.setPoiLocation(jsonObject.optString("poilocation", ""));
            infoEntity.setPoitype(jsonObject.optString("poitype", ""));
            infoEntity.setAddress(jsonObject.optString("address", ""));
            infoEntity.setInfoType(jsonObject.optString("infotype", ""));
            infoEntity.setListType(jsonObject.optString("listtype", ""));
            infoEntity.setZtid(jsonObject.optString("ztid", ""));
            infoEntity.setZname(jsonObject.optString("zname", ""));
            infoEntity.setCommentcount(jsonObject.optInt("commentcount", 0));
            infoEntity.setIscomment(jsonObject.optInt("iscomment", 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infoEntity;
    }
}
