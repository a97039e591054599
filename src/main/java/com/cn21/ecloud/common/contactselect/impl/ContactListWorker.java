/*
 * Turns a list of ContactSnippet objects into list rows for a ListDataAdapter: each contact
 * becomes a CONTACT row, and a CHARACTER header row is inserted wherever the first pinyin letter
 * changes. Selection lives in two places that have to agree: the isSelected flag on each
 * ContactItem in allItems, and the selectedItems list. selectById and toggleSelection keep them in
 * step, and updateContacts carries the flags over when the list is replaced. Renderers are keyed
 * by ItemType ordinal, matching the type each row gets in createItems.
 */
package com.cn21.ecloud.common.contactselect.impl;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

public class ContactListWorker extends ListDataAdapter {

    /**
     * Given to ContactItemWorker, whose bindView hands it the row's ContactItem.
     */
    public static interface ContactSelectCallback {
        public void onContactClick(ContactItem contactItem);
    }

    private ContactSelectCallback itemListener;

    private Context mContext;

    /**
     * Public and mutable, so callers can read it directly; getSelectedItems returns this same
     * list.
     */
    public List<ContactItem> selectedItems;

    private List<ContactItem> allItems;

    /**
     * Ordinals serve as both row type ids and renderer map keys: CONTACT is 0 and CHARACTER is 1,
     * so reordering the constants changes both together.
     */
    public enum ItemType {
        CONTACT,
        CHARACTER,
    }

    /**
     * Every contact starts unselected. All fields are set before loadItems and loadRenderers are
     * called, so anything those calls read from this object is ready.
     */
    public ContactListWorker(Context context, List<ContactSnippet> contacts, ContactSelectCallback itemListener) {
        this.mContext = context;
        this.itemListener = itemListener;
        selectedItems = new ArrayList<ContactItem>();
        allItems = new ArrayList<ContactItem>();
        for (ContactSnippet cs : contacts) {
            ContactItem item = new ContactItem();
            item.contact = cs;
            item.isSelected = false;
            allItems.add(item);
        }
        loadItems();
        loadRenderers();
    }

    class CharacterItemWorker implements ItemRenderer {

        @Override
        public View createView(int position, ViewGroup parent) {
            return View.inflate(mContext,R.layout.contacts_phone_character,null);
        }

        @Override
        public void bindView(int position, View contentView, ViewGroup parent, Object obj) {

        }

        /**
         * Writes the header's letter, taken from the Character row object built in createItems,
         * into tv_character.
         */
        @Override
        public void handleClick(View contentView, Object obj, ViewGroup parent, int position) {
            Character character = (Character) obj;
            TextView tv_character = (TextView) contentView.findViewById(R.id.tv_character);
            tv_character.setText(character.charValue() + "");
        }
    }

    /**
     * Renders contact rows; each inflated row carries its ViewHolder as the view tag, and
     * handleClick reads it back from there.
     */
    class ContactItemWorker implements ItemRenderer {

        ContactSelectCallback itemListener;

        public ContactItemWorker(ContactSelectCallback itemListener) {
            this.itemListener = itemListener;
        }

        class ViewHolder {
            @InjectView(R.id.icon)
            ImageView icon;
            @InjectView(R.id.group_title)
            TextView mGroupTitle;
            @InjectView(R.id.mname)
            TextView mname;
            @InjectView(R.id.msisdn)
            TextView msisdn;
            @InjectView(R.id.check)
            CheckBox checkbox;
            @InjectView(R.id.group_title_line)
            View mGroupTitleLine;

            public ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }

        @Override
        public View createView(int position, ViewGroup parent) {
            View contentView = View.inflate(mContext,R.layout.contacts_phone_item,null);
            ViewHolder viewHolder = new ViewHolder(contentView);
            contentView.setTag(viewHolder);
            return contentView;
        }

        /**
         * Passes the row's ContactItem to the listener given at construction, if there is one.
         */
        @Override
        public void bindView(int position, View contentView, ViewGroup parent,Object obj) {
            ContactItem item = (ContactItem) obj;
            if (itemListener != null) {
                itemListener.onContactClick(item);
            }
        }

