package com.cn21.ecloud.base;

import com.cn21.ecloud.analysis.bean.ConfigInfo;

import java.util.List;

/**
 * Configuration items the server sent for this client.
 */
public class ServerConfig {
	public static List<ConfigInfo> configInfos;
}
