/*
 * Serializable event payload for a folder update, carrying the space token, the folder, the parent
 * path, an origin code and a click flag.
 */
package com.cn21.ecloud.bean;

import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.space.SpaceToken;

import java.io.Serializable;

public class UpdateFolderEvent implements Serializable {
    public SpaceToken spaceToken;
    public int mFrom; // 0 是否可用 1 空间工具
    public Folder folder;
    public String parentPath;
    public boolean isNeedClick;
}
