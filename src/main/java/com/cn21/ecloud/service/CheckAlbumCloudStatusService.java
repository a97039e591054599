/*
 * Android service that polls the cloud album open status once a minute until it reports opened,
 * then announces this and stops itself. onCreate skips polling when the stored status is already
 * 2; otherwise it starts a thread that runs checkAlbumStatus through CheckAlbumStatusRunnable. The
 * loop stores each fetched status in preferences. On status 2 it posts a GeneralEventBean tagged
 * with the service name and carrying the previous status, then stops the service. onDestroy sets
 * the shared stopped flag and interrupts the thread to cut its sleep short.
 */
package com.cn21.ecloud.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.MainPageActivity;
import com.cn21.ecloud.analysis.bean.PhotoOpenLog;
import com.cn21.ecloud.bean.GeneralEventBean;
import com.cn21.ecloud.cloudbackup.api.environment.PhoneStateHelper;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.agent.CloudApiImpl;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;

import org.simple.eventbus.EventBus;

public class CheckAlbumCloudStatusService extends Service{
     /**
     * 每隔一段时间检测一下相册是否已经开通
     */
    private final long checkIntervalMs = 60000;
    
    /**
     * 检测的线程
     */
    private Thread checkThread;
    /**
     * Shared stop flag. The polling thread sets it on success and onDestroy sets it from the main
     * thread; the loop reads it once per cycle.
     */
    private boolean stopped = false;
    
    public CheckAlbumCloudStatusService(){
        
    }
    
    public static void showAlbumNotification(Context mContext) {
        String log = mContext.getResources().getString(R.string.album_open_notification_txt);
        
        Intent intentOnNotifition = new Intent(mContext, MainPageActivity.class);
        intentOnNotifition.putExtra("fromAlbumPush", 1);
        PendingIntent pIntentOnNotifition = PendingIntent.getActivity(mContext, 0,
                intentOnNotifition, PendingIntent.FLAG_UPDATE_CURRENT);
        
        Notification mNotify;
        // API levels above 16 build with build(); older levels use getNotification() with the same
        // settings.
        if (Build.VERSION.SDK_INT > 16) {
            mNotify = new Notification.Builder(mContext).setAutoCancel(true)
                    .setContentTitle(mContext.getString(R.string.app_name)).setContentText(log)
                    .setTicker(log)
                    .setContentIntent(pIntentOnNotifition)
                    .setSmallIcon(R.drawable.icon_notification).build();
        } else {
            mNotify = new Notification.Builder(mContext).setAutoCancel(true)
                    .setContentTitle(mContext.getString(R.string.app_name)).setContentText(log)
                    .setTicker(log)
                    .setContentIntent(pIntentOnNotifition)
                    .setSmallIcon(R.drawable.icon_notification).getNotification();
        }
        // Sound and vibration are added only while the screen is locked.
        if (PhoneStateHelper.isScreenLocked()) {
            mNotify.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        }
        NotificationManager notifyManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (notifyManager != null) {
            // The fixed id 301 makes a repeated call replace the earlier notification instead of
            // adding another.
            notifyManager.notify(301, mNotify);
        }
    }
    
    final void checkAlbumStatus(){
        // Stays -1 until a not-yet-opened status is fetched. For example, polls returning 1 then 2
        // post preStatus 1, while 2 on the very first poll posts -1.
        long preStatus = -1;
        while(!stopped){
            try{
                SessionHolder sessionHolder = SessionHolder.getInstance();
                ApiSession session = sessionHolder.getSession();
                CloudApiImpl apiService = new CloudApiImpl(session);
                PhotoOpenLog data=apiService.getPhotoOpenLog();
                if(data!=null){
                    AppPreferences.setAlbumCloudStatus(getApplicationContext(), data.openStatus);
                    if(data.openStatus==2L){
                        stopped=true;
                        GeneralEventBean generalEventBean = new GeneralEventBean();
                        generalEventBean.status = 1;
                        generalEventBean.preStatus = preStatus;
                        EventBus.getDefault().post(generalEventBean, "CheckAlbumCloudStatusService");
                        CheckAlbumCloudStatusService.this.stopSelf();
                        // continue skips the sleep, and the loop then ends because stopped is now
                        // true.
                        continue;
                    }
                    else{
                        preStatus = data.openStatus;
                    }
                }
            }catch(Exception e){
                // A failed request or missing session is logged and retried after the usual
                // interval.
                CommonUtils.logException(e);
            }
            // An interrupt from onDestroy lands here and is ignored; the loop then sees stopped
            // and ends.
            try{
                Thread.sleep(checkIntervalMs);
            }catch(Exception e){
            }
        }
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        long status=AppPreferences.getAlbumCloudStatus(getApplicationContext());
        // The album was already opened on an earlier run, so no polling thread is started.
        if(status==2L){
            stopSelf();
        }
        else{
            checkThread=new Thread(new CheckAlbumStatusRunnable(CheckAlbumCloudStatusService.this));
            checkThread.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopped=true;
        if(checkThread!=null){
            try{
                checkThread.interrupt();
            }catch(Exception e){
            }
            checkThread=null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
    
}
