/*
 * A file or directory entry on local storage, with its path, type flags, size, free space and
 * preview link.
 */
package com.cn21.sdk.family.netapi.bean;

public class LocalFile
{
  public String filefullpath;
  public String fileName;
  public String parentDir;
  public int index;
  public String date;
  public int fileType;//子目录为0/文件目录为1
  public int rootOrDriver;//为1时，表示为外置文件目，为0时，为内置文件目录
  public String curDir;// 当前所指向的目录
  public long size;
  public long freeSpace;
  public int mediaType;
  public String previewurl;

  /**
   * Joins every field into one line, for example LocalFile:{filefullpath='...', fileName='a.jpg',
   * ...}.
   */
  public String toString()
  {
    return "LocalFile:{filefullpath='" + this.filefullpath + '\'' + ", fileName='" + this.fileName + '\'' + ", parentDir='" + this.parentDir + '\'' + 
      ", index=" + this.index + ", date='" + this.date + '\'' + ", fileType=" + this.fileType + 
      ", rootOrDriver=" + this.rootOrDriver + ", curDir='" + this.curDir + '\'' + 
      ", size='" + this.size + '\'' + 
      ", freeSpace='" + this.freeSpace + '\'' + ", mediaType=" + this.mediaType + "', " + 
      "previewurl='" + this.previewurl + '}';
  }
}
