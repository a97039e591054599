/*
 * Binds each view of a file row to its field on a BeShareDateListWorker.FileViewHolder, and clears
 * those fields again. ButterKnife calls inject with a Finder and a source object that holds the
 * row's views. Each field is looked up by its resource id, cast to the field's declared type, and
 * assigned. reset sets the same 24 fields back to null, so the two methods must name the same
 * fields; a field handled by only one of them would either stay null or keep holding its view.
 */
package com.cn21.ecloud.ui.listworker;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class BeShareDateListWorker$FileViewHolder$$ViewInjector<T extends BeShareDateListWorker.FileViewHolder> implements ButterKnife.Injector<T> {
   /**
    * findRequiredView fails with the quoted field description when the source has no view with
    * that id, so all 24 ids must exist in the inflated row layout. castView then checks the found
    * view against the field's type and names the same field if it does not match.
    */
   @Override
   public void inject(ButterKnife.Finder finder, T target, Object source) {
      target.mUserInfoLlyt = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.userinfo_rlyt, "field 'mUserInfoLlyt'"), R.id.userinfo_rlyt, "field 'mUserInfoLlyt'");
      target.userAvatar = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.user_avatar, "field 'userAvatar'"), R.id.user_avatar, "field 'userAvatar'");
      target.userAvatarVipIcon = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.user_avatar_vip_icon, "field 'userAvatarVipIcon'"), R.id.user_avatar_vip_icon, "field 'userAvatarVipIcon'");
      target.userName = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.user_name, "field 'userName'"), R.id.user_name, "field 'userName'");
      // baseline is a plain View, as is expandLine further down, so the found view is assigned
      // without a castView type check.
      target.baseline = (View)finder.findRequiredView(source, R.id.baseline, "field 'baseline'");
      target.mFileItemLlyt = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.file_item_llyt, "field 'mFileItemLlyt'"), R.id.file_item_llyt, "field 'mFileItemLlyt'");
      target.icon = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.icon, "field 'icon'"), R.id.icon, "field 'icon'");
      target.name = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.name, "field 'name'"), R.id.name, "field 'name'");
      target.time = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.time, "field 'time'"), R.id.time, "field 'time'");
      target.shareStatus = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.share_status, "field 'shareStatus'"), R.id.share_status, "field 'shareStatus'");
      target.type = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.type, "field 'type'"), R.id.type, "field 'type'");
      target.size = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.size, "field 'size'"), R.id.size, "field 'size'");
      target.mExtendLlyt = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.extend_llyt, "field 'mExtendLlyt'"), R.id.extend_llyt, "field 'mExtendLlyt'");
      target.extendLeftLlyt = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.extend_left_llyt, "field 'extendLeftLlyt'"), R.id.extend_left_llyt, "field 'extendLeftLlyt'");
      // Field names and ids differ here: copyIcon and copyText take the left extend slot's icon
      // and text, and the next three lines give the right slot to extendRightLlyt, downloadIcon
      // and downloadText.
      target.copyIcon = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.extend_left_icon, "field 'copyIcon'"), R.id.extend_left_icon, "field 'copyIcon'");
      target.copyText = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.extend_left_txt, "field 'copyText'"), R.id.extend_left_txt, "field 'copyText'");
      target.extendRightLlyt = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.extend_right_llyt, "field 'extendRightLlyt'"), R.id.extend_right_llyt, "field 'extendRightLlyt'");
      target.downloadIcon = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.extend_right_icon, "field 'downloadIcon'"), R.id.extend_right_icon, "field 'downloadIcon'");
      target.downloadText = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.extend_right_txt, "field 'downloadText'"), R.id.extend_right_txt, "field 'downloadText'");
      target.rlSelectFile = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_select_file, "field 'rlSelectFile'"), R.id.rl_select_file, "field 'rlSelectFile'");
      // mExtendBt is bound to file_item_show_op, and selectAction two lines down is bound to
      // iv_select_file. Renaming a layout id means changing it here, not the field name.
      target.mExtendBt = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.file_item_show_op, "field 'mExtendBt'"), R.id.file_item_show_op, "field 'mExtendBt'");
      target.expandLine = (View)finder.findRequiredView(source, R.id.expand_line, "field 'expandLine'");
      target.selectAction = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_select_file, "field 'selectAction'"), R.id.iv_select_file, "field 'selectAction'");
      target.timeTv = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'"), R.id.time_tv, "field 'timeTv'");
   }

   /**
    * Nulls every field that inject set, in the same order, so the holder no longer references the
    * row's views until inject runs again.
    */
   @Override
   public void reset(T target) {
      target.mUserInfoLlyt = null;
      target.userAvatar = null;
      target.userAvatarVipIcon = null;
      target.userName = null;
      target.baseline = null;
      target.mFileItemLlyt = null;
      target.icon = null;
      target.name = null;
      target.time = null;
      target.shareStatus = null;
      target.type = null;
      target.size = null;
      target.mExtendLlyt = null;
      target.extendLeftLlyt = null;
      target.copyIcon = null;
      target.copyText = null;
      target.extendRightLlyt = null;
      target.downloadIcon = null;
      target.downloadText = null;
      target.rlSelectFile = null;
      target.mExtendBt = null;
      target.expandLine = null;
      target.selectAction = null;
      target.timeTv = null;
   }
}
