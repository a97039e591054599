package com.cn21.push.bean;

import java.io.Serializable;

/**
 * 网络消息响应
 */
public class BaseResult implements Serializable {
	/** 返回码 */
	public int code;
	/** 错误信息 */
	public String message;
}
