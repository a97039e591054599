/*
 * Holds a last-updated date and a count, both as strings that start null.
 */
package com.cn21.ecloud.analysis.bean;

public class ContactsSummary {
	public String lastUpdatedDate = null;
	public String count = null;	
}
