package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;

/**
 * Per-province contact data: a phone number, a URL, a code, and a command with its destination.
 */
public class Province  implements Serializable {

	private static final long serialVersionUID = 1L;

	public String phoneNumber;

	public String url;
	
	public String code;
	
	public String command;

	public String sendTo;

}
