/*
 * Caches the signed-in user's membership privilege in a process-wide singleton and saves it to a
 * private file with Java serialization, so it survives restarts. Fresh values come from
 * PrivilegeRefreshTask, run on the application's main executor, which passes them back through
 * setPrivilege. That call saves the file and pushes the download speed to SpeedConfig.
 * VipOrderReceiver, registered in the constructor, reacts to a successful VIP order by changing
 * the cached object and asking for refreshes. Most other methods read the cached privilege or the
 * current account and fall back to 0, -1, "", null or false when there is nothing to read.
 */
package com.cn21.ecloud.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import cn.com.chinatelecom.account.lib.utils.Logger;
import com.cn21.ecloud.analysis.bean.UserPrivilege;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.transfer.SpeedConfig;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DateUtils;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;

public class PrivilegeManager {
    private static PrivilegeManager instance;
    private static final Object lock = new Object();

    /**
     * Package-private so VipOrderReceiver can read it and raise its level in place. It is null
     * when no file loaded and nothing has been fetched yet.
     */
    UserPrivilege privilege;

    final private String privilegeFileName = "user_privilege.obj";

    /**
     * Set only when a refresh is actually dispatched. It starts at 0, so the first call is never
     * throttled.
     */
    private long lastRequestTime;

    private BroadcastReceiver vipOrderReceiver;

    public static boolean sRefreshing = false;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Runs inside getInstance's lock. The receiver exists and the saved privilege is loaded before
     * registration, so an order broadcast that arrives right away finds both in place.
     */
    private PrivilegeManager(){
        //保存支付成功广播
        vipOrderReceiver = new VipOrderReceiver(this);

        //加载保存的用户权限
        privilege = loadPrivilege();

        //注册会员购买成功广播
        registerReceiver();
    }

    /**
     * A null privilege deletes the file instead of writing one, so the next load starts empty.
     * Write failures are only logged and leave the in-memory value as set.
     */
    private void savePrivilege(UserPrivilege privilege){
        Context context = ApplicationEx.app;

        if (privilege != null) {
            ObjectOutputStream oos = null;
            try {
                oos = new ObjectOutputStream(context.openFileOutput(privilegeFileName,
                        Context.MODE_PRIVATE));
                oos.writeObject(privilege);
                oos.flush();
            } catch (Exception e) {
                CommonUtils.logException(e);
            } finally {
                CommonUtils.closeQuietly(oos);
            }
        } else {
            context.deleteFile(privilegeFileName);
        }
    }

    /**
     * After destroy clears the field, the next call builds a new manager, which reloads the file
     * and registers its own receiver.
     */
    public static PrivilegeManager getInstance(){
        synchronized (lock) {
            if(instance == null){
                instance = new PrivilegeManager();
            }
        }
        return instance;
    }

    /**
     * 用于统一管理用户权限请求，避免在短时间内多次发起请求
     */
    final void requestRefresh(){
        // Allows one dispatched refresh per 10 seconds. After a send at t=0, a call at t=5s is
        // dropped and a call at t=12s runs. Dropped calls do not move lastRequestTime, so they
        // never extend the window.
        long now = System.currentTimeMillis();
        if(now - lastRequestTime < 10 * 1000){
            Logger.i(getClass().getSimpleName(), "放弃请求用户会员权限，因为间隔太短");
            return;
        }
        lastRequestTime = now;
        ((ApplicationEx)ApplicationEx.app).getMainExecutor().execute(new PrivilegeRefreshTask(this));
    }

    final void refreshUserInfo() {
        ((ApplicationEx) ApplicationEx.app).getMainExecutor().execute(new UserInfoRefreshTask(this));
    }

    private void registerReceiver(){
        IntentFilter intentFilter = new IntentFilter();
        // This is the action VipOrderReceiver checks. It is registered with LocalBroadcastManager,
        // so only broadcasts sent inside this app reach it.
        intentFilter.addAction("com.cn21.ecloud.ACTION_VIP_OREDER_SUCCESS");
        LocalBroadcastManager.getInstance(ApplicationEx.app).registerReceiver(vipOrderReceiver, intentFilter);
    }
    
    private void unregisterReceiver(){
        LocalBroadcastManager.getInstance(ApplicationEx.app).unregisterReceiver(vipOrderReceiver);
    }

    /**
     * A missing file (first run, or after a null was saved) or a failed read is logged and gives
     * null.
     */
    private UserPrivilege loadPrivilege() {
        ObjectInputStream ois = null;
        Context context = ApplicationEx.app;
        UserPrivilege privilege = null;

        try {
            ois = new ObjectInputStream(context.openFileInput(privilegeFileName));
            privilege = (UserPrivilege) ois.readObject();
        } catch (Exception e) {
            CommonUtils.logException(e);
        } finally {
            CommonUtils.closeQuietly(ois);
        }

        return privilege;
    }

