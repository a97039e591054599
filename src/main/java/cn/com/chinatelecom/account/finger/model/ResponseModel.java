/*
 * Response model that adds an auth type string and a token to BaseResModel.
 */
package cn.com.chinatelecom.account.finger.model;

import cn.com.chinatelecom.account.lib.base.entities.BaseResModel;

public class ResponseModel extends BaseResModel {

	public String authType;
	public String token;
}
