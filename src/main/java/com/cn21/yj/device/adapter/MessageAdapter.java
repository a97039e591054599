package com.cn21.yj.device.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.yj.device.model.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a camera's alarm messages: time and text; a message with a clip or picture is marked.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private List<MessageInfo> messages;
    private OnItemClickListener listener;

    public MessageAdapter(Context context, List<MessageInfo> messages) {
        this.context = context;
        this.messages = messages != null ? messages : new ArrayList<MessageInfo>();
    }

    public void setData(List<MessageInfo> messages) {
        this.messages = messages != null ? messages : new ArrayList<MessageInfo>();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public MessageInfo getItem(int position) {
        return position >= 0 && position < messages.size() ? messages.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MessageInfo info = messages.get(position);
        holder.time.setText(info.date);
        String text = info.content == null ? "" : info.content;
        if (info.cloudVideo != null) {
            text += "  [视频]";
        } else if (info.fileName != null && !info.fileName.isEmpty()) {
            text += "  [图片]";
        }
        holder.content.setText(text);
    }

    class Holder extends RecyclerView.ViewHolder {
        final TextView time;
        final TextView content;

        Holder(Context context) {
            super(ItemViews.row(context, LinearLayout.VERTICAL));
            time = ItemViews.text(context, 12, ItemViews.HINT_COLOR);
            content = ItemViews.text(context, 15, ItemViews.TEXT_COLOR);
            ((LinearLayout) itemView).addView(time);
            ((LinearLayout) itemView).addView(content);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(position);
                    }
                }
            });
        }
    }
}
