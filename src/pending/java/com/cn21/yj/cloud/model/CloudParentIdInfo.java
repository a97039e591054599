/*
 * Response wrapping a single merged folder description.
 */
package com.cn21.yj.cloud.model;

import com.cn21.yj.app.base.BaseEntity;

/**
 * 合并的云盘信息
 */
public class CloudParentIdInfo extends BaseEntity {
    public ParentIdFolderInfo folder;
}
