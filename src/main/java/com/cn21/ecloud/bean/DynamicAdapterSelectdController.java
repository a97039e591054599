/*
 * Carries the count of selected items and an isFolder flag, both as ints.
 */
package com.cn21.ecloud.bean;

/**
 * desc:  选中文件的数量
 */
public class DynamicAdapterSelectdController {
    public int selectSize;
    public int isFolder;
}
