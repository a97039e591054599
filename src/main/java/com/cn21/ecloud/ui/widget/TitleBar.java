/*
 * Looks up the header views once, from an activity or from a given view, and keeps them in public
 * fields that screens read and change directly. initMoreViews finishes the lookup and then copies
 * each found view into many alias fields. The aliases therefore hold what was found at
 * construction but do not follow later reassignments of the base fields. updateTransferBadge fills
 * the transfer badge, and HeaderReceiver calls refreshAvatar, setNewMsgVisible and
 * refreshMusicIcon on matching broadcasts. registerReceiver3 subscribes that receiver locally and
 * unregisterReceiver3 removes it.
 */
package com.cn21.ecloud.ui.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.TransferStatusBean;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.service.AnalyticsTracker;
import com.cn21.ecloud.service.music.MusicService;
import com.cn21.ecloud.ui.theme.VipThemeManager;
import com.cn21.ecloud.utils.BitmapUtils;
import com.cn21.ecloud.utils.CommonUtils;

/**
 * @Title TitleBar
 * @Description 头栏
 */
public class TitleBar {

    /**
     * Views found by init or initFromActivity. Any of them is null when its id is absent from the
     * searched hierarchy, and callers must allow for that.
     */
    public LinearLayout defaultMenu;
    public FrameLayout rootContainer;
    public RelativeLayout mHLeftRlyt;
    public LinearLayout tabLayout;
    public ImageView headLeft;
    public ImageView headRight;
    public ImageView leftNewMsgIcon;
    public ImageView rightNewMsgIcon;
    public TextView mHTitle;
    public TextView leftText;
    public RelativeLayout transferLayout;
    public ImageView transferIcon;
    public LinearLayout transferMsgLayout;
    public TextView transferMsgText;
    public FrameLayout rightFrame;
    public LinearLayout rightTextLayout;
    public TextView rightText;
    public ImageView titleArrow;
    public LinearLayout cloudHead;
    public View mHBottomLine;
    public ImageView mHRightBg;
    public ProgressBar bottomProgress;
    public ImageView musicIcon;
    /** The more-options icon at the right. */
    public ImageView mHMoreBtn;
    /** The second (option) icon at the right. */
    public ImageView mHOptionBtn;
    /** The extra view at the right, beside the more icon. */
    public View mHExtraView;
    /** The switch button at the right (a text with its layout). */
    public LinearLayout mHSwitchLayout;
    /**
     * Not looked up by id: initMoreViews sets this to rightText and the switch layout above to
     * rightTextLayout.
     */
    public TextView mHSwitchText;
    /** The select-all icon at the right. */
    public ImageView selectButton;
    /** The normal title row, hidden while an edit header is shown in rootContainer. */
    public View titleLayout;
    /** The centre slot a header view is added to (GONE while empty). */
    public FrameLayout centerContainer;
    /** The selection-mode row: a cancel text and a select-all text. */
    public LinearLayout selectModeLayout;
    /**
     * cancelText and closeText both end up as leftText. Only selectAllText has an id lookup of its
     * own in this row.
     */
    public TextView cancelText;
    public TextView selectAllText;
    /** The "close" text next to back (web pages). */
    public TextView closeText;
    /** Extra icons of some screens: a move icon and a warning icon. */
    public ImageView mMoveIv;
    public ImageView mWarnIv;
    /** The file count shown in the header. */
    public LinearLayout fileCountLayout;
    public TextView fileCountText;

