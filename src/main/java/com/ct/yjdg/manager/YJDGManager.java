/*
 * Gives static entry points for the SDK: it starts CheckApiOrderTask or GetFlowTask with the
 * caller's callback, queries DeviceUtil for the API-only mode, and opens ChinaTelecomYjdgActivity.
 * None of the static methods use the singleton instance.
 */
package com.ct.yjdg.manager;

import android.content.Context;
import android.content.Intent;

import com.ct.yjdg.callback.CheckApiOrderCallback;
import com.ct.yjdg.callback.CheckFlowCallback;
import com.ct.yjdg.task.CheckApiOrderTask;
import com.ct.yjdg.task.GetFlowTask;
import com.ct.yjdg.ui.ChinaTelecomYjdgActivity;
import com.ct.yjdg.utils.DeviceUtil;

public class YJDGManager {

	public static YJDGManager instance;
	
	
	/**
	 * Static and mutable; it starts false and is shared across the process.
	 */
	public static boolean IsSmsVerified = false;
	/**
	 * 
	 * 校验接口订购状态
	 * 
	 */
	public static void CheckApiOrder(Context mContext,String APPID,String APPKEY,CheckApiOrderCallback callback){
		// Results come back only through callback; the method returns before the task finishes.
		new CheckApiOrderTask(mContext, APPID,APPKEY,null, true, callback).execute();
	}
	
	
	/**
	 * 
	 * 查询流量信息
	 * 
	 */
	public static void GetFlow(Context mContext,String MDN,String IMSI,CheckFlowCallback callback){
		new GetFlowTask(mContext,MDN,IMSI, callback).execute();
	}
	
	public static boolean GetIsOnlyApiOrderMode(Context mContext){
		boolean result = false;
		result = DeviceUtil.IsOnlyApiOrder(mContext);
		return result;
	}
	
	public static void StartOrderActivity(Context mContext){
		mContext.startActivity(new Intent(mContext, ChinaTelecomYjdgActivity.class));
	}
	
	
	/**
	 * The outer null check skips the lock once instance exists. The inner check stops a second
	 * thread that waited on the lock from creating another object.
	 */
	public static YJDGManager getInstance() { 
		 
        if (instance == null) { 
            synchronized (YJDGManager.class) { 
                if (instance == null) { 
                    instance = new YJDGManager(); 
                } 
            } 
        } 
        return instance; 
	}

}
