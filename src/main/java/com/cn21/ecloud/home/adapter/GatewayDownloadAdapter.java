/*
 * Shows a device's download tasks as list rows. Each row has a file icon, name, size, status text
 * and start, pause and delete actions, plus a checkbox when the shared SelectableList is in select
 * mode. The task list and the selection range move together: setData stores the list and calls
 * refreshSelection, which unchecks positions past the end and resizes the range. getView rebinds a
 * recycled ViewHolder and attaches a fresh ItemClickListener. That listener reports clicks to the
 * AdapterListener and flips selectedPosition, the single row whose operation panel is open.
 */
package com.cn21.ecloud.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.common.adapter.Selectable;
import com.cn21.ecloud.common.adapter.SelectableList;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FileIconResolver;
import com.cn21.sdk.family.netapi.bean.DeviceTaskInfo;

import java.util.ArrayList;
import java.util.List;

public class GatewayDownloadAdapter extends BaseAdapter {

    private List<DeviceTaskInfo> tasks;
    private SelectableList selectionState;
    private Context mContext;
    /**
     * Index of the row whose operation panel is expanded, or -1 once ItemClickListener has
     * collapsed it. Left unset it is 0, so the first row starts with its panel open. It is
     * package-private because ItemClickListener writes it.
     */
    int selectedPosition;

    /**
     * selectionState has to exist before setData runs, because setData calls refreshSelection,
     * which reads it. A null tasks list is accepted and counts as zero rows.
     */
    public GatewayDownloadAdapter(Context context, List<DeviceTaskInfo> tasks, AdapterListener listener) {
        this.mContext = context;
        this.itemListener = listener;
        this.selectionState = new SelectableList(0, 0, null);
        setData(tasks);
    }

    /** Replaces the shown tasks; the selectable range follows the new count. */
    public void setData(List<DeviceTaskInfo> tasks) {
        this.tasks = tasks;
        refreshSelection();
    }

    public Selectable getSelectionManager() {
        return selectionState;
    }

    /**
     * Fits the selectable range to the current tasks and drops checks of rows that are gone.
     */
    public void refreshSelection() {
        int count = getCount();
        // Example: with checks at 2 and 6 and five tasks, 6 is unchecked and 2 is kept; the range
        // then becomes 0..4.
        for (Integer position : selectionState.getCheckedPositions()) {
            if (position >= count) {
                selectionState.setItemChecked(position, false);
            }
        }
        // Math.max keeps the range at 0..0 when there are no tasks, instead of 0..-1.
        selectionState.setRange(0, Math.max(0, count - 1), null);
    }

    /** The checked tasks, in list order. */
    public List<DeviceTaskInfo> getSelectedTasks() {
        List<DeviceTaskInfo> selected = new ArrayList<DeviceTaskInfo>();
        // Only indices below the current count are tested, so a check outside the list never
        // reaches tasks.get.
        for (int i = 0; i < getCount(); i++) {
            if (selectionState.isItemChecked(i)) {
                selected.add(tasks.get(i));
            }
        }
        return selected;
    }

    @Override
    public int getCount() {
        return tasks != null ? tasks.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return tasks != null ? tasks.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as IDs, so an ID names a slot rather than a task and changes when the
        // list shifts.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (tasks == null) {
            return null;
        }

        DeviceTaskInfo deviceTaskInfo = tasks.get(position);
        ViewHolder viewHolder;

