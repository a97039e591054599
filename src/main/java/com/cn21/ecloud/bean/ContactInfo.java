/*
 * Holds one contact's data on top of ContactStruct and turns it into a vCard string. The
 * constructor allocates every list field, so the add and multi-value set methods append to those
 * lists, while the single-value setters overwrite. createVCard hands the object itself to
 * VCardComposer and keeps the result in VcardString. The nested classes are plain public-field
 * records for the values stored in the lists.
 */
package com.cn21.ecloud.bean;

import a_vcard.android.syncml.pim.vcard.ContactStruct;
import a_vcard.android.syncml.pim.vcard.VCardComposer;
import com.cn21.ecloud.pim.vcard.exception.VCardException;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ContactInfo extends ContactStruct {

	/**
	 * Appends to the inherited notes collection, which is separate from the Notes string that
	 * setNotes and getNotes use.
	 */
	public void addNotes(String Note)
	{
		notes.add(Note);
	}
	/**
	 * Has the same effect as setPhonedatas; both append to Phonedatas.
	 */
	public void addPhonedata(ContactData data)
	{
		this.Phonedatas.add(data);
	}
	
	/**
	 * Composes this contact, through the fields it inherits from ContactStruct, into a card.
	 */
	public String createVCard() {
		VCardComposer composer= new VCardComposer();
		ContactStruct contact = this;
		try {
			// If the composer throws VCardException the trace is printed and the earlier
			// VcardString, initially empty, is returned instead.
			VcardString = composer.createVCard(contact, 2);
		} catch (VCardException e) {
			e.printStackTrace();
		}
		
		return VcardString;
	}
	
	/**
	 * The getters return the live lists, not copies, so a caller that changes a returned list
	 * changes this contact.
	 */
	public List<ContactData> getAddressData() {
		return AddressDatas;
	}
	
	public List<ContactData> getEmailDatas() {
		return EmailDatas;
	}
	
	public List<ContactData> getEventData() {
		return EventDatas;
	}
	
	public List<Long> getGroupIDs() {
		return GroupIDs;
	}

	public List<ContactData> getImDatas() {
		return ImDatas;
	}
	
	/**
	 * name is inherited from ContactStruct, unlike the other values these getters read.
	 */
	public String getName() {
		return this.name;
	}
	
	public String getNickName() {
		return NickName;
	}
	
	public String getNotes() {
		return Notes;
	}
	
	public List<OrginizeData> getOrgnizedatas() {
		return Orgnizedatas;
	}
	
	public List<ContactData> getPhonedatas() {
		return Phonedatas;
	}
	
	
	public byte[] getPhotoBytes() {
		return photoBytes;
	}
	
	public String getRingURI() {
		return RingURI;
	}
	
	public StructuredNameData getStructuredName() {
		return StructuredName;
	}
	
	public List<ContactData> getWebsitDatas() {
		return WebsitDatas;
	}
	/**
	 * Despite the set prefix, this and the other list setters append; calling one twice with the
	 * same object adds two entries, since duplicates are not filtered.
	 */
	public void setAddressDatas(ContactData data)
	{
		this.AddressDatas.add(data);
	}
	public void setEmailDatas(ContactData data)
	{
		this.EmailDatas.add(data);
	}
	
	public void setEventDatas(ContactData data)
	{
		this.EventDatas.add(data);
	}
	
	/**
	 * The list holds boxed Long values, so a null id is stored as given.
	 */
	public void setGroupID(Long id)
	{
		this.GroupIDs.add(id);
	}
	public void setImData(ContactData data)
	{
		this.ImDatas.add(data);
	}
	
	public void setName(String DisplayName)
	{
		name = DisplayName;
	}
	public void setNickName(String Nickname)
	{
		NickName = Nickname;
	}
	
	public void setNotes(String Note)
	{
		this.Notes = Note;
	}
	public void setOrgnizedatas(OrginizeData data)
	{
		this.Orgnizedatas.add(data);
	}
	
	/*
	 * 设置联系人的电话号码
	 */
	public void setPhonedatas(ContactData data)
	{
		this.Phonedatas.add(data);
	}
	/**
	 * Keeps the caller's array itself, so later changes to that array show through getPhotoBytes.
	 */
	public void setPhotoBytes(byte[] Photo)
	{
		this.photoBytes = Photo;
	}
	
	public void setRingURI(String ringURI)
	{
		this.RingURI = ringURI;
	}
	
	public void setStructuredName(StructuredNameData NamePart)
	{
		this.StructuredName = NamePart;
	}
	
	
	public void setWebsitDatas(ContactData websitdata)
	{
		this.WebsitDatas.add(websitdata);
	}
	
		
	private Context mContext = null;
	private String VcardString = "";
	private StructuredNameData StructuredName = null;
	private String NickName = "";
	private String RingURI = "";
	private String Notes = "";
	/**
	 * Declared null but the constructor assigns each list, so after construction none of them is
	 * null.
	 */
	private List<ContactData> Phonedatas = null;
	private List<OrginizeData> Orgnizedatas = null;
	private List<ContactData> ImDatas = null;
	private List<ContactData> WebsitDatas = null;
	private List<ContactData> EventDatas = null;
	private List<ContactData> AddressDatas = null;
	private List<ContactData> EmailDatas = null;
	private List<Long> GroupIDs = null;
	private byte[] photoBytes = null;
	
	
	/**
	 * Allocates every list before any add or set method can run, so appending never meets a null
	 * list; the Context is only stored.
	 */
	public ContactInfo(Context c) {
		Phonedatas = new ArrayList<ContactData>();
		Orgnizedatas = new ArrayList<OrginizeData>();
		ImDatas = new ArrayList<ContactData> ();
		WebsitDatas = new ArrayList<ContactData>();
		EventDatas = new ArrayList<ContactData>();
		AddressDatas = new ArrayList<ContactData>();
		EmailDatas = new ArrayList<ContactData>();
		GroupIDs = new ArrayList<Long>();
		
		mContext = c;
	}

	/**
	 * Adds postal fields on top of ContactData's type, data, kind, primary flag and label.
	 */
	public static class AddressData extends ContactData
	{
		public String City;
		public String PostCode;
		public String Region;
		public String Street;
	}

	/**
	 * Base record for a single contact value; its public fields start at Java defaults (0, null,
	 * false) until set.
	 */
	public static class ContactData
	{
		public int type ;
		public String data;
		public int kind;
		public boolean isPrimary;
		public String label;
	}

	public static class OrginizeData extends ContactData
	{
		public String companyName;
		public String positionName;
	}

	public static class StructuredNameData extends ContactData
	{
		public String Family_Name;
		public String Given_Name;
		public String  Middle_Name;
	}
}
