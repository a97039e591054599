package com.cn21.ecloud.common.adapter;

import java.util.List;

/**
 * Per-position selection state for list rows, including select-mode on or off.
 */
public interface Selectable {
    /**
     * item是否可选择
     *
     * @param position
     * @return
     */
    public boolean isSelectable(int position);

    /**
     * 切换item选择/非选择状态
     * （只对isSelectable()返回值为true的item使用）
     *
     * @param position
     */
    public void toggleItem(int position);

    /**
     * item是否已选
     * （只对isSelectable()返回值为true的item使用）
     *
     * @param position
     */
    public boolean isItemChecked(int position);

    /**
     * 设置item的选择/非选择状态
     * （只对isSelectable()返回值为true的item使用）
     *
     * @param position
     */
    public void setItemChecked(int position, boolean checked);

    /**
     * 获取全部选中标志位
     *
     * @return
     */
    public boolean isAllSelected();

    /**
     * 设置全部选中与否
     *
     * @param allSelected
     */
    public void setAllSelected(boolean allSelected);

    /**
     * 返回选中的文件的序号列表
     *
     * @return
     */
    public List<Integer> getCheckedPositions();

    /**
     * 是否在选择状态
     *
     * @return
     */
    public boolean isSelectMode();

    /**
     * 进入选择状态
     */
    public void enterSelectMode();

    /**
     * 退出选择状态
     */
    public void exitSelectMode();

    /**
     * 设置是否选择(CheckBox的状态)
     *
     * @param selected
     */
    public void setSelectedState(boolean selected);

    /**
     * 取集合的最大序号，
     *
     * @return
     */
    public int getMaxPosition();
}
