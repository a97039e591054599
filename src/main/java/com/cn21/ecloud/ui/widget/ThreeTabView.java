package com.cn21.ecloud.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.theme.VipThemeManager;

/**
 * A bar of three tabs, one of them selected; the second and third can show a count badge.
 */
public class ThreeTabView extends FrameLayout {
    public enum TabPosition {
        FIRST_TAB, SECOND_TAB, THIRD_TAB
    }

    /** Told when the user moves the selection to another tab. */
    public interface TabSelectListener {
        void onTabSelected(View view, TabPosition position);
    }

    TabPosition currentTab = TabPosition.FIRST_TAB;
    ViewGroup mFirstTabLayout;
    ViewGroup mSecondTabLayout;
    ViewGroup mThirdTabLayout;
    TabSelectListener onTabClickListener;

    private View contentView;
    private TextView firstTitle;
    private TextView secondTitle;
    private TextView thirdTitle;
    private TextView secondMsgNum;
    private TextView thirdMsgNum;

    public ThreeTabView(Context context) {
        this(context, null);
    }

    public ThreeTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentView = LayoutInflater.from(context).inflate(R.layout.three_tab_view, this, true);
        mFirstTabLayout = (ViewGroup) contentView.findViewById(R.id.first_tab_layout);
        mSecondTabLayout = (ViewGroup) contentView.findViewById(R.id.second_tab_layout);
        mThirdTabLayout = (ViewGroup) contentView.findViewById(R.id.third_tab_layout);
        firstTitle = (TextView) contentView.findViewById(R.id.first_tab_title);
        secondTitle = (TextView) contentView.findViewById(R.id.second_tab_title);
        thirdTitle = (TextView) contentView.findViewById(R.id.third_tab_title);
        secondMsgNum = (TextView) contentView.findViewById(R.id.second_tab_msg_num);
        thirdMsgNum = (TextView) contentView.findViewById(R.id.third_tab_msg_num);
        ThreeTabClickListener clickListener = new ThreeTabClickListener(this);
        mFirstTabLayout.setOnClickListener(clickListener);
        mSecondTabLayout.setOnClickListener(clickListener);
        mThirdTabLayout.setOnClickListener(clickListener);
        mFirstTabLayout.setSelected(true);
    }

    public void setOnTabViewClickListener(TabSelectListener listener) {
        this.onTabClickListener = listener;
    }

    public void setTabTitles(String first, String second, String third) {
        firstTitle.setText(first);
        secondTitle.setText(second);
        thirdTitle.setText(third);
    }

    public void setFirstText(String text) {
        firstTitle.setText(text);
    }

    public void setSecondText(String text) {
        secondTitle.setText(text);
    }

    public void setThirdText(String text) {
        thirdTitle.setText(text);
    }

    public void setSecondMsgNum(int count) {
        showCount(secondMsgNum, count);
    }

    public void setThirdMsgNum(int count) {
        showCount(thirdMsgNum, count);
    }

    /** A count of zero or less hides the badge. */
    private static void showCount(TextView badge, int count) {
        if (count > 0) {
            badge.setText(String.valueOf(count));
            badge.setVisibility(VISIBLE);
        } else {
            badge.setVisibility(GONE);
        }
    }

    /** With the skin on, the tab backgrounds follow the current VIP theme. */
    public void setSkinChanged(boolean skinChanged) {
        if (skinChanged) {
            VipThemeManager.getInstance().applyTabBackgrounds(mFirstTabLayout, mSecondTabLayout, mThirdTabLayout);
        }
    }

    public View getContentView() {
        return contentView;
    }

    public View getThirdTabView() {
        return mThirdTabLayout;
    }
}
