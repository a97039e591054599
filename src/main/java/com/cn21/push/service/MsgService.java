/*
 * Short-lived service that receives one push message per start. It decides from the message's
 * dispatch field and pubId whether this app should see it, and if so hands it to
 * NewPushServiceManager.setDataResponse. It stops itself after every command and is not restarted
 * if killed.
 */
package com.cn21.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cn21.push.NewPushServiceManager;
import com.cn21.push.util.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息服务
 * 将收到的推送数据交给NewPushServiceManager
 */

public class MsgService extends Service {

    public static final String TAG = MsgService.class.getSimpleName();

    /**
     * Static gates checked in onStartCommand: a value of 0 opens the message-center path
     * (msgCenterFlag) or the app path (appDispatchFlag). This class never changes them, so with
     * these initial values only the app path can pass.
     */
    private static int msgCenterFlag = 1;

    private static int appDispatchFlag = 0;

    public MsgService() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Logger2.debug(TAG, "MsgService ----> onCreate():"+getApplication().getPackageName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.debug(TAG, "MsgService ---->  onDestroy()"+getApplication().getPackageName());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        long localPubId = NewPushServiceManager.getInstance().getPubId();
        long pubId = intent.getLongExtra("pubId", 0);
        String data = intent.getStringExtra("data");
        String dispatch = null;

        Logger2.debug(TAG, "onStartCommand() localPubId: " + localPubId + ", pubId: " + pubId+" :"+getApplication().getPackageName());
        try {
            // optString yields an empty string for a missing field, so dispatch is null only when
            // parsing fails, and then nothing is delivered.
            dispatch = (new JSONObject(data)).optString("dispatch");
        } catch (JSONException e) {
            Logger2.logError(TAG,"onStartCommand",e);
        }
        Logger2.debug(TAG, "MsgService ----> onStartCommand()1:"+getApplication().getPackageName());
        if(dispatch != null) {
            Logger2.debug(TAG, "MsgService ----> onStartCommand()2:"+getApplication().getPackageName());
            boolean isMsgCenter = false;
            boolean matchesDispatchApp = false;

            if (msgCenterFlag == 0 && !"-1".equals(dispatch)) {
                isMsgCenter =true;
            }

            // The app path needs dispatch "1" and a pubId equal to the one NewPushServiceManager
            // holds; for example, localPubId 42 with pubId 43 is not delivered.
            if (appDispatchFlag == 0 && localPubId == pubId && "1".equals(dispatch)) {
                matchesDispatchApp = true;
            }

            Logger2.debug(TAG, "onStartCommand() isMsgCenter: " + isMsgCenter + ", matchesDispatchApp: "
                    + matchesDispatchApp+"---"+getApplication().getPackageName());

            if (isMsgCenter || matchesDispatchApp) {
                Logger2.debug(TAG, "MsgService ----> onStartCommand()3:"+getApplication().getPackageName());
                NewPushServiceManager.getInstance().setDataResponse(pubId, data);
            }
        }

        stopSelf();

        return START_NOT_STICKY;
    }
}