    /**
     * The check is by reference, so passing the object already cached does nothing. Fields changed
     * in place on that object are therefore neither saved nor pushed to SpeedConfig. Null deletes
     * the file and leaves SpeedConfig untouched.
     */
    public final void setPrivilege(UserPrivilege privilege) {
        if (this.privilege != privilege) {
            this.privilege = privilege;

            savePrivilege(privilege);

            if (privilege != null) {
                SpeedConfig.getInstance().setSpeed(privilege.transDownSpeed);
            }
        }
    }

    /**
     * Applies only when channelId is exactly "CRM" and the expiry string is non-empty.
     */
    public boolean isCrmExpiringWithin(int days) {
        if (privilege != null
                && "CRM".equals(privilege.channelId)
                && !TextUtils.isEmpty(privilege.vipExpiredTime)) {
            // delta is the negated DateUtils.secondsSince result, and the window runs from 0 to
            // days*86400 inclusive; days 31 gives 2,678,400. The 3600L keeps the product in long
            // arithmetic.
            long delta = -DateUtils.secondsSince(privilege.vipExpiredTime,
                    "yyyy-MM-dd HH:mm:ss");
            return delta >= 0 && delta <= 24 * 3600L * days;
        }
        return false;
    }

    /**
     * The singleton is cleared first, so later getInstance calls build a fresh manager. Clearing a
     * cached privilege also deletes the saved file.
     */
    public void destroy() {
        synchronized (lock) {
            instance = null;
        }
        unregisterReceiver();
        setPrivilege(null);
    }

    public final UserPrivilege getPrivilege() {
        return privilege;
    }

    /**
     * -1 covers both no privilege and a transFileSize of Long.MAX_VALUE; getTransDayFlow maps its
     * value the same way.
     */
    public long getTransFileSize(){
        return privilege != null && privilege.transFileSize != Long.MAX_VALUE ? privilege.transFileSize : -1;
    }

    public boolean isLevelOk(){
        if (privilege != null && privilege.userLevel == 100) {
            // 等级不影响结果，始终返回 true
        }
        return true;
    }

    /**
     * Uses the same test as isCrmExpiringWithin, but on endTime, for any channel, over a fixed
     * 604,800 seconds.
     */
    public boolean isEndingWithinWeek(){
        if(privilege != null) {
            String endTimeStr = privilege.endTime;
            if(!TextUtils.isEmpty(endTimeStr)){
                long delta = -DateUtils.secondsSince(endTimeStr, "yyyy-MM-dd HH:mm:ss");
                return delta >= 0 && delta <= (3600 * 24 * 7);
            }
        }
        return false;
    }

    public long getTransDayFlow() {
        return privilege != null && privilege.transDayFlow != Long.MAX_VALUE ? privilege.transDayFlow : -1;
    }

    /**
     * A CRM user within 31 days of vipExpiredTime gets that date plus the expiry suffix. Any other
     * CRM case gets the plan-active text. Other channels always get endTime formatted with the
     * suffix.
     */
    public String getExpireDesc() {
        if (privilege == null) {
            return "";
        }

        if ("CRM".equalsIgnoreCase(privilege.channelId)) {
            if (getInstance().isCrmExpiringWithin(31)) {
                return DateUtils.dateToShortStr(
                        DateUtils.strToDateLong(privilege.vipExpiredTime))
                        + "到期";
            } else {
                return "电信套餐生效中";
            }
        } else {
            return DateUtils.dateToShortStr(
                    DateUtils.strToDateLong(privilege.endTime))
                    + "到期";
        }
    }

    public boolean isMsgTaskDone() {
        return privilege != null && privilege.msgTaskStatus == 1;
    }

    /**
     * Returns 0 with nothing cached. Long.MAX_VALUE, the unlimited marker tested by
     * isSpeedUnlimited, passes through unchanged here, unlike the -1 mapping of the size and flow
     * getters.
     */
    public long getTransDownSpeed() {
        return privilege != null ? privilege.transDownSpeed : 0;
    }
    public final void setUserPrivilege(UserPrivilege privilege) {
        setPrivilege(privilege);
    }

    public final UserPrivilege getUserPrivilege() {
        return privilege;
    }

    /**
     * A VIP is a user whose level is above V0 and whose VIP has not expired (isVipExpired == 1).
     */
    public boolean isVip() {
        // True with a level above USER_LEVEL_V0 and any isVipExpired value other than 1, such as
        // 0.
        return privilege != null && privilege.userLevel > UserPrivilege.USER_LEVEL_V0
                && privilege.isVipExpired != 1;
    }

