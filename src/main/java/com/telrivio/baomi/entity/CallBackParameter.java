/*
 * Mutable holder for the push callback's values: three ints and two strings. Each has a plain
 * getter and setter with no checks, so an int left unset stays 0 and a string left unset stays
 * null.
 */
package com.telrivio.baomi.entity;

/**
 * The push callback's parameters (rpc/callback/task).
 */
public class CallBackParameter {
	private int msgid;
	private int action;
	private String did;
	private int net;
	private String version;

	public int getMsgid() {
		return msgid;
	}

	public void setMsgid(int msgid) {
		this.msgid = msgid;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public int getNet() {
		return net;
	}

	public void setNet(int net) {
		this.net = net;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