    /*
     * Other names the screens use for the views above; each refers to the same view object.
     */
    public TextView mHRightTxt;
    public TextView rightTextView;
    public TextView h_title;
    public View titleMainContent;
    public View mHRightRlyt;
    public View mHRightView;
    public ViewGroup titleActions;
    public ImageView mHRightImg;
    public ImageView mHRightImgBtn;
    public ImageView rightImage;
    public View mHLeftBtn;
    public View mHBackBtn;
    public View h_left_rlyt;
    public ImageView backButton;
    public View moreButton;
    public View mHOptionView;
    public View rightMenuButton;
    public View rightExtraView;
    public View rightButton;
    public View titleAccessory;
    public View centerView;
    public ViewGroup titleContainer;
    public FrameLayout headerContainer;
    public View normalHeaderLayout;
    public TextView titleText;
    public TextView titleTv;
    public View rightLayout;
    public FrameLayout rightMenuLayout;
    public View leftLayout;
    public View backLayout;
    public ImageView backIv;
    public TextView rightTv;
    public ImageView selectIcon;
    public View moreLayout;
    public View headerDefaultMenu;
    public ImageView rightIcon;
    public View mHRightIcon;
    public View mHRightBtn;
    public ProgressBar progressBar;
    public View container;
    public View background;
    public View barLayout;
    public View mTitleBarBG;
    public TextView titleView;
    public TextView mHeadTitleTV;
    public View headLeftView;
    public View mHeadLeftRlyt;
    public View middleLayout;
    public View rightImageLayout;
    public View mHeadRightView;
    public View headRightView;
    public View headRightExtraView;
    public TextView mMoreTV;
    public ImageView headRightImage;
    public ImageView rightLogo;
    public ImageView rightArrow;
    public ImageView actionImage;
    public ImageView mHRightImage;
    public ImageView mHRightIv;
    public ImageView moreImageView;
    public ImageView menuButton;
    public ImageView mHRightSecondIcon;
    public ImageView rightExtraIcon;
    public ImageView extraButton;
    public ImageView secondaryButton;
    public ImageView secondRightView;
    public View mHSecondRightRlyt;
    public View secondaryView;
    public ImageView mHLeftIcon;
    public ImageView leftIcon;
    public ImageView leftArrow;
    public ImageView mHLeftImg;
    public TextView mHLeftText;
    public TextView leftTextView;
    public TextView headLeftText;
    public TextView mHLeftTxt;
    public FrameLayout mHRightLayout;
    public LinearLayout headRightLayout;
    public FrameLayout rightActionView;
    public FrameLayout rightView;
    public FrameLayout rightContainer;
    public View anchorView;
    public TextView mHRightText;
    public TextView headRightText;
    public TextView rightBtn;
    public TextView confirmButton;
    public View headRightTextLayout;
    public View mHRightTextRlyt;
    public View headRightExtraLayout;
    public View mHRightExtraView;
    public TextView titleTextView;
    public TextView headTitle;
    public ImageView titleIcon;
    public ImageView titleExtraView;
    public ImageView mHTitleIcon;
    public View headLeftLayout;
    public View backBtn;
    public View mHLeftButton;
    public FrameLayout headerFrame;
    public FrameLayout rootView;
    public View normalHeader;
    public View normalContent;
    public View headerContent;
    public FrameLayout contentContainer;
    public View editLayout;
    public View selectBar;
    public View cancelLayout;
    public View selectAllLayout;
    public ImageView h_left;
    public ImageView h_right;
    public TextView h_right_txt;
    public View h_left_extra;
    public View h_right_extra;
    public View h_right_more;
    public View h_right_rlyt;
    public ViewGroup h_right_custom;
    public View h_main_layout;
    public ViewGroup h_container;
    public View h_confirm_layout;
    public TextView h_confirm;
    public TextView h_cancel;
    public ImageView messageIcon;
    public ImageView moreIcon;
    public FrameLayout editContainer;
    public FrameLayout toolbarContainer;
    public FrameLayout actionContainer;
    public View transferButton;
    public View menuLayout;
    public View messageLayout;
    public View headerBackground;
    public View headerLayout;
    public View headSearchLayout;
    public View fileFragmentPlaceholder;
    public View footerContainer;
    /**
     * Created with the instance, before either constructor body runs, so registerReceiver3 and
     * unregisterReceiver3 act on this one receiver object.
     */
    private BroadcastReceiver receiver = new HeaderReceiver(this);

    /**
     * Looks up the base views through the activity, then passes its window's decor view to
     * initMoreViews for the rest.
     */
    public TitleBar(Activity activity) {
        initFromActivity(activity);
    }

    /**
     * Searches only inside the given view for every header id, including the extras.
     */
    public TitleBar(View view) {
        init(view);
    }

