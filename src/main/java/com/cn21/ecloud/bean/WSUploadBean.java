/*
 * Holds two byte counts for a WS upload: the bytes completed at initialisation and the bytes
 * already sent.
 */
package com.cn21.ecloud.bean;

public class WSUploadBean {
    public long mCompleteBytesWhenInit;

    /*下次Ws上传时，则最初的孝昌应该是 总大小减去ws已经传递的字节*/
    public long alreadySentBytes;

    public WSUploadBean(long completeBytesWhenInit, long direct_by_remain) {
        mCompleteBytesWhenInit = completeBytesWhenInit;
        alreadySentBytes = direct_by_remain;
    }
}
