/*
 * Process-wide singleton that registers plugins and redirects their components into host
 * containers. attachContext must come first: it stores the host context used by the intent and
 * notification rewriting, and swaps the activity and notification managers for proxies that route
 * through the two handlers. addPlugin indexes a plugin's activities and services by class name and
 * its package by name, then starts the plugin on a one-thread executor. removePlugin removes those
 * entries and stops the plugin on the same executor, so start and stop tasks run in submission
 * order.
 */
package com.cn21.pluginframework.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ServiceInfo;

import com.cn21.pluginframework.container.PluginContainerActivity;
import com.cn21.pluginframework.container.PluginContainerService;
import com.cn21.pluginframework.util.ReflectUtil;
import com.cn21.pluginframework.util.Singleton;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PluginManager {
	//缺省的管理器实现
	private static final Singleton<PluginManager> gDefault = new Singleton<PluginManager>() {
		protected PluginManager create() {
			return new PluginManager();
		}
	};
	
	/**
	 * Keyed by class name. If two plugins declare the same class, the later addPlugin overwrites
	 * the entry, and removing either plugin removes the key.
	 */
	private final HashMap<String, PluginObject> 	mActivityMap = new HashMap<String, PluginObject>();//Activity插件表
	private final HashMap<String, PluginObject> 	mServiceMap = new HashMap<String, PluginObject>();//Service插件表
	private final HashMap<String, PluginObject> 	mPluginMap = new HashMap<String, PluginObject>();//插件表
	private Context 				mContext	= null;
	private ExecutorService 		mExecutor	= null;//线程池
	private Object					mActivityManagerProxy = null;
	/**
	 * With a single thread, queued plugin start and stop tasks run one at a time in the order they
	 * are submitted.
	 */
	PluginManager() {
		//采用顺序执行线程池
		mExecutor = Executors.newFixedThreadPool(1);
	}
	
	public static final PluginManager getDefault() {
		return gDefault.get();
	}
	
	private final void replaceActivityManager(Context context) {
		try {
			//通过替换IActivityManager，完成对intent的劫持
			Class<?> clazz = context.getClassLoader().loadClass("android.app.ActivityManagerNative");
			// gDefault is static, so the class passed to get() as the receiver is ignored.
			Field gDefField = ReflectUtil.getSuperField(clazz, "gDefault");
			Object gDefObj = gDefField.get(clazz);
			//gDefault为单例包装时取其mInstance，否则直接替换gDefault
			Field imField = ReflectUtil.getSuperField(gDefObj.getClass(), "mInstance");
			if (imField == null) {
				imField = gDefField;
			}
			Object imObj = imField == gDefField ? gDefObj : imField.get(gDefObj);

			// The proxy implements the same interfaces as the real object, so code that casts to
			// the manager interface keeps working, with every call passing through
			// ActivityManagerHandler.
			mActivityManagerProxy = Proxy.newProxyInstance(imObj.getClass().getClassLoader(), imObj.getClass().getInterfaces(), new ActivityManagerHandler(this, imObj));
			imField.set(imField == gDefField ? clazz : gDefObj, mActivityManagerProxy);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private final void replaceNotificationManager(Context context) {
		try {
			//通过替换INotificationManager，完成对notification的劫持
			Method gMethod = ReflectUtil.getSuperMethod(NotificationManager.class, "getService");
			if(gMethod!=null)
			{
				gMethod.invoke(NotificationManager.class);
			}
			
			Field imField = ReflectUtil.getSuperField(NotificationManager.class, "sService");
			Object imObj = imField.get(NotificationManager.class);
			Object nmProxy = Proxy.newProxyInstance(imObj.getClass().getClassLoader(), imObj.getClass().getInterfaces(), new NotificationManagerHandler(this, imObj));
			imField.set(imObj, nmProxy);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*
	 * 插件添加，启动插件
	 */
	public final boolean addPlugin(final PluginObject object) {
		boolean result = false;
		
		// A null object, or one whose package is already registered, returns false and changes
		// nothing. A null packageName passes the check because isPluginExists returns false for
		// null.
		if (object != null && !this.isPluginExists(object.packageName)) {
			result = true;
			//注册Activity对象，插入到Activity插件表
			if (object.getActivities() != null) {
				for (ActivityInfo info : object.getActivities()) {
					this.mActivityMap.put(info.name, object);
				}
			}
			
			//注册Service对象
			if (object.getServices() != null) {
				for (ServiceInfo info: object.getServices()) {
					this.mServiceMap.put(info.name, object);
				}
			}
			
			//插入到插件表
			this.mPluginMap.put(object.packageName, object);

			// The worker uses the context captured here, so a plugin added before attachContext
			// starts with a null host context.
			final Context context = this.mContext;
			
			//启动插件，在线程池中异步执行
			this.mExecutor.execute(new Runnable() {
				@Override
				public void run() {
					object.startPlugin(context);
				}
			});
		}
		return result;
	}

	public final void attachContext(Context context) {
		// Attaching the same context again does nothing. A different context runs both
		// replacements again.
		if (this.mContext == context) {
			return;
		}
		
		this.mContext = context;
		this.replaceActivityManager(context);
		this.replaceNotificationManager(context);
	}
	
	public final Object getActivityManager() {
		return this.mActivityManagerProxy;
	}
	
	public final ActivityInfo getPluginActivityInfo(String className) {
		PluginObject object = this.mActivityMap.get(className);
		return object != null ? object.getActivityInfo(className) : null;
	}
	
	public final Context getPluginContext(String className) {
		// Activities are checked before services, so a class name present in both maps resolves to
		// the activity's plugin.
		PluginObject object = this.mActivityMap.get(className);
		object = object == null ? this.mServiceMap.get(className) : object;
		return object != null ? object.context : null;
	}
	
	public final boolean isPluginExists(String packageName) {
		return packageName == null ? false : this.mPluginMap.containsKey(packageName);
	}
	//启动Activity插件
	public final boolean modifyActivityIntent(Intent intent) {
		ComponentName component = intent.getComponent();
		if (component == null) {
			return false;
		}
		
		String className = component.getClassName();
		if (className == null) {
			return false;
		}
		
		PluginObject object = this.mActivityMap.get(className);
		if (object == null) {
			return false;
		}
		
		// The intent is redirected to the host's container activity. The plugin path and the real
		// class name travel as extras for the container to load.
		intent.setClassName(this.mContext.getPackageName(), PluginContainerActivity.class.getName());
		
		intent.putExtra(PluginContainerActivity.ACTIVITYPLUGINPATH, object.path);
		intent.putExtra(PluginContainerActivity.ACTIVITYCLASSNAME, className);
		// Example: flags NEW_TASK|SINGLE_TOP|CLEAR_TOP end as CLEAR_TOP. NEW_TASK is always
		// cleared, and SINGLE_TOP and BROUGHT_TO_FRONT are both removed whenever either is set.
		int flag = intent.getFlags() & ~Intent.FLAG_ACTIVITY_NEW_TASK;
		if (((flag & Intent.FLAG_ACTIVITY_SINGLE_TOP) == Intent.FLAG_ACTIVITY_SINGLE_TOP) 
				|| ((flag & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)) {
			flag &= ~Intent.FLAG_ACTIVITY_SINGLE_TOP;
			flag &= ~Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT;
		}
		intent.setFlags(flag);
		
		return true;
	}
	
	public final String modifyIntent(Intent intent) {
		// Activity rewriting is tried first and the service map only if it fails. The non-null
		// host package name tells ActivityManagerHandler that the intent was rewritten.
		return this.modifyActivityIntent(intent) || this.modifyServiceIntent(intent) ? 
				this.mContext.getPackageName() : null;
	}
	
	public final boolean modifyNotification(Notification notification) {
		boolean result = false;
		
		// Only a contentView whose package belongs to a registered plugin is changed: its private
		// mPackage is set to the host package by reflection.
		if (notification.contentView != null && 
				this.isPluginExists(notification.contentView.getPackage())) {
			result = true;
			
			ReflectUtil.setSuperFieldValue(notification.contentView, "mPackage", this.mContext.getPackageName());
		}
		
		return result;
	}
	//启动服务插件
	public final boolean modifyServiceIntent(Intent intent) {
		ComponentName component = intent.getComponent();
		if (component == null) {
			return false;
		}
		
		String className = component.getClassName();
		if (className == null) {
			return false;
		}
		
		PluginObject object = this.mServiceMap.get(className);
		if (object == null) {
			return false;
		}
		
		intent.setClassName(this.mContext.getPackageName(), PluginContainerService.class.getName());
		
		intent.putExtra(PluginContainerService.SERVICEPLUGINPATH, object.path);
		intent.putExtra(PluginContainerService.SERVICECLASSNAME, className);
		
		return true;
	}
	
	//插件删除
	public final boolean removePlugin(String packageName) {
		boolean result = false;
		
		if (packageName == null) {
			return result;
		}
		
		//从插件表中删除
		final PluginObject object = this.mPluginMap.remove(packageName);
		if (object == null) {
			return result;
		}
		
		result = true;
		
		//卸载Activity
		if (object.getActivities() != null) {
			for (ActivityInfo info: object.getActivities()) {
				this.mActivityMap.remove(info.name);
			}
		}
		
		//卸载Service
		if (object.getServices() != null) {
			for (ServiceInfo info: object.getServices()) {
				this.mServiceMap.remove(info.name);
			}
		}
		
		//在线程池中异步停止插件
		this.mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				object.stopPlugin();
			}
		});
		
		return result;
	}
}
