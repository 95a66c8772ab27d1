/*
 * Holds one navigation tab: its name, type id, position and H5 address. The constructor sets only
 * the name. tabid stays 0, which matches no NAV_TYPE_* value, until setTabId is called, and order
 * and url keep 0 and null until set.
 */
package com.telrivio.baomi.entity;

import java.io.Serializable;

public class NavBean implements Serializable {
	public static final int NAV_TYPE_GENANT = 1;// 宫廷
	public static final int NAV_TYPE_PIC = 2;// 美图（无）
	public static final int NAV_TYPE_FUN = 3;// 搞笑
	public static final int NAV_TYPE_RANK = 4;// 排行
	private static final long serialVersionUID = -5655615150324999448L;
	private int tabid = 0;// 类型 段子还是排行
	private String tabname = null;// 类型名称 兼容显示名称
	private int order = 0;// 排列顺序
	private String url = null;// H5 接口

	public NavBean(String tableName) {
		super();
		this.tabname = tableName;
	}

	public void setTableName(String tableName) {
		this.tabname = tableName;
	}

	public String getTabName() {
		return this.tabname;
	}

	public void setURL(String url) {
		this.url = url;
	}

	public String getURL() {
		return this.url;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getOrder() {
		return order;
	}

	public void setTabId(int id) {
		this.tabid = id;
	}

	public int getTabId() {
		return this.tabid;
	}
}
