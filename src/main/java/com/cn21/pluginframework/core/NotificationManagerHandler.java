/*
 * Wraps the notification manager interface so that enqueueNotificationWithTag hands its
 * Notification to PluginManager.modifyNotification before the call is forwarded. Every call is
 * forwarded to the real object.
 */
package com.cn21.pluginframework.core;

import android.app.Notification;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

class NotificationManagerHandler implements InvocationHandler {
	final PluginManager manager;
	private Object target = null;
	
	public NotificationManagerHandler(PluginManager manager, Object target) {
		this.manager = manager;
		this.target = target;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		Object result = null;
		
		try {
			int targetidx = -1;
			
			if (method.getName().compareTo("enqueueNotificationWithTag") == 0) {
				// The Notification argument is found by scanning the declared parameter types, so
				// its position does not matter; the first match is used.
				Class<?>[] params = method.getParameterTypes();
				for (int i = 0; i < params.length; i++) {
					if (params[i].equals(Notification.class)) {
						targetidx = i;
						break;
					}
				}
			}
			
			Notification target = null;
			if (targetidx >= 0) {
				System.out.println("NotificationManagerHandler invoke " + method.getName());
				if (args[targetidx].getClass().equals(Notification.class)) {
					target = (Notification)args[targetidx];
				}
			}
			
			if (target != null) {
				PluginManager.getDefault().modifyNotification(target);
			}
			
			result = method.invoke(this.target, args);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
}
