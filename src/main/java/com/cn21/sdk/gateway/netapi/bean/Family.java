package com.cn21.sdk.gateway.netapi.bean;

import java.io.Serializable;

/**
 * One family, as a familyInfo element of the server describes it, with the access token of the
 * family space.
 */
public class Family implements Serializable {
	private static final long serialVersionUID = 1L;

	/** familyId */
	public long id;
	public String remarkName;
	public String accessToken;
	public String createTime;
	public long userRole;
}
