package com.cn21.yj.cloud.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.cloud.model.CloudServiceBill;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the package list: package name, the camera it is bound to, its period and state; a
 * package with a notice (alertMsg) shows it, and tapping the notice asks the listener to explain
 * it. Tapping the row opens the package.
 */
public class CloudOrderAdapter extends RecyclerView.Adapter<CloudOrderAdapter.OrderHolder> {

    private final Context context;
    private List<CloudServiceBill> data = new ArrayList<>();
    private OnOrderClickListener listener;

    public interface OnOrderClickListener {
        void onItemClick(CloudServiceBill cloudServiceBill);

        void onAlertClick(CloudServiceBill cloudServiceBill);
    }

    public CloudOrderAdapter(Context context) {
        this.context = context;
    }

    public void setOnOrderClickListener(OnOrderClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<CloudServiceBill> data) {
        this.data = data != null ? data : new ArrayList<CloudServiceBill>();
        notifyDataSetChanged();
    }

    /** The text shown for a package state. */
    static String statusText(int status) {
        switch (status) {
            case CloudServiceBill.STATUS_PENDING:
                return "待生效";
            case CloudServiceBill.STATUS_FREE:
                return "未使用";
            case CloudServiceBill.STATUS_USING:
                return "使用中";
            case CloudServiceBill.STATUS_EXPIRED:
                return "已过期";
            case 3:
                return "已取消";
            default:
                return "";
        }
    }

    @Override
    public OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.yj_item_cloud_order, parent, false);
        return new OrderHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderHolder holder, int position) {
        final CloudServiceBill bill = data.get(position);
        holder.nameText.setText(bill.crmPackageName);
        holder.deviceText.setText(TextUtils.isEmpty(bill.cameraNickName) ? "未绑定摄像机" : bill.cameraNickName);
        holder.timeText.setText(TextUtils.isEmpty(bill.startTime) ? ""
                : bill.startTime + " - " + (bill.endTime == null ? "" : bill.endTime));
        holder.statusText.setText(statusText(bill.status));
        if (TextUtils.isEmpty(bill.alertMsg)) {
            holder.alertText.setVisibility(View.GONE);
        } else {
            holder.alertText.setVisibility(View.VISIBLE);
            holder.alertText.setText(bill.alertMsg);
            holder.alertText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAlertClick(bill);
                    }
                }
            });
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(bill);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class OrderHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView deviceText;
        final TextView timeText;
        final TextView statusText;
        final TextView alertText;

        OrderHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.order_name);
            deviceText = (TextView) view.findViewById(R.id.order_device);
            timeText = (TextView) view.findViewById(R.id.order_time);
            statusText = (TextView) view.findViewById(R.id.order_status);
            alertText = (TextView) view.findViewById(R.id.order_alert);
        }
    }
}
