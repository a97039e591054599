package com.cn21.sdk.family.netapi.bean;

import java.util.List;

/**
 * 亲情动态信息
 *
 */
public class FamilyDynamic {
	/**
	 * Total number of dynamics, which can be more than the entries in dynamicList.
	 */
	public long amount;//动态总数
	public long familyId;//家庭网帐号
	public List<DynamicItem> dynamicList;//动态列表
	
}
