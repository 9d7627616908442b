package com.eldero.android.product.base.article.mvp;

import com.fenghj.android.utilslibrary.TimeUtils;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.Random;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ArticleModel {
    /**
     * Set by requestArticle and read by getContent when a response arrives; with two requests in
     * flight, the entity from the later call is the one read.
     */
    private InfoListEntity.InfoEntity mInfoEntity = new InfoListEntity.InfoEntity();

    public void requestArticle(InfoListEntity.InfoEntity infoEntity, final ArticleContract.RequestDataCallback callback) {
        mInfoEntity = infoEntity;
        String titleid = infoEntity.getInfoId();
        // The article URL is built from the item's info id alone; the second argument is passed
        // empty.
        String url = BaseRequestUrl.getInstance().getUrlContent(titleid,"");
        RequestParams params = new RequestParams(url);
        // The request is asynchronous, so requestArticle returns before any callback runs.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String successJson) {
                ArticleParserJson contentParserJson = new ArticleParserJson();
                ArticleEntity articleEntity = contentParserJson.parserContent(successJson);
                String contentStr = articleEntity.getContent();
                // A missing or empty body counts as failure and forwards the entity's message,
                // which the parser sets for a modecode reply or a parse error.
                if (contentStr == null || "".equals(contentStr)) {
                    callback.requestFailed(articleEntity.getMessage());
                }else{
                    contentStr = getContent(contentStr,articleEntity);
                    callback.requestSuccessed(articleEntity,contentStr);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any transport error reports a fixed network message rather than the exception's
                // text.
                callback.requestFailed("当前网络不给力");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Returns head plus one layout body plus the image-click script. Example: info type '3' with
     * title 'T' gives a coloured header block holding T and the formatted date, followed by the
     * body in the zoom div.
     */
    private String getContent( String content ,ArticleEntity contentEntity) {
        String infotype = mInfoEntity.getInfoType();
        // A missing or empty type falls back to layout 1.
        if(infotype == null || "".equals(infotype)){
            infotype = "1";
        }
        String contentstr = "";
        String picBrowseNeed = getShareInfo(contentEntity);
        String title = contentEntity.getTitle();
        String source = contentEntity.getSource();
        String time = contentEntity.getTime();

        // time must be a string of digits; Long.parseLong throws NumberFormatException otherwise,
        // and nothing here catches it.
        if (time != null && !"".equals(time)) {
            time = TimeUtils.formatDate2(Long.parseLong(time));
        }else{
            time = "";
        }

        // The head defines doZoom, which sets the font size of the element with id 'zoom'; every
        // layout below wraps only the article body in that div, so doZoom resizes body text but
        // not the title or date.
        contentstr = contentstr + "<!DOCTYPE  html><head><meta name='viewport' content='width=device-width, minimum-scale=1.0, maximum-scale=1.0, user-scalable=yes??target-densitydpi= device-width'><meta charset=\"utf-8\"><script type=\"text/javascript\">function doZoom(fontSize){ var divNode = document.getElementById('zoom');divNode.style.fontSize=fontSize;}</script><style type=\"text/css\">body {padding:0px;margin: 0px;line-height: "+ BaseConfig.GOL_TEXT_LINEHEIGHT+";font-family: KannadaSangamMN;font-color: #333333;word-wrap: break-word;overflow: auto;background: #FFFFFF; text-indent: 0em;}img {border:1px solid #eee;height:auto;max-width: 100%;width:expression(this.width > 100% ? '100%' : this.width+'px');}a {text-decoration: none;}* {-webkit-tap-highlight-color: rgba(0,0,0,0);}</style></head>";

        // Layout 1: a table with a 4-pixel COLOR_ONE bar beside the bold title, a row with date
        // and source, then the body.
        if ("1".equals(infotype)) {
            if(source == null || "".equals(source)){
                source ="";
            }
            contentstr = contentstr + "<body><br><table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\"><tr><td width=\"4\" valign=\"middle\" bgcolor=\""+ BaseConfig.COLOR_ONE +"\"></td><td valign=\"middle\"><div style=\"padding-left:"+ BaseConfig.GOL_ARTICAL_PADDINGSIZE+";padding-right:"+ BaseConfig.GOL_ARTICAL_PADDINGSIZE+";font-size: "+ BaseConfig.GOL_ARTICAL_TITLE_FONTSIZE+";color: #333333;font-weight:bold\">"+title+"</div></td></tr><tr><td width=\"4\"></td><td valign=\"middle\"><div style=\"padding:"+BaseConfig.GOL_ARTICAL_PADDINGSIZE+";font-size: "+ BaseConfig.GOL_ARTICAL_DATE_FONTSIZE +";color: #808080;\">"+time+"&nbsp&nbsp"+source+"</div></td></tr></table><div id='zoom' style='color: #333333;position: relative;width: inherit;font-size: "+ BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE +"; padding-right:"+ BaseConfig.GOL_ARTICAL_PADDINGSIZE +"; padding-left: "+ BaseConfig.GOL_ARTICAL_PADDINGSIZE +"; position: relative;  width: inherit;'><p>" + content + "</p> </div></body></html>";

        }else if ("2".equals(infotype)) {

            // Layout 2 falls back to the list item's resource name when the article has no source,
            // showing it in a COLOR_TWO tag on the left with the date on the right.
            if(source == null || "".equals(source)){
                source = mInfoEntity.getResName();
            }
            contentstr = contentstr + "<body><table width='100%' border='0' cellspacing='0' cellpadding='1' height='4' bgcolor='"+ BaseConfig.COLOR_TWO+"'><tr><td bgcolor='"+ BaseConfig.COLOR_TWO +"' ></td></tr></table><div style='background-color:"+ BaseConfig.COLOR_TWO+"; position:absolute; left:"+ BaseConfig.GOL_ARTICAL_PADDINGSIZE+";top:0px; width:inherit; height:30px'><font style='padding:5px 10px; margin-left:0px; text-align:center;font-size: "+ BaseConfig.GOL_ARTICAL_DATE_FONTSIZE+";' color='#fff'>"+source+"</font></div><div style='position:absolute; right:10px;top:0px ;width:inherit;height:30px'><font align='right' style='margin-right:5px; font-size: "+ BaseConfig.GOL_ARTICAL_DATE_FONTSIZE+"; color: #808080;'>"+time+"</font></div><div align='left' style='color: #333333;font-weight:bold;font-size: "+ BaseConfig.GOL_ARTICAL_TITLE_FONTSIZE+"; padding-right: "+ BaseConfig.GOL_ARTICAL_PADDINGSIZE+"; padding-left: "+ BaseConfig.GOL_ARTICAL_PADDINGSIZE+";top:45px; position: relative;  width: inherit;'>"+title + "</div><div id='zoom' style='color: #333333;font-size: "+ BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE+"; padding-right: "+ BaseConfig.GOL_ARTICAL_PADDINGSIZE+"; padding-left: "+ BaseConfig.GOL_ARTICAL_PADDINGSIZE+";top:45px; position: relative;  width: inherit;'><p>" + content + "</p></div></body></html>";
        }else if ("3".equals(infotype)) {
            // nextInt(5) yields 0 to 4, so BaseConfig.COLOR_THREE must hold at least five colours;
            // the header colour can change each time the page is built.
            int colorIndex = new Random().nextInt(5);
            if(source == null || "".equals(source)){
                source ="";
            }
            contentstr = contentstr + "<body><div style='background-color:"+ BaseConfig.COLOR_THREE[colorIndex] +";padding-top:35px;padding-bottom:30px;padding-left:"+BaseConfig.GOL_ARTICAL_PADDINGSIZE+";padding-right:"+BaseConfig.GOL_ARTICAL_PADDINGSIZE+";color:white'><div style='font-size: "+ BaseConfig.GOL_ARTICAL_TITLE_FONTSIZE +";font-weight:bold;'>" + title + "</div><div><span style='font-size: "+ BaseConfig.GOL_ARTICAL_DATE_FONTSIZE +";color:white;'>" + time + "</span><span>&nbsp;&nbsp;&nbsp;&nbsp;</span><span style='font-size:"+ BaseConfig.GOL_ARTICAL_DATE_FONTSIZE +";color:white;'>"+ source +"</span></div></div><div id='zoom' style='font-size: "+ BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE +"; padding-right:"+ BaseConfig.GOL_ARTICAL_PADDINGSIZE+"; padding-left: "+ BaseConfig.GOL_ARTICAL_PADDINGSIZE+";position: relative;width: inherit;'><p style='text-align:justify;text-justify:inter-ideograph;'>" + content + "</p></div></body></html>";

        }else{
            // Any other type reuses layout 1's header and adds a divider image from the app assets
            // before the body.
            contentstr = contentstr + "<body><br><table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\"><tr><td width=\"4\" valign=\"middle\" bgcolor=\""+ BaseConfig.COLOR_ONE +"\"></td><td valign=\"middle\"><div style=\"padding-left:"+ BaseConfig.GOL_ARTICAL_PADDINGSIZE+";padding-right:"+ BaseConfig.GOL_ARTICAL_PADDINGSIZE+";font-size: "+ BaseConfig.GOL_ARTICAL_TITLE_FONTSIZE+";color: #333333;font-weight:bold;\">" + title + "</div></td></tr><tr><td width=\"4\"></td><td valign=\"middle\"><div style=\"padding:"+ BaseConfig.GOL_ARTICAL_PADDINGSIZE+";font-size: "+ BaseConfig.GOL_ARTICAL_DATE_FONTSIZE +";color: #808080;\">" + time + "&nbsp&nbsp" + source + "</div></td></tr></table><center style='padding-right: "+ BaseConfig.GOL_ARTICAL_PADDINGSIZE+"; padding-left: "+ BaseConfig.GOL_ARTICAL_PADDINGSIZE+";'><input style=\"width:100%; outline: none;BORDER-BOTTOM: 0px; BORDER-LEFT: 0px;BORDER-TOP: 0px; BORDER-RIGHT: 0px\" type=\"image\" src=\"file:///android_asset/images/line.png\" /></center><div id='zoom' style='color: #333333;position: relative;width: inherit;font-size: "+ BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE +"; padding-right:"+ BaseConfig.GOL_ARTICAL_PADDINGSIZE +"; padding-left: "+ BaseConfig.GOL_ARTICAL_PADDINGSIZE +"; position: relative;  width: inherit;'><p>" + content + "</p></div></body></html>";
        }
        String imgClickStr = "<script type=\"text/javascript\">var picBrowseNeed = "+ JSONObject.quote(picBrowseNeed) +";" +
                "var list = '';"+
                "var images = document.getElementsByTagName(\"img\");"+
                "for (var k = 0; k < images.length; k++){"+
                "list = list + images[k].src+';';"+
                "}"+
                "c();"+
                "function c(){for (var j = 0; j < images.length; j++){"+
                "images[j].onclick = function test() {"+
                "document.location = 'js://webview?arg1='+list+'&arg2='+this.src+'&arg3='+picBrowseNeed;"+
                "}"+
                "}"+
                "}"+
                "</script>";
        contentstr = contentstr +imgClickStr;
        return contentstr;
    }
    /**
     * Joins subtitle text and title with a semicolon, e.g. 'Sub' and 'Title' give 'Sub;Title';
     * getContent passes this as arg3 of the image-click URL.
     */
    private String getShareInfo(ArticleEntity entity) {
        StringBuffer buffer = new StringBuffer();
        String title = entity.getTitle();
        String subContent = entity.getTitleSubText();
        buffer.append(subContent);
        buffer.append(";");
        buffer.append(title);
        return String.valueOf(buffer);
    }
}
