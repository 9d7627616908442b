/*
 * Serializable value object for one selectable offline resource category: six private fields and
 * four public ones, each with a plain getter and setter. OfflineUpdateService fills only cateId,
 * zipTime and isupdate from the server's update list, so the other fields stay null on those
 * instances.
 */
package com.eldero.android.product.base.offlineDownLoad.model.entity;

import java.io.Serializable;

public class OfflineSelectEntity implements Serializable{

	/**
	 * Fixed at 1 so serialized instances keep loading after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String cateImg;
	
	private String cateName;
	
	private String cateType;
	
	/**
	 * The update parser fills this from the JSON key resourceid, not from a key named after the
	 * field.
	 */
	private String cateId;
	
	/**
	 * Holds the raw String from the response, "" when the key is absent; nothing here turns it
	 * into a boolean.
	 */
	private String isupdate;
	
	private String onlyTitle;
	
	/** 是否已订阅资源 */
	public String isSubed;
	
	public String resSubscribe;
	
	public String cateTime;
	
	public String zipTime;

	public String getIsupdate() {
		return isupdate;
	}

	public void setIsupdate(String isupdate) {
		this.isupdate = isupdate;
	}

	public String getZipTime() {
		return zipTime;
	}

	public void setZipTime(String zipTime) {
		this.zipTime = zipTime;
	}

	public String getCateId() {
		return cateId;
	}

	public void setCateId(String cateId) {
		this.cateId = cateId;
	}


	public String getCateImg() {
		return cateImg;
	}
	
	public void setCateImg(String cateImg) {
		this.cateImg = cateImg;
	}
	
	public String getCateName() {
		return cateName;
	}
	
	public void setCateName(String cateName) {
		this.cateName = cateName;
	}
	
	public String getCateType() {
		return cateType;
	}
	
	public void setCateType(String cateType) {
		this.cateType = cateType;
	}

	public String getOnlyTitle() {
		return onlyTitle;
	}

	public void setOnlyTitle(String onlyTitle) {
		this.onlyTitle = onlyTitle;
	}

	public String getIsSubed() {
		return isSubed;
	}

	public void setIsSubed(String isSubed) {
		this.isSubed = isSubed;
	}

	public String getResSubscribe() {
		return resSubscribe;
	}

	public void setResSubscribe(String resSubscribe) {
		this.resSubscribe = resSubscribe;
	}

	public String getCateTime() {
		return cateTime;
	}

	public void setCateTime(String cateTime) {
		this.cateTime = cateTime;
	}
}
