/*
 * Base for HTTP responses, holding the server's error code and message; serializable together with
 * its subclasses.
 */
package com.cn21.push.entity;

import java.io.Serializable;

/**
 * @Title: BaseResult
 * @Description:  http接口返回信息基类
 */
public class BaseResult implements Serializable{

	private static final long serialVersionUID = 1021282093470404789L;
	public int errorCode;
	public String errorMsg;
	public BaseResult(){
		
	}
}
