/*
 * Registers and tears down the sources that trigger automatic backup: connectivity, battery and
 * backup-setting broadcasts, plus file observers on each configured album directory. Every source
 * gets the same Handler and posts BackupEvent messages to it, so the handler's owner sees all
 * triggers on one queue. registerAllReceiver() and unregisterAllReceiver() are guarded by
 * mHasRegistered, so a repeated call does nothing until the opposite call has run.
 * canBackupImage() hands the battery rule to the registered BatteryStateReceiver.
 */
package com.cn21.ecloud.cloudbackup.api.sync.autobackup.event;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;

import com.cn21.ecloud.cloudbackup.api.environment.ApiConstants;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

/**
 * 自动备份接收器
 *
 */
public class AutoBackupReceiver {

	/**
	 * 日志接口对象
	 */
	private final static Logger LOGGER = LoggerFactory.getLogger();

	private Context mContext;
	private Handler mHandler;
	private boolean mHasRegistered = false;

	/**
	 * 网络状态接收器
	 */
	private NetworkStateReceiver networkStateReceiver;
	/**
	 * 电池状态接收器
	 */
	private BatteryStateReceiver batteryStateReceiver;
	/**
	 * 变动设置接收器
	 */
	private ChangeSettingsReceiver mChangeSettingReceiver;

	/**
	 * 文件观察器
	 */
	private final Set<AutoSyncFileObserver> fileObservers = new HashSet<AutoSyncFileObserver>();

	/**
	 * The context is used for both register and unregister calls; the receivers themselves are
	 * created only in registerAllReceiver().
	 */
	public AutoBackupReceiver(Context ctx, Handler handler){
		this.mContext = ctx;
		this.mHandler = handler;
	}

	/**
	 * 获取文件扩展名
	 * @param backupVedio
	 * @return
	 */
	private static String[] getWatchFileExtensions(boolean backupVedio){

		// With video enabled, this builds a new array with the photo extensions first and the
		// video ones after, e.g. 3 photo and 2 video extensions give 5 entries. Otherwise it
		// returns the shared photo constant array itself, so callers must not modify the result.
		String[] extensions = null;
		if(backupVedio){
			extensions = new String[ApiConstants.DEFAULT_PHOTO_EXTENSIONS.length + ApiConstants.DEFAULT_VEDIO_EXTENSIONS.length];
			int index = 0;
			for(int i = 0; i < ApiConstants.DEFAULT_PHOTO_EXTENSIONS.length; i++){
				extensions[index] = ApiConstants.DEFAULT_PHOTO_EXTENSIONS[i];
				index++;
			}

			for(int i = 0; i < ApiConstants.DEFAULT_VEDIO_EXTENSIONS.length; i++){
				extensions[index] = ApiConstants.DEFAULT_VEDIO_EXTENSIONS[i];
				index++;
			}
		}else{
			extensions = ApiConstants.DEFAULT_PHOTO_EXTENSIONS;
		}
		return extensions;
	}
	
	/**
	 * 注册电池状态接收器
	 * @param ctx
	 */
	private void registerBatteryStateReceiver(Context ctx){
		LOGGER.debug("AutoBackupReceiver 注册电池状态监听器");
		batteryStateReceiver = new BatteryStateReceiver(mHandler);
		IntentFilter filter = new IntentFilter();
		// Listening for the app's own setting action as well means a settings change re-posts a
		// battery event without a new battery reading.
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		filter.addAction(BatteryStateReceiver.ACTION_BATTERY_SETTING_CHANGED);
		ctx.registerReceiver(batteryStateReceiver, filter);
	}

	/**
	 * 注册变动设置接口器
	 * @param ctx
	 */
	private void registerChangeSettingReceiver(Context ctx) {
		LOGGER.debug("AutoBackupReceiver 注册备份设置监听器");
		mChangeSettingReceiver = new ChangeSettingsReceiver(mHandler);
		IntentFilter filter = new IntentFilter();
		// Only broadcasts with exactly this action string reach the settings receiver.
		filter.addAction("com.cn21.ecloud.cloudbackup.api.ChangeSettings");
		ctx.registerReceiver(mChangeSettingReceiver, filter);
    }
	
