package com.cn21.yj.core;

import android.content.Context;

import com.cn21.yj.app.base.BaseEntity;
import com.cn21.yj.app.net.Callback;
import com.cn21.yj.app.net.Status;
import com.cn21.yj.app.net.YjHttp;
import com.cn21.yj.app.utils.AppConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the user's session with the camera service alive: refresh() exchanges the current token
 * for a fresh one, which later requests then carry. One refresh runs at a time; a refresh asked
 * for while one runs is dropped, and a refused or failed refresh keeps the old token.
 */
public class SessionManager {
    static final String PATH_REFRESH = "user/refreshToken";

    private static SessionManager instance;

    private final Context context;
    private boolean refreshing;

    private SessionManager(Context context) {
        this.context = context;
    }

    public static synchronized SessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new SessionManager(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** The answer of the service: the new token. */
    public static class TokenRes extends BaseEntity {
        public String accessToken;
    }

    public synchronized void refresh() {
        if (refreshing || AppConfig.userToken == null) {
            return;
        }
        refreshing = true;
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", AppConfig.userToken);
        YjHttp.post(context, PATH_REFRESH, params, TokenRes.class, new Callback<TokenRes>() {
            @Override
            public void onResponse(int code, TokenRes entity) {
                synchronized (SessionManager.this) {
                    refreshing = false;
                    if (code == Status.OK && entity != null && entity.code == BaseEntity.SUCCESS
                            && entity.accessToken != null && entity.accessToken.length() > 0) {
                        AppConfig.userToken = entity.accessToken;
                    }
                }
            }

            @Override
            public void onFailed(Exception e) {
                synchronized (SessionManager.this) {
                    refreshing = false;
                }
            }
        });
    }
}
