/*
 * Public-field record of one message to the user, with its times kept as unparsed strings.
 */
package com.cn21.sdk.family.netapi.bean;

public class UserMsg {
	public String id;
	public long source;  //给哪个产品的消息
	public String createTime; //消息发送时间
	public String title;
	public String pictureUrl;
	public String content;
	public String url;
	public long readStatus; //是否已读, 0 未读
	public String readTime; //已读时间
}
