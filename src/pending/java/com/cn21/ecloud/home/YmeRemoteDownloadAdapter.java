/*
 * Backs a list of remote download tasks: each DeviceTaskInfo becomes a row whose icon, name, size,
 * status image, status text and pause/start/delete controls follow the task's fields. Rows are
 * recycled through a ViewHolder kept as the view tag and filled by ButterKnife. Two pieces of
 * shared state shape every row. expandedPosition picks the one row that shows its operation panel.
 * The SelectionModel switches rows between the expand button and a selection mark and reports
 * which positions are selected.
 */
package com.cn21.ecloud.home;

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
import com.cn21.ecloud.common.list.SelectionModel;
import com.cn21.ecloud.utils.FileIconUtils;
import com.cn21.sdk.gateway.netapi.bean.DeviceTaskInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class YmeRemoteDownloadAdapter extends BaseAdapter {
    private Context mContext;
    private SelectionModel selection;
    private List<DeviceTaskInfo> tasks;
    TaskActionListener listener;
    /**
     * -1 never equals a row position, so no row shows its panel; clearExpandedPosition puts the
     * field back to -1.
     */
    int expandedPosition = -1; //已经展开的position
    public YmeRemoteDownloadAdapter(Context context, List<DeviceTaskInfo> list, TaskActionListener listener) {
        this.mContext = context;
        this.tasks = list;
        this.listener = listener;

        // The list must be non-null here, since isEmpty is called on it. The selection range is
        // fixed from the initial list: an empty list gets -1..-1, and three tasks give 0..2.
        // setTasks does not rebuild this range.
        if (tasks.isEmpty()) {
            selection = new SelectionModel(-1, -1, null);
        } else {
            selection = new SelectionModel(0, tasks.size() - 1, null);
        }
    }

    public Object getItem(int position) {
        Object localObject = null;
        if (tasks != null) {
            DeviceTaskInfo device = tasks.get(position);
            localObject = device;
        }

        return localObject;
    }

    public long getItemId(int position) {
        return position;
    }

    public int getCount() {
        int count = 0;
        if (tasks != null) {
            count = tasks.size();
        }

        return count;
    }

    /**
     * Only the list reference is swapped; neither the selection range nor the list view is updated
     * here.
     */
    public void setTasks(List<DeviceTaskInfo> list) {
        this.tasks = list;
    }

    public SelectionModel getSelection() {
        return selection;
    }

    public void clearExpandedPosition() {
        expandedPosition = -1;
    }

    public List<DeviceTaskInfo> getSelectedTasks() {
        List items = new ArrayList(5);
        List<Integer> selectedIndices = selection.getSelectedPositions();
        // Selected indices can outlast a shorter list set through setTasks, so positions at or
        // past the current size are skipped. For example, selected {1, 4} over three tasks returns
        // only task 1.
        int max = tasks != null ? tasks.size() : 0;
        for (int i : selectedIndices) {
            if (i < max) {
                items.add(tasks.get(i));
            }
        }

        return items;
    }

    public View getView(int position, View view, ViewGroup parent) {
        View returnView = null;
        if (tasks == null) {
            returnView = null;
        } else {
            DeviceTaskInfo item = tasks.get(position);
            ViewHolder holder;
            // A recycled row already carries its holder as its tag, and only a fresh inflation
            // builds a new one. Inflating with a null parent leaves out the parent's layout
            // parameters.
            if (view == null) {
                returnView = LayoutInflater.from(mContext).inflate(R.layout.yme_remote_download_item, null);
                holder = new ViewHolder(returnView);
                returnView.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
                returnView = view;
            }

            // Name, icon and size are written only when present. A null name, or a size of zero or
            // less, leaves whatever the reused row already showed.
            if(item.fileName != null){
                holder.remoteFileIcon.setImageResource(FileIconUtils.getInstance().getFileIconRes(item.fileName));
                holder.remoteFileNameTv.setText(item.fileName);
            }

            if (item.fileSize > 0) {
                holder.fileSize.setText(formatSize(item.fileSize));
            }
            // Status 1 and 2 enable pause, status 3 and 4 enable start, and status 7 enables only
            // delete and makes the content area unclickable. Delete is enabled in all four
            // branches. Any other status value changes none of these views.
            if (item.status == 1) {
                holder.fileStatusImg.setImageResource(R.drawable.transport_wait);
                holder.fileStatusTv.setText("待下载");
                holder.startLayout.setEnabled(false);
                holder.pauseLayout.setEnabled(true);
                holder.deleteLayout.setEnabled(true);
            } else if(item.status == 2) {
                holder.fileStatusImg.setImageResource(R.drawable.transport_downloading);
                holder.fileStatusTv.setText("下载中");
                holder.startLayout.setEnabled(false);
                holder.pauseLayout.setEnabled(true);
                holder.deleteLayout.setEnabled(true);
            } else if(item.status == 3 || item.status == 4) {
                holder.fileStatusImg.setImageResource(R.drawable.transport_stop);
                holder.fileStatusTv.setText("已暂停");
                holder.startLayout.setEnabled(true);
                holder.pauseLayout.setEnabled(false);
                holder.deleteLayout.setEnabled(true);
            } else if(item.status == 7) {
                holder.fileStatusImg.setImageResource(R.drawable.dialog_sucess_icon);
                holder.fileStatusTv.setText("已完成");
                holder.startLayout.setEnabled(false);
                holder.pauseLayout.setEnabled(false);
                holder.deleteLayout.setEnabled(true);
                holder.itemContent_rlyt.setClickable(false);
            }

            //扩展项按钮
            holder.expandBtn.setImageResource((expandedPosition == position) ? R.drawable.transfer_operate_pressed : R.drawable.transfer_operate_normal);
            holder.dividerLine.setVisibility(expandedPosition == position ? View.VISIBLE : View.GONE);
            holder.expandOperate_llyt.setVisibility(expandedPosition == position ? View.VISIBLE : View.GONE);
            // The selection mark and the expand button area are shown in opposite cases, so a row
            // never offers both at once.
            holder.selectFileIv.setVisibility(selection.isSelectMode() ? View.VISIBLE : View.GONE);
            holder.expandBtn_rlyt.setVisibility(selection.isSelectMode() ? View.GONE : View.VISIBLE);
            holder.selectFileIv.setImageResource(selection.isSelected(position) ? R.drawable.transfer_select_press : R.drawable.transfer_select_normal);
            // A new listener on each bind keeps the item and position current for recycled rows.
            // One instance serves the content area, the expand area and the three operation
            // layouts.
            TaskItemClickListener clickListener = new TaskItemClickListener(this, item, position);
            holder.itemContent_rlyt.setOnClickListener(clickListener);
            holder.expandBtn_rlyt.setOnClickListener(clickListener);
            holder.pauseLayout.setOnClickListener(clickListener);
            holder.startLayout.setOnClickListener(clickListener);
            holder.deleteLayout.setOnClickListener(clickListener);
        }

        return returnView;
    }

    /**
     * Uses 1024-based units: above 1,048,576 bytes it gives MB, and above 1024 MB it gives G. For
     * example, 5,242,880 gives 5.00MB, 1,610,612,736 gives 1.50G and 512,000 gives 500.00KB.
     * Exactly 1,048,576 is not above 1, so it gives 1024.00KB.
     */
    private String formatSize(long size) {
        String lengthStr = null;
        double length = size/1024.0/1024.0;
        if (length > 1) {
            if (length/1024.0 > 1) {
                lengthStr = new DecimalFormat("#.00").format(length/1024.0) + "G";
            } else {
                lengthStr = new DecimalFormat("#.00").format(length) + "MB";
            }
        } else {
            // The pattern #0.00 keeps a leading zero below one KB, so 512 bytes gives 0.50KB. The
            // MB and G branches only ever see values above one.
            lengthStr = new DecimalFormat("#0.00").format(size / 1024.0) + "KB";
        }
        return lengthStr;
    }


    /**
     * The constructor has ButterKnife fill every annotated field from the row view, so the row
     * layout must contain all of these ids.
     */
    class ViewHolder {
        @InjectView(R.id.item_content)
        RelativeLayout itemContent_rlyt;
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
        RelativeLayout expandBtn_rlyt;
        @InjectView(R.id.expand_btn)
        ImageView expandBtn;
        @InjectView(R.id.expand_operate_llyt)
        LinearLayout expandOperate_llyt;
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
}
