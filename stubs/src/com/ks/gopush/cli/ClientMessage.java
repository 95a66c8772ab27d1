// Stand-in for the gopush client library's message (com.ks.gopush.cli), which no registry serves.
package com.ks.gopush.cli;

/** One push message: its text, its id and its group (0 private to the key, 1 public). */
public class ClientMessage {
	private final String msg;
	private final long mid;
	private final int gid;

	public ClientMessage(String msg, long mid, int gid) {
		this.msg = msg;
		this.mid = mid;
		this.gid = gid;
	}

	public String getMsg() {
		return msg;
	}

	public long getMid() {
		return mid;
	}

	public int getGid() {
		return gid;
	}

	public boolean isPrivate() {
		return gid == 0;
	}
}
