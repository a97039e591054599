/*
 * Status result for an SD-card video download, adding the device's download handle and the amount
 * downloaded so far to the code and message inherited from DeviceStatusResult.
 */
package com.cn21.yjdevice.data;

public class DownloadSDVideoResult extends DeviceStatusResult {

    private long lDownloadHandle;//设备下载文件的句柄
    /**
     * Holds 0 in the first emission and is then overwritten by each progress report, so it always
     * holds the latest reported amount.
     */
    private int downloadSize;

    public int getDownloadSize() {
        return downloadSize;
    }

    public long getlDownloadHandle() {
        return lDownloadHandle;
    }

    public void setDownloadSize(int downloadSize) {
        this.downloadSize = downloadSize;
    }

    public void setlDownloadHandle(long lDownloadHandle) {
        this.lDownloadHandle = lDownloadHandle;
    }
}
