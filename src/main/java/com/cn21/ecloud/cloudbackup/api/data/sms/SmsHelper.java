/*
 * Static helpers for switching the default SMS app on KitKat and later, where only the default SMS
 * app can write to the SMS store. The package that was default at the first query is cached, so
 * getSystemSmsApp must run before setAsDefaultSmsApp for resetDefaultSmsApp to hand control back
 * to that app. setAsDefaultSmsApp blocks while it polls for the user's answer, so it belongs on a
 * worker thread. Below KitKat every method is a no-op, and allowWriteSmsDatabaseAfterKitKat
 * returns true.
 */
package com.cn21.ecloud.cloudbackup.api.data.sms;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Telephony;

import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

/**
 * 短信写入数据库的辅助工具<p />
 * 
 * KitKat提供了智能的短信数据库管理，我们必须成为其默认短信应用方可写入短信数据库<p />
 */
@SuppressLint({"InlinedApi", "NewApi"})
public class SmsHelper
{

	/**
	 * 将默认应用设置为云备份成功的广播Action
	 */
	public static final String SET_DEFAULT_SMS_APP_SUCCESS_ACTION = "com.cn21.ecloud.cloudbackup.set_default_sms_app_success_action";
	private static final Logger LOGGER = LoggerFactory.getLogger();

	/**
	 * 缓存的系统原默认短信应用包名
	 */
	private static String defaultSmsAppPackageName;

	// Throwing here stops instances from being created even through reflection; every member is
	// static.
	private SmsHelper()
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * 判断系统版本，若在KitKat及以上，判断云备份应用是否允许写入短信数据库
	 * 
	 * @return 是否允许写入
	 */
	public static boolean allowWriteSmsDatabaseAfterKitKat()
	{
		boolean allow = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			Context context = ApiEnvironment.getAppContext();
			// This local shadows the static cache, so each call asks the system afresh instead of
			// using the stored package.
			String defaultSmsAppPackageName = Telephony.Sms.getDefaultSmsPackage(context);
			// A null default package never equals this app's name, so writing is reported as not
			// allowed.
			if (!context.getPackageName().equals(defaultSmsAppPackageName))
			{
				allow = false;
			}
		}
		return allow;
	}

	/**
	 * 获取系统默认短信应用的包名<br />
	 * 注意：若系统低于KitKat，则返回null<br />
	 * 注意：此方法虽然不是异步方法，但也属于耗时操作，尽量在子线程中调用<br />
	 * <li>KitKat平台下仅检测一次系统默认短信应用，将已检测的包名缓存下来</li>
	 * 
	 * @return KitKat以上系统的默认短信应用包名
	 */
	public static String getSystemSmsApp()
	{
		String smsAppPackageName = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			// The system is queried only while the cache is null; once a package is stored, later
			// calls reuse it even if the default changes.
			if (defaultSmsAppPackageName == null)
			{
				defaultSmsAppPackageName = Telephony.Sms.getDefaultSmsPackage(ApiEnvironment.getAppContext());
			}
			smsAppPackageName = defaultSmsAppPackageName;
		}
		return smsAppPackageName;
	}

	/**
	 * 恢复系统原短信应用（无论短信是否恢复成功）<br />
	 * 这里包括两步判定：<li>已记录系统原默认短信应用，否则直接返回</li>
	 * <li>当前默认短信应用是本应用时，才发送ACTION_CHANGE_DEFAULT此Intent</li>
	 */
	public static void resetDefaultSmsApp()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			String oldDefaultSmsAppPackageName = getSystemSmsApp();
			// A null cache means no earlier default was recorded, so there is nothing to restore.
			if (oldDefaultSmsAppPackageName != null)
			{
				Context context = ApiEnvironment.getAppContext();
				String currentSmsAppPackageName = Telephony.Sms.getDefaultSmsPackage(context);
				// The change request is only sent while this app is still the default, so no
				// dialog appears when the user already switched away.
				if (context.getPackageName().equals(currentSmsAppPackageName))
				{
					// The system shows its own confirmation dialog; NEW_TASK is needed because an
					// application context has no task to start it in.
					Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, oldDefaultSmsAppPackageName);
					context.startActivity(intent);
				}
			}
		}
	}

	/**
	 * 将云备份设置为系统默认短信应用（仅在需要写入短信时短信进行，结束后应销毁） <br />
	 * 注意：此操作需要等待用户（最多等待15秒，超过将作为修改失败）<br />
	 * 注意：此方法必须在子线程中调用<p />
	 * 
	 * <li>KitKat或其以上的系统版本可以用此方法</li>
	 * <li>其他系统版本，请判定后直接使用短信写入数据库的方法</li>
	 */
	public static void setAsDefaultSmsApp()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			Context context = ApiEnvironment.getAppContext();
			String currentSmsAppPackageName = Telephony.Sms.getDefaultSmsPackage(context);
			String cloudBackupPackageName = context.getPackageName();
			// 检查默认短信应用如果不是当前应用，则请求设置默认短信应用
			if (!cloudBackupPackageName.equals(currentSmsAppPackageName))
			{
				Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, cloudBackupPackageName);
				context.startActivity(intent);

				// After the request is sent, this call returns before the user answers, so the
				// result is polled below.
				String setCloudbackupAppAsDefault = Telephony.Sms.getDefaultSmsPackage(context);
				int totalMs = 0;
				int timeMs = 1000;
				// 轮询等待用户确认，超过15秒视为失败
				while (setCloudbackupAppAsDefault == null || !setCloudbackupAppAsDefault.equals(cloudBackupPackageName))
				{
					try
					{
						// An interrupted sleep skips the increment, so interruptions do not count
						// toward the timeout and can prolong the wait.
						Thread.sleep(timeMs);
						totalMs += timeMs;
					}
					catch (InterruptedException e)
					{
					}
					// With 1000 ms steps the check fails at 15000 and passes at 16000, so at most
					// sixteen sleeps run, about 16 seconds.
					if (totalMs > 15000)
					{
						break;
					}
					setCloudbackupAppAsDefault = Telephony.Sms.getDefaultSmsPackage(context);
				}
				// A loop that ended by a match leaves totalMs at 15000 or less; only the break
				// leaves it above, marking a refusal or timeout.
				if (totalMs <= 15000)
				{
					LOGGER.debug("默认短信应用被设置为：%s", cloudBackupPackageName);
				}
				else
				{
					LOGGER.debug("用户拒绝修改默认短信，恢复失败。");
				}
			}
			else
			{
				LOGGER.debug("默认短信应用已设置，无需更改");
			}
		}
	}
}
