/*
 * Adapts a list of user messages to message centre rows of a single view type. Each message is
 * wrapped in an Item tagged with the MESSAGE_ITEM ordinal, and createRenderers maps that same
 * ordinal to the row factory, so the two keys must stay equal. The factory inflates the row and
 * stores its ViewHolder as the view's tag. handleClick reads the tag back to fill the icon, read
 * marker, title and content, while bindView hands the message to the listener. setMessages swaps
 * the list and reloads the items but keeps the renderers.
 */
package com.cn21.ecloud.ui.listworker;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.UserMessage;
import com.cn21.ecloud.common.adapter.ListDataAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgItemListWorker extends ListDataAdapter {
    List<UserMessage.UserMsg> messages;
    private Context mContext;
    private OnMessageClickListener listener;
    /**
     * Fields are assigned first so that the context, messages and listener are in place before the
     * base adapter's load calls run.
     */
    public MsgItemListWorker(Context context, List<UserMessage.UserMsg> msgs, OnMessageClickListener listener){
        this.mContext = context;
        this.listener = listener;
        this.messages = msgs;
        loadItems();
        loadRenderers();
    }

    public void setMessages(List<UserMessage.UserMsg> msgs){
        this.messages = msgs;
        loadItems();
    }


    public enum MessageViewType {
        MESSAGE_ITEM
    }

    @Override
    public List<Item> createItems() {
        List<Item> items = new ArrayList<>();
        // A null list yields an empty item list rather than an error, and a message that appears
        // twice in the list gives two rows.
        if(null != messages){
            Item item;
            for(UserMessage.UserMsg msg : messages){
                item = new Item();
                item.type = MessageViewType.MESSAGE_ITEM.ordinal();
                item.obj = msg;
                items.add(item);
            }
        }
        return items;
    }

    @Override
    public Map<Integer, ItemRenderer> createRenderers() {
        Map<Integer, ItemRenderer> map = new HashMap<>();
        map.put(MessageViewType.MESSAGE_ITEM.ordinal(), new MessageItemHolderFactory());
        return map;
    }

    class MessageItemHolderFactory implements ListDataAdapter.ItemRenderer {

        @Override
        public View createView(int i, ViewGroup viewGroup) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // Inflated with no parent, so viewGroup's layout parameters are not applied. The
            // holder is kept in the tag so later calls reach the child views without looking them
            // up again.
            View convertView = inflater.inflate(R.layout.msg_center_item_show, null, false);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            return convertView;
        }

        @Override
        public void bindView(int i, View view, ViewGroup viewGroup, Object o) {
            UserMessage.UserMsg message = (UserMessage.UserMsg) o;
            if(null != listener){
                listener.onMessageClick(message);
            }
        }

        @Override
        public void handleClick(View view, Object o, ViewGroup viewGroup, int i) {
            UserMessage.UserMsg message = (UserMessage.UserMsg)o;
            // The cast assumes the view came from createView, because only those views carry a
            // ViewHolder tag.
            ViewHolder holder = (ViewHolder) view.getTag();
            // Only readStatus 1 paints the row white and shows the status icon; every other value
            // just hides the icon.
            if (message.readStatus ==1) {
                holder.msgCenterItemLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                holder.ivMsgCenterItemPicStatus.setVisibility(View.VISIBLE);
            } else {
                holder.ivMsgCenterItemPicStatus.setVisibility(View.GONE);
            }
            // Source 2 picks the share icon, 4 picks the group icon, and any other value picks the
            // system icon.
            if (message.source == 2) {
                holder.ivMsgCenterItemPic.setImageResource(R.drawable.icon_msg_center_share);
            }else if(message.source == 4){
                holder.ivMsgCenterItemPic.setImageResource(R.drawable.icon_msg_center_group);
            }else {
                holder.ivMsgCenterItemPic.setImageResource(R.drawable.icon_msg_center_sys);
            }
            holder.tvMsgCenterItemTitle.setText(message.title);
            if (message.content != null){
                holder.tvMsgCenterItemContent.setText(message.content);
            }
        }
    }

    public interface OnMessageClickListener{
        public void onMessageClick(UserMessage.UserMsg message);
    }

    class ViewHolder {
        @InjectView(R.id.rl_msg_center_item_pic)RelativeLayout rlMsgCenterItemPic;
        @InjectView(R.id.tv_msg_center_item_title)TextView tvMsgCenterItemTitle;
        @InjectView(R.id.tv_msg_center_item_content)TextView tvMsgCenterItemContent;
        @InjectView(R.id.iv_msg_center_item_pic)ImageView ivMsgCenterItemPic;
        @InjectView(R.id.iv_msg_center_item_pic_status)ImageView ivMsgCenterItemPicStatus;
        @InjectView(R.id.msg_center_item_layout)RelativeLayout msgCenterItemLayout;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
