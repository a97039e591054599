package com.cn21.ecloud.analysis.bean;

/**
 * 邮箱返回信息
 *
 */
public class Mail189Bean {

	/**
	 * New-mail and total counts from the mailbox reply.
	 */
	public int newMails;  //新邮件数量
	public int sumMails;  //邮件总数量

}
