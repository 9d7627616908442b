package com.eldero.android.product.base.offlineDownLoad.model.entity;

import java.io.Serializable;

/**
 * 离线图集中的单张图片说明
 */
public class ArticlePicsEntity implements Serializable {
	private String titleText;
	private String titleSubText;

	/**
	 * There are no setters, so these fields stay null unless filled by reflection or
	 * deserialization.
	 */
	public String getTitleText() { return titleText; }
	public String getTitleSubText() { return titleSubText; }
}
