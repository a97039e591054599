/*
 * Serializable result of claiming coins for a task: a result code, the number of coins received,
 * the task id used, text for the user and a memo.
 */
package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;

public class GrantCoinResult implements Serializable {
    private static final long serialVersionUID = 1L;
	public String result;		//执行结果:-1表示内部错误,0:表示,未执行,1:表示成功,2:表示已经执行过一次,不  能重复执行
	public int coin;			//领取到的个数
	public String taskId;		//本次领取使用的taskId
	public String resultTip;	//结果描述:,用于直接显示给用户
	public String memo; 		//其他备注


}
