package com.cn21.ecloud.analysis.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of group-space activity items, with their total amount.
 */
public class GroupSpaceDynamicListV2 {
	public long groupSpaceId = -123;//==-123;表示是所有群空间动态
	public long amount;
	public List<DynamicV2> dynamicList = new ArrayList<DynamicV2>();
}
