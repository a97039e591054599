/*
 * Holds the current ApiSession as a process-wide singleton and persists it to a private app file
 * using Java serialization. The instance loads the stored session when the class initializes.
 * setSession expires the replaced session before saving the new one. getAccessToken falls back to
 * the file when no session is held. The remaining accessors just delegate to getSession,
 * getInstance or AnalyticsTracker.
 */
package com.cn21.ecloud.service;

import android.content.Context;

import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.utils.CommonUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class SessionHolder {
    private ApiSession session;
    private static SessionHolder instance = new SessionHolder();
    
    private SessionHolder() {
        loadSession();
    }
    
    private void loadSession() {
        try {
            // A failed read hands null to setSession; with no session held yet that call does
            // nothing, so nothing is written.
            setSession(readSession());
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
    }
    
    /**
     * Calls with the same reference do nothing, so an unchanged session is neither expired nor
     * resaved. Passing null expires the old session and writes null to the file.
     */
    public final void setSession(ApiSession newSession) {
        if (session != newSession) {
            if (session != null) {
                session.setExpired();
            }
            
            session = newSession;
            saveSession(session);
        }
    }
    
    public final ApiSession getSession() {
        return session;
    }
    
    public static SessionHolder getInstance() {
        return instance;
    }
    
    /**
     * Reads the token from the held session, or else deserializes the stored file. When no file
     * exists, readSession returns null, the call on it throws, the catch logs it, and null is
     * returned.
     */
    public final String getAccessToken() {
        String token = null;
        if (session != null) {
            token = session.geteAccessToken();
        } else {
            try {
                token = readSession().geteAccessToken();
            } catch (Exception e) {
                CommonUtils.logException(e);
            }
        }
        
        return token;
    }
    
    private ApiSession readSession() throws Exception {
        Context ctx = ApplicationEx.app;
        ApiSession o = null;

        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = ctx.openFileInput("ecloud_current_session.obj");
            ois = new ObjectInputStream(fis);
            o = (ApiSession)ois.readObject();
        } catch (Exception e) {
            CommonUtils.logException(e);
            o = null;
        } finally {
            if (fis != null) {
                fis.close();
            }
            if (ois != null) {
                ois.close();
            }
        }
        return o;
    }
    
    private void saveSession(ApiSession session) {
        Context ctx = ApplicationEx.app;
        try {
            FileOutputStream fos = ctx.openFileOutput("ecloud_current_session.obj", 
                Context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(session);
            oos.flush();
            oos.close();
            fos.flush();
            fos.close();
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
    }
    public final ApiSession getCurrentSession() {
        return getSession();
    }

    public final ApiSession getUserSession() {
        return getSession();
    }

    /** The session the platform requests are made with. */
    public final ApiSession getClient() {
        return getSession();
    }

    /** The holder of the personal (platform) session. */
    public static SessionHolder platform() {
        return getInstance();
    }

    /** The running service registered under key (see AnalyticsTracker). */
    public static Object getService(String key) {
        return AnalyticsTracker.getService(key);
    }
}
