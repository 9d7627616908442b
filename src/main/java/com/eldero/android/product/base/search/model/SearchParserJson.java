/*
 * Turns a search reply JSON string into a flat list of article items. A reply that has both
 * modecode and message is shown as a toast and yields an empty list. Otherwise each entry in each
 * resource's resourcetitle array becomes one item, which also carries that resource's id and name.
 * Missing fields fall back to empty strings or 0. Any parse error is logged, and the items built
 * so far are returned.
 */
package com.eldero.android.product.base.search.model;

import android.content.Context;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  搜索数据解析
 */
public class SearchParserJson {
    private Context context;

    public SearchParserJson(Context context) {
        this.context = context;
    }

    public ArrayList<InfoListEntity.InfoEntity> parserInfo(String json) {
        ArrayList<InfoListEntity.InfoEntity> infoEntities = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(json);
            // The error branch takes precedence, so a reply with modecode and message is not
            // parsed for resource even if it has one.
            if (!object.isNull("modecode") && !object.isNull("message")) {
                ToastUtils.showShort(object.getString("message"));
            } else if(!object.isNull("resource")){
                JSONArray resourceArray = object.optJSONArray("resource");
                if (resourceArray != null && resourceArray.length()>0){
                    for (int i = 0; i < resourceArray.length(); i++) {
                        // Each element is re-parsed from its text. An element that is not an
                        // object throws here, which ends the whole parse and leaves only the items
                        // already added.
                        JSONObject resourceJson = new JSONObject(resourceArray.get(i).toString());
                        String resourceid = resourceJson.optString("resourceid","");
                        String resname = resourceJson.optString("resname","");
                        JSONArray resourceTitleArray = resourceJson.optJSONArray("resourcetitle");
                        // A resource with no resourcetitle array, or an empty one, adds nothing.
                        // Its id and name are used only by its titles.
                        if (resourceTitleArray != null && resourceTitleArray.length()>0){
                            for (int j = 0; j < resourceTitleArray.length(); j++) {
                                InfoListEntity.InfoEntity infoEntity = new InfoListEntity.InfoEntity();
                                JSONObject titleObj = new JSONObject(resourceTitleArray.get(j).toString());
                                infoEntity.setMark("c");//列表文章type
                                infoEntity.setResourceId(resourceid);
                                infoEntity.setResName(resname);
                                infoEntity.setInfoId(titleObj.optString("titleid",""));
                                infoEntity.setInfotitle(titleObj.optString("titletext",""));
                                // Removes every space, so "a b c" becomes "abc".
                                infoEntity.setTitleSubtext(titleObj.optString("titlesubtext","").replaceAll(" ",""));
                                infoEntity.setTime(titleObj.optString("time",""));
                                infoEntity.setSource(titleObj.optString("source",""));
                                infoEntity.setOrderId(titleObj.optInt("orderid",0));
                                // Swaps every "_source" for "_middle", so ".../pic_source.jpg"
                                // becomes ".../pic_middle.jpg"; other URLs stay unchanged.
                                String imageurl = titleObj.optString("imageurl","").replaceAll("_source","_middle");
                                infoEntity.setImageurl(imageurl);
                                infoEntity.setUrl(titleObj.optString("url",""));
                                // topid and commentcount default to 0 when missing or not numeric.
                                infoEntity.setTopId(titleObj.optInt("topid",0));
                                infoEntity.setPoiLocation(titleObj.optString("poilocation",""));
                                infoEntity.setPoitype(titleObj.optString("poitype",""));
                                infoEntity.setAddress(titleObj.optString("address",""));
                                infoEntity.setInfoType(titleObj.optString("infotype",""));
                                infoEntity.setListType(titleObj.optString("listtype",""));
                                infoEntity.setZtid(titleObj.optString("ztid",""));
                                infoEntity.setZname(titleObj.optString("zname",""));
                                infoEntity.setCommentcount(titleObj.optInt("commentcount",0));
                                // Unlike the other integers, iscomment defaults to 1 when absent.
                                infoEntity.setIscomment(titleObj.optInt("iscomment",1));
                                infoEntity.setAudiotime(titleObj.optString("audiotime",""));
                                infoEntity.setAudiourl(titleObj.optString("audiourl",""));
                                infoEntity.setTagname(titleObj.optString("tagname",""));
                                infoEntity.setTagcolor(titleObj.optString("tagcolor",""));
                                infoEntities.add(infoEntity);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // The exception ends parsing but is not rethrown, so callers always get a list,
            // possibly empty or partial.
            e.printStackTrace();
        }
        return infoEntities;
    }


}
