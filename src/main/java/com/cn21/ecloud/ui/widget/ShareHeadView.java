/*
 * Holds the header-bar views found in an Activity. The constructor injects the annotated fields
 * through ButterKnife and looks up the two transfer-message views by hand. showTransferStatus
 * updates the badge built from those two views.
 */
package com.cn21.ecloud.ui.widget;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.TransferStatusBean;

/**
 * Desc  : 头部视图
 */
public class ShareHeadView {

    @InjectView(R.id.top_rlyt)
    public RelativeLayout topHeader;
    @InjectView(R.id.header_default_menu)
    public RelativeLayout headerDefaultMenu;
    @InjectView(R.id.header_rlt)
    public RelativeLayout mHLeftRlyt;
    @InjectView(R.id.head_transfer_rlyt)
    public RelativeLayout mHeadTransferRlyt;
    @InjectView(R.id.head_right_flyt)
    public FrameLayout mHeadRightFlyt;
    /**
     * Not annotated, so the injector neither sets nor clears these two; injectViews fills them
     * with findViewById, and they are null if the layout lacks the ids.
     */
    public LinearLayout transferMsgLayout;
    public TextView transferMsgText;
    @InjectView(R.id.beshare)
    public TextView beshare;
    @InjectView(R.id.share)
    public TextView share;

    /**
     * The activity's content must already be set, because the views are looked up in it right
     * away.
     */
    public ShareHeadView(Activity activity) {
        injectViews(activity);
    }

    private void injectViews(Activity activity) {
        ButterKnife.inject(this, activity);
        transferMsgLayout = (LinearLayout) activity.findViewById(R.id.head_transfer_msg_llyt);
        transferMsgText = (TextView) activity.findViewById(R.id.head_transfer_msg_tv);
    }

    /**
     * A null status leaves the badge unchanged; otherwise TitleBar.updateTransferBadge receives
     * the text view, its layout and the status.
     */
    public void showTransferStatus(TransferStatusBean mTransferStatus) {
        if (mTransferStatus != null) {
            TitleBar.updateTransferBadge(transferMsgText, transferMsgLayout, mTransferStatus);
        }
    }

}
