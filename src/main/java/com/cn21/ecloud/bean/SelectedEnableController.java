package com.cn21.ecloud.bean;

/**
 * desc: 在选择移动目标目录的时候要判断选中的文件夹用户是不是可操作，判断标准就是这个Item是父目录 / 子目录 / 当前目录
 * 都行，由传入的SelectedBaseAdapter<T>来决定能否允许进入copyto / moveto
 */
public class SelectedEnableController {
    /**
     * Position of the item and whether it may be chosen as a move or copy target.
     */
    public int index;
    public boolean enable;
}
