package com.cn21.ecloud.bean;

import android.text.TextUtils;

/**
 * A message on the message bus; two messages are the same when their ids are.
 */
public class MessageBean {
	public String msgId;

	public MessageBean(String msgId) {
		this.msgId = msgId;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof MessageBean)) {
			return false;
		}
		return TextUtils.equals(msgId, ((MessageBean) o).msgId);
	}

	@Override
	public int hashCode() {
		return msgId != null ? msgId.hashCode() : 0;
	}
}
