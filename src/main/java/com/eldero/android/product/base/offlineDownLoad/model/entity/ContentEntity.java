package com.eldero.android.product.base.offlineDownLoad.model.entity;

import java.io.Serializable;

/**
 * 离线文章正文（info<titleid>/json.txt）
 */
public class ContentEntity implements Serializable {
	/**
	 * Implements Serializable without a serialVersionUID. Adding or removing fields changes the
	 * default UID, and data serialized earlier then fails to deserialize.
	 */
	private String address;
	private String author;
	private String downurl;
	private String iscomment;
	private String orderid;
	private String poilocation;
	private String poitype;
	private String source;
	private String subtitle;
	private String time;
	private String titlecontent;
	private String titleid;
	private String titlesubtext;
	private String titletext;
	private String topid;
	private String url;

	public void setAddress(String address) { this.address = address; }
	public void setAuthor(String author) { this.author = author; }
	public void setDownurl(String downurl) { this.downurl = downurl; }
	public void setIscomment(String iscomment) { this.iscomment = iscomment; }
	public void setOrderid(String orderid) { this.orderid = orderid; }
	public void setPoilocation(String poilocation) { this.poilocation = poilocation; }
	public void setPoitype(String poitype) { this.poitype = poitype; }
	public void setSource(String source) { this.source = source; }
	public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
	public void setTime(String time) { this.time = time; }
	public void setTitlecontent(String titlecontent) { this.titlecontent = titlecontent; }
	public void setTitleid(String titleid) { this.titleid = titleid; }
	public void setTitlesubtext(String titlesubtext) { this.titlesubtext = titlesubtext; }
	public void setTitletext(String titletext) { this.titletext = titletext; }
	public void setTopid(String topid) { this.topid = topid; }
	public void setUrl(String url) { this.url = url; }

	/**
	 * Only titleid and titlecontent can be read. The other fields can only be set.
	 */
	public String getTitleid() { return titleid; }
	public String getTitlecontent() { return titlecontent; }
}
