package com.cn21.ecloud.bean;

/**
 * Holds the address parts, with the shared fields coming from ContactData.
 */
public class ContactInfo$AddressData extends ContactInfo$ContactData
{
	public String City;
	public String PostCode;
	public String Region;
	public String Street;
}
