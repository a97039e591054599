package com.cn21.ecloud.analysis.bean;

/**
 * 微薄绑定有关信息的model类
 */
public class WeiboBind {
	/**
	 * 绑定码，默认为空串
	 */
	public String microblogCode = "";
}
