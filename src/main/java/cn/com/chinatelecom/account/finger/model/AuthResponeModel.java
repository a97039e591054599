/*
 * Response model that adds an auth result flag, an access token, its expiry value and a token to
 * BaseResModel.
 */
package cn.com.chinatelecom.account.finger.model;

import cn.com.chinatelecom.account.lib.base.entities.BaseResModel;

public class AuthResponeModel extends BaseResModel {

	public boolean authResult;
	public String accessToken;
	public long atExpiresIn;
	public String token;
}
