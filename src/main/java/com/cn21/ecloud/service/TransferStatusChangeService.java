/*
 * Counts transfer tasks by status on a background HandlerThread and publishes the counts twice: in
 * the static transferStatus field and as a broadcast. onCreate starts the thread and its handler.
 * Each onStartCommand cancels any queued statusRunnable, a StatusUpdateTask that holds this
 * service, and posts it again. onDestroy cancels it, quits the looper and clears transferStatus.
 */
package com.cn21.ecloud.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.cn21.transfer.TransferTask;
import com.cn21.common.log.LogUtil;
import com.cn21.ecloud.analysis.bean.TransferStatusBean;
import com.cn21.ecloud.transfer.TransferManager;

public class TransferStatusChangeService extends Service {

    /**
     * Static, so other code can read the latest counts. It stays null until the transfer manager
     * is found, and onDestroy resets it to null.
     */
    public static TransferStatusBean transferStatus;
    
    Handler handler;
    
    final int delayMillis = 3000;
    
    private TransferManager transferManager = null;

    /**
     * 更新TransferStatus的任务
     */
    Runnable statusRunnable = new StatusUpdateTask(this);
    
    /**
     * 将当前传输状态发送出来
     */
    final void sendTransferStatus() {
    	TransferStatusBean transferStatusResult = new TransferStatusBean();
    	transferManager = (TransferManager) SessionHolder.getService("transfer");
    	int transferNum = 0;
    	int pauseNum = 0;
    	int errNum = 0;
    	
    	// If SessionHolder has no "transfer" service, nothing is counted, stored or broadcast, and
    	// transferStatus keeps its previous value.
    	if(transferManager != null) {
	        //重新计算
	        for (TransferTask task : transferManager.getTasks()) {
	            // 正在传输
	            if (task.status == 1
	                    || task.status == 2) {
	            	transferNum++;
	            }
	            // 暂停
	            if (task.status == 0) {
	            	pauseNum++;
	            }
	            // 出错
	            if (task.status == 5) {
	            	errNum++;
	            }
	        }
	        
	        // Example: tasks with statuses 1, 2, 0, 5 and 3 give transferNum 2, pauseNum 1 and
	        // errNum 1. Status 3, like any status other than 0, 1, 2 or 5, is counted nowhere.
	        transferStatusResult.setTransferNum(transferNum);
	        transferStatusResult.setPauseNum(pauseNum);
	        transferStatusResult.setErrNum(errNum);
	        // 设置为Service内全局
	        transferStatus = transferStatusResult;
	        
	        Intent intent = new Intent("com.cn21.ecloud.action.UPDATE_TRANSFER_STATUS");
	        intent.putExtra("transferStatus", transferStatusResult);
	        // The broadcast carries the same bean that was stored, under the extra key
	        // "transferStatus".
	        sendBroadcast(intent);
    	}
    }

	@Override
    public void onCreate() {
        LogUtil.i("TransferStatusChangeService", "TransferStatusChangeService-------start !!!");
        super.onCreate();
        HandlerThread handlerThread = new HandlerThread("TransferStatusChange service thread");
        handlerThread.start();
        // The handler is bound to the new thread's looper, so posted runnables run off the main
        // thread.
        handler = new Handler(handlerThread.getLooper());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    @Override
    public void onDestroy() {
    	if(handler != null) {
    		// Pending runs are removed before the looper quits, and quitting ends the thread that
    		// onCreate started.
    		handler.removeCallbacks(statusRunnable);
    		handler.getLooper().quit();
    	}
    	transferStatus = null;
    	super.onDestroy();
    }

    @Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.i("TransferStatusChangeService", "TransferStatusChangeService-------onStartCommand !!!");
        try {
            // Removing before posting means repeated start commands do not stack up queued runs of
            // the same runnable.
            handler.removeCallbacks(statusRunnable);
            handler.post(statusRunnable);
        } catch(Exception e) {
        	e.printStackTrace();
        }
        
        // START_STICKY asks the system to restart the service after it is killed. The intent is
        // not read here, so a restart with a null intent is handled the same way.
        return START_STICKY;
    }
}
