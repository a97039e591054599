package com.cn21.ecloud.bean;

/**
 * Holds the organization fields, with the shared fields coming from ContactData.
 */
public class ContactInfo$OrginizeData extends ContactInfo$ContactData
{
	public String companyName;
	public String positionName;
}
