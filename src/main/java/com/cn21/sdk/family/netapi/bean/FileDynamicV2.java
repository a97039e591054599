package com.cn21.sdk.family.netapi.bean;

public class FileDynamicV2 {
    public long fileId;
    public String fileName;
    public long fileSize;
    public String downLoadUrl;
    public int mediaType;// txt,compress,music,movie,pic 1
    public long parentFolderId;
    public String parentName;
    public String lastOpTime;
    public String md5;
    public Icon icon;
    /**
     * Holds a long although only 0 and 1 are described.
     */
    public long animeLabel; //0:已经装入相册 1:没有装入相册
    /** 1 when the file is in the user's favourites, 0 otherwise. */
    public int starLabel;
    /** Number of entries of a folder. */
    public long fileCount;


    public static class Icon {
        public String largeUrl;
        public String smallUrl;
    }
}
