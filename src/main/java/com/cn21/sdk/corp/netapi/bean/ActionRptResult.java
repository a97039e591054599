/*
 * Holds the reporting switch, intervals and data limits read from an action-report response.
 */
package com.cn21.sdk.corp.netapi.bean;

public class ActionRptResult {
	public int reportSwitch;
	public long dataReportingInterval;
	public long speedSampleDataLimit;
	public long transferErrorDataLimit;
	public long speedSampleInterval;
}
