/*
 * ButterKnife injector that finds 39 views of a MyPageTabContentFragment by resource id in source,
 * stores each in a field of the target, and nulls the same fields in reset. Every lookup is
 * required: a missing id, or a view that cannot be cast to the field's class, stops inject with an
 * exception. The fragment can rely on these fields only between inject and reset.
 */
package com.cn21.ecloud.activity.fragment;

import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.DiscolourScrollView;

public class MyPageTabContentFragment$$ViewInjector<T extends MyPageTabContentFragment>
        implements ButterKnife.Injector<T> {
    /**
     * Fields are assigned in the order written, so if one lookup throws, the fields before it are
     * already set and the ones after it keep their old values.
     */
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // The string argument names the field in the message that findRequiredView or castView
        // gives on failure. castView also checks that the found view is an ImageView.
        target.userIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.menu_user_icon, "field 'userIcon'"), R.id.menu_user_icon, "field 'userIcon'");

        // userIconSmall has its own id, separate from userIcon, so the layout must contain both
        // views.
        target.userIconSmall = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.menu_user_icon_small, "field 'userIconSmall'"), R.id.menu_user_icon_small, "field 'userIconSmall'");

        target.nickName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.nickname_tv, "field 'nickName'"), R.id.nickname_tv, "field 'nickName'");

        // cardTypeLayout, cardSmallIcon and cardTypeText are each looked up on their own; nothing
        // here checks that one view lies inside another.
        target.cardTypeLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.card_type_layout, "field 'cardTypeLayout'"), R.id.card_type_layout, "field 'cardTypeLayout'");

        target.cardSmallIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.card_small_icon, "field 'cardSmallIcon'"), R.id.card_small_icon, "field 'cardSmallIcon'");

        target.cardTypeText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.card_type_text, "field 'cardTypeText'"), R.id.card_type_text, "field 'cardTypeText'");

        target.scanBtn = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.mypage_scan_icon, "field 'scanBtn'"), R.id.mypage_scan_icon, "field 'scanBtn'");

        target.msgBtn = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.mypage_message_icon, "field 'msgBtn'"), R.id.mypage_message_icon, "field 'msgBtn'");

        // This cast only succeeds if the view with id my_page_scroll is a DiscolourScrollView or a
        // subclass of it; a plain ScrollView there makes castView fail.
        target.myPageScroll = (DiscolourScrollView) finder.castView((View) finder.findRequiredView(source, R.id.my_page_scroll, "field 'myPageScroll'"), R.id.my_page_scroll, "field 'myPageScroll'");

        target.personalCloudSize = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.personal_cloud_size, "field 'personalCloudSize'"), R.id.personal_cloud_size, "field 'personalCloudSize'");

        target.familyCloudSize = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.family_cloud_size, "field 'familyCloudSize'"), R.id.family_cloud_size, "field 'familyCloudSize'");

        target.secretSpaceLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.secret_space, "field 'secretSpaceLayout'"), R.id.secret_space, "field 'secretSpaceLayout'");

        // Field and id names here and on the xygj binding are used as they stand; like all the
        // others, the id must be present in source or inject throws.
        target.tykjLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.tykj_layout, "field 'tykjLayout'"), R.id.tykj_layout, "field 'tykjLayout'");

        target.dailySignLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.daily_sign, "field 'dailySignLayout'"), R.id.daily_sign, "field 'dailySignLayout'");

        target.asyncDiskLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.async_disk, "field 'asyncDiskLayout'"), R.id.async_disk, "field 'asyncDiskLayout'");

        target.photoBackupLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.photo_backup, "field 'photoBackupLayout'"), R.id.photo_backup, "field 'photoBackupLayout'");

        target.contactorBackupLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.contactor_backup, "field 'contactorBackupLayout'"), R.id.contactor_backup, "field 'contactorBackupLayout'");

        target.cleanSimilarLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.clean_similar, "field 'cleanSimilarLayout'"), R.id.clean_similar, "field 'cleanSimilarLayout'");

        // cleanSimilarNew is a separate ImageView with its own id, bound apart from the
        // cleanSimilarLayout row, so both ids must exist.
        target.cleanSimilarNew = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_clean_similar_new, "field 'cleanSimilarNew'"), R.id.iv_clean_similar_new, "field 'cleanSimilarNew'");

        target.recycleBinLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.recycle_bin, "field 'recycleBinLayout'"), R.id.recycle_bin, "field 'recycleBinLayout'");

        target.musicPlayLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.music_play, "field 'musicPlayLayout'"), R.id.music_play, "field 'musicPlayLayout'");

        target.myShareLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.my_share, "field 'myShareLayout'"), R.id.my_share, "field 'myShareLayout'");

        target.joinBetaLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.join_beta, "field 'joinBetaLayout'"), R.id.join_beta, "field 'joinBetaLayout'");

        target.xygjLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.xygj_layout, "field 'xygjLayout'"), R.id.xygj_layout, "field 'xygjLayout'");

        target.classGroupLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.class_group, "field 'classGroupLayout'"), R.id.class_group, "field 'classGroupLayout'");

        target.corpCloudLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.corp_cloud, "field 'corpCloudLayout'"), R.id.corp_cloud, "field 'corpCloudLayout'");

        target.emailLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.email_189, "field 'emailLayout'"), R.id.email_189, "field 'emailLayout'");

        target.settingLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.setting_layout, "field 'settingLayout'"), R.id.setting_layout, "field 'settingLayout'");

        target.helpAndFeedbackLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.help_feedback, "field 'helpAndFeedbackLayout'"), R.id.help_feedback, "field 'helpAndFeedbackLayout'");

        target.logoutLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.logout_layout, "field 'logoutLayout'"), R.id.logout_layout, "field 'logoutLayout'");

        target.cardOpenLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.card_open_layout, "field 'cardOpenLayout'"), R.id.card_open_layout, "field 'cardOpenLayout'");

        target.cardBigIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.card_big_icon, "field 'cardBigIcon'"), R.id.card_big_icon, "field 'cardBigIcon'");

        // Here and on the next binding the id names differ from the field names. Each id appears
        // twice on the line, once for the lookup and once for castView's error report, so a
        // changed id must be edited in both places.
        target.cardName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.member_level_tv, "field 'cardName'"), R.id.member_level_tv, "field 'cardName'");

        target.cardState = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.member_expiration_tv, "field 'cardState'"), R.id.member_expiration_tv, "field 'cardState'");

        target.cardOpenBtnLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.card_open_btn_layout, "field 'cardOpenBtnLayout'"), R.id.card_open_btn_layout, "field 'cardOpenBtnLayout'");

        target.photoBackupTip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.photo_backup_tip, "field 'photoBackupTip'"), R.id.photo_backup_tip, "field 'photoBackupTip'");

        target.joinBetaTip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.join_beta_tip, "field 'joinBetaTip'"), R.id.join_beta_tip, "field 'joinBetaTip'");

        // AppBarLayout comes from the Android design support library, so the view with id
        // appbarLayout must be of that class for castView to succeed.
        target.appBarLayout = (AppBarLayout) finder.castView((View) finder.findRequiredView(source, R.id.appbarLayout, "field 'appBarLayout'"), R.id.appbarLayout, "field 'appBarLayout'");

        // This is the last field set; once inject returns normally, all 39 fields hold views.
        target.userInfoLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.user_info_layout, "field 'userInfoLayout'"), R.id.user_info_layout, "field 'userInfoLayout'");
    }

    /**
     * Clears the same 39 fields that inject sets, in the same order. A field added to inject needs
     * a matching null here, or the fragment keeps its reference to that view after reset.
     */
    @Override
    public void reset(T target) {
        // Only the fragment's references are dropped; the views themselves are not changed.
        target.userIcon = null;
        target.userIconSmall = null;
        target.nickName = null;
        target.cardTypeLayout = null;
        target.cardSmallIcon = null;
        target.cardTypeText = null;
        target.scanBtn = null;
        target.msgBtn = null;
        target.myPageScroll = null;
        target.personalCloudSize = null;
        target.familyCloudSize = null;
        target.secretSpaceLayout = null;
        target.tykjLayout = null;
        target.dailySignLayout = null;
        target.asyncDiskLayout = null;
        target.photoBackupLayout = null;
        target.contactorBackupLayout = null;
        target.cleanSimilarLayout = null;
        target.cleanSimilarNew = null;
        target.recycleBinLayout = null;
        target.musicPlayLayout = null;
        target.myShareLayout = null;
        target.joinBetaLayout = null;
        target.xygjLayout = null;
        target.classGroupLayout = null;
        target.corpCloudLayout = null;
        target.emailLayout = null;
        target.settingLayout = null;
        target.helpAndFeedbackLayout = null;
        target.logoutLayout = null;
        target.cardOpenLayout = null;
        target.cardBigIcon = null;
        target.cardName = null;
        target.cardState = null;
        target.cardOpenBtnLayout = null;
        target.photoBackupTip = null;
        target.joinBetaTip = null;
        target.appBarLayout = null;
        // After this line, any use of these fields sees null until inject runs again.
        target.userInfoLayout = null;
    }
}
