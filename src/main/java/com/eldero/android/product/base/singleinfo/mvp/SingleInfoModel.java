package com.eldero.android.product.base.singleinfo.mvp;

import com.eldero.android.product.base.article.mvp.ArticleEntity;
import com.eldero.android.product.base.article.mvp.ArticleParserJson;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import android.text.TextUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * desc   : 单栏目
 */
 class SingleInfoModel {

    public void requestArticle(String resourceid,final SingleInfoContract.RequestDataCallback callback){

        // The request URL is built from the resource id alone, and no other parameters are added.
        String url = BaseRequestUrl.getInstance().getUrlContent("", resourceid);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String successJson) {

                ArticleParserJson contentParserJson = new ArticleParserJson();
                ArticleEntity articleEntity = contentParserJson.parserContent(successJson);
                String contentStr = articleEntity.getContent();
                // Null and empty content both count as no data, and the failure message then comes
                // from the parsed entity rather than a fixed string.
                if(contentStr!=null&&!"".equals(contentStr)){
                    contentStr = getContent(contentStr, articleEntity);
                    callback.requestSuccessed(articleEntity,contentStr);
                }else{
                    callback.requestFailed(articleEntity.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors get a fixed message. A cancelled request reaches neither callback
                // method because onCancelled is empty.
                callback.requestFailed("获取数据异常");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Builds the page in three parts: head, then body, then a script appended after the closing
     * html tag, so the images above already exist in the document when it runs.
     */
    private String getContent(String content,ArticleEntity contentEntity){
        String contentstr = "";

        // Share text is escaped for a quoted JavaScript literal because it is spliced into the
        // script below. The title is HTML-encoded because it goes into markup, and String.valueOf
        // turns a null title into the text null.
        String picBrowseNeed = escapeJsString(getShareInfo(contentEntity));
        String title = TextUtils.htmlEncode(String.valueOf(contentEntity.getTitle()));

        // doZoom sets the font size of the element with id zoom, the div that wraps the article
        // body, so text can be resized without reloading. Line height and the other sizes come
        // from BaseConfig constants.
        contentstr += "<!DOCTYPE  html><head><meta name='viewport' content='width=device-width, " +
                "minimum-scale=1.0, maximum-scale=1.0, user-scalable=yes??target-densitydpi= device-width'>" +
                "<meta charset=\"utf-8\">" +
                "<script type=\"text/javascript\">function doZoom(fontSize){ var divNode = document.getElementById('zoom');divNode.style.fontSize=fontSize;}" +
                "</script><style type=\"text/css\">body {padding:0px;margin: 0px;line-height: "+ BaseConfig.GOL_TEXT_LINEHEIGHT+";font-family: KannadaSangamMN;" +
                "font-color: #333333;word-wrap: break-word;overflow: auto;background: #FFFFFF; text-indent: 0em;}" +
                "img {border:1px solid #eee;height:auto;max-width: 100%;width:expression(this.width > 100% ? '100%' : this.width+'px');}" +
                "a {text-decoration: none;}* {-webkit-tap-highlight-color: rgba(0,0,0,0);}" +
                "</style></head>";

        // The title sits in its own bold div outside the zoom div, so doZoom resizes only the
        // article text. The content is inserted as received, as HTML.
        contentstr += "<body><br><div style='padding-left:"+ BaseConfig.GOL_ARTICAL_PADDINGSIZE+";padding-right:" + BaseConfig.GOL_ARTICAL_PADDINGSIZE + ";" +
                "font-size: "+BaseConfig.GOL_ARTICAL_TITLE_FONTSIZE+";color: #333333;font-weight:bold'>"+title+"</div>" +
                "<div id='zoom' style='color: #333333;position: relative;width: inherit;font-size: "+ BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE +";" +
                " padding-right:" + BaseConfig.GOL_ARTICAL_PADDINGSIZE + "; padding-left: " + BaseConfig.GOL_ARTICAL_PADDINGSIZE + ";" +
                " position: relative;  width: inherit;'><p>"+content+"</p> </div>" +
                "</body></html>";

        contentstr += "<script type=\"text/javascript\">" +
                "var picBrowseNeed = '"+picBrowseNeed+"';var list = '';" +
                "var images = document.getElementsByTagName(\"img\");" +
                "for (var k = 0; k < images.length; k++){" +
                "list = list + images[k].src+';';" +
                "}c();" +
                "function c(){for (var j = 0; j < images.length; j++)" +
                "{images[j].onclick = function test() {document.location = 'js://webview?arg1='+encodeURIComponent(list)+'&arg2='+encodeURIComponent(this.src)+'&arg3='+encodeURIComponent(picBrowseNeed);}" +
                "}}</script>";

        return contentstr;
    }


    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '<': sb.append("\\u003c"); break;
                case '>': sb.append("\\u003e"); break;
                case '&': sb.append("\\u0026"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Joins subtitle and title with a semicolon; for example, subtitle A and title B give A;B.
     * StringBuffer appends a null part as the text null.
     */
    private String getShareInfo(ArticleEntity entity){

        StringBuffer buffer = new StringBuffer();

        String title = entity.getTitle();
        String subContent = entity.getTitleSubText();

        buffer.append(subContent);
        buffer.append(";");
        buffer.append(title);

        return String.valueOf(buffer);
    }


}
