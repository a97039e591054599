package com.cn21.ecloud.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.sdk.family.netapi.bean.Family;

import java.util.List;

/**
 * Rows of the user's families: name, member count and whether the user created it. The list is
 * the caller's own and is read on every refresh. Outside share mode the selected family is marked.
 */
public class FamilyAdapter extends BaseAdapter {
    private final Context context;
    private final List<Family> families;
    private final boolean shareMode;
    private int selectedPosition = -1;

    public FamilyAdapter(Context context, List<Family> families) {
        this(context, families, false);
    }

    public FamilyAdapter(Context context, List<Family> families, boolean shareMode) {
        this.context = context;
        this.families = families;
        this.shareMode = shareMode;
    }

    /**
     * Marks one row as the chosen family and redraws the list; -1 marks none.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return families != null ? families.size() : 0;
    }

    @Override
    public Family getItem(int position) {
        return families.get(position);
    }

    @Override
    public long getItemId(int position) {
        return families.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.family_list_item, parent, false);
            holder = new ViewHolder();
            holder.nameTv = (TextView) convertView.findViewById(R.id.family_name_tv);
            holder.memberCountTv = (TextView) convertView.findViewById(R.id.family_member_count_tv);
            holder.roleTv = (TextView) convertView.findViewById(R.id.family_role_tv);
            holder.selectedIv = (ImageView) convertView.findViewById(R.id.family_selected_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Family family = families.get(position);
        holder.nameTv.setText(family.remarkName);
        holder.memberCountTv.setText(family.count + "位成员");
        // userRole 1 is the family's creator.
        holder.roleTv.setVisibility(family.userRole == 1 ? View.VISIBLE : View.GONE);
        holder.selectedIv.setVisibility(!shareMode && position == selectedPosition ? View.VISIBLE : View.GONE);
        return convertView;
    }

    static class ViewHolder {
        TextView nameTv;
        TextView memberCountTv;
        TextView roleTv;
        ImageView selectedIv;
    }
}
