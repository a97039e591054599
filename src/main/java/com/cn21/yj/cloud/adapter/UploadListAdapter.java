package com.cn21.yj.cloud.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.cloud.model.UploadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the cloud transfer list: file, time and the state of the transfer; a tap hands the row
 * to the OnUploadItemListener.
 */
public class UploadListAdapter extends RecyclerView.Adapter<UploadListAdapter.UploadHolder> {

    private List<UploadInfo> data = new ArrayList<>();
    private OnUploadItemListener listener;

    public interface OnUploadItemListener {
        void onItemClick(UploadInfo uploadInfo);
    }

    public void setOnItemListener(OnUploadItemListener listener) {
        this.listener = listener;
    }

    public void setData(List<UploadInfo> data) {
        this.data = data != null ? data : new ArrayList<UploadInfo>();
        notifyDataSetChanged();
    }

    /** The text shown for a transfer state. */
    static String statusText(int status) {
        switch (status) {
            case UploadInfo.STATUS_SUCCESS:
                return "转存成功";
            case UploadInfo.STATUS_UPLOADING:
                return "转存中";
            case UploadInfo.STATUS_FAILED:
                return "转存失败";
            case UploadInfo.STATUS_RETRIED:
                return "已重新转存";
            default:
                return "";
        }
    }

    @Override
    public UploadHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yj_item_cloud_upload, parent, false);
        return new UploadHolder(view);
    }

    @Override
    public void onBindViewHolder(UploadHolder holder, int position) {
        final UploadInfo info = data.get(position);
        holder.nameText.setText(info.fileName);
        holder.timeText.setText(info.createTime);
        holder.statusText.setText(statusText(info.uploadStatus));
        holder.statusText.setEnabled(info.uploadStatus != UploadInfo.STATUS_FAILED);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(info);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class UploadHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView timeText;
        final TextView statusText;

        UploadHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.upload_file_name);
            timeText = (TextView) view.findViewById(R.id.upload_time);
            statusText = (TextView) view.findViewById(R.id.upload_status);
        }
    }
}
