/*
 * Shows a list of phone number strings, one text row each, and reuses row views through a
 * ViewHolder kept in the row's tag.
 */
package com.cn21.ecloud.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn21.ecloud.R;

import java.util.List;

public class PhoneNumberAdapter extends BaseAdapter {
    List<String> phoneNumbers;
    Context mContext;

    public PhoneNumberAdapter(List<String> phoneNumbers, Context ctx) {
        this.phoneNumbers = phoneNumbers;
        mContext = ctx;
    }

    @Override
    public int getCount() {
        // The list is held by reference and must be non-null; size and items reflect its current
        // contents.
        return phoneNumbers.size();
    }

    @Override
    public Object getItem(int position) {
        return phoneNumbers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a new row is inflated and searched for its text view; a reused row supplies it from
        // its tag.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.phone_number_record, null);
            holder.numberText = (TextView) convertView.findViewById(R.id.phone_number_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String number = phoneNumbers.get(position);
        // Text is set on every bind, replacing the number a reused row showed before.
        holder.numberText.setText(number);

        return convertView;
    }


    class ViewHolder {
        TextView numberText;
    }
}
