/*
 * Holds an update check's download link and change log; only getters exist, with no setters.
 */
package com.telrivio.baomi.entity;

/**
 * The update check's data.
 */
public class AppUpdateBean {
	private String download_url;
	private String app_change_log;

	public String getDownload_url() {
		return download_url;
	}

	public String getApp_change_log() {
		return app_change_log;
	}
}