	/**
	 * 注册文件接收器
	 * @param ctx
	 */
	private void registerFileReceiver(Context ctx){
		LOGGER.debug("AutoBackupReceiver 注册监听相册变动");
		// The album list and the video setting are read once, at registration; watched directories
		// and extensions change only after an unregister and a new register.
		List<String> photoAlbums = Settings.getPhotoAlbumSetting();

		for(String album : photoAlbums){
			LOGGER.debug("AutoBackupReceiver 监听相册目录：" + album);
			String[] watchFileExtensions = null;
			// Both branches add an observer with the same type string; only the extension set
			// differs.
			if(!Settings.getBackupVedioSetting()){
				LOGGER.debug("监听相片变动");
				watchFileExtensions = getWatchFileExtensions(false);
				fileObservers.add(new AutoSyncFileObserver(album, mHandler, "图片", watchFileExtensions));
			}else{
				LOGGER.debug("监听相片和视频变动");
				watchFileExtensions = getWatchFileExtensions(true);
				fileObservers.add(new AutoSyncFileObserver(album, mHandler, "图片", watchFileExtensions));
			}
		}
		
		// Watching starts only after every observer has been created and added to the set.
		for(AutoSyncFileObserver fileObserver : fileObservers){
			fileObserver.startWatching();
		}
	}

	/**
	 * 注册网络状态接收器
	 * @param ctx
	 */
	private void registerNetworkStateReceiver(Context ctx){
		LOGGER.debug("AutoBackupReceiver 注册网络状态监听器");
		networkStateReceiver = new NetworkStateReceiver(mHandler);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		ctx.registerReceiver(networkStateReceiver, filter);
	}

	/**
	 * 卸载电池状态接收器
	 * @param ctx
	 */
	private void unregisterBatteryStateReceiver(Context ctx){
		LOGGER.debug("AutoBackupReceiver 卸载电池状态监听器");
		// The null check and reset make a second unregister harmless; Context.unregisterReceiver
		// rejects a receiver that is not registered.
		if(batteryStateReceiver != null){
			ctx.unregisterReceiver(batteryStateReceiver);
			batteryStateReceiver = null;
		}
	}

	/**
	 * 卸载备份设置监听器
	 * @param ctx
     */
	private void unregisterChangeSettingReceiver(Context ctx) {
		LOGGER.debug("AutoBackupReceiver 卸载备份设置监听器");
		if(mChangeSettingReceiver != null){
			ctx.unregisterReceiver(mChangeSettingReceiver);
			mChangeSettingReceiver = null;
		}
    }
	
	/**
	 * 卸载文件接收器
	 * @param ctx
	 */
	private void unregisterFileReceiver(Context ctx){
		
		// Each observer is stopped and the set is emptied, so a later registration starts with no
		// observers.
		if(fileObservers != null){
			for(AutoSyncFileObserver fileObserver : fileObservers){
				fileObserver.stopWatching();
			}
			fileObservers.clear();
		}
	}

	/**
	 * 卸载网络接收器
	 * @param ctx
	 */
	private void unregisterNetworkStateReceiver(Context ctx){
		LOGGER.debug("AutoBackupReceiver 卸载网络状态监听器");
		if(networkStateReceiver != null){
			ctx.unregisterReceiver(networkStateReceiver);
			networkStateReceiver = null;
		}
	}

	/**
	 * 是否可以备份图片
	 * @param isBackupVedio 是否备份视频
	 * @return
	 */
	public boolean canBackupImage(boolean isBackupVedio){
		// With no battery receiver registered, backup is always allowed.
		return batteryStateReceiver != null ? batteryStateReceiver.canBackupImage(isBackupVedio) : true;
	}
	
	/**
	 * 注册所有接收器
	 */
	public void registerAllReceiver(){
		// The flag is set first; registration then runs in the order network, battery, files,
		// settings.
		if(!mHasRegistered){
			mHasRegistered = true;
			registerNetworkStateReceiver(mContext);
			registerBatteryStateReceiver(mContext);
			registerFileReceiver(mContext);
			registerChangeSettingReceiver(mContext);
		}
	}

	/**
	 * 卸载所有接收器
	 */
	public void unregisterAllReceiver(){
		// The flag is cleared before unregistering. If one step throws, the remaining steps in the
		// try are skipped and the exception is only logged.
		if(mHasRegistered){
			mHasRegistered = false;
			
			try {
				unregisterNetworkStateReceiver(mContext);
				unregisterBatteryStateReceiver(mContext);
				unregisterFileReceiver(mContext);
				unregisterChangeSettingReceiver(mContext);
			} catch (Exception e) {
				CommonUtils.logException(e);
			}

		}
	}
	

}
