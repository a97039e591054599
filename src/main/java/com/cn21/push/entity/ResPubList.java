/*
 * Response for a subscription list request, adding an untyped list to the base error fields.
 */
package com.cn21.push.entity;

import java.util.List;

/**
 * @Title: ResPubList
 * @Description:  http返回的订阅的消息定义
 */
public class ResPubList extends BaseResult{

	private static final long serialVersionUID = 1240056425571363599L;

	public List publist;
}