    /**
     * Static, so it can fill any badge and layout pair, not just this bar's. A null bean leaves
     * both views unchanged.
     */
    public static void updateTransferBadge(TextView badge, LinearLayout msgLayout, TransferStatusBean statusBean) {
        if (statusBean != null) {
            try {
                // Shows a single count, chosen in the order errors, then running, then paused. The
                // first positive count wins and the others are not shown. Example: errors 0,
                // running 1500 and paused 3 give the running background and the text 999+.
                if (statusBean.getErrNum() > 0) {
                    badge.setBackgroundResource(R.drawable.transfer_err_task_msg_bg);
                    // Example: 1000 errors show 999+, and 999 errors show 999.
                    if (statusBean.getErrNum() > 999) {
                        badge.setText("999+");
                    } else {
                        badge.setText(String.valueOf(statusBean.getErrNum()));
                    }
                    msgLayout.setVisibility(View.VISIBLE);
                    return;
                }
                // Reached only when there are no errors.
                if (statusBean.getTransferNum() > 0) {
                    badge.setBackgroundResource(R.drawable.transfer_running_task_bg);
                    // Only the running branch applies the VIP theme style, after setting the
                    // background.
                    VipThemeManager.getInstance().applyRunningTaskStyle(badge);
                    if (statusBean.getTransferNum() > 999) {
                        badge.setText("999+");
                    } else {
                        badge.setText(String.valueOf(statusBean.getTransferNum()));
                    }
                    msgLayout.setVisibility(View.VISIBLE);
                    return;
                }
                // Reached only with no errors and no running transfers.
                if (statusBean.getPauseNum() > 0) {
                    badge.setBackgroundResource(R.drawable.transfer_pause_task_msg_bg);
                    if (statusBean.getPauseNum() > 999) {
                        badge.setText("999+");
                    } else {
                        badge.setText(String.valueOf(statusBean.getPauseNum()));
                    }
                    msgLayout.setVisibility(View.VISIBLE);
                    return;
                }
                // All three counts zero or below: the badge layout is hidden.
                msgLayout.setVisibility(View.GONE);
            } catch (Exception e) {
                CommonUtils.logException(e);
            }
        }
    }

    private void init(View view) {
        rootContainer = (FrameLayout) view.findViewById(R.id.header_root_container);
        defaultMenu = (LinearLayout) view.findViewById(R.id.header_default_menu);
        cloudHead = (LinearLayout) view.findViewById(R.id.cloud_head);
        musicIcon = (ImageView) view.findViewById(R.id.head_left_music);
        mHLeftRlyt = (RelativeLayout) view.findViewById(R.id.head_left_rlyt);
        tabLayout = (LinearLayout) view.findViewById(R.id.head_tab_llyt);
        headLeft = (ImageView) view.findViewById(R.id.head_left);
        headRight = (ImageView) view.findViewById(R.id.head_right);
        mHRightBg = (ImageView) view.findViewById(R.id.head_right_bg);
        leftNewMsgIcon = (ImageView) view.findViewById(R.id.head_left_new_msg_iv);
        rightNewMsgIcon = (ImageView) view.findViewById(R.id.head_right_new_msg_iv);
        mHTitle = (TextView) view.findViewById(R.id.head_title);
        mHBottomLine = view.findViewById(R.id.head_bottom_line);
        leftText = (TextView) view.findViewById(R.id.head_left_tv);
        transferLayout = (RelativeLayout) view.findViewById(R.id.head_transfer_rlyt);
        transferIcon = (ImageView) view.findViewById(R.id.head_transfer_iv);
        transferMsgLayout = (LinearLayout) view.findViewById(R.id.head_transfer_msg_llyt);
        transferMsgText = (TextView) view.findViewById(R.id.head_transfer_msg_tv);
        rightFrame = (FrameLayout) view.findViewById(R.id.head_right_flyt);
        rightTextLayout = (LinearLayout) view.findViewById(R.id.head_right_tv_layout);
        rightText = (TextView) view.findViewById(R.id.head_right_tv);
        titleArrow = (ImageView) view.findViewById(R.id.head_title_arrow);
        bottomProgress = (ProgressBar) view.findViewById(R.id.head_bottom_progress);
        // Must run last, because the alias assignments in initMoreViews copy the fields set above.
        // Any base view assigned after it would leave its aliases null.
        initMoreViews(view);
    }

