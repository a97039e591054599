package com.cn21.sdk.family.netapi.bean;

import java.io.Serializable;

/**
 * One family of the family cloud, as a familyInfo element of the server describes it.
 */
public class Family implements Serializable {
	private static final long serialVersionUID = 1L;

	public long id;            // familyId
	public long type;
	public String remarkName;
	public String createTime;
	public long userRole;
	public long count;
	public String expireTime;
	public long useFlag;
	public long price;
	public long space;
}
