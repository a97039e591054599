/*
 * Tracks the transfer page counters for one space type: queue size, unviewed downloads and
 * uploads, and paused and failed counts, read and set through accessors. equals compares only the
 * space type and the transfer, pause and error counts, so beans that differ only in their download
 * or upload counts are equal.
 */
package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;

/**
 * 定义传输页面状态
 */
public class TransferStatusBean implements Serializable {

    private int spaceType;//空间类型0--个人;1--家庭;2--文件;3--备份;6--企业
    private int transferNum; //传输队列数量

    private int downloadNum; //下载成功（未查看的）
    private int uploadNum;// 上传成功 （未查看的）
    private int pauseNum;//暂停队列数量
    private int errNum;//失败队列数量

    @Override
    public boolean equals(Object object) {
        // Null, and any object that is not a TransferStatusBean, is unequal; subclasses pass the
        // instanceof check.
        if (object==null || !(object instanceof TransferStatusBean)){
            return false;
        }
        TransferStatusBean transferStatusBean = (TransferStatusBean)object;
        // Example: space 0, transfer 3, pause 1, error 0 with download 5 equals the same four
        // values with download 0, because downloadNum and uploadNum are not compared.
        return spaceType == transferStatusBean.spaceType
                && transferNum == transferStatusBean.transferNum
                && pauseNum == transferStatusBean.pauseNum
                && errNum == transferStatusBean.errNum;
    }

    public int getDownloadNum() {
        return downloadNum;
    }

    public int getErrNum() {
        return errNum;
    }

    public int getPauseNum() {
        return pauseNum;
    }

    public int getSpaceType() {
        return spaceType;
    }

    /**
     * Whether this is the status of the given space type, so a screen of that space takes it
     * from a broadcast that carries the status of one space.
     */
    public boolean containsSpace(int space) {
        // Exact match with spaceType, giving the same result as getSpaceType() == space.
        return spaceType == space;
    }

    public int getTransferNum() {
        return transferNum;
    }

    public int getUploadNum() {
        return uploadNum;
    }

    public void setDownloadNum(int downloadNum) {
        this.downloadNum = downloadNum;
    }

    public void setErrNum(int errNum) {
        this.errNum = errNum;
    }

    public void setPauseNum(int pauseNum) {
        this.pauseNum = pauseNum;
    }

    public void setSpaceType(int spaceType) {
        this.spaceType = spaceType;
    }

    public void setTransferNum(int transferNum) {
        this.transferNum = transferNum;
    }

    public void setUploadNum(int uploadNum) {
        this.uploadNum = uploadNum;
    }
}