    private void initFromActivity(Activity activity) {
        rootContainer = (FrameLayout) activity.findViewById(R.id.header_root_container);
        defaultMenu = (LinearLayout) activity.findViewById(R.id.header_default_menu);
        cloudHead = (LinearLayout) activity.findViewById(R.id.cloud_head);
        mHLeftRlyt = (RelativeLayout) activity.findViewById(R.id.head_left_rlyt);
        tabLayout = (LinearLayout) activity.findViewById(R.id.head_tab_llyt);
        headLeft = (ImageView) activity.findViewById(R.id.head_left);
        musicIcon = (ImageView) activity.findViewById(R.id.head_left_music);
        headRight = (ImageView) activity.findViewById(R.id.head_right);
        mHRightBg = (ImageView) activity.findViewById(R.id.head_right_bg);
        leftNewMsgIcon = (ImageView) activity.findViewById(R.id.head_left_new_msg_iv);
        rightNewMsgIcon = (ImageView) activity.findViewById(R.id.head_right_new_msg_iv);
        mHTitle = (TextView) activity.findViewById(R.id.head_title);
        mHBottomLine = activity.findViewById(R.id.head_bottom_line);
        leftText = (TextView) activity.findViewById(R.id.head_left_tv);
        transferLayout = (RelativeLayout) activity.findViewById(R.id.head_transfer_rlyt);
        transferIcon = (ImageView) activity.findViewById(R.id.head_transfer_iv);
        transferMsgLayout = (LinearLayout) activity.findViewById(R.id.head_transfer_msg_llyt);
        transferMsgText = (TextView) activity.findViewById(R.id.head_transfer_msg_tv);
        rightFrame = (FrameLayout) activity.findViewById(R.id.head_right_flyt);
        rightTextLayout = (LinearLayout) activity.findViewById(R.id.head_right_tv_layout);
        rightText = (TextView) activity.findViewById(R.id.head_right_tv);
        titleArrow = (ImageView) activity.findViewById(R.id.head_title_arrow);
        bottomProgress = (ProgressBar) activity.findViewById(R.id.head_bottom_progress);
        initMoreViews(activity.getWindow().getDecorView());
    }

