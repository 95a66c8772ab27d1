package com.telrivio.baomi.entity;

import java.io.Serializable;

/**
 * A push message (Gson-mapped from the message JSON). type: 1 main, 2 a main tab (tabid),
 * 3 a web page (url), 4 a joke's detail (joke). msgId is set by the service.
 */
public class MessageCenterBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int taskid;
	private int type;
	private String title;
	private String content;
	private int tabid;
	private String url;
	private JokeBean joke;
	private long msgId;

	public int getTaskid() {
		return taskid;
	}

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public int getTabid() {
		return tabid;
	}

	public String getUrl() {
		return url;
	}

	public JokeBean getJoke() {
		return joke;
	}

	public long getMsgId() {
		return msgId;
	}

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}
}