        // A new row inflates the layout and stores its ViewHolder in the tag. A recycled row
        // reuses that holder, so the values set below overwrite what an earlier task put there.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.yme_remote_download_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        if (deviceTaskInfo.fileName != null) {
            viewHolder.remoteFileIcon.setImageResource(FileIconResolver.getInstance().getIconId(deviceTaskInfo.fileName));
            viewHolder.remoteFileNameTv.setText(deviceTaskInfo.fileName);
        }
        // A size of zero or less leaves the size text as it was.
        if (deviceTaskInfo.fileSize > 0) {
            viewHolder.fileSize.setText(CommonUtils.formatFileSize(deviceTaskInfo.fileSize, null));
        }
        // Status codes: 1 waiting, 2 downloading, 3 or 4 paused, 7 completed
        if (deviceTaskInfo.status == 1) {
            viewHolder.fileStatusImg.setImageResource(R.drawable.transport_wait);
            viewHolder.fileStatusTv.setText("待下载");
            viewHolder.startLayout.setEnabled(false);
            viewHolder.pauseLayout.setEnabled(true);
            viewHolder.deleteLayout.setEnabled(true);
        } else if (deviceTaskInfo.status == 2) {
            viewHolder.fileStatusImg.setImageResource(R.drawable.transport_downloading);
            viewHolder.fileStatusTv.setText("下载中");
            viewHolder.startLayout.setEnabled(false);
            viewHolder.pauseLayout.setEnabled(true);
            viewHolder.deleteLayout.setEnabled(true);
        } else if (deviceTaskInfo.status == 3 || deviceTaskInfo.status == 4) {
            viewHolder.fileStatusImg.setImageResource(R.drawable.transport_stop);
            viewHolder.fileStatusTv.setText("已暂停");
            viewHolder.startLayout.setEnabled(true);
            viewHolder.pauseLayout.setEnabled(false);
            viewHolder.deleteLayout.setEnabled(true);
        } else if (deviceTaskInfo.status == 7) {
            viewHolder.fileStatusImg.setImageResource(R.drawable.dialog_sucess_icon);
            viewHolder.fileStatusTv.setText("已完成");
            viewHolder.startLayout.setEnabled(false);
            viewHolder.pauseLayout.setEnabled(false);
            viewHolder.deleteLayout.setEnabled(true);
            viewHolder.mItemContentRlyt.setClickable(false);
        }

        // The expand arrow, divider and operation panel follow selectedPosition, which matches at
        // most one position.
        viewHolder.expandBtn.setImageResource(selectedPosition == position ? R.drawable.transfer_operate_pressed : R.drawable.transfer_operate_normal);
        viewHolder.dividerLine.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
        viewHolder.mExpandOperateLlyt.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);

        // In select mode the checkbox takes the place of the expand button. Its image shows this
        // position's check state in selectionState.
        viewHolder.selectFileIv.setVisibility(selectionState.isSelectMode() ? View.VISIBLE : View.GONE);
        viewHolder.mExpandBtnRlyt.setVisibility(selectionState.isSelectMode() ? View.GONE : View.VISIBLE);
        viewHolder.selectFileIv.setImageResource(selectionState.isItemChecked(position) ? R.drawable.transfer_select_press : R.drawable.transfer_select_normal);

        // One listener per bind captures this row's task and position. All five clickable parts
        // share it, and ItemClickListener tells them apart by view ID.
        ItemClickListener listener = new ItemClickListener(this, deviceTaskInfo, position);
        viewHolder.mItemContentRlyt.setOnClickListener(listener);
        viewHolder.mExpandBtnRlyt.setOnClickListener(listener);
        viewHolder.pauseLayout.setOnClickListener(listener);
        viewHolder.startLayout.setOnClickListener(listener);
        viewHolder.deleteLayout.setOnClickListener(listener);

        return convertView;
    }

    /**
     * Receives the row actions. It is package-private so ItemClickListener can read it. It may be
     * null, in which case a click only updates selectedPosition, and only for the expand button.
     */
    AdapterListener itemListener;


    /**
     * Holds one row's views. They are looked up once by ID through ButterKnife when the row is
     * inflated, then reused along with the row.
     */
    class ViewHolder {
        @InjectView(R.id.item_content)
        RelativeLayout mItemContentRlyt;
        @InjectView(R.id.remote_file_icon)
        ImageView remoteFileIcon;
        @InjectView(R.id.remote_filename_txt)
        TextView remoteFileNameTv;
        @InjectView(R.id.file_status_img)
        ImageView fileStatusImg;
        @InjectView(R.id.file_status_tv)
        TextView fileStatusTv;
        @InjectView(R.id.remote_file_size)
        TextView fileSize;
        @InjectView(R.id.select_file_iv)
        ImageView selectFileIv;
        @InjectView(R.id.expand_btn_rlyt)
        RelativeLayout mExpandBtnRlyt;
        @InjectView(R.id.expand_btn)
        ImageView expandBtn;
        @InjectView(R.id.expand_operate_llyt)
        LinearLayout mExpandOperateLlyt;
        @InjectView(R.id.divider_line)
        View dividerLine;
        @InjectView(R.id.remote_pause_layout)
        LinearLayout pauseLayout;
        @InjectView(R.id.remote_start_layout)
        LinearLayout startLayout;
        @InjectView(R.id.remote_delete_layout)
        LinearLayout deleteLayout;


        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }


    /**
     * Callbacks for row actions, each given the row's position. All except onExpandToggled also
     * receive the task shown at that position.
     */
    public interface AdapterListener {
        void onItemClick(DeviceTaskInfo info, int position);
        void onExpandToggled(int position);
        void onPause(DeviceTaskInfo deviceTaskInfo, int position);
        void onStart(DeviceTaskInfo deviceTaskInfo, int position);
        void onDelete(DeviceTaskInfo deviceTaskInfo, int position);
    }
}
