package com.cn21.ecloud.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class MsgCenter2Activity$$ViewInjector<T extends MsgCenter2Activity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_msg_center_pic_status_sys, "field 'ivMsgCenterPicStatusSys'");
    target.ivMsgCenterPicStatusSys = (ImageView) finder.castView(view, R.id.iv_msg_center_pic_status_sys, "field 'ivMsgCenterPicStatusSys'");
    view = finder.findRequiredView(source, R.id.iv_msg_center_pic_status_group, "field 'ivMsgCenterPicStatusGroup'");
    target.ivMsgCenterPicStatusGroup = (ImageView) finder.castView(view, R.id.iv_msg_center_pic_status_group, "field 'ivMsgCenterPicStatusGroup'");
    view = finder.findRequiredView(source, R.id.iv_msg_center_pic_status_share, "field 'ivMsgCenterPicStatusShare'");
    target.ivMsgCenterPicStatusShare = (ImageView) finder.castView(view, R.id.iv_msg_center_pic_status_share, "field 'ivMsgCenterPicStatusShare'");
    view = finder.findRequiredView(source, R.id.iv_msg_center_pic_goto_sys, "field 'ivMsgCenterPicGotoSys'");
    target.ivMsgCenterPicGotoSys = (ImageView) finder.castView(view, R.id.iv_msg_center_pic_goto_sys, "field 'ivMsgCenterPicGotoSys'");
    view = finder.findRequiredView(source, R.id.iv_msg_center_pic_goto_group, "field 'ivMsgCenterPicGotoGroup'");
    target.ivMsgCenterPicGotoGroup = (ImageView) finder.castView(view, R.id.iv_msg_center_pic_goto_group, "field 'ivMsgCenterPicGotoGroup'");
    view = finder.findRequiredView(source, R.id.iv_msg_center_pic_goto_share, "field 'ivMsgCenterPicGotoShare'");
    target.ivMsgCenterPicGotoShare = (ImageView) finder.castView(view, R.id.iv_msg_center_pic_goto_share, "field 'ivMsgCenterPicGotoShare'");
    view = finder.findRequiredView(source, R.id.msg_center_ecloud_layout, "field 'llMsgCenterCloud'");
    target.llMsgCenterCloud = (RelativeLayout) finder.castView(view, R.id.msg_center_ecloud_layout, "field 'llMsgCenterCloud'");
    view = finder.findRequiredView(source, R.id.msg_center_share_layout, "field 'llMsgCenterShare'");
    target.llMsgCenterShare = (RelativeLayout) finder.castView(view, R.id.msg_center_share_layout, "field 'llMsgCenterShare'");
    view = finder.findRequiredView(source, R.id.msg_center_group_layout, "field 'llMsgCenterGroup'");
    target.llMsgCenterGroup = (RelativeLayout) finder.castView(view, R.id.msg_center_group_layout, "field 'llMsgCenterGroup'");
  }

  @Override public void reset(T target) {
    target.ivMsgCenterPicStatusSys = null;
    target.ivMsgCenterPicStatusGroup = null;
    target.ivMsgCenterPicStatusShare = null;
    target.ivMsgCenterPicGotoSys = null;
    target.ivMsgCenterPicGotoGroup = null;
    target.ivMsgCenterPicGotoShare = null;
    target.llMsgCenterCloud = null;
    target.llMsgCenterShare = null;
    target.llMsgCenterGroup = null;
  }
}
