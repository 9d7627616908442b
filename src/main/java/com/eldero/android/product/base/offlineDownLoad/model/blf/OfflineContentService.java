/*
 * Builds offline article pages. Parserdownloadcontent turns one article's JSON into a
 * ContentEntity. requestSingleContent rewrites relative image paths to the local download folder,
 * wraps the body in a full HTML document with a header, styling and an image-click script, and
 * sends the result to the Handler as message 101. getContent reads the screen through getWidth
 * first so image widths can be capped. The embedded script sends the picture list back to
 * OfflineWebViewInterfaceMethods.getUrl.
 */
package com.eldero.android.product.base.offlineDownLoad.model.blf;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import com.fenghj.android.utilslibrary.TimeUtils;
import com.eldero.android.product.base.offlineDownLoad.model.entity.ContentEntity;
import com.eldero.android.product.base.offlineDownLoad.model.entity.OfflineInfoEntity;
import com.eldero.android.product.config.BaseConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 离线资讯详情
 */
public class OfflineContentService {
	/**
	 * Receives the finished page from requestSingleContent.
	 */
	private Handler handler;
	private JSONObject jsonObject;
	/**
	 * windowWidth and density are refilled by getWidth on every getContent call and feed the image
	 * max-width rule.
	 */
	private int windowWidth;
	private double density;
	private Activity activity;
	private ContentEntity contentEntity;

	public OfflineContentService(Activity activity, Handler handler) {
		this.handler = handler;
		this.activity = activity;

	}