    /**
     * Looks up the right-side extras and fills the other names of the views.
     */
    private void initMoreViews(View root) {
        // These ids may be missing from some header layouts. The fields are then null, and so are
        // all their aliases.
        mHMoreBtn = (ImageView) root.findViewById(R.id.head_right_more);
        mHOptionBtn = (ImageView) root.findViewById(R.id.head_right_option);
        mHExtraView = root.findViewById(R.id.head_right_extra);
        selectButton = (ImageView) root.findViewById(R.id.head_select_iv);
        titleLayout = root.findViewById(R.id.head_normal_layout);
        centerContainer = (FrameLayout) root.findViewById(R.id.head_center_flyt);
        selectModeLayout = (LinearLayout) root.findViewById(R.id.head_select_mode_llyt);
        selectAllText = (TextView) root.findViewById(R.id.head_select_all_tv);
        mMoveIv = (ImageView) root.findViewById(R.id.head_move_iv);
        headSearchLayout = root.findViewById(R.id.head_right_search_layout);
        mWarnIv = (ImageView) root.findViewById(R.id.head_warn_iv);
        fileCountLayout = (LinearLayout) root.findViewById(R.id.head_file_count_llyt);
        fileCountText = (TextView) root.findViewById(R.id.head_file_count_tv);

        // From here on nothing is looked up: each line copies a reference, so an alias and its
        // base are the same view object. An alias is null whenever its base is.
        mHRightTxt = rightText;
        mHSwitchLayout = rightTextLayout;
        mHSwitchText = rightText;
        rightTextView = rightText;
        // mHTitle is copied into several aliases, among them h_title, titleText, titleView and
        // headTitle. Setting text through any of them changes the one title view.
        h_title = mHTitle;
        titleMainContent = mHTitle;
        mHRightRlyt = rightTextLayout;
        mHRightView = rightFrame;
        titleActions = rightFrame;
        // headRight's aliases include selectIcon, rightLogo and rightArrow, all of which refer to
        // the single right image.
        mHRightImg = headRight;
        mHRightImgBtn = headRight;
        rightImage = headRight;
        // mHLeftBtn, mHBackBtn and backButton are the headLeft image, while backBtn and
        // mHLeftButton further down are the mHLeftRlyt layout around it.
        mHLeftBtn = headLeft;
        mHBackBtn = headLeft;
        h_left_rlyt = mHLeftRlyt;
        backButton = headLeft;
        // moreButton and every other alias of mHMoreBtn are null when head_right_more is absent.
        moreButton = mHMoreBtn;
        mHOptionView = mHOptionBtn;
        rightMenuButton = mHOptionBtn;
        rightExtraView = mHExtraView;
        rightButton = rightTextLayout;
        // titleAccessory, titleIcon, titleExtraView and mHTitleIcon are all titleArrow.
        titleAccessory = titleArrow;
        centerView = tabLayout;
        // rootContainer has the most aliases, among them container, background, headerLayout and
        // rootView. Hiding any of them hides the whole header root.
        titleContainer = rootContainer;
        headerContainer = rootContainer;
        normalHeaderLayout = titleLayout;
        titleText = mHTitle;
        titleTv = mHTitle;
        rightLayout = rightFrame;
        rightMenuLayout = rightFrame;
        leftLayout = mHLeftRlyt;
        backLayout = headLeft;
        backIv = headLeft;
        rightTv = rightText;
        selectIcon = headRight;
        moreLayout = mHMoreBtn;
        headerDefaultMenu = defaultMenu;
        rightIcon = headRight;
        mHRightIcon = headRight;
        mHRightBtn = rightTextLayout;
        progressBar = bottomProgress;
        container = rootContainer;
        background = rootContainer;
        barLayout = rootContainer;
        mTitleBarBG = rootContainer;
        titleView = mHTitle;
        mHeadTitleTV = mHTitle;
        headLeftView = mHLeftRlyt;
        mHeadLeftRlyt = mHLeftRlyt;
        middleLayout = tabLayout;
        rightImageLayout = rightFrame;
        mHeadRightView = rightFrame;
        headRightView = rightFrame;
        headRightExtraView = mHExtraView;
        // mMoreTV refers to rightText, not to the more icon.
        mMoreTV = rightText;
        headRightImage = headRight;
        rightLogo = headRight;
        rightArrow = headRight;
        actionImage = headRight;
        mHRightImage = headRight;
        mHRightIv = headRight;
        moreImageView = mHMoreBtn;
        menuButton = mHMoreBtn;
        mHRightSecondIcon = mHOptionBtn;
        rightExtraIcon = mHOptionBtn;
        extraButton = mHOptionBtn;
        secondaryButton = mHOptionBtn;
        secondRightView = mHOptionBtn;
        // Some aliases widen the type: mHSecondRightRlyt and secondaryView are plain View
        // references to the mHOptionBtn ImageView.
        mHSecondRightRlyt = mHOptionBtn;
        secondaryView = mHOptionBtn;
        mHLeftIcon = headLeft;
        leftIcon = headLeft;
        leftArrow = headLeft;
        mHLeftImg = headLeft;
        mHLeftText = leftText;
        leftTextView = leftText;
        headLeftText = leftText;
        mHLeftTxt = leftText;
        mHRightLayout = rightFrame;
        headRightLayout = rightTextLayout;
        rightActionView = rightFrame;
        rightView = rightFrame;
        rightContainer = rightFrame;
        anchorView = rightFrame;
        mHRightText = rightText;
        headRightText = rightText;
        rightBtn = rightText;
        // confirmButton, rightBtn, h_right_txt and h_confirm are rightText as well.
        confirmButton = rightText;
        headRightTextLayout = rightTextLayout;
        mHRightTextRlyt = rightTextLayout;
        headRightExtraLayout = mHExtraView;
        mHRightExtraView = mHExtraView;
        titleTextView = mHTitle;
        headTitle = mHTitle;
        titleIcon = titleArrow;
        titleExtraView = titleArrow;
        mHTitleIcon = titleArrow;
        headLeftLayout = mHLeftRlyt;
        backBtn = mHLeftRlyt;
        mHLeftButton = mHLeftRlyt;
        headerFrame = rootContainer;
        rootView = rootContainer;
        normalHeader = titleLayout;
        normalContent = titleLayout;
        headerContent = titleLayout;
        contentContainer = centerContainer;
        // editLayout is the same object as rightFrame.
        editLayout = rightFrame;
        // cancelText is assigned here, before cancelLayout and h_cancel copy it below. Moving
        // those copies above this line would leave them null.
        cancelText = leftText;
        closeText = leftText;
        selectBar = selectModeLayout;
        cancelLayout = cancelText;
        selectAllLayout = selectAllText;
        h_left = headLeft;
        h_right = headRight;
        h_right_txt = rightText;
        // h_left_extra is musicIcon, which is set only by the lookups in init and
        // initFromActivity.
        h_left_extra = musicIcon;
        h_right_extra = mHExtraView;
        h_right_more = mHMoreBtn;
        h_right_rlyt = rightFrame;
        h_right_custom = rightFrame;
        h_main_layout = titleLayout;
        h_container = rootContainer;
        h_confirm_layout = rightTextLayout;
        h_confirm = rightText;
        h_cancel = cancelText;
        messageIcon = headLeft;
        moreIcon = mHMoreBtn;
        editContainer = centerContainer;
        toolbarContainer = rightFrame;
        actionContainer = rightFrame;
        transferButton = transferLayout;
        menuLayout = defaultMenu;
        // messageLayout and footerContainer, like backButton and messageIcon, are all headLeft.
        // Changing the visibility of one changes it for all of them.
        messageLayout = headLeft;
        headerBackground = rootContainer;
        headerLayout = rootContainer;
        fileFragmentPlaceholder = defaultMenu;
        footerContainer = headLeft;
    }

