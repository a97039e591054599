/*
 * Reminds a logged-in user who has not turned on automatic image backup when many images are still
 * not backed up. initScan checks the login and settings, then the last saved scan time, and starts
 * a ScanThread when no time is stored or the interval has passed. The thread counts unbacked
 * images and, at 100 or more, posts a notification that opens BackupImagesActivity and stores the
 * current time in shared preferences. That stored time is the only state shared between calls.
 */
package com.cn21.ecloud.cloudbackup.task;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.cn21.ecloud.cloudbackup.R;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.environment.PhoneStateHelper;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.BackupDataHelper;
import com.cn21.ecloud.cloudbackup.ui.BackupImagesActivity;
import com.cn21.ecloud.utils.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageScanTask {
    
    /**
     * Minimum number of unbacked images needed before a notification is posted.
     */
    public final static int NOTIFICATION_CONDITION_COUNT = 100;
    
    // 单位：秒
    public final static long IMAGE_SCAN_INTERVAL = 403200L;
    
    
    public static void initScan(Context context) {
        if (TextUtils.isEmpty(ApiEnvironment.getLoginUserName(context))) {
            return;
        }

        // 已开启图片自动备份时无需提醒
        if (Settings.getAutoBackupSetting() && Settings.getAutoBackupImageSetting())
        {
            return;
        }
        
        Date lastScanTime = getLastScanTime();
        Date nowTime = new Date();
        
        // The interval is in seconds, so it is scaled to milliseconds: 403200 × 1000 = 403,200,000
        // ms, about 112 hours.
        if (lastScanTime == null || nowTime.getTime() - lastScanTime.getTime() > IMAGE_SCAN_INTERVAL * 1000) {
            createThreadScanImages(context);
        }
    }
    
    private static void createThreadScanImages(Context context) {
        // Scanning runs on a new thread so the caller's thread is not blocked.
        new ScanThread(context).start();
    }
    
    private static class ScanThread extends Thread {
        
        Context mContext ;
        
        public ScanThread(Context context) {
            mContext = context;
        }
        
        @Override
        public void run(){
            try {
                
                BackupDataHelper bdh = new BackupDataHelper();
                bdh.scanForUnbackData();
                int count = bdh.getUnbackCount();
                // The scan time is saved only when a notification is posted, so with fewer than
                // 100 unbacked images every initScan call scans again.
                if (count >= NOTIFICATION_CONDITION_COUNT){
                    sendNotification(count);
                    saveScanTime(new Date());
                }
                
            } catch (Exception e) {
                CommonUtils.logException(e);
            }
        }
        
        private void sendNotification(int count){
        	PendingIntent pendingIntent=null;
        	Notification notification=null;
        	NotificationManager mNotificationManager=null;

            Intent intent = new Intent(mContext, BackupImagesActivity.class);
            intent.putExtra( "fromPush", true );
            // A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes
            // its extras on each notification.
            pendingIntent = 
                    PendingIntent.getActivity(mContext, 10, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            
            // Notification.Builder.build exists from API 16; older versions use getNotification
            // instead.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            	notification = new Notification.Builder(mContext).setAutoCancel(true)
            		.setContentTitle("备份提醒")
            		.setContentText("您有超过100张照片未备份")
            		.setTicker("您有超过100张照片未备份")
            		.setContentIntent(pendingIntent)
            		.setSmallIcon(R.drawable.cloudbackup_icon_notification)
            		.build();
            	}else{
            		notification = new Notification.Builder(mContext).setAutoCancel(true).setContentTitle("备份提醒")
    					.setContentText("您有超过100张照片未备份")
    					.setTicker("您有超过100张照片未备份")
    					.setContentIntent(pendingIntent)
    					.setSmallIcon(R.drawable.cloudbackup_icon_notification).getNotification();
            	}
            // 锁屏状态下通知附带振动和声音
        	if (PhoneStateHelper.isScreenLocked()) {
        		// This replaces the defaults with vibration and sound only while the screen is
        		// locked.
        		notification.defaults =  Notification.DEFAULT_VIBRATE|Notification.DEFAULT_SOUND;
        	}
            
            mNotificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // A fixed tag and id mean each new reminder replaces the previous one rather than
            // stacking.
            mNotificationManager.notify("com.cn21.ecloud.cloudbackupUi", 2018, notification);
        }
    }
    
    private static Date getLastScanTime() {
        Date scanTime = null;
        SharedPreferences tPreferences = ApiEnvironment.getSharedPreferences();
        if (tPreferences != null) {
            // The empty default makes a missing key yield null, which initScan treats as "scan
            // now".
            String lastScanTimeString = tPreferences.getString("backup_scan_image_time", "");
            if (lastScanTimeString != null && lastScanTimeString.length() > 0) {
                // This pattern must match the one in saveScanTime; if parsing fails, the error is
                // logged and null is returned, so a scan runs.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    scanTime = sdf.parse(lastScanTimeString);
                } catch (ParseException e) {
                    CommonUtils.logException(e);
                }
            }
        }
        return scanTime;
    }
    
    private static void saveScanTime(Date time ) {
        SharedPreferences tPreferences = ApiEnvironment.getSharedPreferences();
        if (tPreferences != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String scanTime = sdf.format(time);
            SharedPreferences.Editor editor = tPreferences.edit();
            editor.putString("backup_scan_image_time", scanTime);
            // commit writes synchronously, which is acceptable here because this runs on the scan
            // thread.
            editor.commit();
        }
    }
    
}
