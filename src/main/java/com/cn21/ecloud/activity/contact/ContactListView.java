package com.cn21.ecloud.activity.contact;

import android.graphics.Bitmap;

import java.util.List;

/**
 * 选择联系人视图。
 */

public interface ContactListView {
	void setListEnabled(boolean enabled);
	
	void showProgress(boolean loading, String prompt);

	void showContacts(List<ContactSnippet> contacts);

	/**
	 * position is a row index in the list last passed to showContacts.
	 */
	void setAvatar(int position, Bitmap avatar);

	void setItemChecked(int position, boolean checked);
	
	void refreshList();

	void updateSelectedCount(int count);

	void setSearchMode(boolean enabled);
	
	void showToast(String content);

	void close();
}
