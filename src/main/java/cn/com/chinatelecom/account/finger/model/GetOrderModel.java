/*
 * Response model that adds a single server response string to BaseResModel.
 */
package cn.com.chinatelecom.account.finger.model;

import cn.com.chinatelecom.account.lib.base.entities.BaseResModel;

public class GetOrderModel extends BaseResModel {

	public String server_response;
}
