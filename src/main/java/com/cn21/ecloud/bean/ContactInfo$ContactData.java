package com.cn21.ecloud.bean;

/**
 * Common shape for one contact entry; type and kind are plain ints with no checks here.
 */
public class ContactInfo$ContactData
{
	public int type ;
	public String data;
	public int kind;
	public boolean isPrimary;
	public String label;
}
