package com.cn21.ecloud.analysis.bean;

/**
 * Carries one message tag as a string.
 */
public class MsgTagsResult {
	public String tag;

}
