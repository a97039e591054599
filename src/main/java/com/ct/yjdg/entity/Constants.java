/*
 * Holds shared codes and messages, plus static fields that any class in the process can read and
 * overwrite.
 */
package com.ct.yjdg.entity;

import java.util.List;

public class Constants {

	public final static String RequestTimeMsg = "网络不稳定，请检查手机网络设置";
	/**
	 * Mutable and process-wide; starts at -1 until something assigns it.
	 */
	public static int UimId = -1;
	public static boolean isSendCheckSMS = false;
	/**
	 * Negative, so it cannot collide with the 0 to 8 status and operation codes below.
	 */
	public static final int RequestTimeoutCode=-555;
	//验证返回信息
	public final static int OPERATION_CHECK=0x01;
	
	//订购时返回的信息
	public final static int OPERATION_ORDER=0x02;
	
	public final static int OPERATION_COMMAND_SMS_SNED_STATUS=0x03;
	
	/**
	 * 订购短信已发送
	 */
	public static final int SEND_COMMAND_SMS_STATUS = 0x04;
	
	/**
	 * 获取IMSI失败
	 */
	public static final int OPERATION_IMSI_FAIL_STATUS = 0x04;
	
	/**
	 * 非电信sim卡
	 */
	public static final int OPERATION_NOT_CHINATELCOM_SIM_STATUS = 0x05;
	
	/**
	 * 订购上行短信提示
	 */
	public final static int OPERATION_ALERT=0x07;
	
	public final static int OPERATION_ORDER_FROM_WAP=0x08;
	
	public final static int isVerified=1;
	public final static int notVerified=0;
	/**
	 * Not final: both start at 0 and any writer changes them for every reader.
	 */
	public static int province_id=0;
	public static int port=0;
	
	//请求状态
	
	public static final int SUCCESS = 0;	//请求成功
	public static final int CHECKED = 1;	//验证成功
	public static final int GET_TYPE = 2;	//获取产品分类
	public static final int GET_PACK = 3;	//获取产品包信息
	public static final int GET_IMSI = 5;	//获取IMSI失败
	public static final int NOT_CHINATELECOM_IMSI=6;	//非电信IMSI
	
	/**
	 * Left null until assigned; nothing in this class fills them, so readers must expect null.
	 */
	public static List<Instruction> instructions;
	public static List<Ptype> ptypes;
	
	public final static String BROADCASE_FLAG = "BROADCASE_FLAG";
	public final static String BROADCASE_FLAG_TAG = "BROADCASE_FLAG_TAG";
}
