package com.cn21.ecloud.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cn21.ecloud.R;

/**
 * A bar of two tabs, one of them selected; the selected tab's title is bold.
 */
public class TwoTabView extends FrameLayout {
    public enum TwoTabItem {
        FIRST_TAB, SECOND_TAB
    }

    /** Told when the user moves the selection to the other tab. */
    public interface TwoTabSwitchListener {
        void onTabSwitch(View view, TwoTabItem selectedItem);
    }

    TwoTabItem currentTab = TwoTabItem.FIRST_TAB;
    ViewGroup firstTabLayout;
    ViewGroup secondTabLayout;
    TwoTabSwitchListener onTabClickListener;

    private TextView firstTitle;
    private TextView secondTitle;

    public TwoTabView(Context context) {
        this(context, null);
    }

    public TwoTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View content = LayoutInflater.from(context).inflate(R.layout.two_tab_view, this, true);
        firstTabLayout = (ViewGroup) content.findViewById(R.id.first_tab_llyt);
        secondTabLayout = (ViewGroup) content.findViewById(R.id.second_tab_llyt);
        firstTitle = (TextView) content.findViewById(R.id.first_tab_title);
        secondTitle = (TextView) content.findViewById(R.id.second_tab_title);
        TwoTabClickListener clickListener = new TwoTabClickListener(this);
        firstTabLayout.setOnClickListener(clickListener);
        secondTabLayout.setOnClickListener(clickListener);
        firstTabLayout.setSelected(true);
        updateFirstTabView();
    }

    public void setTabTitles(String first, String second) {
        firstTitle.setText(first);
        secondTitle.setText(second);
    }

    public void setOnTabViewClickListener(TwoTabSwitchListener listener) {
        this.onTabClickListener = listener;
    }

    public View getSecondTab() {
        return secondTabLayout;
    }

    public void setSecondTextColor(int color) {
        secondTitle.setTextColor(color);
    }

    /** Shows the first tab as the selected one. */
    void updateFirstTabView() {
        firstTitle.setTypeface(Typeface.DEFAULT_BOLD);
        secondTitle.setTypeface(Typeface.DEFAULT);
    }

    /** Shows the second tab as the selected one. */
    void updateSecondTabView() {
        firstTitle.setTypeface(Typeface.DEFAULT);
        secondTitle.setTypeface(Typeface.DEFAULT_BOLD);
    }
}
