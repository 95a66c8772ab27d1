package com.telrivio.baomi.entity;

import java.io.Serializable;

/**
 * A notification's data; PushMsgService only declares a field of it.
 */
public class NotificationBean implements Serializable {
	private static final long serialVersionUID = 1L;
}
