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
        if (result != null && !"".equals(result) && !"{}".equals(result)){
            try {
                JSONObject jsonObject = new JSONObject(result);
                columnEntity.setFlag(jsonObject.optString("flag",""));
                JSONArray jsonArray = jsonObject.optJSONArray("resource");
                resourcelist = new ArrayList<>();
                if(jsonArray != null){
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                        ColumnEntity.ResourceEntity resourceEntity = new ColumnEntity.ResourceEntity();
                        resourceEntity.setResourceId(jsonObject2.optString("resourceid",""));//资源ID
                        resourceEntity.setInventtype(jsonObject2.optString("inventtype", ""));
                        resourceEntity.setResourceName(jsonObject2.optString("resourcename",""));//资源名
                        resourceEntity.setCommonType(jsonObject2.optString("commontype",""));//commontype
                        resourceEntity.setHudongType(jsonObject2.optString("hudongtype",""));//互动类型
                        resourceEntity.setParid(jsonObject2.optString("parid",""));//父栏目id
                        if(isAllcol){
                            resourceEntity.setChannelid(id);//频道id
                        }else{
                            resourceEntity.setCateid(id);//父栏目id
                        }
                        resourceEntity.setHudongUrl(jsonObject2.optString("hudongurl",""));//栏目url
                        resourceEntity.setLightapptype(jsonObject2.optString("lightapptype",""));//轻应用类型
                        resourceEntity.setLightappurl(jsonObject2.optString("lightappurl",""));//轻应用url
                        resourceEntity.setResourceType(jsonObject2.optString("resourcetype",""));//资源类型
                        resourceEntity.setCateimgUrl(jsonObject2.optString("cateimgurl", ""));//图标
                        resourceEntity.setIslogin(jsonObject2.optString("islogin", ""));//是否登录
                        resourceEntity.setBannerid(jsonObject2.optString("bannerid", ""));//栏位ID
                        resourceEntity.setOrderid(jsonObject2.optInt("orderid", 0));//栏目排序
                        resourceEntity.setWeibotype(jsonObject2.optString("weibotype", ""));
                        resourceEntity.setIscomment(jsonObject2.optInt("iscomment", 1));//1：允许评论  0：不允许评论
                        resourceEntity.setIssearch(jsonObject2.optInt("issearch", 0));//是否支持搜索
                        resourceEntity.setTime(jsonObject2.optString("time", ""));//更新时间
                        resourceEntity.setIsshowtopview(jsonObject2.optString("isshowtopview", "0"));//是否展示顶部图片
                        resourceEntity.setShowtype(jsonObject2.optString("showtype", "0"));//栏目显示类型
                        // 全部栏目中前 SHOWCOLUMNNUM 个默认显示
                        if(isAllcol && i < BaseConfig.SHOWCOLUMNNUM){
                            resourceEntity.setIsShow("1");
                        }else{
                            resourceEntity.setIsShow("0");
                        }
                        resourcelist.add(resourceEntity);
                    }
                    columnEntity.setResource(resourcelist);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            columnEntity = null;
        }
        return columnEntity;
    }

}
