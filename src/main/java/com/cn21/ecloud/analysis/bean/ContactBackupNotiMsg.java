package com.cn21.ecloud.analysis.bean;

/**
 *
 {

 * "contactBackupNotiMsg": {

 * "id": "1001",

 * "title": "正在补通讯录",

 * "content": "预计完成时间预计还需1天",

 * "version" : "0"

 * },
 */
public class ContactBackupNotiMsg implements java.io.Serializable {
    /**
     * Same shape as AlbumBackupNotiMsg but read from contactBackupNotiMsg.
     */
    public String id;
    public String title;
    public String content;
    public String version;
}
