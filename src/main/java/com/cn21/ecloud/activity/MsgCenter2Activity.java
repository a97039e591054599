package com.cn21.ecloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.UserMessage;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

public class MsgCenter2Activity extends BaseActivity {

    @InjectView(R.id.iv_msg_center_pic_status_sys)
    ImageView ivMsgCenterPicStatusSys;
    @InjectView(R.id.iv_msg_center_pic_status_group)
    ImageView ivMsgCenterPicStatusGroup;
    @InjectView(R.id.iv_msg_center_pic_status_share)
    ImageView ivMsgCenterPicStatusShare;
    @InjectView(R.id.iv_msg_center_pic_goto_sys)
    ImageView ivMsgCenterPicGotoSys;
    @InjectView(R.id.iv_msg_center_pic_goto_group)
    ImageView ivMsgCenterPicGotoGroup;
    @InjectView(R.id.iv_msg_center_pic_goto_share)
    ImageView ivMsgCenterPicGotoShare;
    @InjectView(R.id.msg_center_ecloud_layout)
    RelativeLayout llMsgCenterCloud;
    @InjectView(R.id.msg_center_share_layout)
    RelativeLayout llMsgCenterShare;
    @InjectView(R.id.msg_center_group_layout)
    RelativeLayout llMsgCenterGroup;

    private TextView cloudMsgView;
    private TextView groupMsgView;
    private TextView shareMsgView;

    private View.OnClickListener mOnClickListener = new MsgCenterClickListener(this);

    private void setDotVisibility(List<UserMessage.UserMsg> msgs, ImageView dot) {
        if (CommonUtils.hasUnreadMessage(msgs))
            dot.setVisibility(View.VISIBLE);
        else
            dot.setVisibility(View.GONE);
    }

    private void initView() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.mHTitle.setText("消息中心");
        titleBar.mHRightRlyt.setVisibility(View.GONE);
        titleBar.mHSecondRightRlyt.setVisibility(View.GONE);

        cloudMsgView = (TextView) findViewById(R.id.cloud_msg_detail);
        groupMsgView = (TextView) findViewById(R.id.group_msg_detail);
        shareMsgView = (TextView) findViewById(R.id.share_msg_detail);

        updateMessageDetails();

        titleBar.mHLeftRlyt.setOnClickListener(mOnClickListener);
        ivMsgCenterPicGotoSys.setOnClickListener(mOnClickListener);
        ivMsgCenterPicGotoGroup.setOnClickListener(mOnClickListener);
        ivMsgCenterPicGotoShare.setOnClickListener(mOnClickListener);
        llMsgCenterCloud.setOnClickListener(mOnClickListener);
        llMsgCenterShare.setOnClickListener(mOnClickListener);
        llMsgCenterGroup.setOnClickListener(mOnClickListener);
    }

    private void updateStatusDots() {
        if (AppConfig2.sysMessages != null)
            setDotVisibility(AppConfig2.sysMessages, ivMsgCenterPicStatusSys);
        if (AppConfig2.shareMessages != null)
            setDotVisibility(AppConfig2.shareMessages, ivMsgCenterPicStatusShare);
    }

    private void updateMessageDetails() {
        if (AppConfig2.sysMessages != null && AppConfig2.sysMessages.size() > 0) {
            UserMessage.UserMsg topMsg = AppConfig2.sysMessages.get(0);
            if (topMsg != null && topMsg.content != null) {
                cloudMsgView.setText(topMsg.content);
            }
        }
        if (AppConfig2.shareMessages != null && AppConfig2.shareMessages.size() > 0) {
            UserMessage.UserMsg topMsg = AppConfig2.shareMessages.get(0);
            if (topMsg != null && topMsg.content != null) {
                shareMsgView.setText(topMsg.content);
            }
        }
    }

    @Override
    public void onBackPressed() {
        CommonUtils.enterMainPageIfLoggedIn(this);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_center);
        ButterKnife.inject(this);

        initView();

        CommonUtils.trackEvent("msg_center_click", null);

        if (getIntent().getBooleanExtra("fromPush", false)) {
            Intent forwardIntent = new Intent("ecloud.ACTION_PUSH_MSG_CLICK");
            if (getIntent().getExtras() != null) {
                forwardIntent.putExtras(getIntent().getExtras());
            }
            sendBroadcast(forwardIntent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        updateStatusDots();
    }

}
