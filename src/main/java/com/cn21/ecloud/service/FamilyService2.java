package com.cn21.ecloud.service;

import android.content.Context;
import android.text.TextUtils;

import com.cn21.ecloud.analysis.bean.UserInfo;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.bean.Family;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * Holds the family cloud session and the family the user works in (the current family), each
 * mirrored to its own private file so both survive restarts. The family list itself is the one
 * the family list load leaves in AppConfig2.familyList.
 */
public class FamilyService2 {

    /** Told when the current family changes. */
    public interface Callback {
        void onFamilyChanged(Family family);
    }

    private static final String SESSION_FILE = "family_current_session.obj";
    private static final String FAMILY_FILE = "family_current_family.obj";

    /** userRole of the family's creator. */
    private static final long ROLE_OWNER = 1;
    /** Family.type of a trial family; a formal family is bound to a broadband account. */
    private static final long TYPE_TRIAL = 0;

    private static FamilyService2 instance;

    private Session session;
    private Family currentFamily;
    /** The family chosen last, kept when the current one is cleared. */
    private Family lastFamily;
    private Callback callback;

    private FamilyService2() {
        session = (Session) readObject(SESSION_FILE);
        lastFamily = (Family) readObject(FAMILY_FILE);
    }

    public static synchronized FamilyService2 getInstance() {
        if (instance == null) {
            instance = new FamilyService2();
        }
        return instance;
    }

    // ---------------------------------------------------------------- session

    public final synchronized Session getSession() {
        return session;
    }

    public final Session getFamilySession() {
        return getSession();
    }

    public final synchronized void setSession(Session session) {
        if (this.session != session) {
            this.session = session;
            writeObject(SESSION_FILE, session);
        }
    }

    public String getLoginUserName() {
        Session s = getSession();
        return s != null ? s.getLoginName() : "";
    }

    /**
     * A new login starts without a chosen family; the last one stays remembered so the family
     * list load can enter it again.
     */
    public void onUserLogin() {
        synchronized (this) {
            currentFamily = null;
        }
    }

    // ---------------------------------------------------------------- current family

    public final synchronized Family getCurrentFamily() {
        return currentFamily;
    }

    public final Family getFamilyInfo() {
        return getCurrentFamily();
    }

    /**
     * null leaves no family chosen and forgets the last one too (the user left or switched off
     * the family).
     */
    public void setCurrentFamily(Family family) {
        Callback cb;
        synchronized (this) {
            currentFamily = family;
            lastFamily = family;
            writeObject(FAMILY_FILE, family);
            cb = callback;
        }
        if (cb != null) {
            cb.onFamilyChanged(family);
        }
    }

    /**
     * Replaces the current family with a newer copy of itself (same id); another family is
     * left alone.
     */
    public void updateFamily(Family family) {
        if (family == null) {
            return;
        }
        Family current = getCurrentFamily();
        if (current == null || current.id == family.id) {
            setCurrentFamily(family);
        }
        cacheFamily(family);
    }

    /**
     * Puts the family into the loaded family list, replacing the entry with the same id.
     */
    public void cacheFamily(Family family) {
        if (family == null) {
            return;
        }
        List<Family> list = AppConfig2.familyList;
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).id == family.id) {
                list.set(i, family);
                return;
            }
        }
        list.add(family);
    }

    public final synchronized Family getLastFamily() {
        return lastFamily;
    }

    public synchronized void setCallback(Callback callback) {
        this.callback = callback;
    }

    public long getCurrentFamilyId() {
        Family family = getCurrentFamily();
        return family != null ? family.id : 0;
    }

    public long getFamilyId() {
        return getCurrentFamilyId();
    }

    public String getFamilyIdString() {
        return String.valueOf(getFamilyId());
    }

    /** The family cloud addresses a family's space by the family id. */
    public long getUserId() {
        return getFamilyId();
    }

    /** The id a PlatformSpaceToken of the family space carries. */
    public long getToken() {
        return getFamilyId();
    }

    public String getCurrentFamilyName() {
        Family family = getCurrentFamily();
        return family != null ? family.remarkName : null;
    }

    public String getFamilyName() {
        return getCurrentFamilyName();
    }

    public String getRemarkName() {
        return getCurrentFamilyName();
    }

    public void setFamilyName(String name) {
        Family family = getCurrentFamily();
        if (family != null) {
            family.remarkName = name;
            setCurrentFamily(family);
        }
    }

    /** The id of the current family's root folder. */
    public String getFolderId() {
        return String.valueOf(AppConfig2.familyRootFolderId);
    }

    public String getAccountId() {
        return getFolderId();
    }

    /** The path of the current family's root folder. */
    public String getRootPath() {
        return AppConfig2.familyRootName != null ? AppConfig2.familyRootName : "";
    }

    // ---------------------------------------------------------------- family list

    public boolean hasFamily() {
        List<Family> list = AppConfig2.familyList;
        return list != null && !list.isEmpty();
    }

    public boolean hasOwnFamily() {
        return findOwnFamily(AppConfig2.familyList) != null;
    }

    /**
     * The family to work in when none is named: the current one, else the user's own, else the
     * first of the list.
     */
    public Family getDefaultFamily() {
        Family family = getCurrentFamily();
        if (family != null) {
            return family;
        }
        List<Family> list = AppConfig2.familyList;
        family = findOwnFamily(list);
        if (family == null && list != null && !list.isEmpty()) {
            family = list.get(0);
        }
        return family;
    }

    public long getDefaultFamilyId() {
        Family family = getDefaultFamily();
        return family != null ? family.id : 0;
    }

    public Family getFamily(Context context) {
        return getDefaultFamily();
    }

    /** The family the account created, or null. */
    public static Family getFamily(UserInfo account) {
        if (account == null) {
            return null;
        }
        return findOwnFamily(AppConfig2.familyList);
    }

    /** The account's own formal family (bound to broadband), or null. */
    public static Family getBroadbandFamily(UserInfo account) {
        if (account == null || AppConfig2.familyList == null) {
            return null;
        }
        for (Family family : AppConfig2.familyList) {
            if (family.userRole == ROLE_OWNER && family.type != TYPE_TRIAL) {
                return family;
            }
        }
        return null;
    }

    public static boolean hasTrialFamily(List<Family> families) {
        if (families != null) {
            for (Family family : families) {
                if (family.userRole == ROLE_OWNER && family.type == TYPE_TRIAL) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A family is expired once its expireTime lies in the past. */
    public static boolean isFamilyExpired(Family family) {
        if (family == null || TextUtils.isEmpty(family.expireTime)) {
            return false;
        }
        return DateUtils.secondsSince(family.expireTime, "yyyy-MM-dd HH:mm:ss") > 0;
    }

    private static Family findOwnFamily(List<Family> families) {
        if (families != null) {
            for (Family family : families) {
                if (family.userRole == ROLE_OWNER) {
                    return family;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- files

    private static Object readObject(String fileName) {
        Context context = ApplicationEx.app;
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(context.openFileInput(fileName));
            return ois.readObject();
        } catch (Exception e) {
            CommonUtils.logException(e);
            return null;
        } finally {
            CommonUtils.closeQuietly(ois);
        }
    }

    /** null deletes the file, so the next start reads nothing stale. */
    private static void writeObject(String fileName, Object value) {
        Context context = ApplicationEx.app;
        if (value == null) {
            context.deleteFile(fileName);
            return;
        }
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE));
            oos.writeObject(value);
            oos.flush();
        } catch (Exception e) {
            CommonUtils.logException(e);
        } finally {
            CommonUtils.closeQuietly(oos);
        }
    }
}
