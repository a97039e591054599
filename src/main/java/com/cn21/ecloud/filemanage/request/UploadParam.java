package com.cn21.ecloud.filemanage.request;

import com.cn21.ecloud.analysis.bean.Album;
import com.cn21.ecloud.netapi.PlatformSpaceToken;

import java.io.Serializable;

public class UploadParam implements Serializable {
    public String extraInfo;
    public String sourceName;
    public String coverPath;
    public String coverName;
    public long sourceTime;
    public long groupSpaceId;
    public int sortIndex;
    public long ownerId;
    public long albumId;
    public String title;
    public Album album;
    public boolean isShared;
    public PlatformSpaceToken spaceToken;
    /**
     * Which upload menu is shown for this upload (UploadFragmentManager keys its fragments by it).
     */
    public int uploadType;
    public long folderId;
    public String folderName;
    public String folderPath;
    public long rootFolderId;
    public String rootFolderName;
    /**
     * The class name of the screen that opened the upload, so events meant for other screens are
     * ignored.
     */
    public String sourceTag;

    /**
     * Each instance gets its own PlatformSpaceToken; nothing here shares one between uploads.
     */
    public UploadParam() {
        super();
        spaceToken = new PlatformSpaceToken();
    }

}
