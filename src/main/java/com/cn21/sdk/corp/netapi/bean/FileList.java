/*
 * One folder listing, with folders and files kept in separate lists that start empty.
 */
package com.cn21.sdk.corp.netapi.bean;

import java.util.ArrayList;
import java.util.List;

public class FileList {
    public List<Folder> folderList = new ArrayList<Folder>();
    public List<File> fileList = new ArrayList<File>();
    public int recordCount;
    public String rev;
}
