/*
 * Turns a message response string into a list of groups, each carrying a flag, an item count and
 * its items. A response with a non-null modecode is read as a server message and yields a single
 * group holding only that message text. Otherwise each entry of the resource array becomes a
 * group, and each entry of its resourcetitle array becomes an item tagged with mark "m" and its
 * group's resource id and name. Any parsing exception is logged and the groups built before it are
 * returned, so the result is never null.
 */
package com.eldero.android.product.base.message.mvp;

import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageParserJson {

    public List<InfoListEntity> parserInfo(String result) {
        List<InfoListEntity> infoListEntities = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(result);
            // isNull is true both when the key is absent and when it holds JSON null, so only a
            // present, non-null modecode takes this branch.
            if (!object.isNull("modecode")) {
                InfoListEntity infoListEntity = new InfoListEntity();
                infoListEntity.setMessage(object.optString("message", ""));
                infoListEntities.add(infoListEntity);
            } else {
                // resource节点
                JSONArray resourceArray = object.optJSONArray("resource");
                // optJSONArray returns null when resource is absent or not an array. The exception
                // that follows lands in the catch below and an empty list is returned.
                for (int i = 0; i < resourceArray.length(); i++) {

                    InfoListEntity infoListEntity = new InfoListEntity();

                    List<InfoListEntity.InfoEntity> listEntities = new ArrayList<>();

                    // Parses the element's string form again into a fresh JSONObject. An element
                    // that is not an object throws and ends parsing with the groups built so far.
                    JSONObject resourceJson = new JSONObject(resourceArray.get(i).toString());
                    String sourceid = resourceJson.optString("resourceid", "");
                    String sourcename = resourceJson.optString("resname", "");
                    String createtime = resourceJson.optString("createtime", "");

                    // The flag is read from the top-level object, so every group in one response
                    // carries the same flag; MessageBlf stores the first one.
                    infoListEntity.setFlag(object.optString("flag", ""));
                    infoListEntity.setInfonum(resourceJson.optString("infonum", ""));

                    // resourcetitle节点数组
                    JSONArray titleArray = resourceJson.optJSONArray("resourcetitle");
                    for (int j = 0; j < titleArray.length(); j++) {

                        InfoListEntity.InfoEntity infoEntity = new InfoListEntity.InfoEntity();

                        JSONObject titleJson = new JSONObject(titleArray.get(j).toString());
                        // MessageBlf filters on this "m" mark when it reads and deletes cached
                        // rows.
                        infoEntity.setMark("m");
                        infoEntity.setResourceId(sourceid); // 资源id
                        infoEntity.setResName(sourcename); // 信息resname
                        infoEntity.setInfoId(titleJson.optString("titleid", "")); // 信息id
                        infoEntity.setInfotitle(titleJson.optString("titletext", "")); // 标题
                        // All spaces are stripped from the subtext, e.g. "a b c" becomes "abc".
                        infoEntity.setTitleSubtext(titleJson.optString("titlesubtext", "").replaceAll(" ", "")); // 正文
                        infoEntity.setTime(titleJson.optString("time", "")); // 时间
                        infoEntity.setSource(titleJson.optString("source", "")); // 来源
                        infoEntity.setOrderId(titleJson.optInt("orderid", 0)); // 排序id
                        // Every "_source" in the image URL is replaced by "_middle", e.g.
                        // "pic_source.jpg" becomes "pic_middle.jpg".
                        String imageurl = titleJson.optString("imageurl", "").replaceAll("_source", "_middle");
                        infoEntity.setImageurl(imageurl); // 图片
                        infoEntity.setUrl(titleJson.optString("url", "")); // 如果是链接 url
                        infoEntity.setTopId(titleJson.optInt("topid", 0)); // 置顶标识
                        infoEntity.setPoiLocation(titleJson.optString("poilocation", "")); // 地理位置中的区界
                        infoEntity.setPoitype(titleJson.optString("poitype", "")); // 地理位置中的类别
                        infoEntity.setAddress(titleJson.optString("address", "")); // 地理位置中的地址

                        infoEntity.setInfoType(titleJson.optString("infotype", "")); // 信息type
                        // 系列化数据字段
                        infoEntity.setListType(titleJson.optString("listtype", ""));
                        infoEntity.setZtid(titleJson.optString("ztid", ""));
                        infoEntity.setZname(titleJson.optString("zname", ""));
                        infoEntity.setCommentcount(titleJson.optInt("commentcount", 0)); // 评论数
                        // A missing iscomment defaults to 1, while the other integer fields here
                        // default to 0.
                        infoEntity.setIscomment(titleJson.optInt("iscomment", 1)); // 是否可评论
                        infoEntity.setAudiotime(titleJson.optString("audiotime", "")); // 声音长度
                        infoEntity.setAudiourl(titleJson.optString("audiourl", "")); // 声音url

                        infoEntity.setTagname(titleJson.optString("tagname", ""));
                        infoEntity.setTagcolor(titleJson.optString("tagcolor", ""));

                        listEntities.add(infoEntity);
                    }

                    infoListEntity.setInfo(listEntities);
                    infoListEntities.add(infoListEntity);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns an empty list, not null, when nothing could be parsed.
        return infoListEntities;
    }
}
