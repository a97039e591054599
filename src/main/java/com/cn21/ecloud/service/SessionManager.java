/*
 * Keeps the corp Session, the current Corp and the user's CorpInfo list, each serialized to its
 * own private file and read once when the class initializes. The list file is named after the
 * stored user name. updateCorpInfo, findCorpInfo and getSpaceType first call checkCorpListUser,
 * which switches files and reloads when that name has changed. Setters update memory and rewrite
 * the matching file at once. Personal and family sessions are not held here; those methods forward
 * to SessionHolder and FamilyService2.
 */
package com.cn21.ecloud.service;

import android.content.Context;

import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.bean.Corp;
import com.cn21.sdk.corp.netapi.bean.CorpInfo;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class SessionManager {

    /**
     * The corp list file of the user at class load; the list is reloaded when the user changes.
     */
    private static final String corpListFileName = AppPreferences.getUserName(ApplicationEx.app) + "_corp_corp_list.obj";

    /**
     * Must stay declared after corpListFileName. Static fields initialize in source order, and the
     * constructor's loadCorpList reads corpListFile, which is copied from corpListFileName.
     */
    private static SessionManager instance = new SessionManager();

    private Session mSession;
    private Corp currentCorp;
    private List<CorpInfo> corpInfoList;
    /**
     * Starts as the class-load user's file name; checkCorpListUser replaces it when the user name
     * differs.
     */
    private String corpListFile = corpListFileName;

    private SessionManager(){
        loadSession();
        loadCorp();
        loadCorpList();
    }

    /**
     * Writes null too, so a cleared session reads back as null. The object stream is closed before
     * its file stream. Failures are only logged.
     */
    private void saveSession(Session session){
        Context context = ApplicationEx.app;

        try {
            FileOutputStream outStream = context.openFileOutput("corp_current_session.obj", Context.MODE_PRIVATE);
            ObjectOutputStream objStream = new ObjectOutputStream(outStream);

            objStream.writeObject(session);
            objStream.flush();
            objStream.close();

            outStream.flush();
            outStream.close();

        } catch (Exception e) {
            CommonUtils.logException(e);
        }
    }

    private void saveCorpList(List<CorpInfo> list){
        Context context = ApplicationEx.app;

        try {
            FileOutputStream outStream = context.openFileOutput(corpListFile, Context.MODE_PRIVATE);
            ObjectOutputStream objStream = new ObjectOutputStream(outStream);

            objStream.writeObject(list);
            objStream.flush();
            objStream.close();

            outStream.flush();
            outStream.close();
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
    }

    private void saveCurrentCorp(Corp corp){
        Context context = ApplicationEx.app;

        try {
            FileOutputStream outStream = context.openFileOutput("corp_current_corp.obj", Context.MODE_PRIVATE);
            ObjectOutputStream objStream = new ObjectOutputStream(outStream);

            objStream.writeObject(corp);
            objStream.flush();
            objStream.close();

            outStream.flush();
            outStream.close();
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
    }

    /**
     * Eager singleton: all three files have been read before any caller gets the instance.
     */
    public static SessionManager getInstance(){
        return instance;
    }

    /**
     * mSession starts null, so a null read changes nothing. A loaded session is stored and written
     * straight back by setSession.
     */
    private void loadSession(){
        try {
            setSession(readSession());
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
    }

    /**
     * Read errors, including a missing file, are logged here and give null. Only a failure while
     * closing reaches loadSession.
     */
    private Session readSession() throws Exception {
        Session session = null;
        Context context = ApplicationEx.app;

        FileInputStream inputStream = null;
        ObjectInputStream oos = null;
        try{
            inputStream = context.openFileInput("corp_current_session.obj");
            oos = new ObjectInputStream(inputStream);
            session = (Session)oos.readObject();

        } catch (Exception e) {
            CommonUtils.logException(e);
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            if (oos != null) {
                oos.close();
            }
        }
        return session;
    }

    /**
     * setCorp has no equality check, so the corp file is rewritten at start even when the read
     * gave null.
     */
    private void loadCorp(){
        try {
            setCorp(readCorp());
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
    }

    private Corp readCorp() throws Exception {
        Corp corp = null;
        Context context = ApplicationEx.app;

        FileInputStream inputStream = null;
        ObjectInputStream oos = null;
        try{
            inputStream = context.openFileInput("corp_current_corp.obj");
            oos = new ObjectInputStream(inputStream);
            corp = (Corp)oos.readObject();

        } catch (Exception e) {
            CommonUtils.logException(e);
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            if (oos != null) {
                oos.close();
            }
        }
        return corp;
    }

    private void loadCorpList(){
        try {
            corpInfoList = readCorpList();
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
    }

    /**
     * Example: the list was loaded for user "u" from "u_corp_corp_list.obj". Once the stored name
     * becomes "v", the next call loads "v_corp_corp_list.obj", or leaves the list null if that
     * file is absent. The old list is dropped unsaved, since every change was already written.
     */
    private void checkCorpListUser() {
        String fileName = AppPreferences.getUserName(ApplicationEx.app) + "_corp_corp_list.obj";
        if (!fileName.equals(corpListFile)) {
            corpListFile = fileName;
            corpInfoList = null;
            loadCorpList();
        }
    }

    private List<CorpInfo> readCorpList() throws Exception {
        List<CorpInfo> corpInfoList = null;
        Context context = ApplicationEx.app;

        FileInputStream inputStream = null;
        ObjectInputStream oos = null;
        try{
            inputStream = context.openFileInput(corpListFile);
            oos = new ObjectInputStream(inputStream);
            corpInfoList = (List<CorpInfo>)oos.readObject();

        } catch (Exception e) {
            CommonUtils.logException(e);
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            if (oos != null) {
                oos.close();
            }
        }
        return corpInfoList;
    }

    /**
     * The check is by reference. The old session is marked expired before it is replaced, so code
     * still holding it can notice. A null argument clears the session and is saved as null.
     */
    public final void setSession(Session session) {
        if (this.mSession != session) {
            if (this.mSession != null) {
                this.mSession.setExpired();
            }
            this.mSession = session;
            saveSession(session);
        }
    }

    /**
     * Matches on corpId and stops at the first hit. On a match, only isExpire and isPro are copied
     * into the stored entry; the argument's other fields are ignored. An unknown corpId is
     * appended, and a null list is created holding it. The whole list is rewritten after every
     * call.
     */
    public final void updateCorpInfo(CorpInfo corpInfo){
        checkCorpListUser();
        if (corpInfoList != null) {
            boolean isReplace = false;
            for (int i = 0; i < corpInfoList.size(); i++) {
                if (corpInfoList.get(i).corpId == corpInfo.corpId) {
                    //只更新 isPro 和 isExpire字段
                    corpInfoList.get(i).isExpire = corpInfo.isExpire;
                    corpInfoList.get(i).isPro = corpInfo.isPro;
                    isReplace = true;
                    break;
                }
            }
            if (isReplace == true) {
                saveCorpList(corpInfoList);
            } else {
                corpInfoList.add(corpInfo);
                saveCorpList(corpInfoList);
            }
        } else {
            corpInfoList = new ArrayList<>();
            corpInfoList.add(corpInfo);
            saveCorpList(corpInfoList);
        }
    }

    public final void setCorp(Corp corp) {
        currentCorp = corp;
        saveCurrentCorp(corp);
    }

    /**
     * Argument 1 accepts only entries with spaceType 0. Argument 2 accepts entries with spaceType
     * 1 or 2. Any other argument gives null. Example: with entries (7, 0) and (7, 2),
     * findCorpInfo(7, 2) skips the first and returns the second. The first acceptable entry in
     * list order wins.
     */
    public final CorpInfo findCorpInfo(long corpId, int spaceType) {
        CorpInfo corpInfo = null;
        checkCorpListUser();
        if (corpInfoList != null) {
            for (int i = 0; i < corpInfoList.size(); i++) {
                if (corpInfoList.get(i).corpId == corpId) {
                    if (spaceType == 1 && corpInfoList.get(i).spaceType == 0) {
                        corpInfo = corpInfoList.get(i);
                        break;
                    } else if (spaceType == 2) {
                        if (corpInfoList.get(i).spaceType == 1 || corpInfoList.get(i).spaceType == 2){
                            corpInfo = corpInfoList.get(i);
                            break;
                        }
                    }
                }
            }
        }
        return corpInfo;
    }

    public final Session getSession() {
        return mSession;
    }

    public final long getCorpId() {
        return currentCorp != null ? currentCorp.corpId : 0;
    }

    public final String getCorpName(){
        return currentCorp != null ? currentCorp.corpName : "";
    }

    /**
     * With no corp set, the role is 3, the id getters return 0 and the name is "".
     */
    public final long getUserRole(){
        return currentCorp != null ? currentCorp.userRole : 3;
    }

    public final long getCorpUserId(){
        return currentCorp != null ? currentCorp.corpUserId : 0;
    }

    public final long getCorpFolderId(){
        return currentCorp != null ? currentCorp.corpFolderId : 0;
    }
    /**
     * This method and the ones below it only forward to the methods above under other names.
     */
    public final Session getCorpSession() {
        return getSession();
    }

    public final long getCurrentCorpId() {
        return getCorpId();
    }

    public final String getCurrentCorpName() {
        return getCorpName();
    }

    public final long getCorpRole() {
        return getUserRole();
    }

    public final void setCurrentCorp(Corp corp) {
        setCorp(corp);
    }

    public final void setCorpInfo(CorpInfo corpInfo) {
        updateCorpInfo(corpInfo);
    }

    public final CorpInfo getCorpInfo(long corpId, int spaceType) {
        return findCorpInfo(corpId, spaceType);
    }

    /** The personal session, kept by SessionHolder. */
    public final void setPlatformSession(ApiSession session) {
        SessionHolder.getInstance().setSession(session);
    }

    public final String getAccessToken() {
        return SessionHolder.getInstance().getAccessToken();
    }

    /** The family session, kept by FamilyService2. */
    public final com.cn21.sdk.family.netapi.Session getFamilySession() {
        return FamilyService2.getInstance().getSession();
    }

    public final void setFamilySession(com.cn21.sdk.family.netapi.Session session) {
        FamilyService2.getInstance().setSession(session);
    }
    public final long getCorpRootFolderId() {
        return getCorpFolderId();
    }

    public final long getRootFolderId() {
        return getCorpFolderId();
    }

    /** The current corp's service version, as its callers compare it with 1 and 2: its spaceType. */
    public final long getServiceId() {
        return getSpaceType();
    }

    /** The service version (spaceType) of the current corp's info; 0 when none is known. */
    public final long getSpaceType() {
        // Takes the first CorpInfo with the current corp's id, whatever its spaceType, so with
        // several entries for one corp the list order decides.
        checkCorpListUser();
        if (corpInfoList != null && currentCorp != null) {
            for (CorpInfo info : corpInfoList) {
                if (info.corpId == currentCorp.corpId) {
                    return info.spaceType;
                }
            }
        }
        return 0;
    }
}
