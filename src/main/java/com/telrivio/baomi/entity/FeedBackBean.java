/*
 * Holds the feedback reply's error code and message; an unset code reads 0 and an unset message
 * reads null.
 */
package com.telrivio.baomi.entity;

/**
 * The feedback post's reply.
 */
public class FeedBackBean {
	private int err;
	private String msg;

	public int getErr() {
		return err;
	}

	public void setErr(int err) {
		this.err = err;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
