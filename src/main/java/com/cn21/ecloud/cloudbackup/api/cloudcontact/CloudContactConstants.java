/*
 * Fixed HTTPS host, port and API path prefix that the auth service joins with endpoint names to
 * build request URIs.
 */
package com.cn21.ecloud.cloudbackup.api.cloudcontact;

/**
 * 云通讯录访问时需要的常量
 * 
 */
public class CloudContactConstants {

	public final static String SERVER_SCHEME = "https";

	public final static String SERVER_HOST = "pim.cloud.example";

	public final static int SERVER_PORT = 443;

	public final static String SERVER_PATH_PREFIX = "api/v25/";
}
