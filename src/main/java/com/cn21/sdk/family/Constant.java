/*
 * Two shared constants: a Long flag of 1 and an extra key.
 */
package com.cn21.sdk.family;

public class Constant {
	
	public final static Long FILE_UPLOAD_RESUMEPOLICY_FLAG = 1L;
	
	public static final String EXTRA_WAIT_TIME = "waiting_time";

}
