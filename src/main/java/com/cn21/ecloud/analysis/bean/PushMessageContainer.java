package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A batch of pushed user messages with lastOpt, which stays -1 until a value is set.
 */
public class PushMessageContainer implements Serializable {

	private static final long serialVersionUID = -7312199896969618904L;
	public long lastOpt = -1;
	public List<UserMsg> userMsgList;
	/**
	 * A static nested class, so a UserMsg can be created and serialized without an enclosing
	 * container.
	 */
	public static class UserMsg implements Serializable {
		private static final long serialVersionUID = 1L;
		public String content;
		public String createTime;
		public String exLocation;
		public String id;
		public long location;
		public String operation;
		public long source;
		public String title;
		public String url;
	}
}
