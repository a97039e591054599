package com.cn21.ecloud.cloudbackup.enums;

import java.io.Serializable;

/**
 * Transfer counts shown on the backup screens. TransferService copies them from the personal
 * space's TransferStatusBean and posts this bean on the event bus; App keeps the latest one.
 */
public class BackupTransferStatusBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int transferNum; //传输队列数量
    private int pauseNum;//暂停队列数量
    private int errNum;//失败队列数量

    public int getTransferNum() {
        return transferNum;
    }

    public void setTransferNum(int transferNum) {
        this.transferNum = transferNum;
    }

    public int getPauseNum() {
        return pauseNum;
    }

    public void setPauseNum(int pauseNum) {
        this.pauseNum = pauseNum;
    }

    public int getErrNum() {
        return errNum;
    }

    public void setErrNum(int errNum) {
        this.errNum = errNum;
    }
}
