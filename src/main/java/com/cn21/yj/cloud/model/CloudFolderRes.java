/*
 * Response wrapping a folder list; data stays null until it is filled.
 */
package com.cn21.yj.cloud.model;

import com.cn21.yj.app.base.BaseEntity;

import java.util.ArrayList;

public class CloudFolderRes extends BaseEntity {
    public ArrayList<CloudFolder> data;// 子云盘列表

}
