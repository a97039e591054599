/*
 * Feeds a ListView with one row per P2P job state and uses two row layouts. States 1 to 3 get a
 * processing row with an animated circle, a status message and a percentage; every other state
 * gets a plain row. getView picks a layout, and the matching create method inflates it, fills a
 * view holder, sets the job's icon and title, and stores the holder as the view's tag. The
 * matching maskUp method then fills in the text that depends on the state. The job array is
 * replaced whole through the synchronized setJobStates.
 */
package com.cn21.ecloud.cloudbackup.ui.p2p;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.cloudbackup.api.p2p2.aidl.P2PJobState;

public class P2PJobStateAdapter extends BaseAdapter {

    /**
     * These values are what getItemViewType returns; getView tells recycled views apart by their
     * tag's holder class, not by these constants.
     */
    public final static int ITEM_TYPE_PROCESSING = 1;
    public final static int ITEM_TYPE_NOT_PROCESSING = 0;

    private LayoutInflater inflater;

    /**
     * Null means no rows, since getCount returns 0; setJobStates stores the caller's array as
     * given and does not call notifyDataSetChanged itself.
     */
    private P2PJobState[] jobStates;

    public synchronized P2PJobState[] getJobStates() {
        return jobStates;
    }

    public synchronized void setJobStates(P2PJobState[] jobStates) {
        this.jobStates = jobStates;
    }

    public P2PJobStateAdapter(Context context, P2PJobState[] jobStates) {
        this.inflater = LayoutInflater.from(context);
        this.jobStates = jobStates;
    }

    @Override
    public int getCount() {
        return getJobStates() == null ? 0 : getJobStates().length;
    }

    @Override
    public int getItemViewType(int position) {
        // states 1, 2 and 3 are reading, transferring and writing
        switch (getJobStates()[position].getState()) {
            case 1:
            case 2:
            case 3:
                return ITEM_TYPE_PROCESSING;
        }
        return ITEM_TYPE_NOT_PROCESSING;
    }

    @Override
    public Object getItem(int position) {
        return getJobStates()[position];
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so the same id can name a different job after a new array is set.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // type starts from the job state and is reassigned below whenever the recycled view had
        // the other layout, so the maskUp switch casts the tag to the holder that convertView
        // really carries.
        int type = getItemViewType(position);
        P2PJobState jobState = (P2PJobState) getItem(position);

        // With no recycled view, type alone picks the layout.
        if (convertView == null) {
            switch (type) {
                case ITEM_TYPE_NOT_PROCESSING:
                    convertView = createNotProcessingTaskView(parent, jobState);
                    break;
                case ITEM_TYPE_PROCESSING:
                    convertView = createProcessingTaskView(parent, jobState);
                    break;
            }
        } else {
            int state = jobState.getState();
            Object tag = convertView.getTag();

            // Example: a recycled processing row whose job is now in state 4 is replaced by a
            // fresh plain row, and type becomes 0.
            if (tag instanceof ProcessingTaskViewHolder) {
                if (state != 1 &&
                        state != 2 &&
                        state != 3) {
                    convertView = createNotProcessingTaskView(parent, jobState);
                    type = ITEM_TYPE_NOT_PROCESSING;
                } else {
                    convertView = createProcessingTaskView(parent, jobState);
                }
            } else {
                if (state == 1 ||
                        state == 2 ||
                        state == 3) {
                    convertView = createProcessingTaskView(parent, jobState);
                    type = ITEM_TYPE_PROCESSING;
                } else {
                    convertView = createNotProcessingTaskView(parent, jobState);
                }
            }
        }

        switch (type) {
            case ITEM_TYPE_NOT_PROCESSING:
                maskUpNotProcessingTaskView(convertView, jobState);
                break;
            case ITEM_TYPE_PROCESSING:
                maskUpProcessingTaskView(convertView, jobState);
                break;
        }
        return convertView;
    }

    private void maskUpProcessingTaskView(View contentView, P2PJobState jobState) {
        ProcessingTaskViewHolder holder = (ProcessingTaskViewHolder) contentView.getTag();
        // The cast to double keeps the fraction before scaling, and the int cast truncates: 37
        // processed of 200 gives 0.185 × 100 = 18.5, shown as "18%".
        int progress = (int) (((double) jobState.getProcessed() / jobState.getTotal()) * 100);

        holder.progressText.setText(progress + "%");

        // Only states 1 to 3 reach this method from getView, and each of them sets a message.
        switch (jobState.getState()) {
            case 1:
                holder.messageText.setText("正在读取");
                break;
            case 2:
                holder.messageText.setText("正在传输");
                break;
            case 3:
                holder.messageText.setText("正在写入");
                break;
        }
    }

