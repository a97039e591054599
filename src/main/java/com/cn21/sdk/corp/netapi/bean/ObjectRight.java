/*
 * Serializable set of int permission flags, one per file operation, all starting at zero.
 */
package com.cn21.sdk.corp.netapi.bean;

import java.io.Serializable;

public class ObjectRight implements Serializable {
    public int downloadR;
    public int uploadR;
    public int renameR;
    public int moveR;
    public int delR;
    public int shareR;
    public int createFolderR;
    public  int onlineR;    //在线查看
    public  int copyR;    // 复制
    public  int setRR;    // 设置权限
    public  int saveR;    // 另存我的文件
}
