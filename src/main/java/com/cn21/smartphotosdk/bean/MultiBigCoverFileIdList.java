/*
 * One file id together with its face data string, used as an element of
 * MultiBigCoverFiles.fileIdList.
 */
package com.cn21.smartphotosdk.bean;

import java.io.Serializable;

public  class MultiBigCoverFileIdList implements Serializable {
    public String faceData;
    public long fileId;
}
