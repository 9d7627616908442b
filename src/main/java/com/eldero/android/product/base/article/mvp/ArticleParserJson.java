/*
 * Parses article JSON into ArticleEntity objects: parserContent for text articles and
 * parserPicContent for picture articles, which also builds a list of ArticlePicsEntity. Both treat
 * a present, non-null modecode as a server error and copy only its message; otherwise missing
 * fields default to empty strings. Neither throws: parse errors are caught and a partly filled
 * entity is returned.
 */
package com.eldero.android.product.base.article.mvp;

import com.fenghj.android.utilslibrary.UtilsInit;
import com.eldero.android.product.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArticleParserJson {
    public ArticleEntity parserContent(String json ){
        ArticleEntity contentEntity = new ArticleEntity();
        try{
            JSONObject jsonObject = new JSONObject(json);
            // Any non-null modecode, whatever its value, marks an error reply and leaves the
            // article fields unset.
            if(!jsonObject.isNull("modecode")){
                    contentEntity.setMessage(jsonObject.optString("message",""));
            }else{
                contentEntity.setTitleId(jsonObject.optString("titleid",""));
                contentEntity.setTitle(jsonObject.optString("titletext",""));
                contentEntity.setSubtitle(jsonObject.optString("subtitle",""));
                contentEntity.setTime(jsonObject.optString("time",""));
                contentEntity.setSource(jsonObject.optString("source",""));
                // The body comes from titlecontent; ArticleModel treats an empty one as a failed
                // request.
                contentEntity.setContent(jsonObject.optString("titlecontent",""));
                contentEntity.setTitleSubText(jsonObject.optString("titlesubtext",""));
                contentEntity.setUrl(jsonObject.optString("url",""));
                contentEntity.setDownUrl(jsonObject.optString("downurl",""));
                contentEntity.setCommentnum(jsonObject.optString("commentnum",""));
                contentEntity.setReadnum(jsonObject.optString("readnum",""));
                contentEntity.setPoitype(jsonObject.optString("poitype",""));
                contentEntity.setPoiLocation(jsonObject.optString("poilocation",""));
                contentEntity.setAddress(jsonObject.optString("address",""));
            }
        }catch (Exception e){
            e.printStackTrace();
            contentEntity.setMessage(UtilsInit.getContext().getString(R.string.data_error));
        }
        return contentEntity;
    }

    public ArticleEntity parserPicContent(String json ) {
        ArticleEntity contentEntity = new ArticleEntity();
        try{
            JSONObject jsonObject = new JSONObject(json);
            if(!jsonObject.isNull("modecode")){
                contentEntity.setMessage(jsonObject.optString("message",""));
            }else{
                contentEntity.setTitle(jsonObject.optString("titletext",""));
                contentEntity.setTime(jsonObject.optString("time",""));
                contentEntity.setSource(jsonObject.optString("source",""));
                contentEntity.setUrl(jsonObject.optString("url",""));
                contentEntity.setDownUrl(jsonObject.optString("downurl",""));
                JSONArray jsonArray = jsonObject.optJSONArray("pics");
                // The pics list is set only when the array exists and has elements; otherwise it
                // is never assigned.
                if(jsonArray!=null&&jsonArray.length()>0){
                    ArrayList<ArticlePicsEntity> picsList = new ArrayList<>();
                    for(int i=0;i<jsonArray.length();i++){
                        // getJSONObject throws if an element is not an object; the exception skips
                        // setPicsList, so pictures parsed before it are dropped.
                        JSONObject picJson = jsonArray.getJSONObject(i);
                        ArticlePicsEntity picsEntity = new ArticlePicsEntity();
                        picsEntity.setPicUrl(picJson.optString("picurl",""));
                        picsEntity.setSource(picJson.optString("source",""));
                        picsEntity.setTime(picJson.optString("time",""));
                        picsEntity.setTitleId(picJson.optString("titleid",""));
                        picsEntity.setTitleSubText(picJson.optString("titlesubtext",""));
                        picsEntity.setTitleText(picJson.optString("titletext",""));
                        picsList.add(picsEntity);
                    }
                    contentEntity.setPicsList(picsList);
                }
            }
        }catch (Exception e){
            // Unlike parserContent, no message is set on failure, so the caller gets only the
            // fields read before the error.
            e.printStackTrace();
        }
        return contentEntity;
    }
}
