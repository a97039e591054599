package com.cn21.ecloud.netapi.param;

/**
 * Connection parameters of an API service: the default connect, send and receive timeouts in
 * milliseconds, applied to the service's http client.
 */
public class ApiConfig {

    private int defaultConnTimeout;
    private int defaultSendTimeout;
    private int defaultRecvTimeout;

    public void setDefaultConnTimeout(int timeout) {
        this.defaultConnTimeout = timeout;
    }

    public int getDefaultConnTimeout() {
        return defaultConnTimeout;
    }

    public void setDefaultSendTimeout(int timeout) {
        this.defaultSendTimeout = timeout;
    }

    public int getDefaultSendTimeout() {
        return defaultSendTimeout;
    }

    public void setDefaultRecvTimeout(int timeout) {
        this.defaultRecvTimeout = timeout;
    }

    public int getDefaultRecvTimeout() {
        return defaultRecvTimeout;
    }
}
