/*
 * Describes one big class: its id, name, count, cover file ids, and a file entry with face data
 * for each file.
 */
package com.cn21.smartphotosdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public  class MultiBigCoverFiles implements Serializable {
    public static final long serialVersionUID = 1L;
    public String bigClassId;
    public String className;
    public List<MultiBigCoverFileIdList> fileIdList ;
    public List<Long> coverList ;
    public Long classCount;

    /**
     * Both lists start empty, so callers can add entries without checking for null.
     */
    public MultiBigCoverFiles() {
        coverList = new ArrayList<>();
        fileIdList = new ArrayList<>();
    }
}
