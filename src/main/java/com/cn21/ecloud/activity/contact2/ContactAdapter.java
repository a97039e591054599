/*
 * Binds contact list items into rows inflated from the layout id given to the constructor. Each
 * new row stores a holder of its child views as its tag, so a recycled row skips the view lookups.
 * Every bind hides the group header, shows a rounded group icon, and sets the contact's name,
 * phone and selection checkbox.
 */
package com.cn21.ecloud.activity.contact2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.common.contactselect.impl.ContactListWorker;
import com.cn21.ecloud.utils.BitmapUtils;

import java.util.List;

public class ContactAdapter extends ArrayAdapter<ContactListWorker.ContactItem> {
	/**
	 * Row layout inflated for new rows; the same id is also handed to ArrayAdapter as its text
	 * view resource.
	 */
	private int layoutResId;
	private Context mContext;

    public ContactAdapter(Context context, int textViewResourceId, List<ContactListWorker.ContactItem> objects) {
        super(context, textViewResourceId, objects);
        
        this.mContext = context;
        this.layoutResId = textViewResourceId;
    }

    /**
     * The holder is attached as the tag only when a row is first inflated, and recycled rows read
     * it back. The layout must contain all six ids, or the holder fields stay null and the setters
     * below throw.
     */
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ContactListWorker.ContactItem contact = getItem(position);

        ViewHolder holder = null;

    	holder = new ViewHolder();
    	
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(layoutResId, null);
            
            convertView.setTag(holder);
            
            holder.mGroupTitle = (TextView)convertView.findViewById(R.id.group_title);
            holder.mGroupTitleLine = convertView.findViewById(R.id.group_title_line);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.mname = (TextView) convertView.findViewById(R.id.mname);
            holder.msisdn = (TextView) convertView.findViewById(R.id.msisdn);

            holder.checkbox = (CheckBox) convertView.findViewById(R.id.check);

        } else {
        	holder = (ViewHolder)convertView.getTag();
        }

        // Hidden on every bind, so a recycled row never keeps a header.
        holder.mGroupTitle.setVisibility(View.GONE);
        holder.mGroupTitleLine.setVisibility(View.GONE);

    	// Every row shows the same icon, but it is decoded and rounded again on each call rather
    	// than cached.
    	Bitmap	groupIcon = BitmapFactory.decodeResource(mContext.getResources(), 
	                R.drawable.group_icon);
        groupIcon = BitmapUtils.getRoundedCornerBitmap(groupIcon, true, Color.parseColor("#FFFFFF"), 8.0F);
        holder.icon.setImageBitmap(groupIcon);

        holder.mname.setText(contact.contact.getName());
        holder.msisdn.setText(contact.contact.getPhone());

        // Set on every bind so a recycled row drops the previous row's check state.
        holder.checkbox.setChecked(contact.isSelected);

        return convertView;
    }

    /**
     * Caches one row's child views so getView can reach them without findViewById.
     */
    class ViewHolder {
    	TextView mGroupTitle;
    	View mGroupTitleLine;
        ImageView icon;
    	TextView mname;
    	TextView msisdn;
        CheckBox checkbox;
	}
}
