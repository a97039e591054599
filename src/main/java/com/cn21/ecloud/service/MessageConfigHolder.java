/*
 * Keeps one in-memory SelfMessageList and mirrors it to a private app file using Java
 * serialization. The singleton is built eagerly and reads the file when the class initializes.
 * Every setConfig replaces the field and rewrites the file. The getters only read the field, and
 * they return null for the family guide or gift box when no config is held.
 */
package com.cn21.ecloud.service;

import android.content.Context;

import com.cn21.ecloud.analysis.bean.FamilyGuide;
import com.cn21.ecloud.analysis.bean.GiftBox;
import com.cn21.ecloud.analysis.bean.SelfMessageList;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.utils.CommonUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class MessageConfigHolder {
    private SelfMessageList config;
    
    /**
     * Built when the class initializes, so ApplicationEx.app must already be set before the first
     * getInstance call; otherwise the file read and write both fail and are only logged.
     */
    private static MessageConfigHolder instance = new MessageConfigHolder();
    
    private MessageConfigHolder() {
        loadConfig();
    }
    
    private void loadConfig() {
        try {
            // This goes through setConfig, so the value just read is written straight back. A
            // missing or unreadable file yields null, which is then saved as the new file content.
            setConfig(readConfig());
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
    }
    
    public final void setConfig(SelfMessageList config) {
        this.config = config;
        saveConfig(config);
    }
    
    public final SelfMessageList getConfig() {
        return this.config;
    }
    
    public FamilyGuide getFamilyGuide() {
        return (this.config != null) ? this.config.familyGuide : null;
    }
    
    public GiftBox getGiftBox() {
        return (this.config != null) ? this.config.giftBox : null;
    }
    
    public static MessageConfigHolder getInstance() {
        return instance;
    }
    
    private void saveConfig(SelfMessageList config) {
        Context ctx = ApplicationEx.app;
        try {
            FileOutputStream fos = ctx.openFileOutput("mkt_msg_config.obj", 
                Context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(config);
            oos.flush();
            oos.close();
            fos.flush();
            fos.close();
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
    }
    
    private SelfMessageList readConfig() throws Exception {
        Context ctx = ApplicationEx.app;
        SelfMessageList o = null;

        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = ctx.openFileInput("mkt_msg_config.obj");
            ois = new ObjectInputStream(fis);
            o = (SelfMessageList) ois.readObject();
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
}
