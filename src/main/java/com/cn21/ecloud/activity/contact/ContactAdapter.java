/*
 * Backs the contact list with ContactSnippet items and splits them into 27 sections, '#' then A to
 * Z, matched against each contact's phone-book label. getView fills a row from its snippet. It
 * takes the avatar from the presenter's cache or starts an async load, sets the checkbox from the
 * presenter's selection, and shows a section header on the first row of each section. Section
 * start positions are found by a forward scan and cached in sectionPositions. setContacts clears
 * that cache, so the list must be replaced through it. Search mode hides both checkboxes and
 * headers.
 */
package com.cn21.ecloud.activity.contact;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.ViewFinder;

import java.util.List;

/**
 * Contact list adapter.
 */

public class ContactAdapter extends BaseAdapter implements SectionIndexer {
	private List<ContactSnippet> contacts;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * One-character labels built from the section string, also returned as the fast-scroll
	 * sections by getSections.
	 */
	private String[] sectionLabels;
	/**
	 * Maps a section index to the first list position holding its label; only found positions are
	 * stored, so empty sections are scanned again on every call.
	 */
	private SparseIntArray sectionPositions;
	private int sectionCount;
	private ContactPresenter2 presenter;

	public ContactAdapter(Context context, ContactPresenter2 presenter) {
		this.mContext = context;
		this.presenter = presenter;

		mInflater = LayoutInflater.from(mContext);
		sectionCount = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ".length();

		sectionLabels = new String[sectionCount];
		for (int index = 0; index < sectionCount; ++index) {
			sectionLabels[index] = Character.toString("#ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(index));
		}

		sectionPositions = new SparseIntArray(sectionCount);
	}

	public void setContacts(List<ContactSnippet> aContacts) {
		contacts = aContacts;
		// The cached section starts refer to the old list and would point at wrong rows, so they
		// are dropped here.
		sectionPositions.clear();
	}

	@Override
	public int getCount() {
		return contacts == null ? 0 : contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts == null ? null : contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return contacts == null ? 0 : contacts.get(position).getId();
	}

	/**
	 * Returns the list position of the first contact in the given section,
	 * or 0 if the section has no contact.
	 */
	@Override
	public int getPositionForSection(int sectionIndex) {
		// Section 0 ('#'), negative indexes and a missing list all give position 0 without a scan.
		if (contacts == null || sectionIndex <= 0) {
			return 0;
		}

		// Indexes past 'Z' are clamped to the last section, 26.
		if (sectionIndex >= sectionCount) {
			sectionIndex = sectionCount - 1;
		}

		int count = getCount();
		if (count == 0) {
			return 0;
		}

		String targetLabel = sectionLabels[sectionIndex];
		// Integer.MIN_VALUE marks a cache miss, since real positions are never negative.
		int position = sectionPositions.get(sectionIndex, Integer.MIN_VALUE);
		if (position == Integer.MIN_VALUE) {
			// When the previous section's start is cached, the scan begins there rather than at 0;
			// that shortcut is only right when contacts are ordered by section.
			if (sectionIndex > 0) {
				position = sectionPositions.get(sectionIndex - 1, Integer.MIN_VALUE);
				if (position == Integer.MIN_VALUE) {
					position = 0;
				}
			} else {
				position = 0;
			}

			// Example: with labels [#, A, A, B] and nothing cached, section 2 ('B') is scanned
			// from 0, found at 3, and 2 to 3 is cached.
			for (; position < count; ++position) {
				ContactSnippet contact = contacts.get(position);
				if (contact.getPhoneBookLabel().equals(targetLabel)) {
					sectionPositions.put(sectionIndex, position);
					return position;
				}
			}
			// A section with no contacts gives 0, which getView treats as a section start only for
			// row 0.
			return 0;
		}

		return position;
	}

	/**
	 * Returns the section index of the contact at the given position.
	 */
	@Override
	public int getSectionForPosition(int position) {
		// An empty list or a negative position gives section 0, and positions past the end are
		// clamped to the last row.
		if (contacts == null || contacts.size() == 0 || position < 0) {
			return 0;
		}

		if (position >= contacts.size()) {
			position = contacts.size() - 1;
		}

		ContactSnippet contact = contacts.get(position);
		String label = contact.getPhoneBookLabel();

		// Linear search over the 27 labels; a label outside that set falls back to section 0, the
		// '#' section.
		for (int sectionIndex = 0; sectionIndex < sectionCount; ++sectionIndex) {
			if (label.equals(sectionLabels[sectionIndex])) {
				return sectionIndex;
			}
		}

		return 0;
	}

	@Override
	public Object[] getSections() {
		return sectionLabels;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactSnippet snippet = (ContactSnippet) getItem(position);
		// Recycled rows come back as convertView, so the widgets below are looked up and set again
		// on each call.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_group_contact_add, parent, false);
		}

		ViewGroup vgHeader = (ViewGroup) ViewFinder.findView(convertView, R.id.layout_contact_header);
		TextView tvLabel = (TextView) ViewFinder.findView(convertView, R.id.text_label);
		ImageView ivAvatar = (ImageView) ViewFinder.findView(convertView, R.id.image_contact);
		TextView tvName = (TextView) ViewFinder.findView(convertView, R.id.text_contact_name);
		TextView tvNumber = (TextView) ViewFinder.findView(convertView, R.id.text_contact_number);
		CheckBox cbSelect = (CheckBox) ViewFinder.findView(convertView, R.id.checkbox_select_contact);

		tvName.setText(snippet.getName());
		tvNumber.setText(snippet.getPhone());
		long contactId = snippet.getId();
		String avatarUrl = snippet.getPhotoUrl();
		// Without a photo URL the default group icon is shown. With one, a cached bitmap is used;
		// otherwise an async load starts, and its result reaches this row later through setAvatar.
		if (avatarUrl != null) {
			Bitmap avatar = presenter.getAvatar(contactId);

			if (avatar != null) {
				ivAvatar.setImageBitmap(avatar);
			} else {
				presenter.loadAvatar(position, contactId, avatarUrl);
			}
		} else {
			ivAvatar.setImageResource(R.drawable.group_icon);
		}

		// Checkboxes appear only in the full list and reflect the presenter's selection by contact
		// id.
		if (!presenter.isSearching()) {
			if (presenter.isSelected(snippet.getId())) {
				cbSelect.setChecked(true);
			} else {
				cbSelect.setChecked(false);
			}
			cbSelect.setVisibility(View.VISIBLE);
		} else {
			cbSelect.setVisibility(View.GONE);
		}

		// Example: with labels [#, A, A], row 1 maps to section 1, whose first position is 1, so
		// it gets an 'A' header; row 2 does not.
		int sectionIndex = getSectionForPosition(position);
		if (!presenter.isSearching() && position == getPositionForSection(sectionIndex)) {
			tvLabel.setText(snippet.getPhoneBookLabel());
			vgHeader.setVisibility(View.VISIBLE);
		} else {
			vgHeader.setVisibility(View.GONE);
		}
		return convertView;
	}
}
