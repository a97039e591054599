package com.cn21.ecloud.bean;

/**
 * Holds the name parts, with the shared fields coming from ContactData.
 */
public class ContactInfo$StructuredNameData extends ContactInfo$ContactData
{
	public String Family_Name;
	public String Given_Name;
	public String  Middle_Name;
}
