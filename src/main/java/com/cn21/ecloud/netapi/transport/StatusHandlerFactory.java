/*
 * Creates the status handler named by a configured class name through its no-argument constructor.
 * Returns null after logging when the class is missing or cannot be instantiated or accessed.
 */
package com.cn21.ecloud.netapi.transport;

import com.cn21.ecloud.netapi.NetApiConfig;
import com.cn21.ecloud.utils.CommonUtils;

public class StatusHandlerFactory {

	public static StatusCodeHandler createStatusHandler(){
		StatusCodeHandler result = null;
		try {
			result = (StatusCodeHandler)Class.forName(NetApiConfig.RESOLVER_FOR_TRANSFER_CLASS_NAME).newInstance();
		} catch (ClassNotFoundException e) {
			CommonUtils.logException(e);
		} catch (InstantiationException e) {
			CommonUtils.logException(e);
		} catch (IllegalAccessException e) {
			CommonUtils.logException(e);
		}
		return result;
	}
}
