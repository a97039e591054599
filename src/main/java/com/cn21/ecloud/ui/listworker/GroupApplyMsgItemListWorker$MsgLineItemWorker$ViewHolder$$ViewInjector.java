/*
 * Binds the six row views of GroupApplyMsgItemListWorker.MsgLineItemWorker.ViewHolder to its
 * fields, and reset clears the same six. The ViewHolder constructor reaches inject through
 * ButterKnife.inject, passing the view that createView inflated from group_apply_msg_item_show.
 * Every id here must exist in that layout, or findRequiredView fails and names the field. castView
 * checks each found view against its field's type.
 */
package com.cn21.ecloud.ui.listworker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class GroupApplyMsgItemListWorker$MsgLineItemWorker$ViewHolder$$ViewInjector<T extends GroupApplyMsgItemListWorker.MsgLineItemWorker.ViewHolder> implements ButterKnife.Injector<T> {
   @Override
   public void inject(ButterKnife.Finder finder, T target, Object source) {
      target.userIcon = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.user_icon, "field 'userIcon'"), R.id.user_icon, "field 'userIcon'");
      target.userName = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.user_name, "field 'userName'"), R.id.user_name, "field 'userName'");
      target.userDescription = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.user_description, "field 'userDescription'"), R.id.user_description, "field 'userDescription'");
      target.tvStatusOk = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_status_ok, "field 'tvStatusOk'"), R.id.tv_status_ok, "field 'tvStatusOk'");
      target.tvStatusCancel = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_status_cancel, "field 'tvStatusCancel'"), R.id.tv_status_cancel, "field 'tvStatusCancel'");
      target.tvStatusFinal = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_status_final, "field 'tvStatusFinal'"), R.id.tv_status_final, "field 'tvStatusFinal'");
   }

   /**
    * Mirrors inject one for one, setting each of the six fields back to null.
    */
   @Override
   public void reset(T target) {
      target.userIcon = null;
      target.userName = null;
      target.userDescription = null;
      target.tvStatusOk = null;
      target.tvStatusCancel = null;
      target.tvStatusFinal = null;
   }
}