        /**
         * Fills a contact row. The group title and its line are hidden, the icon is a rounded copy
         * of group_icon, an empty name shows the contact_define string, and the checkbox mirrors
         * isSelected.
         */
        @Override
        public void handleClick(View contentView, Object obj, ViewGroup parent,int position) {
            ContactItem item = (ContactItem) obj;
            ViewHolder viewHolder = (ViewHolder) contentView.getTag();
            viewHolder.mGroupTitle.setVisibility(View.GONE);
            viewHolder.mGroupTitleLine.setVisibility(View.GONE);
            viewHolder.icon.setImageBitmap(BitmapUtils.getRoundedCornerBitmap(
                    BitmapFactory.decodeResource(mContext.getResources(), R.drawable.group_icon), true, Color.parseColor("#FFFFFF"), 8.0F));
            //联系人名为空时显示默认文案
            if (item.contact.getName().length() != 0) {
                viewHolder.mname.setText(item.contact.getName());
            } else {
                viewHolder.mname.setText(mContext.getResources().getString(R.string.contact_define));
            }

            viewHolder.msisdn.setText(item.contact.getPhone());
            viewHolder.checkbox.setChecked(item.isSelected);
        }
    }


    /**
     * Marks only the first contact whose id matches and records it through toggleSelection; with
     * no match nothing changes.
     */
    public void selectById(long id) {
        for (ContactItem item : allItems) {
            if (item.contact.getId() == id) {
                item.isSelected = true;
                toggleSelection(item);
                return;
            }
        }
    }

    /**
     * Adds the item when its flag is already true; otherwise removes the first entry holding the
     * same ContactSnippet object. Callers set isSelected first. Returning right after remove keeps
     * the loop from touching the list once it has changed.
     */
    public void toggleSelection(ContactItem item) {
        if (item.isSelected) {
            selectedItems.add(item);
        } else {
            for (ContactItem selected : selectedItems) {
                if (selected.contact == item.contact) {
                    selectedItems.remove(selected);
                    return;
                }
            }
        }
    }

    /**
     * Replaces every row but keeps selections. A new item is marked when selectedItems holds the
     * very same ContactSnippet object, compared by reference, so an equal but distinct snippet
     * comes back unselected. selectedItems itself is left untouched.
     */
    public void updateContacts(List<ContactSnippet> contacts) {
        allItems = new ArrayList<ContactItem>();
        for (ContactSnippet cs : contacts) {
            ContactItem item = new ContactItem();
            item.contact = cs;
            item.isSelected = false;
            for (ContactItem selected : selectedItems) {
                if (selected.contact == cs) {
                    item.isSelected = true;
                    break;
                }
            }
            allItems.add(item);
        }
        loadItems();
    }

    @Override
    public List<Item> createItems() {
        List<Item> items = new ArrayList<Item>();
        if (null != allItems) {
            // lastLetter persists across contacts, so headers depend on input order: names Ann,
            // Bob, Amy give the rows A, Ann, B, Bob, A, Amy.
            char lastLetter = 0;
            for (ContactItem contactItem : allItems) {
                char firstLetter = 0;
                String pinyinName = SortKeyUtils.toPinyin(contactItem.contact.getName());
                if(!TextUtils.isEmpty(pinyinName)){
                    firstLetter = pinyinName.toUpperCase().charAt(0);
                    // Anything other than a letter or digit after upper-casing, such as a leading
                    // '(' or '-', goes under '#'.
                    if(!Character.isLetter(firstLetter) && !Character.isDigit(firstLetter))
                        firstLetter = '#';
                }
                // A name whose pinyin is empty leaves firstLetter at 0, gets no header, and sits
                // under the previous contact's header.
                if(firstLetter!=lastLetter && firstLetter != 0){
                    lastLetter = firstLetter;
                    Item item = new Item();
                    item.type = ItemType.CHARACTER.ordinal();
                    item.obj = new Character(firstLetter);
                    items.add(item);
                }
                Item contactRow = new Item();
                contactRow.type = ItemType.CONTACT.ordinal();
                contactRow.obj = contactItem;
                items.add(contactRow);
            }
        }
        return items;
    }

    @Override
    public Map<Integer, ItemRenderer> createRenderers() {
        Map<Integer,ItemRenderer> map = new HashMap<Integer,ItemRenderer>();
        map.put(ItemType.CHARACTER.ordinal(),new CharacterItemWorker());
        map.put(ItemType.CONTACT.ordinal(), new ContactItemWorker(itemListener));
        return map;
    }


    public List<ContactItem> getSelectedItems() {
        return selectedItems;
    }

    public List<ContactItem> getAllItems() {
        return allItems;
    }


    /**
     * Pairs a contact with its selection flag; setting the flag alone does not put the item into
     * selectedItems.
     */
    public static class ContactItem implements Serializable {
        public ContactSnippet contact;
        public boolean isSelected;
    }
}
