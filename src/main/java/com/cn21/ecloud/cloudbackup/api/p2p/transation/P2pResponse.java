/*
 * Holds a response's declared length, status code and attachment stream, all public and mutable.
 */
package com.cn21.ecloud.cloudbackup.api.p2p.transation;

import java.io.InputStream;

/**
 * p2p传输时收到的响应对象
 * 
 *
 */
public class P2pResponse {

    public long length;
    public int code;
    public InputStream attachment;

    public P2pResponse(long length, int code, InputStream attachment) {
        super();
        this.length = length;
        this.code = code;
        this.attachment = attachment;
    }

}