    /** The more-options icon at the right (mHMoreBtn). */
    public ImageView getMoreIv() {
        return mHMoreBtn;
    }

    /**
     * Does nothing unless a stored head bitmap exists and headLeft was found. Each call builds a
     * new bitmap from AppConfig2.userInfoExt.headBitmap through
     * BitmapUtils.getRoundedCornerBitmap. HeaderReceiver calls it after a successful avatar
     * update.
     */
    final void refreshAvatar() {
        if (AppConfig2.userInfoExt != null && AppConfig2.userInfoExt.headBitmap != null && headLeft != null) {
            Bitmap avatarBmp = BitmapUtils.getRoundedCornerBitmap(AppConfig2.userInfoExt.headBitmap, true, Color.parseColor("#f5f5f5"), 6.0F);
            headLeft.setImageBitmap(avatarBmp);
        }
    }

    /**
     * Called by HeaderReceiver on music status broadcasts. A missing music service counts as not
     * playing.
     */
    final void refreshMusicIcon() {
        // The service registered under "music" must be a MusicService, or this cast throws
        // ClassCastException.
        MusicService musicSvc = (MusicService) AnalyticsTracker.getService("music");
        boolean playing = false;
        if (musicSvc != null) {
            playing = musicSvc.isPlaying();
        }
        if (playing && musicIcon != null) {
            musicIcon.setVisibility(View.VISIBLE);
            Animation operatingAnim = AnimationUtils.loadAnimation(ApplicationEx.app, R.anim.rotate_anim);
            // A linear interpolator keeps the rotation at a constant speed for its whole duration.
            LinearInterpolator lin = new LinearInterpolator();
            operatingAnim.setInterpolator(lin);
            // Clearing first restarts the rotation from its start on each refresh instead of
            // leaving an older animation attached.
            musicIcon.clearAnimation();
            musicIcon.startAnimation(operatingAnim);
        } else if (musicIcon != null) {
            musicIcon.clearAnimation();
            musicIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Fills this bar's transferMsgText badge and transferMsgLayout.
     */
    public void updateTransfer(TransferStatusBean statusBean) {
        if (statusBean != null) {
            updateTransferBadge(transferMsgText, transferMsgLayout, statusBean);
        }
    }

    /** Same as updateTransfer. */
    public void setTransferStatus(TransferStatusBean statusBean) {
        updateTransfer(statusBean);
    }

    /**
     * leftNewMsgIcon must have been found, or this throws NullPointerException. HeaderReceiver
     * passes the broadcast's result extra here.
     */
    public void setNewMsgVisible(boolean hasVisible) {
        if (hasVisible) {
            leftNewMsgIcon.setVisibility(View.VISIBLE);
        } else {
            leftNewMsgIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Uses LocalBroadcastManager, so only broadcasts sent through it within this app process
     * arrive. Only the new-message action is in this filter; the other actions HeaderReceiver
     * checks are not.
     */
    public void registerReceiver3(Activity activity) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cn21.ecloud.ACTION_ACTION_NEW_MSG");
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, filter);
    }

    public void unregisterReceiver3(Activity activity) {
        // Any exception from unregistering is logged and not passed to the caller.
        try {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
    }
}
