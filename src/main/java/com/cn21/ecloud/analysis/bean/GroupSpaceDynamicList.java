/*
 * Holds a group space's Dynamic entries together with an amount and the userTime bounds described
 * on the fields.
 */
package com.cn21.ecloud.analysis.bean;

import java.util.ArrayList;
import java.util.List;

public class GroupSpaceDynamicList {
	public long groupSpaceId = -123;
	public List<Dynamic> dynamicList = new ArrayList<Dynamic>();
	public long amount = 0;
	public long minTimeStamp;//userTime最小值加1
	public long maxTimeStamp;//userTime最大值
}
