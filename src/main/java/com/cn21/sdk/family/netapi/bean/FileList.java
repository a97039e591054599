/*
 * Contents of one directory listing: folders and files in two separate lists that start empty,
 * plus a count of both together.
 */
package com.cn21.sdk.family.netapi.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class FileList implements Serializable {
    public ArrayList<Folder> folderList = new ArrayList<Folder>();;// 是文件夹列表
    public ArrayList<File> fileList = new ArrayList<File>();;// 文件列表
    public int count;// 当前目录下的文件和文件夹总数
}
