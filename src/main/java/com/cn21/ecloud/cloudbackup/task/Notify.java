/*
 * Forwards a task's result to an optional callback once execution ends, and posts status
 * notifications for backup, restore and phone-transfer work. Every Send method builds a
 * notification with the same icon, a ticker, title and content, and a click intent that opens
 * BackupRestoreActivity. Every notification is posted under one shared tag and id, so each call
 * replaces whatever this class showed before rather than adding a new entry. The context given to
 * the constructor is needed by every Send method to build intents and reach NotificationManager.
 */
package com.cn21.ecloud.cloudbackup.task;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.cn21.ecloud.cloudbackup.R;
import com.cn21.ecloud.cloudbackup.api.util.SystemUtils;
import com.cn21.ecloud.cloudbackup.ui.BackupRestoreActivity;

/**
* @Title: Notify.java
* @Description: 建立通知 进行通知推送
 */
@Deprecated
public class Notify extends BaseTask{
	public boolean flag;
	/**
	 * Each Send method overwrites this with an intent for BackupRestoreActivity, so getIntent
	 * afterwards returns that intent, not one set through setIntent.
	 */
	private Intent intent;
	// 通知名字提示，与id可唯一确定  唯一确定一个Notification 
	private static String NOTIFICATION_TAG = "com.cn21.ecloud.cloudbackupUi";  
	// 通知id 唯一确定一个Notification
	private static int NOTIFICATION_ID = 100;
	NotificationManager Manager;
	Notification notification;
	/**
	 * Optional; when null, onPostExecute skips straight to the superclass handling.
	 */
	private TaskCallback callback;
	private Context mContext;
	/**
	 * The context is kept for the Send methods, which use it for the click intent, the
	 * PendingIntent and the system NotificationManager.
	 */
	public Notify(Context context) {
		super(context);
		mContext=context;	
	}
	public void setIntent(Intent intent) {
		this.intent = intent;
	}
	public Intent getIntent() {
		return intent;
	}
	public void setCallback(TaskCallback callback) {
		this.callback=callback;
	}
	@Override
	protected void onPostExecute(Object result) {
		// The callback receives the same result object, and runs before the superclass's own
		// post-execute handling.
		if(callback!=null){
			callback.callback(result);
		}
		super.onPostExecute(result);
	}
	@Override
	protected Object doInBackground(Void... params) {
		
		return super.doInBackground(params);
	}
	/**
	 * Ticker and title are fixed for backup; only the content text varies between calls.
	 */
	public void SendBackupNotification(String content){
		Notification notification=new Notification(R.drawable.cloudbackup_icon_notification,"正通过天翼云盘一键备份",System.currentTimeMillis());  
		intent=new Intent(mContext,BackupRestoreActivity.class);
	    // Same target component and request code 10 with FLAG_UPDATE_CURRENT mean every call
	    // reuses one PendingIntent, updating it instead of creating another.
	    PendingIntent pendingIntent=PendingIntent.getActivity(mContext, 10, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	    SystemUtils.setNotifyLatestEventInfo(notification, mContext, "天翼云盘手机备份", content, pendingIntent);
	    //点击后通知消失
	    notification.flags = Notification.FLAG_AUTO_CANCEL;
	    //发送通知
	    NotificationManager manager=(NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE); 
	    // Tag plus id identify the notification, so a later call from any Send method replaces
	    // this one.
	    manager.notify(NOTIFICATION_TAG,NOTIFICATION_ID,notification);	
	}
	
	/**
	 * General form where the caller supplies ticker, title and content; the other Send methods
	 * follow the same steps with fixed ticker and title text.
	 */
	public void SendNotification(String tickerText, String title, String content) {
		Notification notification=new Notification(R.drawable.cloudbackup_icon_notification,tickerText,System.currentTimeMillis());
		intent=new Intent(mContext,BackupRestoreActivity.class);
	    PendingIntent pendingIntent=PendingIntent.getActivity(mContext, 10, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	    SystemUtils.setNotifyLatestEventInfo(notification, mContext, title, content, pendingIntent);
	    //点击后通知消失
	    notification.flags = Notification.FLAG_AUTO_CANCEL;
	    //发送通知
	    NotificationManager manager=(NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE); 
	    manager.notify(NOTIFICATION_TAG,NOTIFICATION_ID,notification);	
	}
	
	/**
	 * Restore variant: fixed restore ticker and title, caller supplies only the content line.
	 */
	public void SendResumeNotification(String content){
		Notification notification=new Notification(R.drawable.cloudbackup_icon_notification,"正通过天翼云盘一键恢复",System.currentTimeMillis());
		intent=new Intent(mContext,BackupRestoreActivity.class);
	    PendingIntent pendingIntent=PendingIntent.getActivity(mContext, 10, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	    SystemUtils.setNotifyLatestEventInfo(notification, mContext, "一键恢复", content, pendingIntent);
	    //点击后通知消失
	    notification.flags = Notification.FLAG_AUTO_CANCEL;
	    //发送通知
	    NotificationManager manager=(NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE); 
	    manager.notify(NOTIFICATION_TAG,NOTIFICATION_ID,notification);	
	}
	
	/**
	 * 一键换机导出通知
	 * @param content
	 */
	public void SendOneKeyBackupNotification(String content){
		// Export side of the phone-transfer flow; it shares the title used by the import variant
		// below.
		Notification notification=new Notification(R.drawable.cloudbackup_icon_notification,"正通过天翼云盘一键换机导出",System.currentTimeMillis());
		intent=new Intent(mContext,BackupRestoreActivity.class);
	    PendingIntent pendingIntent=PendingIntent.getActivity(mContext, 10, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	    SystemUtils.setNotifyLatestEventInfo(notification, mContext, "一键换机", content, pendingIntent);
	    //点击后通知消失
	    notification.flags = Notification.FLAG_AUTO_CANCEL;
	    //发送通知
	    NotificationManager manager=(NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE); 
	    manager.notify(NOTIFICATION_TAG,NOTIFICATION_ID,notification);	
	}
	
	/**
	 * 一键换机导入通知
	 * @param content
	 */
	public void SendOneKeyResumeNotification(String content){
		// Import side of the phone-transfer flow; because of the shared tag and id it replaces an
		// export notification still showing.
		Notification notification=new Notification(R.drawable.cloudbackup_icon_notification,"正通过天翼云盘一键换机导入",System.currentTimeMillis());
		intent=new Intent(mContext,BackupRestoreActivity.class);
	    PendingIntent pendingIntent=PendingIntent.getActivity(mContext, 10, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	    SystemUtils.setNotifyLatestEventInfo(notification, mContext, "一键换机", content, pendingIntent);
	    //点击后通知消失
	    notification.flags = Notification.FLAG_AUTO_CANCEL;
	    //发送通知
	    NotificationManager manager=(NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE); 
	    manager.notify(NOTIFICATION_TAG,NOTIFICATION_ID,notification);	
	}
}
