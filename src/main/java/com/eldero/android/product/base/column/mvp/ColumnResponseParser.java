/*
 * Turns a server JSON reply into a ColumnEntity that holds the reply's flag and a list of resource
 * rows ready to store. Missing fields default to empty strings, "0" or numeric defaults. The id
 * passed in is written into every row, as channelid when isAllcol is true and as cateid otherwise,
 * which is the column the model later deletes by.
 */
package com.eldero.android.product.base.column.mvp;

import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class ColumnResponseParser {

    public ColumnEntity parseCol(String result, String id, boolean isAllcol) {
        ColumnEntity columnEntity = new ColumnEntity();
        List<ColumnEntity.ResourceEntity> resourcelist;
        // A null, empty or "{}" reply yields null, which both model request methods report as a
        // failure.
        if (result != null && !"".equals(result) && !"{}".equals(result)){
            try {
                JSONObject jsonObject = new JSONObject(result);
                columnEntity.setFlag(jsonObject.optString("flag",""));
                // Without a "resource" array, resource is left unset while the flag is still
                // returned.
                JSONArray jsonArray = jsonObject.optJSONArray("resource");
                resourcelist = new ArrayList<>();
                if(jsonArray != null){
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject resourceJson = jsonArray.optJSONObject(i);
                        ColumnEntity.ResourceEntity resourceEntity = new ColumnEntity.ResourceEntity();
                        resourceEntity.setResourceId(resourceJson.optString("resourceid",""));//资源ID
                        resourceEntity.setInventtype(resourceJson.optString("inventtype", ""));
                        resourceEntity.setResourceName(resourceJson.optString("resourcename",""));//资源名
                        resourceEntity.setCommonType(resourceJson.optString("commontype",""));//commontype
                        resourceEntity.setHudongType(resourceJson.optString("hudongtype",""));//互动类型
                        resourceEntity.setParid(resourceJson.optString("parid",""));//父栏目id
                        // The caller's id decides this field, not the JSON, so rows always match
                        // the id that was requested.
                        if(isAllcol){
                            resourceEntity.setChannelid(id);//频道id
                        }else{
                            resourceEntity.setCateid(id);//父栏目id
                        }
                        resourceEntity.setHudongUrl(resourceJson.optString("hudongurl",""));//栏目url
                        resourceEntity.setLightapptype(resourceJson.optString("lightapptype",""));//轻应用类型
                        resourceEntity.setLightappurl(resourceJson.optString("lightappurl",""));//轻应用url
                        resourceEntity.setResourceType(resourceJson.optString("resourcetype",""));//资源类型
                        resourceEntity.setCateimgUrl(resourceJson.optString("cateimgurl", ""));//图标
                        resourceEntity.setIslogin(resourceJson.optString("islogin", ""));//是否登录
                        resourceEntity.setBannerid(resourceJson.optString("bannerid", ""));//栏位ID
                        resourceEntity.setOrderid(resourceJson.optInt("orderid", 0));//栏目排序
                        resourceEntity.setWeibotype(resourceJson.optString("weibotype", ""));
                        // Comments default to allowed (1) when the field is missing, while
                        // issearch defaults to 0.
                        resourceEntity.setIscomment(resourceJson.optInt("iscomment", 1));//1：允许评论  0：不允许评论
                        resourceEntity.setIssearch(resourceJson.optInt("issearch", 0));//是否支持搜索
                        resourceEntity.setTime(resourceJson.optString("time", ""));//更新时间
                        resourceEntity.setIsshowtopview(resourceJson.optString("isshowtopview", "0"));//是否展示顶部图片
                        resourceEntity.setShowtype(resourceJson.optString("showtype", "0"));//栏目显示类型
                        // 全部栏目中前 SHOWCOLUMNNUM 个默认显示
                        if(isAllcol && i < BaseConfig.SHOWCOLUMNNUM){
                            // Array position decides this, not orderid: with a limit of 3, items 0
                            // to 2 are shown and the rest are hidden.
                            resourceEntity.setIsShow("1");
                        }else{
                            // Category replies (isAllcol false) always end up here, so every
                            // category row is stored hidden.
                            resourceEntity.setIsShow("0");
                        }
                        resourcelist.add(resourceEntity);
                    }
                    columnEntity.setResource(resourcelist);
                }
            } catch (Exception e) {
                // A parse error is only logged, and the entity built so far is still returned. The
                // result is therefore non-null even for malformed JSON.
                e.printStackTrace();
            }
        } else {
            columnEntity = null;
        }
        return columnEntity;
    }

}
