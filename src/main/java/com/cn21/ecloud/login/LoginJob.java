package com.cn21.ecloud.login;

import com.cn21.ecloud.netapi.ApiSession;

/**
 * A login run that can restore a cached token, execute to get an ApiSession, or cancel.
 */
public interface LoginJob {
    void cancel();

    ApiSession execute2() throws Exception;

    boolean restoreCachedToken() throws Exception;
}
