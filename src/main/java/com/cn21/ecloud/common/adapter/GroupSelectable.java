package com.cn21.ecloud.common.adapter;

/**
 * Selection grouped into position ranges that can be checked or tested as a whole.
 */
public interface GroupSelectable extends Selectable {
	
	/**
	 * 组是否全部选中
	 * @param groupId
	 * @return
	 */
	boolean isGroupFullySelected(int groupId);
	
	/**
	 * 设置组中所有可用的Item的选中状态
	 * @param groupId
	 * @param checked
	 */
	void setGroupChecked(int groupId, boolean checked);
	
}
