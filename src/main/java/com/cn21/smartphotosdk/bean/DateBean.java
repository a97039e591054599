/*
 * Pairs a date label with a count; the count is boxed and may be null.
 */
package com.cn21.smartphotosdk.bean;

import java.io.Serializable;

public class DateBean implements Serializable{
	public String date;
	public Long count;
}
