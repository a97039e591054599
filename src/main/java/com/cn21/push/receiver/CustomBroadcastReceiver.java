/*
 * Base receiver whose subclasses supply action strings through getActions;
 * registerFromProvidedActions collects them into one IntentFilter and registers this receiver on
 * the stored context. The context must come from the one-argument constructor, because the
 * no-argument one leaves it null and registration then cannot work.
 */
package com.cn21.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.Iterator;

public class CustomBroadcastReceiver extends BroadcastReceiver
{
	protected Context context;
	
	public CustomBroadcastReceiver(Context context)
	{
		this.context = context;
	}

	public CustomBroadcastReceiver()
	{
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		
	}
	
	/**
	 * Returning null, as this default does, makes registerFromProvidedActions skip registration
	 * and return false.
	 */
	protected ArrayList getActions()
	{
		return null;
	}
	
	/**
	 * 注册监听的Action类型
	 * 
	 * @param actions
	 *            action处理
	 * */
	protected void registerActions(ArrayList actions)
	{
		IntentFilter intent = new IntentFilter();
		Iterator actionsIter = actions.iterator();
		while (actionsIter.hasNext())
		{
			String action    = (String)actionsIter.next();
			intent.addAction(action);
		}
		context.registerReceiver(this, intent);
	}
	
	/**
	 * 子类可以通过重写getActions来供框架自动注册接收的Action类型
	 * 
	 * @return 是否已注册
	 */
	public final boolean registerFromProvidedActions()
	{
		boolean result  = false;
		ArrayList info  = this.getActions();
		if (info != null)
		{
			this.registerActions(info);
			result = true;
		}
		return result;
	}

}
