/*
 * Fills the six view fields of the message row holder from a row view and clears them again.
 * inject looks up each id through the finder as a required view, casts it to the field's declared
 * type and names the field in any error text. reset sets the same six fields to null, so the
 * holder no longer refers to the row's views.
 */
package com.cn21.ecloud.ui.listworker;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class MsgItemListWorker$ViewHolder$$ViewInjector<T extends com.cn21.ecloud.ui.listworker.MsgItemListWorker.ViewHolder> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup passes the same id and field description twice, once to find the view and once
    // to cast it, so a missing id or a view of the wrong type is reported under that field's name.
    target.ivMsgCenterItemPic = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_msg_center_item_pic, "field 'ivMsgCenterItemPic'"), R.id.iv_msg_center_item_pic, "field 'ivMsgCenterItemPic'");
    target.ivMsgCenterItemPicStatus = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_msg_center_item_pic_status, "field 'ivMsgCenterItemPicStatus'"), R.id.iv_msg_center_item_pic_status, "field 'ivMsgCenterItemPicStatus'");
    target.rlMsgCenterItemPic = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_msg_center_item_pic, "field 'rlMsgCenterItemPic'"), R.id.rl_msg_center_item_pic, "field 'rlMsgCenterItemPic'");
    target.tvMsgCenterItemTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_msg_center_item_title, "field 'tvMsgCenterItemTitle'"), R.id.tv_msg_center_item_title, "field 'tvMsgCenterItemTitle'");
    target.tvMsgCenterItemContent = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_msg_center_item_content, "field 'tvMsgCenterItemContent'"), R.id.tv_msg_center_item_content, "field 'tvMsgCenterItemContent'");
    target.msgCenterItemLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.msg_center_item_layout, "field 'msgCenterItemLayout'"), R.id.msg_center_item_layout, "field 'msgCenterItemLayout'");
  }

  @Override
  public void reset(T target) {
    target.ivMsgCenterItemPic = null;
    target.ivMsgCenterItemPicStatus = null;
    target.rlMsgCenterItemPic = null;
    target.tvMsgCenterItemTitle = null;
    target.tvMsgCenterItemContent = null;
    target.msgCenterItemLayout = null;
  }
}
