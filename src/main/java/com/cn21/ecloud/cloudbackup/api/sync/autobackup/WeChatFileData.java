/*
 * Plain record for one WeChat file found for backup: where it is, its size, media type, upload
 * state and whether it is marked secure. Two records are equal by absolute path alone.
 */
package com.cn21.ecloud.cloudbackup.api.sync.autobackup;

public class WeChatFileData {
    /**
     * Values stored in type.
     */
    public static final int IMAGE = 0;
    public static final int VIDEO = 1;
    public static final int DOCUMENT = 2;

    /**
     * Values stored in uploadState; GetWeChatFileListUtil's typed builder sets 2 for files the
     * backup database reports as backed up, and 0 otherwise.
     */
    public static final int NO_UPLOA = 0;
    public static final int UPLOADING = 1;
    public static final int UPLOADED = 2;

    public String name;     // 名称

    public String folder;       // 文件夹
    public String path;     // 路径
    public long contentLength;      // 文件大小
    public String md5;      // md5

    public int type;  //0图片 1视频 2文档

    public int uploadState = 0;  //0未上传 1上传中 2已上传
    public String createDate;   //创建时间

    public boolean security;         // 是否是保密文件
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof WeChatFileData) {
            WeChatFileData data = (WeChatFileData)o;
            if (path != null) {
                return path.equals(data.path);
            }
        }
        return false;
    }

    @Override
    public String toString() {
        // uploadState and createDate are left out of the text.
        StringBuilder b = new StringBuilder();
        b.append("WeChatFileData{");
        b.append("name='").append(name).append("\', ");
        b.append("folder='").append(folder).append("\', ");
        b.append("path='").append(path).append("\', ");
        b.append("contentLength=").append(contentLength).append(", ");
        b.append("md5='").append(md5).append("\', ");
        b.append("type=").append(type).append(", ");
        b.append("security=").append(security);
        b.append("}");
        return b.toString();
    }
}
