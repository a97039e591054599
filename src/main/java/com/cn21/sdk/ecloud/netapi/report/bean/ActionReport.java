/*
 * Container sent in one upload: client details plus action, configuration and traffic record
 * lists.
 */
package com.cn21.sdk.ecloud.netapi.report.bean;

import java.util.List;

public class ActionReport {
	
	public ClientInfo clientInfo;

	public List<Action> actions;
	
	public ConfigInfo configInfo;
	
	public List<FlowBean> flowInfos;
}
