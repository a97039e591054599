/*
 * Translates an exception from a network call into a negative error code by testing its type along
 * a fixed chain of instanceof checks. The first match wins, and any unmatched exception yields -1.
 */
package com.cn21.ecloud.errorcode;

import com.cn21.ecloud.netapi.exception.NetworkPortalException;

import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;

public class ErrorCodeMapper {
    public static int toErrorCode(Exception e) {
        // Stays -1 for null input as well, because instanceof is false for null.
        int errorCode = -1;
        if (e instanceof UnknownHostException) {
            errorCode = -1006;
        } else if (e instanceof SocketTimeoutException
                || e instanceof ConnectTimeoutException) {
            errorCode = -1001;
        } else if (e instanceof ConnectException
                || e instanceof NetworkPortalException) {
            errorCode = -1004;
        } else if (e instanceof MalformedURLException) {
            errorCode = -1000;
        } else if (e instanceof SSLException) {
            //安全连接失败
            errorCode = -1200;
        } else if (e instanceof ClientProtocolException) {
            //传输失败
            errorCode = -1011;
        }
        return errorCode;
    }
}
