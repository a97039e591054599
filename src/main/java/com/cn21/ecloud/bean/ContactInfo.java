package com.cn21.ecloud.bean;

import a_vcard.android.syncml.pim.vcard.ContactStruct;
import a_vcard.android.syncml.pim.vcard.VCardComposer;
import com.cn21.ecloud.pim.vcard.exception.VCardException;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact record whose list fields are created in the constructor, so the add and set methods
 * never see a null list.
 */
public class ContactInfo extends ContactStruct {

	/**
	 * Adds to the inherited notes list; setNotes and getNotes use this class's own Notes string,
	 * which is a separate field.
	 */
	public void addNotes(String Note)
	{
		notes.add(Note);
	}
	/**
	 * Does the same as setPhonedatas.
	 */
	public void addPhonedata(ContactInfo$ContactData data)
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
			VcardString = composer.createVCard(contact, 2);
		} catch (VCardException e) {
			// On failure VcardString keeps its last value, which is "" before any success.
			e.printStackTrace();
		}
		
		return VcardString;
	}
	
	/**
	 * Returns the live list, so changes by the caller change this contact.
	 */
	public List<ContactInfo$ContactData> getAddressData() {
		return AddressDatas;
	}
	
	public List<ContactInfo$ContactData> getEmailDatas() {
		return EmailDatas;
	}
	
	public List<ContactInfo$ContactData> getEventData() {
		return EventDatas;
	}
	
	public List<Long> getGroupIDs() {
		return GroupIDs;
	}

	public List<ContactInfo$ContactData> getImDatas() {
		return ImDatas;
	}
	
	public String getName() {
		return this.name;
	}
	
	public String getNickName() {
		return NickName;
	}
	
	public String getNotes() {
		return Notes;
	}
	
	public List<ContactInfo$OrginizeData> getOrgnizedatas() {
		return Orgnizedatas;
	}
	
	public List<ContactInfo$ContactData> getPhonedatas() {
		return Phonedatas;
	}
	
	
	public byte[] getPhotoBytes() {
		return photoBytes;
	}
	
	public String getRingURI() {
		return RingURI;
	}
	
	public ContactInfo$StructuredNameData getStructuredName() {
		return StructuredName;
	}
	
	public List<ContactInfo$ContactData> getWebsitDatas() {
		return WebsitDatas;
	}
	/**
	 * Despite the set prefix, this and the other list setters append instead of replacing.
	 */
	public void setAddressDatas(ContactInfo$ContactData data)
	{
		this.AddressDatas.add(data);
	}
	public void setEmailDatas(ContactInfo$ContactData data)
	{
		this.EmailDatas.add(data);
	}
	
	public void setEventDatas(ContactInfo$ContactData data)
	{
		this.EventDatas.add(data);
	}
	
	public void setGroupID(Long id)
	{
		this.GroupIDs.add(id);
	}
	public void setImData(ContactInfo$ContactData data)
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
	public void setOrgnizedatas(ContactInfo$OrginizeData data)
	{
		this.Orgnizedatas.add(data);
	}
	
	/*
	 * 设置联系人的电话号码
	 */
	public void setPhonedatas(ContactInfo$ContactData data)
	{
		this.Phonedatas.add(data);
	}
	public void setPhotoBytes(byte[] Photo)
	{
		this.photoBytes = Photo;
	}
	
	public void setRingURI(String ringURI)
	{
		this.RingURI = ringURI;
	}
	
	public void setStructuredName(ContactInfo$StructuredNameData NamePart)
	{
		this.StructuredName = NamePart;
	}
	
	
	public void setWebsitDatas(ContactInfo$ContactData websitdata)
	{
		this.WebsitDatas.add(websitdata);
	}
	
		
	private Context mContext = null;
	/**
	 * Empty until createVCard succeeds.
	 */
	private String VcardString = "";
	private ContactInfo$StructuredNameData StructuredName = null;
	private String NickName = "";
	private String RingURI = "";
	private String Notes = "";
	private List<ContactInfo$ContactData> Phonedatas = null;
	private List<ContactInfo$OrginizeData> Orgnizedatas = null;
	private List<ContactInfo$ContactData> ImDatas = null;
	private List<ContactInfo$ContactData> WebsitDatas = null;
	private List<ContactInfo$ContactData> EventDatas = null;
	private List<ContactInfo$ContactData> AddressDatas = null;
	private List<ContactInfo$ContactData> EmailDatas = null;
	private List<Long> GroupIDs = null;
	private byte[] photoBytes = null;
	
	
	/**
	 * The context is only stored here.
	 */
	public ContactInfo(Context c) {
		Phonedatas = new ArrayList<ContactInfo$ContactData>();
		Orgnizedatas = new ArrayList<ContactInfo$OrginizeData>();
		ImDatas = new ArrayList<ContactInfo$ContactData> ();
		WebsitDatas = new ArrayList<ContactInfo$ContactData>();
		EventDatas = new ArrayList<ContactInfo$ContactData>();
		AddressDatas = new ArrayList<ContactInfo$ContactData>();
		EmailDatas = new ArrayList<ContactInfo$ContactData>();
		GroupIDs = new ArrayList<Long>();
		
		mContext = c;
	}
}
