/*
 * Handles the subscribe-cache update broadcast by decrypting the pubId, operation and openId
 * extras with a fixed key, and acts only when the pubId matches the push manager's own. An
 * unsubscribe stores a fixed entity marker as the open id for that pubId, while a subscribe stores
 * the decrypted openId.
 */
package com.cn21.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cn21.push.NewPushServiceManager;
import com.cn21.push.util.LogUtil;
import com.cn21.push.util.CacheStore;
import com.cn21.push.util.Crypto;

public class InterAppBroadcastReceiver extends BroadcastReceiver
{
	private final String tag 	= getClass().getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if(context != null && intent != null)
		{
			if("com.cn21.push.broadcast.ACTION_UPDATE_SUBSCRIBE_CACHE".equals(intent.getAction()))
			{
				String pubIdString = intent.getStringExtra("pubId");
				pubIdString = Crypto.decrypt(pubIdString, "CN21_SECRET_KEY_INTER_APP_BROADCAST");
				String operation = intent.getStringExtra("operation");
				operation = Crypto.decrypt(operation, "CN21_SECRET_KEY_INTER_APP_BROADCAST");
				// String.valueOf turns the manager's pubId into text, and equals returns false for
				// a null argument, so a null pubId extra fails the match instead of throwing.
				if(String.valueOf(NewPushServiceManager.getInstance().getPubId()).equals(pubIdString))
				{
					if(operation != null)
					{
						// 处理取消时的广播
						if(operation.equals("unsubscribe"))
						{
							LogUtil.log(tag, "onReceive() handle update subscribe cache, unsubscribe");
							try 
							{
								// Long.valueOf runs before the save and throws on a non-numeric
								// pubId; the catch only prints the trace, so no cache write
								// happens then.
								CacheStore.saveOpenIds(context, Long.valueOf(pubIdString), "entity");
							} 
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
						// 处理订阅时的广播
						else if(operation.equals("subscribe"))
						{
							String openId = intent.getStringExtra("openId");
							openId = Crypto.decrypt(openId, "CN21_SECRET_KEY_INTER_APP_BROADCAST");
							LogUtil.log(tag, "onReceive() handle update subscribe cache, subscribe, openId: " + openId);
							// A null openId skips the save entirely.
							if(openId != null)
							{
								try 
								{
									CacheStore.saveOpenIds(context, Long.valueOf(pubIdString), openId);
								} 
								catch (Exception e)
								{
									e.printStackTrace();
								}
							}
						}
					}
				}
			}
		}
	}
}
