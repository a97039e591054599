package com.cn21.ecloud.bean;

import java.io.Serializable;

/**
 * A push message as the push service delivers it (JSON); extra is the JSON of its details, which
 * the receiver parses into extraInfo.
 */
public class PushMessageInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String title;
	public String content;
	public String extra;
	public Extra extraInfo;

	/** Details of a push: the message id, the page it names and the action it asks for. */
	public static class Extra implements Serializable {
		private static final long serialVersionUID = 1L;

		public String id;
		public String url;
		public Act act;
	}

	/** The action of a push; op is its numeric code as text. */
	public static class Act implements Serializable {
		private static final long serialVersionUID = 1L;

		public String op;
	}
}
