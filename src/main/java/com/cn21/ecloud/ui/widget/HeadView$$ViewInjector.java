/*
 * Binds each HeadView field to a view looked up by id in a source, and clears those fields again.
 * inject asks the ButterKnife finder for each id through findRequiredView, which fails with an
 * error naming the field when the id is absent. castView then converts the view to the field's
 * declared type. reset nulls the same thirteen fields that inject sets.
 */
package com.cn21.ecloud.ui.widget;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

/**
 * T is bounded by HeadView so that its fields can be assigned directly; for that, those fields
 * must not be private.
 */
public class HeadView$$ViewInjector<T extends HeadView> implements ButterKnife.Injector<T> {

    /**
     * Assignments run in order, so if a lookup fails partway, the fields bound before it stay set
     * and the rest remain untouched. source is whatever object the finder searches; HeadView
     * passes its Activity.
     */
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // The field-name string is used only in the error raised when the id or the cast fails.
        target.headerLayout = (LinearLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.master_head, "field 'headerLayout'"), R.id.master_head, "field 'headerLayout'");
        target.mHLeftRlyt = (RelativeLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.m_head_left_rlyt, "field 'mHLeftRlyt'"), R.id.m_head_left_rlyt, "field 'mHLeftRlyt'");
        target.mHRightFlyt = (FrameLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.m_head_right_more_flyt, "field 'mHRightFlyt'"), R.id.m_head_right_more_flyt, "field 'mHRightFlyt'");
        target.mLeftImage = (ImageView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.m_head_left, "field 'mLeftImage'"), R.id.m_head_left, "field 'mLeftImage'");
        target.mRightImage = (ImageView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.m_head_right, "field 'mRightImage'"), R.id.m_head_right, "field 'mRightImage'");
        target.mHRightBg = (ImageView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.m_head_right_bg, "field 'mHRightBg'"), R.id.m_head_right_bg, "field 'mHRightBg'");
        target.mLeftNewMsgIv = (ImageView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.m_left_new_msg_iv, "field 'mLeftNewMsgIv'"), R.id.m_left_new_msg_iv, "field 'mLeftNewMsgIv'");
        target.mRightNewMsgIv = (ImageView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.m_right_new_msg_iv, "field 'mRightNewMsgIv'"), R.id.m_right_new_msg_iv, "field 'mRightNewMsgIv'");
        target.mHTitle = (TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.m_head_title, "field 'mHTitle'"), R.id.m_head_title, "field 'mHTitle'");
        target.mHBtn = (Button) finder.castView((android.view.View) finder.findRequiredView(source, R.id.m_right_btn, "field 'mHBtn'"), R.id.m_right_btn, "field 'mHBtn'");
        target.mHRightTxt = (TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.m_head_right_txt, "field 'mHRightTxt'"), R.id.m_head_right_txt, "field 'mHRightTxt'");
        // No castView is needed here, because the field is declared as a plain View.
        target.mHBottomLine = (android.view.View) finder.findRequiredView(source, R.id.m_head_bottom_line, "field 'mHBottomLine'");
        target.mHLeftTxt = (TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.m_head_left_txt, "field 'mHLeftTxt'"), R.id.m_head_left_txt, "field 'mHLeftTxt'");
    }

    /**
     * Drops every view reference. After this, HeadView calls such as setHeaderColor would throw
     * NullPointerException until inject runs again.
     */
    public void reset(T target) {
        target.headerLayout = null;
        target.mHLeftRlyt = null;
        target.mHRightFlyt = null;
        target.mLeftImage = null;
        target.mRightImage = null;
        target.mHRightBg = null;
        target.mLeftNewMsgIv = null;
        target.mRightNewMsgIv = null;
        target.mHTitle = null;
        target.mHBtn = null;
        target.mHRightTxt = null;
        target.mHBottomLine = null;
        target.mHLeftTxt = null;
    }
}
