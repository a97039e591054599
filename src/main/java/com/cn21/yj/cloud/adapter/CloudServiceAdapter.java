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
 * The packages of a camera's cloud-service page in one of two modes. MODE_BOUND lists the
 * packages bound to the camera: tapping one reports it (onBillStatus). MODE_SELECT lists the
 * packages that can still be bound: tapping one selects it (one at a time; tapping it again
 * clears the selection) and reports the selection (null when cleared), its "use" button asks to
 * bind it (onBillAdded). A package's notice asks the listener to explain it (showAlert).
 */
public class CloudServiceAdapter extends RecyclerView.Adapter<CloudServiceAdapter.BillHolder> {
    public static final int MODE_BOUND = 0;
    public static final int MODE_SELECT = 1;

    private final Context context;
    private List<CloudServiceBill> data = new ArrayList<>();
    private int mode = MODE_BOUND;
    private BillListener listener;

    public interface BillListener {
        void onBillAdded(CloudServiceBill bill);

        void onBillStatus(CloudServiceBill bill);

        void showAlert(CloudServiceBill bill);
    }

    public CloudServiceAdapter(Context context) {
        this.context = context;
    }

    public void setBillListener(BillListener listener) {
        this.listener = listener;
    }

    public void setData(List<CloudServiceBill> data, int mode) {
        this.data = data != null ? data : new ArrayList<CloudServiceBill>();
        this.mode = mode;
        notifyDataSetChanged();
    }

    /** The selected package in MODE_SELECT, or null. */
    public CloudServiceBill getSelectedBill() {
        if (mode != MODE_SELECT) {
            return null;
        }
        for (CloudServiceBill bill : data) {
            if (bill.hasSelected) {
                return bill;
            }
        }
        return null;
    }

    void select(CloudServiceBill bill) {
        boolean select = !bill.hasSelected;
        for (CloudServiceBill b : data) {
            b.hasSelected = false;
        }
        bill.hasSelected = select;
        notifyDataSetChanged();
        if (listener != null) {
            listener.onBillStatus(select ? bill : null);
        }
    }

    @Override
    public BillHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.yj_item_cloud_service, parent, false);
        return new BillHolder(view);
    }

    @Override
    public void onBindViewHolder(BillHolder holder, int position) {
        final CloudServiceBill bill = data.get(position);
        holder.nameText.setText(bill.crmPackageName);
        holder.timeText.setText(TextUtils.isEmpty(bill.endTime) ? "" : "有效期至 " + bill.endTime);
        holder.itemView.setSelected(mode == MODE_SELECT && bill.hasSelected);
        if (mode == MODE_SELECT) {
            holder.useButton.setVisibility(View.VISIBLE);
            holder.useButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onBillAdded(bill);
                    }
                }
            });
        } else {
            holder.useButton.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(bill.alertMsg)) {
            holder.alertText.setVisibility(View.GONE);
        } else {
            holder.alertText.setVisibility(View.VISIBLE);
            holder.alertText.setText(bill.alertMsg);
            holder.alertText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.showAlert(bill);
                    }
                }
            });
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == MODE_SELECT) {
                    select(bill);
                } else if (listener != null) {
                    listener.onBillStatus(bill);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class BillHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView timeText;
        final TextView alertText;
        final TextView useButton;

        BillHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.bill_name);
            timeText = (TextView) view.findViewById(R.id.bill_time);
            alertText = (TextView) view.findViewById(R.id.bill_alert);
            useButton = (TextView) view.findViewById(R.id.bill_use_btn);
        }
    }
}
