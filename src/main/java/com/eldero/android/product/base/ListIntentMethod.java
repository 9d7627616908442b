/*
 * Opens the screen for an info item based on its infoType string. The options are an article, a
 * photo browser, a web page, a street view or map for a location, or WrapFragmentActivity for
 * types "8" and "9". Unknown types use the shorter article overload. The from value is passed to
 * every target. In the web branch, "push" also adds task flags, because a push receiver's context
 * is not an activity.
 */
package com.eldero.android.product.base;

import android.content.Context;
import android.content.Intent;

import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.base.article.activity.ArticleActivity;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.photobrowse.activity.PhotoBrowseActivity;
import com.eldero.android.product.base.traffic.lbsMap.LBSMapActivity;
import com.eldero.android.product.base.traffic.lbsStreet.LBSStreetActivity;

public class ListIntentMethod {

    public static void intentActivity(Context mContext, InfoListEntity.InfoEntity bean,String from) {
        String infotype = bean.getInfoType();
        switch (infotype) {
            case "6":
                // Type "6" uses the longer overload, which also passes the type, URL and image
                // URL.
                ArticleActivity.intentArticle(mContext, bean, bean.getInfoType(), bean.getUrl(), bean.getImageurl(),from);
                break;
            case "4":
                //图集轮播
                PhotoBrowseActivity.intent(mContext, bean,from);
                break;

            case "5":
                // Type "5" opens the web view with the item's URL and title; ISGOBACK and TOP_TYOE
                // are always "0" here.
                Intent intent = new Intent();
                intent.putExtra("URL", bean.getUrl());
                intent.putExtra("TITLE", bean.getInfotitle());
                intent.putExtra("ISGOBACK", "0");
                intent.putExtra("TOP_TYOE","0");
                intent.putExtra("from", from);
                intent.setClass(mContext, WebviewActivity.class);
                if ("push".equals(from)) {
                    // Android requires FLAG_ACTIVITY_NEW_TASK when starting from a non-activity
                    // context; CLEAR_TOP removes activities above an existing instance.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                mContext.startActivity(intent);
                break;
            case "7":
                String poitype = bean.getPoitype();
                String poiLocation = bean.getPoiLocation();
                // poitype "3" opens the street view with parsed doubles; every other poitype opens
                // the map with the raw strings and the address.
                if ("3".equals(poitype)) {
                    //纬度，经度
                    if (poiLocation != null && !"".equals(poiLocation) && poiLocation.contains(",")) {
                        String[] result = poiLocation.split(",");
                        String lat = result[0];
                        String lang = result[1];
                        double maxlat = Double.parseDouble(lat);
                        double maxlang = Double.parseDouble(lang);
                        LBSStreetActivity.intent(mContext, maxlat, maxlang,from);
                    }
                } else {
                    if (poiLocation != null && !"".equals(poiLocation) && poiLocation.contains(",")) {
                        String lat = poiLocation.split(",")[0];
                        String lang = poiLocation.split(",")[1];
                        LBSMapActivity.intent(mContext, lat, lang, bean.getAddress(),from);
                    }
                }
                break;
            case "8":
                // Type "8" opens a content list (2) and "9" a column page (1), as chosen in
                // WrapFragmentActivity.addZtFragment.
                WrapFragmentActivity.intent(mContext,bean.getZtid(),bean.getZname(),2,from);
                break;
            case "9"://专题
                WrapFragmentActivity.intent(mContext,bean.getZtid(),bean.getZname(),1,from);
                break;
            default:
                ArticleActivity.intentArticle(mContext, bean,from);
                break;
        }
    }
}
