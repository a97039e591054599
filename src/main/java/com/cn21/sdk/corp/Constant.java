/*
 * Holds the upload resume-policy flag value and the key name for an extra wait-time value.
 */
package com.cn21.sdk.corp;

/**
 * 相关常量
 */
public class Constant {

	static public final Long FILE_UPLOAD_RESUMEPOLICY_FLAG = 1L;
	static public final String EXTRA_WAIT_TIME = "waiting_time";
}
