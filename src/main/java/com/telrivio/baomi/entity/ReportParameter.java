/*
 * Mutable holder for the device report's three strings, with plain getters and setters that do no
 * checks; any value left unset stays null.
 */
package com.telrivio.baomi.entity;

/**
 * The device report's parameters (rpc/report/a_device).
 */
public class ReportParameter {
	private String appflag;
	private String did;
	private String version;

	public String getAppflag() {
		return appflag;
	}

	public void setAppflag(String appflag) {
		this.appflag = appflag;
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
