/*
 * Reads device contacts through ContactProvider, keeps those whose phone field suits the mode, and
 * serves them back filtered by a search keyword. A screen calls loadContacts or
 * loadContactsDefault once, checks isLoaded, then sets a keyword and reads getFilteredContacts.
 * One shared instance, in phone-number and read-local mode, lives in a static field until
 * releaseInstance empties its list and drops it. Other modes use new instances.
 */
package com.cn21.ecloud.common.contactselect.impl;

import android.content.Context;

import com.cn21.ecloud.activity.contact.ContactProvider;
import com.cn21.ecloud.activity.contact.ContactSearcher;
import com.cn21.ecloud.activity.contact.ContactSnippet;

import java.util.ArrayList;
import java.util.List;

public class ContactDataProvider {
	
	/**
	 * Set only after a local read finishes, so a non-local load leaves it false.
	 */
	private boolean loaded = false;
	private List<ContactSnippet> contacts;
	private String keyword = "";
	
	private boolean isPhoneNumber;
	private boolean isReadLocal;
	
	private static ContactDataProvider instance = null;
	
	public ContactDataProvider(boolean isPhoneNumber, boolean isReadLocal){
		this.isPhoneNumber = isPhoneNumber;
		this.isReadLocal = isReadLocal;
	}
	
	/**
	 * Empties the stored list in place, so a caller still holding that same list, as
	 * getFilteredContacts can return it, sees it empty.
	 */
	private void clear() {
		if (contacts != null) {
			contacts.clear();

		}
		loaded = false;
	}
	
	public static ContactDataProvider getInstance() {
		if (null == instance) {
			instance = new ContactDataProvider(true, true);
		}
		
		return instance;
	}
	
	/** Makes the shared (local phone-number) provider ready before a screen picks it up. */
	public static void prepare() {
		getInstance();
	}

	public static void releaseInstance() {
		if (null != instance) {
			instance.clear();
			instance = null;
		}
	}
	
	/**
	 * In non-local mode the list is just made empty and nothing is read. Otherwise phone-number
	 * mode keeps entries whose phone is all digits, such as "13800000000" but not "+86 138", and
	 * the other mode keeps entries whose phone contains "@".
	 */
	public void loadContacts(Context context, ContactLoadCallback loadListener) {
		if (!isReadLocal) {
			contacts = new ArrayList<ContactSnippet>();
		} else {
			ContactProvider contactProvider = new ContactProvider(context);
			List<ContactSnippet> allContacts = contactProvider.loadContacts();

			List<ContactSnippet> filteredContacts = new ArrayList<ContactSnippet>(
					allContacts != null ? allContacts.size() : 0);
			if (allContacts != null) {
				for (ContactSnippet contactSnippet : allContacts) {
					if (isPhoneNumber) {
						if (contactSnippet.getPhone() != null
								&& contactSnippet.getPhone().matches("[0-9]+")) {
							filteredContacts.add(contactSnippet);
						}
					} else {
						if (contactSnippet.getPhone() != null
								&& contactSnippet.getPhone().contains("@")) {
							filteredContacts.add(contactSnippet);
						}
					}
					// On each pass where exactly ten entries are kept, a non-null callback is
					// notified after contacts is set to a copy of those ten, so a screen can show
					// a first batch before the loop ends. The full list replaces it afterwards.
					if (filteredContacts.size() == 10) {
						if (loadListener != null) {
							contacts = new ArrayList<ContactSnippet>(
									filteredContacts.size());
							contacts.addAll(filteredContacts);

							loadListener.onContactsLoaded();
						}
					}

				}
			}

			contacts = filteredContacts;
			loaded = true;
		}
	}
	
	public void loadContactsDefault(Context context) {
		loadContacts(context, null);
	}
	
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	
	/**
	 * With no list yet the result is a new empty list. With a null or empty keyword it is the
	 * stored list itself, not a copy. Otherwise ContactSearcher picks the matches.
	 */
	public List<ContactSnippet> getFilteredContacts() {
		List<ContactSnippet> filteredContacts;
		if (contacts == null) {
			filteredContacts = new ArrayList<ContactSnippet>();
		} else if (keyword == null || keyword.length() == 0) {
			filteredContacts = contacts;
		} else {

			ContactSearcher searcher = new ContactSearcher();
			filteredContacts = searcher.searchContacts(keyword, contacts);
			// In phone-number, non-local mode an all-digit keyword with no match becomes one
			// nameless entry holding the typed number, so a number can be chosen without being in
			// the list.
			if (filteredContacts.isEmpty() && isPhoneNumber && !isReadLocal
					&& keyword.matches("[0-9]+")) {
				ContactSnippet contact = new ContactSnippet();
				contact.setName("");
				contact.setPhone(keyword);
				filteredContacts.add(contact);
			}
		}
		return filteredContacts;
	}
	
	public boolean isLoaded() {
		return loaded;
	}
	
	public interface ContactLoadCallback {
		void onContactsLoaded();
	}
}