    public boolean isVipUser() {
        return isVip();
    }

    public boolean isVipPrivilege() {
        return isVip();
    }

    public boolean hasPrivilege() {
        return isVip();
    }

    public boolean isVipExpiringWithin(int days) {
        return isCrmExpiringWithin(days);
    }

    public boolean isVipExpiringSoon() {
        return isEndingWithinWeek();
    }

    public String getVipDeadline() {
        return getExpireDesc();
    }

    /**
     * Bytes a day, or -1 with no limit known.
     */
    public long getDailyUploadLimit() {
        return getTransDayFlow();
    }

    public long getSingleFileSizeLimit() {
        return getTransFileSize();
    }

    /**
     * Long.MAX_VALUE in transDownSpeed stands for no download speed limit.
     */
    public boolean isSpeedUnlimited() {
        return privilege != null && privilege.transDownSpeed == Long.MAX_VALUE;
    }

    /**
     * The download speed limit (0: none known).
     */
    public long getSpeedLimit() {
        return getTransDownSpeed();
    }

    /**
     * Opens the member (VIP) page; source tells which prompt sent the user there.
     */
    public void openMemberPage(Context context, int source) {
        CommonUtils.openVipPage(context);
    }
    // ---------------------------------------------------------------- membership tiers

    /** A member above level V100 (the top tier). */
    public boolean isSuperVip() {
        // isVip runs first, so privilege is non-null before its level is read. Exactly
        // USER_LEVEL_V100 falls to isVip100Member, not here.
        return isVip() && privilege.userLevel > UserPrivilege.USER_LEVEL_V100;
    }

    public boolean isTopTierMember() {
        return isSuperVip();
    }

    public boolean isPremiumMember() {
        return isSuperVip();
    }

    /** A member of level V100. */
    public boolean isVip100Member() {
        return isVip() && privilege.userLevel == UserPrivilege.USER_LEVEL_V100;
    }

    /** Uploads run at the members' high speed (a member below the top tier). */
    public boolean isHighSpeedOn() {
        // Holds for every member outside the top tier, V100 included, so it and isExtremeSpeedOn
        // are never both true.
        return isVip() && !isSuperVip();
    }

    /** Uploads run at the top tier's extreme speed. */
    public boolean isExtremeSpeedOn() {
        return isSuperVip();
    }

    /** A speed-up trial is left to offer (tryNum, the remaining trials). */
    public boolean isHighSpeedAvailable() {
        return privilege != null && privilege.tryNum > 0;
    }

    /** The user has space expansion packages (spacePackageNum). */
    public boolean isPhotoExpansionEnabled() {
        return privilege != null && privilege.spacePackageNum > 0;
    }

    public long getUserLevel() {
        return privilege != null ? privilege.userLevel : 0;
    }

    public long getSpecialLevel() {
        return privilege != null ? privilege.specialLevel : 0;
    }

    public long isVipExpired() {
        return privilege != null ? privilege.isVipExpired : 0;
    }

    public String getChannelId() {
        return privilege != null ? privilege.channelId : null;
    }

    /** With emptyIfNone, "" instead of null when no time is known. */
    public String getBeginTime(boolean emptyIfNone) {
        String time = privilege != null ? privilege.beginTime : null;
        return time == null && emptyIfNone ? "" : time;
    }

    public String getEndTime(boolean emptyIfNone) {
        String time = privilege != null ? privilege.endTime : null;
        return time == null && emptyIfNone ? "" : time;
    }

    /** Picture edits left today, as the server last reported them. */
    private long picEditTimes;

    /**
     * picEditTimes lives only in memory, outside the serialized privilege, so each new manager
     * starts it at 0.
     */
    public long getPicEditTimes() {
        return picEditTimes;
    }

    public void setPicEditTimes(long picEditTimes) {
        this.picEditTimes = picEditTimes;
    }

    // ---------------------------------------------------------------- clouds of the account

    public boolean hasPersonalCloud() {
        // The cloud checks read AppConfig2.currentAccount, not the privilege, so they work with no
        // privilege cached.
        return AppConfig2.currentAccount != null;
    }

    /** The account has a family cloud (UserInfo.hasFamily is 1). */
    public boolean hasFamilyCloud() {
        return AppConfig2.currentAccount != null && AppConfig2.currentAccount.hasFamily == 1;
    }

    public boolean hasBothClouds() {
        return hasPersonalCloud() && hasFamilyCloud();
    }

    public boolean isFamilyEnabled() {
        return hasFamilyCloud();
    }
}
