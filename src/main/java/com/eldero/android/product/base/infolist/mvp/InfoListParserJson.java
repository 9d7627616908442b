package com.eldero.android.product.base.infolist.mvp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InfoListParserJson {

    public List<InfoListEntity> parserInfo(String result) {
        List<InfoListEntity> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (!jsonObject.isNull("modecode")) {
                InfoListEntity bean = new InfoListEntity();
                bean.setMessage(jsonObject.optString("message", ""));
                list.add(bean);
            } else {
                JSONArray array = jsonObject.optJSONArray("resource");
                for (int i = 0; i < array.length(); i++) {
                    InfoListEntity bean = new InfoListEntity();
                    List<InfoListEntity.InfoEntity> infoList = new ArrayList<>();
                    JSONObject jsonObject1 = new JSONObject(array.get(i).toString());
                    String resourceid = jsonObject1.optString("resourceid", "");
                    String resname = jsonObject1.optString("resname", "");
                    String createtime = jsonObject1.optString("createtime", "");
                    bean.setFlag(jsonObject.optString("flag", ""));
                    bean.setInfonum(jsonObject1.optString("infonum", ""));
                    JSONArray jsonArray = jsonObject1.optJSONArray("resourcetitle");
                    for (int j = 0; j < jsonArray.length(); j++) {
                        InfoListEntity.InfoEntity infoEntity = new InfoListEntity.InfoEntity();
                        JSONObject jsonObject2 = new JSONObject(jsonArray.get(j).toString());
                        infoEntity.setMark("c");
                        infoEntity.setResourceId(resourceid);
                        infoEntity.setResName(resname);
                        infoEntity.setInfoId(jsonObject2.optString("titleid", ""));
                        infoEntity.setInfotitle(jsonObject2.optString("titletext", ""));
                        infoEntity.setTitleSubtext(jsonObject2.optString("titlesubtext", "").replaceAll(" ", ""));
                        infoEntity.setTime(jsonObject2.optString("time", ""));
                        infoEntity.setSource(jsonObject2.optString("source", ""));
                        infoEntity.setOrderId(jsonObject2.optInt("orderid", 0));
                        String imageurl = jsonObject2.optString("imageurl", "").replaceAll("_source", "_middle");
                        infoEntity.setImageurl(imageurl);
                        infoEntity.setUrl(jsonObject2.optString("url", ""));
                        infoEntity.setTopId(jsonObject2.optInt("topid", 0));
                        infoEntity.setPoiLocation(jsonObject2.optString("poilocation", ""));
                        infoEntity.setPoitype(jsonObject2.optString("poitype", ""));
                        infoEntity.setAddress(jsonObject2.optString("address", ""));
                        infoEntity.setInfoType(jsonObject2.optString("infotype", ""));
                        infoEntity.setListType(jsonObject2.optString("listtype", ""));
                        infoEntity.setZtid(jsonObject2.optString("ztid", ""));
                        infoEntity.setZname(jsonObject2.optString("zname", ""));
                        infoEntity.setCommentcount(jsonObject2.optInt("commentcount", 0));
                        infoEntity.setIscomment(jsonObject2.optInt("iscomment", 1));
                        infoEntity.setAudiotime(jsonObject2.optString("audiotime", ""));
                        infoEntity.setAudiourl(jsonObject2.optString("audiourl", ""));
                        infoEntity.setTagname(jsonObject2.optString("tagname", ""));
                        infoEntity.setTagcolor(jsonObject2.optString("tagcolor", ""));
                        infoList.add(infoEntity);
                    }
                    bean.setInfo(infoList);
                    list.add(bean);
                }
            }

        } catch (Exception e) {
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
        InfoListEntity.InfoEntity infoEntity = new InfoListEntity.InfoEntity();
        try {
            JSONObject jsonObject = new JSONObject(json);
            infoEntity.setResourceId(jsonObject.optString("resourceid", ""));
            infoEntity.setResName(jsonObject.optString("resname", ""));
            infoEntity.setInfoId(jsonObject.optString("titleid", ""));
            infoEntity.setInfotitle(jsonObject.optString("titletext", ""));
            infoEntity.setTitleSubtext(jsonObject.optString("titlesubtext", "").replaceAll(" ", ""));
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
