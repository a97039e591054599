package com.cn21.ecloud.data.file;

import com.cn21.ecloud.filelist.param.CloudFileRequestParam;
import com.cn21.ecloud.space.SpaceToken;

/**
 * The request of a group space file list: the cloud file request plus the group it belongs to.
 * copy() keeps this type, so a copy can be cast back.
 */
public class FileListRequest extends CloudFileRequestParam {
    private static final long serialVersionUID = 1L;

    public long groupSpaceId;
    public String groupNumber;
    public String groupName;
    /** The group's root folder; the list is at the root when folderId equals it. */
    public long groupFolderId;
    public String groupFolderName;
    public boolean isGroupSpace;
    public boolean isClassGroup;
    public long userId;
    public long corpId;
    /** The group list shows its pinned files in their own list above the others. */
    public boolean topListEnabled;

    public FileListRequest() {
        spaceToken = new SpaceToken();
    }
}
