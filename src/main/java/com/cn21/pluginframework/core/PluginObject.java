/*
 * Holds one plugin APK: its path, package name, parameter map and the PackageInfo parsed from the
 * archive, with its activities and services. startPlugin builds a PluginThemeContext, then uses
 * the static handler to load and run the plugin's Application. That Application is constructed,
 * attached to the plugin context, given each params entry through setParam(String, Object) if that
 * method exists, and then created with onCreate. stopPlugin posts onTerminate and drops the
 * application and context.
 */
package com.cn21.pluginframework.core;

import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Handler;

import com.cn21.pluginframework.util.ReflectUtil;

import java.lang.reflect.Method;
import java.util.HashMap;

//插件对象
public class PluginObject {
	/**
	 * Created with no Looper argument, so it binds to the looper of the thread that first
	 * initialises this class; that thread must have a looper, or the constructor throws.
	 */
	private static final Handler mHandler = new Handler();
	
	public String path = null;//插件apk路径
	public String md5 = null;
	public String packageName = null;//插件包名
	public HashMap<String,Object> params = null;
	public PluginThemeContext context = null;//插件apk的上下文context
	private Application application = null;
	private PackageInfo packageInfo = null;//包信息
	
	public PluginObject(Context hostContext, String path, String md5, String packageName, HashMap<String,Object>params) {
		this.path = path;
		this.md5 = md5;
		this.packageName = packageName;
		this.params = params;
		
		this.context = null;
		this.application = null;

		//apk信息解析，如包名，activity名字，service名字等等
		this.packageInfo = hostContext.getPackageManager().
        getPackageArchiveInfo(path,PackageManager.GET_ACTIVITIES|PackageManager.GET_SERVICES);
	}
	
	//启动插件application，反射启动application组件
	final void startApplication() {

		if (this.packageInfo == null || this.packageInfo.applicationInfo == null) {
			return;
		}
		
		String appClassName = this.packageInfo.applicationInfo.className;
		if (appClassName == null) {
			// With no custom application class declared, the plain Application class is used, so
			// attach and onCreate still run.
			appClassName = Application.class.getName();
		}
		
		try {
			// The class is loaded through the plugin context's class loader so that classes in the
			// plugin APK are found. startPlugin must have set context first; otherwise the
			// exception is caught below.
			Class<?> appClazz = this.context.getClassLoader().loadClass(appClassName);//加载类
			this.application = (Application) appClazz.getConstructor().newInstance();//构建对象
			
			if (this.application != null) {
				this.context.setPluginApplication(this.application);
				//调用application的函数attach()，以及设置插件参数，最后调用
				//application的onCreate()完成启动
				ReflectUtil.invokeSuperMethod(this.application, "attach", new Class<?>[]{Context.class}, new Object[]{this.context});
			    
				Method method = ReflectUtil.getSuperMethod(appClazz, "setParam", String.class, Object.class);	            
				if (this.params != null && method != null) {
				    for (String key: this.params.keySet()) {
				    	method.invoke(this.application, key, this.params.get(key));
				    }
				}
				
				ReflectUtil.invokeSuperMethod(this.application, "onCreate");
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	final void stopApplication() {
		if (this.application != null) {
			ReflectUtil.invokeSuperMethod(this.application, "onTerminate");
		}
		
		// Both fields are cleared even when no application was started.
		this.application = null;
		this.context = null;
	}
	
	public final ActivityInfo[] getActivities() {
		return this.packageInfo != null ? this.packageInfo.activities : null;
	}
	
	public final ActivityInfo getActivityInfo(String className) {
		ActivityInfo result = null;
		if (this.packageInfo == null || this.packageInfo.activities == null) {
			return null;
		}
		// Linear search by exact name that returns the first match, or null when absent;
		// getService below works the same way on services.
		for (ActivityInfo info : this.packageInfo.activities) {
			if (info.name.compareTo(className) == 0) {
				result = info;
				break;
			}
		}
		
		return result;
	}
	
	public final PackageInfo getPackageInfo() {
		return this.packageInfo;
	}
	
	public final ServiceInfo getService(String className) {
		ServiceInfo result = null;
		if (this.packageInfo == null || this.packageInfo.services == null) {
			return null;
		}
		for (ServiceInfo info : this.packageInfo.services) {
			if (info.name.compareTo(className) == 0) {
				result = info;
				break;
			}
		}
		
		return result;
	}
	
	public final ServiceInfo[] getServices() {
		return this.packageInfo != null ? this.packageInfo.services : null;
	}
	
	//启动插件
	public void startPlugin(Context hostContext) {
		//构建当前插件的上下文环境
		this.context = new PluginThemeContext(hostContext, this);
		//通过handler启动当前插件的自定义application
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				startApplication();
			}
		});
	}
	
	public void stopPlugin() {
		//通过handler停止当前插件的application
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				stopApplication();
			}
		});
	}
}
