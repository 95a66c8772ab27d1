package com.telrivio.baomi.entity;

/**
 * The device report's reply.
 */
public class ReportBean {
	private int errno;

	public int getErrno() {
		return errno;
	}
}
