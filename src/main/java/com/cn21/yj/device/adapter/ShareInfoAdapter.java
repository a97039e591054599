package com.cn21.yj.device.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.yj.device.model.ShareInfo;
import com.cn21.yj.device.ui.widget.SwipeItemLayout;

import java.util.ArrayList;

/**
 * The members a camera is shared with: name (or phone), activation state; swiping a row reveals
 * the remove action, which the edit mode shows on every row.
 */
public class ShareInfoAdapter extends RecyclerView.Adapter<ShareInfoAdapter.Holder> {

    public interface ShareItemListener {
        void onItemClick(ShareInfo info);

        void onItemRemove(ShareInfo info);
    }

    private final Context context;
    private ArrayList<ShareInfo> data = new ArrayList<>();
    private ShareItemListener listener;
    private boolean editMode;

    public ShareInfoAdapter(Context context) {
        this.context = context;
    }

    public void setShareItemListener(ShareItemListener listener) {
        this.listener = listener;
    }

    public void setData(ArrayList<ShareInfo> data) {
        this.data = data != null ? data : new ArrayList<ShareInfo>();
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ShareInfo info = data.get(position);
        holder.name.setText(!TextUtils.isEmpty(info.nickname) ? info.nickname : info.sharePhoneId);
        holder.state.setText(info.status == ShareInfo.STATUS_ACTIVATED ? "已激活"
                : info.status == ShareInfo.STATUS_UNACTIVATED ? "待激活" : info.prompt);
        holder.remove.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.layout.close();
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final SwipeItemLayout layout;
        final TextView name;
        final TextView state;
        final TextView remove;
        final TextView swipeRemove;

        Holder(Context context) {
            super(new SwipeItemLayout(context));
            layout = (SwipeItemLayout) itemView;
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayout content = ItemViews.row(context, LinearLayout.HORIZONTAL);
            name = ItemViews.text(context, 15, ItemViews.TEXT_COLOR);
            state = ItemViews.text(context, 12, ItemViews.HINT_COLOR);
            remove = ItemViews.action(context, "删除");
            content.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            content.addView(state);
            content.addView(remove);
            swipeRemove = ItemViews.action(context, "删除");
            layout.addView(content);
            layout.addView(swipeRemove);
            content.setOnClickListener(this);
            remove.setOnClickListener(this);
            swipeRemove.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (listener == null || position == RecyclerView.NO_POSITION) {
                return;
            }
            if (v == remove || v == swipeRemove) {
                layout.close();
                listener.onItemRemove(data.get(position));
            } else {
                listener.onItemClick(data.get(position));
            }
        }
    }
}
