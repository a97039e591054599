package com.cn21.ecloud.bean;

import java.util.Map;

/**
 * A recorded user action: its key, when it happened and its details, as a map when recorded and
 * as the stored JSON text when read back.
 */
public class UserActionBeanV2 {
	public String actionKey;
	public String actionTime;
	public Map<String, Object> actionInfoMap;
	public String actionInfo;
}
