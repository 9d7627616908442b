/*
 * Holds the fields of one information item as a Serializable value object with no behaviour of its
 * own. Every field is public and also has a getter and setter, so callers may use either path and
 * both reach the same state. Nothing is validated or copied: setters store whatever they receive,
 * null included.
 */
package com.eldero.android.product.base.offlineDownLoad.model.entity;

import java.io.Serializable;

public class OfflineInfoEntity implements Serializable {

	/**
	 * A fixed value keeps the serialized class identity stable across builds; without it the JVM
	 * derives one from the class shape, and a field change would make earlier serialized copies
	 * fail to load.
	 */
	private static final long serialVersionUID = -2676538745032509733L;

	/**
	 * Primitive int, so an unset value reads as 0 rather than null; poiType behaves the same way.
	 */
	public int i_inforesourceid;

	/**
	 * Separate from i_inforesourceid above: this one is a String with its own accessors, and
	 * nothing here keeps the two in step.
	 */
	public String i_id;

	public String key;

	public String topId;

	public String orderid;

	public String listtype;

	public String source;

	public String vc_infotitle;

	public String vc_infofrom;

	public String vc_infopic;

	public String vc_infobigpic;

	/**
	 * Time values here and in vc_infotime are plain Strings; this class neither parses nor checks
	 * their format.
	 */
	public String vc_inserttime;

	public String vc_infostatus;

	public String vc_infosubtext;

	public String vc_infocontenttext;

	public String vc_infotime;

	/** 微博来自 */
	public String vc_weibofrom;

	public String vc_infotitleurl;

	public String vc_infovideopath;

	public String vc_infoaudiopath;

	/**
	 * Both flags default to false. Their getters use the is prefix (isB_isRead, isB_isCollect) as
	 * JavaBeans expects for booleans, which matters to tools that map properties by accessor name.
	 */
	public boolean b_isRead;

	public boolean b_isCollect;

	public String vc_poiLocation;

	public int poiType;

	public String address;

	/**
	 * Accessors are plain pass-throughs with no side effects, so they and direct field access can
	 * be mixed freely.
	 */
	public String getListtype() {
		return listtype;
	}

	public void setListtype(String listtype) {
		this.listtype = listtype;
	}

	public String getI_id() {
		return i_id;
	}

	public void setI_id(String i_id) {
		this.i_id = i_id;
	}

	public String getVc_infotitle() {
		return vc_infotitle;
	}

	public void setVc_infotitle(String vc_infotitle) {
		this.vc_infotitle = vc_infotitle;
	}

	public String getVc_infofrom() {
		return vc_infofrom;
	}

	public void setVc_infofrom(String vc_infofrom) {
		this.vc_infofrom = vc_infofrom;
	}

	public String getVc_infopic() {
		return vc_infopic;
	}

	public void setVc_infopic(String vc_infopic) {
		this.vc_infopic = vc_infopic;
	}

	public String getVc_infobigpic() {
		return vc_infobigpic;
	}

	public void setVc_infobigpic(String vc_infobigpic) {
		this.vc_infobigpic = vc_infobigpic;
	}

	public int getI_inforesourceid() {
		return i_inforesourceid;
	}

	public void setI_inforesourceid(int i_inforesourceid) {
		this.i_inforesourceid = i_inforesourceid;
	}

	public String getVc_infostatus() {
		return vc_infostatus;
	}

	public void setVc_infostatus(String vc_infostatus) {
		this.vc_infostatus = vc_infostatus;
	}

	public String getVc_infosubtext() {
		return vc_infosubtext;
	}

	public void setVc_infosubtext(String vc_infosubtext) {
		this.vc_infosubtext = vc_infosubtext;
	}

	public String getVc_infocontenttext() {
		return vc_infocontenttext;
	}

	public void setVc_infocontenttext(String vc_infocontenttext) {
		this.vc_infocontenttext = vc_infocontenttext;
	}

	public String getVc_infotime() {
		return vc_infotime;
	}

	public void setVc_infotime(String vc_infotime) {
		this.vc_infotime = vc_infotime;
	}

	public String getVc_infotitleurl() {
		return vc_infotitleurl;
	}

	public void setVc_infotitleurl(String vc_infotitleurl) {
		this.vc_infotitleurl = vc_infotitleurl;
	}

	public String getVc_inserttime() {
		return vc_inserttime;
	}

	public void setVc_inserttime(String vc_inserttime) {
		this.vc_inserttime = vc_inserttime;
	}

	public String getVc_infovideopath() {
		return vc_infovideopath;
	}

	public void setVc_infovideopath(String vc_infovideopath) {
		this.vc_infovideopath = vc_infovideopath;
	}

	public String getVc_infoaudiopath() {
		return vc_infoaudiopath;
	}

	public void setVc_infoaudiopath(String vc_infoaudiopath) {
		this.vc_infoaudiopath = vc_infoaudiopath;
	}

	public boolean isB_isCollect() {
		return b_isCollect;
	}

	public void setB_isCollect(boolean b_isCollect) {
		this.b_isCollect = b_isCollect;
	}

	public boolean isB_isRead() {
		return b_isRead;
	}

	public void setB_isRead(boolean b_isRead) {
		this.b_isRead = b_isRead;
	}

	public String getVc_weibofrom() {
		return vc_weibofrom;
	}

	public void setVc_weibofrom(String vc_weibofrom) {
		this.vc_weibofrom = vc_weibofrom;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getTopId() {
		return topId;
	}

	public void setTopId(String topId) {
		this.topId = topId;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getVc_poiLocation() {
		return vc_poiLocation;
	}

	public void setVc_poiLocation(String vc_poiLocation) {
		this.vc_poiLocation = vc_poiLocation;
	}

	public int getPoiType() {
		return poiType;
	}

	public void setPoiType(int poiType) {
		this.poiType = poiType;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}
}
