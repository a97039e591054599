/*
 * Intercepts every call made through the activity manager interface and forwards it to the real
 * manager held in target, rewriting plugin intents on the way. For getIntentSender, startActivity
 * and startService it finds the Intent argument by position. It passes that Intent to
 * PluginManager.modifyIntent, which redirects a plugin component to a host container. For
 * getIntentSender it also swaps the caller package argument for the host package. A
 * stopServiceToken call whose first argument is a ComponentName also stops that plugin service in
 * the container.
 */
package com.cn21.pluginframework.core;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

import com.cn21.pluginframework.container.PluginContainerService;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

//替换IActivityManager的handler
class ActivityManagerHandler implements InvocationHandler {
	final PluginManager manager;
	private Object target = null;
	
	public ActivityManagerHandler(PluginManager manager, Object target) {
		this.manager = manager;
		this.target = target;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		Object result = null;
		
		try {
			int targetidx = -1, packageidx = -1;
			String mName=method.getName();
			
			//getIntentSender：intent为第六个参数，调用方包名为第二个参数
			if(mName.compareTo("getIntentSender")==0)
			{
				// For getIntentSender, args[5] holds the intent and args[1] the caller's package,
				// so packageidx=1 lets the host package be substituted later.
				targetidx=5;
				packageidx=1;
			}else if (mName.compareTo("startActivity") == 0 ){
				//sdk 18及以上版本intent为第三个参数，之前为第二个参数
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
					targetidx = 2;	
				} else {
					targetidx = 1;
				}
			} else if (mName.compareTo("startService") == 0) {
				targetidx = 1;
			} else if (mName.compareTo("stopServiceToken") == 0) {
				String className = null;
				if (args[0].getClass().equals(ComponentName.class)) {
					className = ((ComponentName)args[0]).getClassName();
				}
				if(className != null)
				{
					PluginContainerService.stopPluginService(className);
				}
			}
			
			Intent target = null;
			if (targetidx >= 0) {//从方法参数中找到intent参数
				System.out.println("ActivityManagerHandler invoke " + method.getName());
				// The comparison uses the exact class, so an Intent subclass is not rewritten.
				// From an Intent array only element 0 is rewritten.
				if (args[targetidx].getClass().equals(Intent.class)) {//单个intent
					target = (Intent)args[targetidx];
				} else if (args[targetidx].getClass().equals(Intent[].class)) {//intent数组，取第一个
					target = ((Intent[])args[targetidx])[0];
				}
			}
			
			//将插件intent改写为容器intent
			if (target != null) {
				String packageName = PluginManager.getDefault().modifyIntent(target);
				//替换调用方包名
				if (packageName != null && packageidx > -1) {
					args[packageidx] = packageName;
				}
			}

			// args has been edited in place, so the real manager receives the container intent and
			// the host package.
			result = method.invoke(this.target, args);
		}
		catch(InvocationTargetException e) {
			// The real activity manager's own error goes on to the caller.
			throw e.getCause();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
}
