/*
 * Response wrapping a file list; data stays null until it is filled.
 */
package com.cn21.yj.cloud.model;

import com.cn21.yj.app.base.BaseEntity;

import java.util.ArrayList;

public class CloudFileRes extends BaseEntity {

    // 子云盘文件列表
    public ArrayList<CloudFile> data;

}
