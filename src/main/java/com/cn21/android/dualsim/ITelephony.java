/*
 * Declares the per-slot telephony operations (SMS sending, SIM queries, calling and hanging up)
 * that vendor-specific classes implement and that TelePhoneFactory returns after matching the
 * device. Callers pick the SIM with a slot argument: 0 for the first card and 1 for the second.
 */
package com.cn21.android.dualsim;

import android.app.PendingIntent;
import android.content.Context;

import java.util.ArrayList;

public interface ITelephony {
	
	/**
	 * 向指定卡上发送短信
	 */
	public abstract void sendTextMessage(String destinationAddress, String scAddress, String text, PendingIntent sentIntent, PendingIntent deliveryIntent, int slot);
	
	/**
	 * 向指定卡上发送数据短信
	 */
	public abstract void sendDataMessage(String destinationAddress, String scAddress, short destinationPort, byte[] data, PendingIntent sentIntent, PendingIntent deliveryIntent, int slot);
	
	/**
	 * 向指定卡上发送长短信
	 */
	public abstract void sendMultipartTextMessage(String destinationAddress, String scAddress, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents, int slot);
	
	/**
	 * 获取指定sim卡的状态
	 * @param slot 0-sim1;1-sim2
	 */
	public abstract int getSimState(int slot);
	
	/**
	 * 获取指定卡对应的运营商
	 * @param slot 0-sim1;1-sim2
	 */
	public abstract String getSimOperator(int slot);
	
	/**
	 * 获取指定卡的用户ID
	 * @param slot 0-sim1;1-sim2
	 */
	public abstract String getSubscriberId(int slot);
	
	/**
	 * 通过指定卡打电话
	 * @param slot 0-sim1;1-sim2
	 */
	public abstract void call(Context context, String number, int slot);
	
	/**
	 * Ends a call on the given slot, with the same 0/1 slot numbering as the other methods; unlike
	 * call, it takes no Context.
	 */
	public abstract void endCall(int slot);
    
    /**
     * 获取指定卡的网络类型
     * @param slot 0-sim1;1-sim2
     */
    public abstract int getPhoneType(int slot);
    
    
    /**
     * 判断是否启用了双SIM卡
     */
    public abstract boolean isMultiSimEnabled();
}
