/*
 * One folder's metadata with an optional FileList for its contents, whose folders may carry their
 * own lists in turn.
 */
package com.cn21.sdk.family.netapi.bean;

import java.io.Serializable;

public class Folder implements Serializable{
    public long id;// 文件夹Id
    public long parentFolderId;// 父文件夹Id
    public String path;// 文件夹路径
    public String createDate;// 创建时间
    public String lastOpTime;// 上次操作时间
    public long rev;// 文件夹版本号
    public String name;// 文件夹名称
    
    public FileList fileList;
}
