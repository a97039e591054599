/*
 * Photo record with a boxed id, date, size and md5, plain accessors, a validity check, a helper
 * that filters a list down to valid entries, and an update that copies every field.
 */
package com.cn21.smartphotosdk.bean;

import java.util.ArrayList;
import java.util.List;

public class PicFile{
    private Long fileId;             //照片在网盘的文件id
    private String date;     //照片在设备上传的本地相册时间数据
    private Long fileSize;
    private String md5;

    public String getDate() {
        return date;
    }

    public Long getFileId() {
        return fileId;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public String getMd5() {
        return md5;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFileId(Long fileId) {
        this.fileId = fileId;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }


    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * Returns a new list, in input order, holding only entries whose isValid() is true; it is
     * empty when the input is null or empty.
     */
    public static List<PicFile> translateToValidList(List<PicFile> memoryFileList){
        List<PicFile> validList = new ArrayList<PicFile>();
        if(memoryFileList!=null&&!memoryFileList.isEmpty()){
            for (PicFile memoryFile : memoryFileList) {
                if(memoryFile.isValid()){
                    validList.add(memoryFile);
                }
            }
        }
        return validList;
    }
    public boolean isValid(){
        // fileId must be set before this is called, because it is unboxed here; a value of 0 means
        // the record is invalid.
        return fileId.longValue() != 0L;
    }

    /**
     * Copies all four fields from the argument, including any nulls.
     */
    public void update(PicFile memoryFile){
        this.fileId = memoryFile.fileId;
        this.date = memoryFile.date;
        this.md5 = memoryFile.md5;
        this.fileSize = memoryFile.fileSize;
    }
}