	/**
	 * Keys that are absent or null leave the matching field unset. A malformed string is logged,
	 * and the entity is returned holding whatever was parsed before the error, never null. All
	 * spaces are removed from poilocation.
	 */
	public ContentEntity Parserdownloadcontent(String successJson) {
		contentEntity = new ContentEntity();
		try {
			jsonObject = new JSONObject(successJson);
			if (!jsonObject.isNull("address")) {
				contentEntity.setAddress(jsonObject.getString("address"));
			}
			if (!jsonObject.isNull("author")) {
				contentEntity.setAuthor(jsonObject.getString("author"));
			}
			if (!jsonObject.isNull("downurl")) {
				contentEntity.setDownurl(jsonObject.getString("downurl"));
			}
			if (!jsonObject.isNull("iscomment")) {
				contentEntity.setIscomment(jsonObject.getString("iscomment"));
			}
			if (!jsonObject.isNull("orderid")) {
				contentEntity.setOrderid(jsonObject.getString("orderid"));
			}
			if (!jsonObject.isNull("poilocation")) {
				contentEntity.setPoilocation(jsonObject.getString("poilocation").replaceAll(" ", ""));
			}
			if (!jsonObject.isNull("poitype")) {
				contentEntity.setPoitype(jsonObject.getString("poitype"));
			}
			if (!jsonObject.isNull("source")) {
				contentEntity.setSource(jsonObject.getString("source"));
			}
			if (!jsonObject.isNull("subtitle")) {
				contentEntity.setSubtitle(jsonObject.getString("subtitle"));
			}
			if (!jsonObject.isNull("time")) {
				contentEntity.setTime(jsonObject.getString("time"));
			}
			if (!jsonObject.isNull("titlecontent")) {
				contentEntity.setTitlecontent(jsonObject.getString("titlecontent"));
			}
			if (!jsonObject.isNull("titleid")) {
				contentEntity.setTitleid(jsonObject.getString("titleid"));
			}
			if (!jsonObject.isNull("titlesubtext")) {
				contentEntity.setTitlesubtext(jsonObject.getString("titlesubtext"));
			}
			if (!jsonObject.isNull("titletext")) {
				contentEntity.setTitletext(jsonObject.getString("titletext"));
			}
			if (!jsonObject.isNull("topid")) {
				contentEntity.setTopid(jsonObject.getString("topid"));
			}
			if (!jsonObject.isNull("url")) {
				contentEntity.setUrl(jsonObject.getString("url"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return contentEntity;
	}
	/**
	 * 生成单篇文章页面并发送给handler
	 * @param infoEntity
	 * @param contentEntity
	 */
	public void requestSingleContent(OfflineInfoEntity infoEntity,
			ContentEntity contentEntity) {
		// The page is sent even when the content is null or empty, and in that case the Handler
		// receives it unwrapped.
		String ressId = String.valueOf(infoEntity.getI_inforesourceid());
		 String content = contentEntity.getTitlecontent();

		// Relative sources are pointed at the article's download folder. With resource 5 and
		// article 9, src="./a.jpg" becomes src="<OFFLINE_FILEDOWNLOAD>res5/5/info9/a.jpg".
		if (content != null && isContain(content, " src=\".")) {
			String url = BaseConfig.OFFLINE_FILEDOWNLOAD + "res" + ressId+ "/"
					+ ressId + "/" + "info" + infoEntity.getI_id();
			content = content.replace(" src=\".", " src=\"" + url);
		}
		if(content!=null&&!"".equals(content))
		{
			content=getContent(content, infoEntity);
		}
		Message msg=new Message();
		msg.obj=content;
		msg.what=101;
		handler.sendMessage(msg);
	}
	/**
	 * 判断是否含有指定字符串
	 * 
	 * @param s1
	 *            源字符串
	 * @param s2
	 *            包含字符串
	 * @return 判断结果
	 */
	public static boolean isContain(String s1, String s2) {

		return s1.contains(s2);

	}
	/**
	 * 获取文章本地文件路径
	 */
	public static String getArticle(int resourceid, String infoid) {
		// For resource 5 and article "9", this gives OFFLINE_FILEDOWNLOAD + "/res5/info9/9.html".
		// That layout differs from the res5/5/info9 prefix that requestSingleContent uses for
		// images.
		String pathNow = BaseConfig.OFFLINE_FILEDOWNLOAD + "/res" + resourceid+ "/"
				+ "info" + infoid + "/" + infoid + ".html";
		return pathNow;
	}

	/**
	 * 获取文章内容
	 *
	 */
	private String getContent(String content, OfflineInfoEntity entity) {
		// Screen metrics must be read before the style block is built, because it divides
		// windowWidth by density.
		getWidth();
		StringBuilder sb = new StringBuilder();
		String articleText = "";
		sb.append("<html>");
		sb.append("<head>");
		sb.append("<meta name='viewport' content='width=device-width, minimum-scale=1.0, maximum-scale=1.0, user-scalable=yes??target-densitydpi= device-width'>");
		sb.append("<script type=\"text/javascript\">");
		sb.append("function doZoom(fontSize){ var divNode = document.getElementById('zoom');"
				+ "divNode.style.fontSize=fontSize;}</script>");
		sb.append("<style type=\"text/css\">");
		// Images are capped at windowWidth/density minus 30; for example, 1080 px at density 3
		// gives 330.
		sb.append("body {margin: 0px;"
				+ "line-height: "+BaseConfig.GOL_TEXT_LINEHEIGHT+";"
				+ "font-family: KannadaSangamMN;"
				+ "font-color: #333333;"
				+ "word-wrap: break-word;"
				+ "overflow: auto;"
				+ "background: #F6F6F6; }"
				+ "img {padding: 0px;"
				+ "border: 0px solid #eee;"
				+ "max-width: "+(windowWidth/density-30)+";}"
				+ "a {text-decoration: none;}"
				+ "* {-webkit-tap-highlight-color: rgba(0,0,0,0);}");

		sb.append("</style>");
		sb.append("</head>");
		sb.append("<body>");
		String title = entity.getVc_infotitle();
		String picBrowseNeed = getShareInfo(entity);
		String source = entity.getSource();
		if (source == null || "".equals(source)) {
			source = "";
		}
		// vc_infotime must parse as a long, otherwise a NumberFormatException escapes both
		// getContent and requestSingleContent.
		String time = TimeUtils.formatDate2(Long.parseLong(entity
				.getVc_infotime()));
		sb.append("<br><table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">"
				+ "<tr>"
				+ "<td width=\"4\" valign=\"middle\" bgcolor=\""+BaseConfig.COLOR_ONE+"\"></td>"
						+"<td valign=\"middle\">"
						+"<div style=\"padding-left:10px;padding-right:10px;font-size: "+BaseConfig.GOL_ARTICAL_TITLE_FONTSIZE+";color: #333333;\">"+title+"</div></td></tr>"
				+"<tr><td width=\"4\"></td><td valign=\"middle\">"
				+ "<div style=\"padding:10px;font-size: "+BaseConfig.GOL_ARTICAL_DATE_FONTSIZE+";color: #808080;\">"
				+ time
				+ "&nbsp&nbsp"
				+ source
				+ "</div>"
				+ "</td>"
				+ "</tr>"
				+ "</table>");
		// Places the divider image between the header and the body. getUrl filters this same asset
		// path out of the picture list.
		sb.append("<center style='padding-right: 15px; padding-left: 15px;'><input "
				+ "style=\"width:100%; outline: none;BORDER-BOTTOM: 0px; BORDER-LEFT: 0px;"
				+ "BORDER-TOP: 0px; BORDER-RIGHT: 0px\" type=\"image\" src=\"file:///android_asset/images/line.png\" "
				+ "/>"
				+ "</center>");
		sb.append("<div id='zoom' style='color: #333333;font-size: "+BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE+"; "
				+ "padding-right: 15px; padding-left: 15px; " + "position: relative;  width: inherit;'>" + "<p>"
				+ content + "</p>" + "</div>");
		sb.append("</body>");
		sb.append("</html>");
		articleText = articleText + sb;

		// The script is appended after </html>. It gathers every img src into one string ending in
		// ";" and makes each image's click call window.methods.getUrl with that list, the clicked
		// src and the JSON-quoted "subtext;title".
		articleText = articleText + "<script type=\"text/javascript\">"
				+ "var picBrowseNeed = " + JSONObject.quote(picBrowseNeed) + ";" + "var list = '';"
				+ "var images = document.getElementsByTagName(\"img\");" + "for (var k = 0; k < images.length; k++){"
				+ "list = list + images[k].src+';';" + "}" + "c();"
				+ "function c(){"
				+ "for (var j = 0; j < images.length; j++){"
				+ "images[j].onclick = function test() {"
				+ "window.methods.getUrl(list,this.src,picBrowseNeed);" + "}" + "}" + "}" + "</script>";
		return articleText;

	}



	/**
	 * Yields "subtext;title", the order in which getUrl splits it back into subContent and title.
	 * A null part is written as "null".
	 */
	public String getShareInfo(OfflineInfoEntity pojo_news) {
		StringBuffer sb = new StringBuffer();
		String title = pojo_news.getVc_infotitle();
		String subContent = pojo_news.getVc_infosubtext();
		sb.append(subContent);
		sb.append(";");
		sb.append(title);
		return String.valueOf(sb);
	}

	/**
	 * 获取屏幕宽度
	 */
	private void getWidth(){
		// The division is on integers, so densityDpi 480 gives 3.0, while 240 gives 1. Any result
		// at or below 1 becomes 1.5.
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int densityDpi = metric.densityDpi;
		density = densityDpi / 160;
		if (density <= 1) {
			density = 1.5;
		}
		windowWidth = metric.widthPixels;
	}


}