    private void maskUpNotProcessingTaskView(View contentView, P2PJobState jobState) {
        NotProcessingTaskViewHolder holder = (NotProcessingTaskViewHolder) contentView.getTag();

        // Only states 0 and 4 update the row; any other non-processing state keeps the freshly
        // inflated layout's text and image.
        switch (jobState.getState()) {
            case 0:
                holder.stateText.setText("");
                break;
            case 4:
                holder.stateText.setText("已完成");
                holder.stateImage.setBackgroundResource(R.drawable.cloudbackup_image_success);
                break;
        }
    }

    private View createProcessingTaskView(ViewGroup parent, P2PJobState jobState) {
        // Passing parent with attachToRoot false applies the parent's layout params without adding
        // the view, because ListView adds rows itself.
        View contentView = inflater.inflate(R.layout.cloudbackup_item_p2p_progress_task_processing, parent, false);
        ProcessingTaskViewHolder holder = new ProcessingTaskViewHolder(this);

        holder.titleText = (TextView) contentView.findViewById(R.id.cloudbackup_p2p_progress_task_title);
        holder.iconImage = (ImageView) contentView.findViewById(R.id.cloudbackup_p2p_progress_task_icon);
        holder.messageText = (TextView) contentView.findViewById(R.id.cloudbackup_p2p_progress_task_message);
        holder.circleImage = (ImageView) contentView.findViewById(R.id.cloudbackup_p2p_progress_task_circle);
        ((AnimationDrawable) holder.circleImage.getBackground()).start();
        holder.progressText = (TextView) contentView.findViewById(R.id.cloudbackup_p2p_progress_task_progress);

        // Job ids 0 to 6 pick the icon; any other id keeps the layout's default icon.
        switch (jobState.getJobId()) {
            case 0:
                holder.iconImage.setBackgroundResource(R.drawable.cloudbackup_contact_3);
                break;
            case 1:
                holder.iconImage.setBackgroundResource(R.drawable.cloudbackup_sms_3);
                break;
            case 2:
                holder.iconImage.setBackgroundResource(R.drawable.cloudbackup_calllog_3);
                break;
            case 3:
                holder.iconImage.setBackgroundResource(R.drawable.cloudbackup_calendar_01);
                break;
            case 4:
                holder.iconImage.setBackgroundResource(R.drawable.cloudbackup_app_3);
                break;
            case 5:
                holder.iconImage.setBackgroundResource(R.drawable.cloudbackup_image_3);
                break;
            case 6:
                holder.iconImage.setBackgroundResource(R.drawable.cloudbackup_music_3);
                break;
        }

        // Title and icon are set only when the view is inflated, so getView inflates a new row
        // for each job instead of refilling a recycled one.
        holder.titleText.setText(jobState.getName());

        // getView reads this tag to tell the two layouts apart, and maskUpProcessingTaskView reads
        // it to reach its views.
        contentView.setTag(holder);
        return contentView;
    }

    private View createNotProcessingTaskView(ViewGroup parent, P2PJobState jobState) {
        // Same steps as createProcessingTaskView, using the plain layout, with no animation, and
        // with state text and state image views in the holder.
        View contentView = inflater.inflate(R.layout.cloudbackup_item_p2p_progress_task, parent, false);
        NotProcessingTaskViewHolder holder = new NotProcessingTaskViewHolder(this);

        holder.titleText = (TextView) contentView.findViewById(R.id.cloudbackup_p2p_progress_task_title);
        holder.iconImage = (ImageView) contentView.findViewById(R.id.cloudbackup_p2p_progress_task_icon);
        holder.stateText = (TextView) contentView.findViewById(R.id.cloudbackup_p2p_progress_task_state);
        holder.stateImage = (ImageView) contentView.findViewById(R.id.cloudbackup_p2p_progress_task_state_icon);

        // Same id-to-icon table as the processing row; change both, or a job's icon will differ
        // between its two row layouts.
        switch (jobState.getJobId()) {
            case 0:
                holder.iconImage.setBackgroundResource(R.drawable.cloudbackup_contact_3);
                break;
            case 1:
                holder.iconImage.setBackgroundResource(R.drawable.cloudbackup_sms_3);
                break;
            case 2:
                holder.iconImage.setBackgroundResource(R.drawable.cloudbackup_calllog_3);
                break;
            case 3:
                holder.iconImage.setBackgroundResource(R.drawable.cloudbackup_calendar_01);
                break;
            case 4:
                holder.iconImage.setBackgroundResource(R.drawable.cloudbackup_app_3);
                break;
            case 5:
                holder.iconImage.setBackgroundResource(R.drawable.cloudbackup_image_3);
                break;
            case 6:
                holder.iconImage.setBackgroundResource(R.drawable.cloudbackup_music_3);
                break;
        }

        holder.titleText.setText(jobState.getName());

        // maskUpNotProcessingTaskView casts this tag back to NotProcessingTaskViewHolder.
        contentView.setTag(holder);
        return contentView;
    }
}
