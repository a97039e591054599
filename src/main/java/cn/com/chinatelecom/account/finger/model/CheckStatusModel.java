package cn.com.chinatelecom.account.finger.model;

import cn.com.chinatelecom.account.lib.base.entities.BaseResModel;

/**
 * <Pre>
 * 简述：CheckStatusModel
 * </Pre>
 */
public class CheckStatusModel extends BaseResModel {

	/** 用户当前的认证状态，默认为-1 */
	public int applyState = -1;

	/** Ifaa指纹协议服务的Token */
	public String ifaaToken;

}
