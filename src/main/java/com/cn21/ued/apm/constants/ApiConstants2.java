/*
 * Serves fixed protocol version strings and the upload endpoint addresses through static getters.
 * The versions sit in private static fields with no setters, and each endpoint getter returns a
 * literal on every call.
 */
package com.cn21.ued.apm.constants;

/**
 * 常量类
 */
public class ApiConstants2 {
	
	/**
	 * Private with no setter, so getFormatVersion returns this same value for the whole run.
	 */
	private static String formatVersion = "1.2";
	private static String reportVersion = "2.0";
	private static String sessionVersion = "2.0";
	private static String configVersion = "2.0";

	public static String getFormatVersion() {
		return formatVersion;
	}

	public static String getReportVersion() {
		return reportVersion;
	}
	
	public static String getSessionVersion() {
		return sessionVersion;
	}

	public static String getConfigVersion() {
		return configVersion;
	}
	
	public static String getScreenshotUrl() {
		return "https://apm.example/api/appReportRest/screenshot";
	}	
	
	public static String getExceptionUrl() {
		return "https://apm.example/pb/appReportRest/exception";
	}

	public static String getSessionUrl() {
		return "https://apm.example/pb/appReportRest/getSession";
	}

	public static String getPackageUrl() {
		return "https://apm.example/pb/appReportRest/package";
	}

}
