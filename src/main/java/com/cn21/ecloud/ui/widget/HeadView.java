/*
 * Holds the header-bar views of an activity, filled at construction by ButterKnife through the
 * matching HeadView$$ViewInjector. Each @InjectView field is required, so the activity's content
 * must already contain all thirteen ids when the constructor runs, which means after its content
 * view is set.
 */
package com.cn21.ecloud.ui.widget;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;

public class HeadView {
    /**
     * The fields are public so that the injector in the same package can assign them and callers
     * can change the header's parts directly.
     */
    @InjectView(R.id.m_right_btn)
    public Button mHBtn;
    @InjectView(R.id.m_head_bottom_line)
    public View mHBottomLine;
    @InjectView(R.id.m_head_left_txt)
    public TextView mHLeftTxt;
    @InjectView(R.id.m_head_left_rlyt)
    public RelativeLayout mHLeftRlyt;
    @InjectView(R.id.m_head_right_bg)
    public ImageView mHRightBg;
    @InjectView(R.id.m_head_right_txt)
    public TextView mHRightTxt;
    @InjectView(R.id.m_head_right_more_flyt)
    public FrameLayout mHRightFlyt;
    @InjectView(R.id.m_head_left)
    public ImageView mLeftImage;
    @InjectView(R.id.m_left_new_msg_iv)
    public ImageView mLeftNewMsgIv;
    @InjectView(R.id.m_right_new_msg_iv)
    public ImageView mRightNewMsgIv;
    @InjectView(R.id.m_head_right)
    public ImageView mRightImage;
    @InjectView(R.id.m_head_title)
    public TextView mHTitle;
    @InjectView(R.id.master_head)
    public LinearLayout headerLayout;

    public HeadView(Activity activity) {
        injectViews(activity);
    }

    private void injectViews(Activity activity) {
        ButterKnife.inject(this, activity);
    }

    /**
     * system_bg_color is a packed ARGB colour value, such as 0xFF2196F3, and not a resource id.
     */
    public void setHeaderColor(int system_bg_color) {
        headerLayout.setBackgroundColor(system_bg_color);
    }
}
