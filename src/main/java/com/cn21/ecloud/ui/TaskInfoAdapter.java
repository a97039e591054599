/*
 * Adapter that shows each TaskInfo as a row with a circular icon and the task's paramlist.name.
 * getView inflates common_list_item or reuses its ViewHolder, hides the plain icon and shows the
 * circle one, choosing hao_sheng_yin_icon when the id equals "hao_sheng_yin" and otherwise
 * cm_share_act_normal passed through getRoundedCornerBitmap.
 */
package com.cn21.ecloud.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.TaskInfo;
import com.cn21.ecloud.utils.BitmapUtils;

import java.util.List;

public class TaskInfoAdapter extends BaseAdapter {

    /**
     * Kept by reference, so changes made by the caller appear on the next getCount or getView.
     */
    List<TaskInfo> tasks;

    Context mContext;
    
    public TaskInfoAdapter(List<TaskInfo> tasks, Context context) {
        this.tasks = tasks;
        mContext = context;
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public Object getItem(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id changes whenever items are inserted or removed ahead of
        // it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.common_list_item, null);
            holder.icon = (ImageView)convertView.findViewById(R.id.icon);
            holder.circleIcon = (ImageView)convertView.findViewById(R.id.icon_circle);
            holder.name = (TextView)convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder)convertView.getTag();
        }
        
        TaskInfo taskInfo = tasks.get(position);
        // Both icon views are set on every bind, so a reused row never keeps the previous row's
        // visibility.
        holder.icon.setVisibility(View.GONE);
        holder.circleIcon.setVisibility(View.VISIBLE);
        // Calling equals on the literal means a null id simply takes the default icon.
        if ("hao_sheng_yin".equals(taskInfo.id)) {
            holder.circleIcon.setImageResource(R.drawable.hao_sheng_yin_icon);
        } else {
            // The default icon is decoded and rounded on every bind rather than cached.
            holder.circleIcon.setImageBitmap(BitmapUtils.getRoundedCornerBitmap(BitmapFactory.decodeResource(
                    mContext.getResources(), R.drawable.cm_share_act_normal), true, 
                    Color.parseColor("#FFFFFF"), 8.0F));
        }
        // Each TaskInfo needs a non-null paramlist here, or binding throws.
        holder.name.setText(taskInfo.paramlist.name);
        
        return convertView;
    }
    
    class ViewHolder {
        ImageView circleIcon;
        ImageView icon;
        TextView name;
    }

}
