/*
 * Connects a ContactListView to a ContactCallbacks loader for choosing contacts to add to one
 * group. Each async request carries one of four listener objects. These write results into the
 * package-private fields (contacts, searchResults, searching, avatarCache) and post Runnable tasks
 * to mainHandler, which update the view. loadContacts has to finish before search, because
 * filtering runs over the loaded contacts.
 */
package com.cn21.ecloud.activity.contact;

import android.graphics.Bitmap;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.cn21.cache.BitmapLruCache;
import com.cn21.common.task.MainThreadExecutor;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactPresenter2 {
	ContactListView view;
	MainThreadExecutor mainHandler;

	private ContactCallbacks loader;
	private long groupId;
	/**
	 * Keyed by contact id, so a contact picked from both the full list and a search result counts
	 * once.
	 */
	private LongSparseArray<ContactSnippet> selectedContacts;
	List<ContactSnippet> contacts;
	List<ContactSnippet> searchResults;
	BitmapLruCache<Long, Bitmap> avatarCache;

	boolean searching;

	private ContactCallbacks.ContactsCallback contactsLoadCallback = new ContactsLoadListener(this);
	private ContactCallbacks.SearchCallback searchCallback = new SearchListener(this);
	private ContactCallbacks.PhotoCallback bitmapCallback = new BitmapLoadListener(this);
	private ContactCallbacks.AddMembersCallback submitCallback = new SubmitListener(this);

	public ContactPresenter2(ContactListView view, ContactCallbacks loader, long groupId) {
		this.view = view;
		this.loader = loader;
		this.groupId = groupId;
		init();
	}

	private void init() {
		mainHandler = MainThreadExecutor.getInstance();
		selectedContacts = new LongSparseArray<ContactSnippet>();
		avatarCache = new BitmapLruCache<Long, Bitmap>(50, 20);
	}

	public Bitmap getAvatar(long id) {
		return avatarCache.get(id);
	}
	
	public boolean isSelected(long id) {
		return selectedContacts.get(id) != null;
	}

	public void loadAvatar(int position, long id, String photoUrl) {
		loader.loadPhoto(position, id, photoUrl, bitmapCallback);
	}

	/**
	 * position indexes searchResults while searching and contacts otherwise. In search mode the
	 * tapped contact is put into the selection and the whole list is refreshed; in the full list
	 * the row's check state toggles in place.
	 */
	public void toggleSelection(int position) {
		if (isSearching()) {
			ContactSnippet contact = searchResults.get(position);
			long id = contact.getId();
			selectedContacts.put(id, contact);
			view.refreshList();
		} else {
			ContactSnippet contact = contacts.get(position);
			long id = contact.getId();
			if (selectedContacts.get(id) == null) {
				selectedContacts.put(id, contact);
				view.setItemChecked(position, true);
			} else {
				selectedContacts.remove(id);
				view.setItemChecked(position, false);
			}
		}
		view.updateSelectedCount(selectedContacts.size());
	}

	public void search(String keyword) {
		// An empty keyword while searching returns to the full list without calling the loader.
		// Any other keyword, including an empty one when not searching, disables the list until
		// SearchResultTask enables it again.
		if (TextUtils.isEmpty(keyword) && searching) {
			searching = false;
			view.setSearchMode(true);
			view.showContacts(contacts);
		} else {
			view.setListEnabled(false);
			loader.filterContacts(keyword, contacts, searchCallback);
		}
	}

	public void loadContacts() {
		view.setListEnabled(false);
		loader.loadContacts(contactsLoadCallback);
	}

	public boolean isSearching() {
		return searching;
	}

	public void close() {
		view.close();
	}

	public void submit() {
		// An empty selection only shows a toast and sends no request; otherwise the selected
		// phones go to addMembers together with groupId.
		if (selectedContacts.size() == 0) {
			view.showToast("请选择至少一个联系人");
		} else {
			view.showProgress(true, "正在提交...");
			List<String> phones = new ArrayList<String>();
			for (int i = 0; i < selectedContacts.size(); ++i) {
				String phone = selectedContacts.valueAt(i).getPhone();
				phones.add(CommonUtils.removeWhitespace(phone));
			}
			loader.addMembers(groupId, phones, submitCallback);
		}
	}
}
