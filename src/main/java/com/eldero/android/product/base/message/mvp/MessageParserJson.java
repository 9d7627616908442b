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
            if (!object.isNull("modecode")) {
                InfoListEntity infoListEntity = new InfoListEntity();
                infoListEntity.setMessage(object.optString("message", ""));
                infoListEntities.add(infoListEntity);
            } else {
                // resource节点
                JSONArray array1 = object.optJSONArray("resource");
                for (int i = 0; i < array1.length(); i++) {

                    InfoListEntity infoListEntity = new InfoListEntity();

                    List<InfoListEntity.InfoEntity> listEntities = new ArrayList<>();

                    JSONObject object2 = new JSONObject(array1.get(i).toString());
                    String sourceid = object2.optString("resourceid", "");
                    String sourcename = object2.optString("resname", "");
                    String createtime = object2.optString("createtime", "");

                    infoListEntity.setFlag(object.optString("flag", ""));
                    infoListEntity.setInfonum(object2.optString("infonum", ""));

                    // resourcetitle节点数组
                    JSONArray array2 = object2.optJSONArray("resourcetitle");
                    for (int j = 0; j < array2.length(); j++) {

                        InfoListEntity.InfoEntity infoEntity = new InfoListEntity.InfoEntity();

                        JSONObject object3 = new JSONObject(array2.get(j).toString());
                        infoEntity.setMark("m");
                        infoEntity.setResourceId(sourceid); // 资源id
                        infoEntity.setResName(sourcename); // 信息resname
                        infoEntity.setInfoId(object3.optString("titleid", "")); // 信息id
                        infoEntity.setInfotitle(object3.optString("titletext", "")); // 标题
                        infoEntity.setTitleSubtext(object3.optString("titlesubtext", "").replaceAll(" ", "")); // 正文
                        infoEntity.setTime(object3.optString("time", "")); // 时间
                        infoEntity.setSource(object3.optString("source", "")); // 来源
                        infoEntity.setOrderId(object3.optInt("orderid", 0)); // 排序id
                        String imageurl = object3.optString("imageurl", "").replaceAll("_source", "_middle");
                        infoEntity.setImageurl(imageurl); // 图片
                        infoEntity.setUrl(object3.optString("url", "")); // 如果是链接 url
                        infoEntity.setTopId(object3.optInt("topid", 0)); // 置顶标识
                        infoEntity.setPoiLocation(object3.optString("poilocation", "")); // 地理位置中的区界
                        infoEntity.setPoitype(object3.optString("poitype", "")); // 地理位置中的类别
                        infoEntity.setAddress(object3.optString("address", "")); // 地理位置中的地址

                        infoEntity.setInfoType(object3.optString("infotype", "")); // 信息type
                        // 系列化数据字段
                        infoEntity.setListType(object3.optString("listtype", ""));
                        infoEntity.setZtid(object3.optString("ztid", ""));
                        infoEntity.setZname(object3.optString("zname", ""));
                        infoEntity.setCommentcount(object3.optInt("commentcount", 0)); // 评论数
                        infoEntity.setIscomment(object3.optInt("iscomment", 1)); // 是否可评论
                        infoEntity.setAudiotime(object3.optString("audiotime", "")); // 声音长度
                        infoEntity.setAudiourl(object3.optString("audiourl", "")); // 声音url

                        infoEntity.setTagname(object3.optString("tagname", ""));
                        infoEntity.setTagcolor(object3.optString("tagcolor", ""));

                        listEntities.add(infoEntity);
                    }

                    infoListEntity.setInfo(listEntities);
                    infoListEntities.add(infoListEntity);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return infoListEntities;
    }
}
