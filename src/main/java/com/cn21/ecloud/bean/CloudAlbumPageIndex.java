/*
 * Holds two start page numbers, one for each category level, used when paging database writes.
 */
package com.cn21.ecloud.bean;

/**
 * desc:用这个类来标记写入数据库时，从什么页开始；case7,case8的分页情况稍有不同
 */

public class CloudAlbumPageIndex {
    public int tab1;//一级分类
    public int tab2;//二级分类
}
