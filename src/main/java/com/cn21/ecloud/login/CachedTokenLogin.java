/*
 * Logs in again with the access token held by the session currently in SessionHolder. execute2
 * exchanges that token for a fresh ApiSession, sending device details with the request.
 * restoreCachedToken always returns true, so TokenLoginTask always goes on to execute2.
 */
package com.cn21.ecloud.login;

import android.text.TextUtils;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.bean.ClientBean;
import com.cn21.ecloud.netapi.ApiFactory;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.CheckVersionService;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.utils.DeviceInfo2;
import com.cn21.ecloud.utils.NetworkUtils;

/**
 * 通过缓存的token重新登录
 */
public class CachedTokenLogin extends BaseLoginTask {
    
    public CachedTokenLogin() {
        super(4);
    }
    
    private ApiSession loginWithToken2(String token) throws Exception {
        CheckVersionService cli = ApiFactory.getInstance().createCheckVersionService();
        ClientBean clientInfo = DeviceInfo2.getClientBean(ApplicationEx.app);
        // The value passed below in the MAC-address argument slot is the connected network type
        // from NetworkUtils.
        String macAddress = NetworkUtils.getConnNetworkType(ApplicationEx.app);
        String operatorName = DeviceInfo2.getSimOperatorName(ApplicationEx.app);

        ApiSession session = cli.getSessionByAccessToken(token, "TELEANDROID",
                AppConfig2.CLIENT_VERSION,
                clientInfo.imei, clientInfo.model,
                clientInfo.osFamily,
                clientInfo.osVersion,
                macAddress,
                operatorName,
                AppConfig2.channel);
        // The new session keeps the same token, so geteAccessToken on it returns the token again.
        session.seteAccessToken(token);
        return session;
    }

    private String getCachedToken() {
        ApiSession session = SessionHolder.getInstance().getSession();
        // With no session held, an empty string is returned, and execute2 treats it like an empty
        // token.
        return session != null ? session.geteAccessToken() : "";
    }
    
    @Override
    public ApiSession execute2() throws Exception {
        ApiSession session = null;
        String token = getCachedToken();
        
        // An empty or missing token skips the network call and returns null. An exception from the
        // exchange propagates to the caller.
        if (!TextUtils.isEmpty(token)) {
            Logger2.i(TAG,  "模拟登录，优先使用缓存的帐号的token");
            session = loginWithToken2(token);
        }
        
        return session;
    }

    @Override
    public boolean restoreCachedToken() throws Exception {
        return true;
    }
}
