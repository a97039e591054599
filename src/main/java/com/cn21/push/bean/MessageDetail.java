/*
 * Plain holder for a pushed message's title, category, content and link, carried as
 * PushMessage.detail.
 */
package com.cn21.push.bean;

public class MessageDetail {
	public String title;
	public String category;
	public String content;
	public String link;
}
