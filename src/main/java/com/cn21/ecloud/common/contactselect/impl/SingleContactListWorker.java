/*
 * Data source for the single-contact picker list: it wraps each ContactSnippet in a
 * SingleContactItem with a selected flag, and turns the wrapped list into adapter items, adding a
 * header item before each run of contacts whose pinyin name starts with a new character. Selection
 * lives both in each item's flag and in selectedItems, which updateSelection keeps in step and
 * updateContacts uses to carry flags over to a new contact list. Renderers are looked up by item
 * type ordinal, and the contact renderer passes a bound item to the SelectionListener.
 */
package com.cn21.ecloud.common.contactselect.impl;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.contact.ContactSnippet;
import com.cn21.ecloud.common.adapter.ListDataAdapter;
import com.cn21.ecloud.utils.BitmapUtils;
import com.cn21.ecloud.utils.SortKeyUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SingleContactListWorker extends ListDataAdapter{
	private Context mContext;
	private List<SingleContactItem> allItems;
	/**
	 * Public and also returned by getSelectedItems. Entries are matched to contacts by object
	 * reference, not by equality.
	 */
	public List<SingleContactItem> selectedItems;
	private SelectionListener selectionListener;
	
	
	/**
	 * The ordinals of these values serve as the adapter item types.
	 */
	public enum ItemType {
		CONTACT,
		CHARACTER,
	}
	
	/**
	 * Serializable pair of a contact and whether it is selected.
	 */
	public static class SingleContactItem implements Serializable {
		public ContactSnippet contact;
		public boolean isSelected;
	}
	
	/**
	 * Wraps every contact as unselected, then calls the inherited loadItems and loadRenderers. The
	 * contacts list must not be null, as the loop iterates it directly.
	 */
	public SingleContactListWorker(Context mContext, List<ContactSnippet> contacts, SelectionListener selectionListener) {
		this.mContext = mContext;
		this.selectionListener = selectionListener;
		selectedItems = new ArrayList<SingleContactItem>();
		allItems = new ArrayList<SingleContactItem>();
		
		//all items iteration
		for (ContactSnippet contact : contacts) {
			SingleContactItem contactItem = new SingleContactItem();
			contactItem.contact = contact;
			contactItem.isSelected = false;
			allItems.add(contactItem);
		}
		
		loadItems();
		loadRenderers();	
	}
	
	/**
	 * Acts on the flag already set on the item: true appends it, so a second call adds a duplicate
	 * entry. False removes the first entry holding the same contact object and returns at once,
	 * which keeps the for-each loop from going on over a list it has just changed.
	 */
	public void updateSelection(SingleContactItem singleContactItem1) {
		if (singleContactItem1.isSelected) {
			selectedItems.add(singleContactItem1);
		}
		else {
			for (SingleContactItem singleContactItem : selectedItems) {
				if (singleContactItem.contact == singleContactItem1.contact) {
					selectedItems.remove(singleContactItem);
					return;
				}
			}
		}
	}
	
	/**
	 * Selects only the first item whose contact id equals the given id; with no match nothing
	 * changes.
	 */
	public void selectContactById(long contactId) {
		for (SingleContactItem singleContactItem : allItems) {
			if (singleContactItem.contact.getId() == contactId) {
				singleContactItem.isSelected = true;
				updateSelection(singleContactItem);
				break;
			}
		}
	}
	
	/**
	 * Builds new items, marking one selected when selectedItems holds an entry for the same
	 * contact object. selectedItems itself keeps the old wrapper objects.
	 */
	public void updateContacts(List<ContactSnippet> contacts) {
		allItems = new ArrayList<SingleContactListWorker.SingleContactItem>();
		for (ContactSnippet contact : contacts) {
			SingleContactItem contactItem = new SingleContactItem();
			contactItem.contact = contact;
			contactItem.isSelected = false;
			for (SingleContactItem selectedContact : selectedItems) {
				if (selectedContact.contact == contact) {
					contactItem.isSelected = true;
					break;					
				}
			}
			allItems.add(contactItem);
		}
		loadItems();
	}
	
	/**
	 * Example: pinyin names "AN", "AO", "BAI" give header A, two contacts, header B, one contact.
	 */
	@Override
	public List<Item> createItems() {
		List<Item> items = new ArrayList<Item>();
		
		char lastChar = 0;
		if (allItems != null) {
			for (SingleContactItem cc : allItems){
				String name = cc.contact.getName();
				
				String pinyin = SortKeyUtils.toPinyin(name);
				
				// k stays 0 for a null or empty pinyin, so that contact gets no header and falls
				// under the previous one.
				char k = 0;
				if (!TextUtils.isEmpty(pinyin)) {
					pinyin = pinyin.toUpperCase();
					char c = pinyin.charAt(0);
					char result = 0;
					// Letters and digits head their own section, while any other first character
					// goes under '#'.
					if(Character.isLetter(c) || Character.isDigit(c)){
						result = c;
					}else{
						result = '#';
					}
					k = result;
				}
				
				// A header is compared only with the previous header, so one header per character
				// needs the list already ordered by key. A, B, A gives two A headers.
				if (k != lastChar && k != 0) {
					lastChar = k;
					
					Item ci = new Item();
					ci.type = ItemType.CHARACTER.ordinal();
					ci.obj = new Character(lastChar);
					items.add(ci);
				}
				
				Item ci = new Item();
				ci.type = ItemType.CONTACT.ordinal();
				ci.obj = cc;
				items.add(ci);
			}
		}
		
		return items;
	}

	@Override
	public Map<Integer, ItemRenderer> createRenderers() {
		Map<Integer, ItemRenderer> renderers = new HashMap<Integer, ItemRenderer>();
		
		// the character renderer is keyed by ContactListWorker's item type
		renderers.put(ContactListWorker.ItemType.CHARACTER.ordinal(), new CharacterItemWorker());
		
		ContactItemWorker contactItemWorker = new ContactItemWorker(selectionListener);
		renderers.put(ItemType.CONTACT.ordinal(), contactItemWorker);
        
		return renderers;
	}
	
	/**
	 * Renderer for header rows: createView inflates the header layout, handleClick writes the
	 * item's Character into tv_character, and bindView does nothing.
	 */
	class CharacterItemWorker implements ItemRenderer {

		@Override
		public View createView(int postion, ViewGroup parent) {
			return View.inflate(mContext, R.layout.contacts_phone_character_single, null);
		}

		@Override
		public void bindView(int postion, View view, ViewGroup parent,
				Object data) {			
			
		}

		@Override
		public void handleClick(View view, Object data, ViewGroup parent,
				int position) {
			Character cc = (Character) data;
			TextView tv_character = (TextView) view.findViewById(R.id.tv_character);
			tv_character.setText(cc + "");
		}
	}
	
	/**
	 * Renderer for contact rows. The view holder made in createView is stored as the view tag and
	 * read back in handleClick.
	 */
	class ContactItemWorker implements ItemRenderer {
		SelectionListener selectionListener;
		
		public ContactItemWorker(SelectionListener selectionListener) {
			this.selectionListener = selectionListener;
		}

		@Override
		public View createView(int position, ViewGroup parent) {
			View view = View.inflate(mContext, R.layout.contacts_phone_item_single, null);
			ViewHolder viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
			return view;
		}

		@Override
		public void bindView(int position, View view, ViewGroup parent, Object data) {
			// Hands the row's item to the selection listener when one is set. With
			// PhoneSelectListener that returns the phone and finishes the activity.
			SingleContactItem contactItem = (SingleContactItem) data;
			if (selectionListener != null) {
				selectionListener.onContactSelected(contactItem);
			}
		}
		
		@Override
		public void handleClick(View view, Object data, ViewGroup parent,
				int position) {
			// Fills a contact row: the group title and its line are hidden, the icon becomes a
			// rounded-corner group icon, an empty name shows the contact_define string instead,
			// and the phone goes into msisdn.
			SingleContactItem contactItem = (SingleContactItem) data;
			
			ViewHolder viewHolder = (ViewHolder) view.getTag();
			
			
			viewHolder.mGroupTitle.setVisibility(View.GONE);
        	viewHolder.mGroupTitleLine.setVisibility(View.GONE);
			viewHolder.icon.setImageBitmap(BitmapUtils.getRoundedCornerBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.group_icon), true, Color.parseColor("#FFFFFF"), 8.0F));
			
            // getName() must not be null here, as length() is called on it.
            if(contactItem.contact.getName().length()!=0){
            	viewHolder.mname.setText(contactItem.contact.getName());
            }else{
            	viewHolder.mname.setText(mContext.getResources().getString(R.string.contact_define));
            }
            viewHolder.msisdn.setText(contactItem.contact.getPhone());
		}	
		
		/**
		 * ButterKnife.inject in the constructor fills these fields from the inflated row.
		 */
		class ViewHolder {
			 @InjectView(R.id.mname) TextView mname;
			 @InjectView(R.id.msisdn) TextView msisdn;
			 @InjectView(R.id.group_title) TextView mGroupTitle;
			 @InjectView(R.id.icon) ImageView icon;
			 @InjectView(R.id.group_title_line) View mGroupTitleLine;
			
			 public ViewHolder(View view){
                    ButterKnife.inject(this,view);
             }
		}	
	}
	
	/**
	 * Returns the live list, not a copy; the activity reads its size for the title count.
	 */
	public List<SingleContactItem> getSelectedItems() {
		return selectedItems;
	}
	
	public List<SingleContactItem> getAllItems() {
		return allItems;
	}
	
	/**
	 * 触发选中项变更
	 * 
	 */
	public interface SelectionListener {
		/**
		 * 联系人被选中
		 * 
		 */
		void onContactSelected(SingleContactItem singleContactItem);
	}
}
