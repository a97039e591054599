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
    public PlatformSpaceToken netHelper;

    /**
     * Each instance gets its own PlatformSpaceToken; nothing here shares one between uploads.
     */
    public UploadParam() {
        super();
        netHelper = new PlatformSpaceToken();
    }

}
