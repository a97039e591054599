package com.cn21.ecloud.filemanage.request;

import com.cn21.ecloud.analysis.bean.Album;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.analysis.bean.IRAlbum;
import com.cn21.ecloud.analysis.bean.MemoryAlbum;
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
     * The space the files are also saved to (0 none, 1 personal, 2 family), with its id and name.
     */
    public int spaceType;
    public long spaceId;
    public String spaceName;
    /**
     * Extra parts of the upload path; empty means none.
     */
    public String pathExtraA;
    public String pathExtraB;
    /**
     * Key of this upload's paths in the map of paths the screens pass on.
     */
    public int pathsKey;
    public String deviceName;
    public boolean isPrivateSpace;
    /**
     * A non-null folder fixes the target, so no folder picker is shown.
     */
    public Folder fixedTarget;
    public int fromType;
    public int uploadMode;
    /** The memory album the uploaded pictures go to, and where the result is reported. */
    public MemoryAlbum memoryAlbum;
    public String destPath;
    public boolean notifyResult;
    /** 1 pictures, 2 videos. */
    public int fileType;
    /** The target space: 1 personal cloud, 5 family. */
    public int targetType;
    public long targetFolderId;
    public String targetFolderName;
    public String targetDisplayName;
    public long lastFolderId;
    public String lastFolderName;
    public boolean isGroupUpload;
    /** Where the files come from (screen-defined code). */
    public int sourceType;
    /** The recommended card album the photos are uploaded for, its card id and photo count. */
    public IRAlbum irAlbum;
    public String cardId;
    public int photoCount;
    public boolean fromNewAlbum;

    /**
     * Each instance gets its own PlatformSpaceToken; nothing here shares one between uploads.
     */
    public UploadParam() {
        super();
        spaceToken = new PlatformSpaceToken();
    }

}
