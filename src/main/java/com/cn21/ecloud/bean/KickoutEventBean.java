package com.cn21.ecloud.bean;

/**
 * Event posted when the user was removed from a family; the family screens reload unless a
 * receiver already cleared isNeedToRefresh.
 */
public class KickoutEventBean {
	public boolean isNeedToRefresh = true;
}
