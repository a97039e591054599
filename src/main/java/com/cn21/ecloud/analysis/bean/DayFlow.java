/*
 * Records the flow used in one day together with the time it was checked.
 */
package com.cn21.ecloud.analysis.bean;

public class DayFlow {
	public String checkTime;
	public long usedDayFlow;
}
