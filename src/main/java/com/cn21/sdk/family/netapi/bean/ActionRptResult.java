/*
 * Report settings: a switch value, report and sampling intervals, and data limits.
 */
package com.cn21.sdk.family.netapi.bean;

public class ActionRptResult {
	public int reportSwitch;
	public long dataReportingInterval;
	public long transferErrorDataLimit;
	public long speedSampleDataLimit;
	public long speedSampleInterval;
}
