package com.cn21.ecloud.analysis.bean;

/**
 *
 {

 * "albumBackupNotiMsg": {

 * "id": "1001",

 * "title": "正在补相册",

 * "content": "预计完成时间预计还需1天",

 * "version" : "0"

 * },
 */
public class AlbumBackupNotiMsg implements java.io.Serializable {
    /**
     * Filled from the albumBackupNotiMsg object; all values arrive as strings, including version.
     */
    public String id;
    public String title;
    public String content;
    public String version;

}
