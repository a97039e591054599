package com.cn21.ecloud.cloudbackup.api.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cn21.ecloud.cloudbackup.api.util.SystemUtils;

/**
 * 应用级的帮助类：判断服务是否在运行，从任意上下文启动界面
 */
public class AppHelper {

	private static AppHelper instance;

	private final Context context;

	private AppHelper(Context context) {
		this.context = context;
	}

	/**
	 * 取得帮助类；它持有应用的上下文
	 */
	public static synchronized AppHelper getInstance(Context context) {
		if (instance == null) {
			instance = new AppHelper(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * 启动界面；应用上下文不在界面栈中，故以新任务启动
	 */
	public void startActivity(Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 指定的服务是否正在运行
	 */
	public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
		return SystemUtils.isServiceRunning(context, serviceClass);
	}
}
