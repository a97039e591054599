/*
 * Response model that adds an int state and a server response string to BaseResModel.
 */
package cn.com.chinatelecom.account.finger.model;

import cn.com.chinatelecom.account.lib.base.entities.BaseResModel;

public class DeRegModel extends BaseResModel {

	public int cancleState;
	public String server_response;
}
