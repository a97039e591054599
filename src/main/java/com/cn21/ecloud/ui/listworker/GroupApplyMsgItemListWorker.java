/*
 * Turns a list of AuditMember entries into ListDataAdapter rows. Each row shows an avatar, a name
 * with a grey account part, the member's joinMsg, and either the ok and cancel labels or a final
 * status label. The constructor and setMembers wrap the members into items of the single
 * MESSAGE_ITEM type. createRenderers maps that type to one MsgLineItemWorker, which inflates and
 * fills the rows. Avatars come from a bitmap cache shared by all rows, with a
 * GroupApplyMsgImageTask started on a miss. The context must be a BaseActivity, because loading
 * and task bookkeeping cast it to one.
 */
package com.cn21.ecloud.ui.listworker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.cache.BitmapLruCache;
import com.cn21.common.util.AsyncJob;
import com.cn21.base.util.common.Logger2;
import com.cn21.common.util.RequestCallback;
import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.AuditMember;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.common.adapter.ListDataAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GroupApplyMsgItemListWorker extends ListDataAdapter {
   Context mContext;
   /**
    * The cache is keyed by whatever loadUserIcon receives as userId, which handleClick supplies as
    * the row position. setMembers replaces the cache, dropping every cached avatar.
    */
   BitmapLruCache<Long, Bitmap> mLinearVisibleObjectCache;
   private GroupApplyMsgItemListWorker.GroupApplyListener listener;
   List<AuditMember> members;

   public GroupApplyMsgItemListWorker(Context context, List<AuditMember> dataList, GroupApplyMsgItemListWorker.GroupApplyListener applyListener) {
      this.mContext = context;
      this.mLinearVisibleObjectCache = new BitmapLruCache(50, 20);
      this.listener = applyListener;
      this.members = dataList;
      this.loadItems();
      this.loadRenderers();
   }

   /**
    * Starts a fresh avatar cache before rebuilding items, because its keys are row positions that
    * would now belong to different members. Renderers are not reloaded, since the single
    * MESSAGE_ITEM renderer does not depend on the data.
    */
   public void setMembers(List<AuditMember> members) {
      this.members = members;
      this.mLinearVisibleObjectCache = new BitmapLruCache(50, 20);
      this.loadItems();
   }

   /**
    * A null members list yields an empty item list. Otherwise each member becomes one MESSAGE_ITEM
    * item in list order, with the member itself as item.obj for the renderer to read back.
    */
   @Override
   public List<Item> createItems() {
      ArrayList data = new ArrayList();
      if(this.members != null) {
         Iterator iterator = this.members.iterator();

         while(iterator.hasNext()) {
            AuditMember message = (AuditMember)iterator.next();
            Item item = new Item();
            item.type = GroupApplyMsgItemListWorker.ItemType.MESSAGE_ITEM.ordinal();
            item.obj = message;
            data.add(item);
         }
      }

      return data;
   }

   @Override
   public Map<Integer, ItemRenderer> createRenderers() {
      HashMap renderers = new HashMap();
      renderers.put(Integer.valueOf(GroupApplyMsgItemListWorker.ItemType.MESSAGE_ITEM.ordinal()), new GroupApplyMsgItemListWorker.MsgLineItemWorker());
      return renderers;
   }

   public interface GroupApplyListener {
   }

   /**
    * Only ordinals are used, as item types and renderer keys, so MESSAGE_ITEM stands for 0.
    * Reordering the constants changes those numbers.
    */
   public static enum ItemType {
      MESSAGE_ITEM;

      private ItemType() {
      }
   }

   class MsgLineItemWorker implements ItemRenderer {
      /** The list this row maker belongs to; its tasks and listeners reach the context and cache through it. */
      final GroupApplyMsgItemListWorker listWorker = GroupApplyMsgItemListWorker.this;

      /**
       * A cache hit sets the bitmap at once. On a miss, a GroupApplyMsgImageTask runs on the
       * activity's picture executor with the view, URL, id and holder. It is registered with
       * autoCancel and stored as the holder's avatarTask, replacing any earlier reference.
       */
      private void loadUserIcon(ImageView icon, String iconURL, long userId, GroupApplyMsgItemListWorker.MsgLineItemWorker.ViewHolder holder) {
         Long key = Long.valueOf(userId);
         Bitmap bitmap = GroupApplyMsgItemListWorker.this.mLinearVisibleObjectCache.get(key.longValue());
         if(bitmap != null) {
            icon.setImageBitmap(bitmap);
         } else {
            AsyncJob task = (new GroupApplyMsgImageTask(this, (BaseActivity)GroupApplyMsgItemListWorker.this.mContext, key.longValue())).executeOn(((BaseActivity)GroupApplyMsgItemListWorker.this.mContext).getPicExcutor(), new Object[]{icon, iconURL, Long.valueOf(userId), holder});
            ((BaseActivity)GroupApplyMsgItemListWorker.this.mContext).autoCancel(task);
            holder.avatarTask = task;
         }

      }

      /**
       * Runs an AuditStatusTask on the main executor rather than the picture executor. The task is
       * stored in the same avatarTask slot the avatar loader uses, so the holder keeps only
       * whichever task started last.
       */
      final void startUserIconTask(AuditMember member, long position, GroupApplyMsgItemListWorker.MsgLineItemWorker.ViewHolder holder) {
         AuditStatusTask task = new AuditStatusTask(this, (BaseActivity)GroupApplyMsgItemListWorker.this.mContext, holder);
         task.executeOn(((BaseActivity)GroupApplyMsgItemListWorker.this.mContext).getMainExecutor(), new Object[]{member, Long.valueOf(position), holder});
         holder.avatarTask = task;
         ((BaseActivity)GroupApplyMsgItemListWorker.this.mContext).autoCancel(task);
      }

      @Override
      public View createView(int type, ViewGroup parent) {
         View convertView = LayoutInflater.from(GroupApplyMsgItemListWorker.this.mContext).inflate(R.layout.group_apply_msg_item_show, (ViewGroup)null, false);
         convertView.setTag(new GroupApplyMsgItemListWorker.MsgLineItemWorker.ViewHolder(convertView));
         return convertView;
      }

      @Override
      public void bindView(int type, View convertView, ViewGroup parent, Object value) {
      }

      /**
       * Rows are filled here, not in the empty bindView. value must be an AuditMember and
       * convertView a view made by createView, because both are cast without checks.
       */
      @Override
      public void handleClick(View convertView, final Object value, ViewGroup parent, int position) {
         final AuditMember member = (AuditMember)value;
         final GroupApplyMsgItemListWorker.MsgLineItemWorker.ViewHolder holder = (GroupApplyMsgItemListWorker.MsgLineItemWorker.ViewHolder)convertView.getTag();
         holder.userDescription.setText(member.joinMsg);
         String strName = member.nickName;
         String strContent ;
         SpannableString spannableString = null;
         if(TextUtils.isEmpty(strName)) {
            strName = member.userAccount;
            spannableString = new SpannableString(strName);
            // Example: account "abc" gives a grey span over 0..3.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, strName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
         }else {
             // grey out the "(account)" suffix after the nick name
             strContent = strName +"("+member.userAccount+")";
             spannableString = new SpannableString(strContent);
             // Example: nick Tom and account tom01 give Tom(tom01). start is 3 and end is 9 + 1 =
             // 10, so the grey span covers "(tom01)". The search runs over the whole string, so a
             // parenthesis inside the nick name would set start instead.
             int start = strContent.indexOf("(");
             int end = strContent.indexOf(")")+1;
             spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
         }
         Logger2.i("GroupApplyMsgItemListWorker", "spannableString = " + spannableString);
         // The placeholder goes in first so a reused row does not keep the previous member's
         // avatar while a load is pending. A cache hit in loadUserIcon overwrites it at once.
         holder.userIcon.setImageResource(R.drawable.setting_user_icon);
         this.loadUserIcon(holder.userIcon, member.icon, (long)position, holder);
         holder.userIcon.setTag(Long.valueOf((long)position));
         holder.userName.setText(spannableString);
         holder.tvStatusOk.setVisibility(View.GONE);
         holder.tvStatusCancel.setVisibility(View.GONE);
         holder.tvStatusFinal.setVisibility(View.VISIBLE);
         // finished is false for a new holder, so the row shows tvStatusOk and tvStatusCancel. A
         // finished holder shows only tvStatusFinal.
         if (holder.finished) {
            holder.tvStatusOk.setVisibility(View.GONE);
            holder.tvStatusCancel.setVisibility(View.GONE);
            holder.tvStatusFinal.setVisibility(View.VISIBLE);
         }else {
            holder.tvStatusOk.setVisibility(View.VISIBLE);
            holder.tvStatusCancel.setVisibility(View.VISIBLE);
            holder.tvStatusFinal.setVisibility(View.GONE);
         }
         // New listeners are attached on every fill and replace the previous member's, so a click
         // acts on the member and holder just bound.
         holder.tvStatusOk.setOnClickListener(new AgreeClickListener(this, member, holder));
         holder.tvStatusCancel.setOnClickListener(new RefuseClickListener(this, member, holder));
      }

      class ViewHolder {
         boolean finished;
         RequestCallback avatarTask;
         @InjectView(R.id.tv_status_cancel)
         TextView tvStatusCancel;
         @InjectView(R.id.tv_status_final)
         TextView tvStatusFinal;
         @InjectView(R.id.tv_status_ok)
         TextView tvStatusOk;
         @InjectView(R.id.user_description)
         TextView userDescription;
         @InjectView(R.id.user_icon)
         ImageView userIcon;
         @InjectView(R.id.user_name)
         TextView userName;

         ViewHolder(View view) {
            ButterKnife.inject(this, view);
         }
      }
   }
}
