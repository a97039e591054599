/*
 * Controls a bar of four tab views inside a given container. The selected tab is kept in each
 * view's selected state, and registered OnTabSelectedListeners receive the 1-based index when the
 * selection changes. Clicks, focus changes and selectTab all end in onClick, which also requests
 * focus for the chosen tab; the focus listener then clicks that tab again, which changes nothing
 * because the tab is already selected. New-user hint icons on the second and third tabs are shown
 * from AppPreferences when the views are built, and are hidden once their tab is clicked.
 */
package com.cn21.ecloud.activity.fragment.uploadmenu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class UploadTabBar implements View.OnClickListener {
    private BaseActivity mContext;

    private int selectedTab = 1;

    // 获得焦点时触发点击
    private View.OnFocusChangeListener focusListener = new FocusClickListener(this);

    private View tabOneView;
    private View tabTwoView;
    private View tabThreeView;
    private View tabFourView;

    // 更新新手指引
    private ImageView familyNewScriptIcon;

    // 第三个tab：更新新手指引
    private ImageView albumNewScriptIcon;

    private List<OnTabSelectedListener> tabSelectedListeners;
    private ViewGroup container;

    /**
     * Builds no views and leaves the container null; hide and show then do nothing.
     */
    public UploadTabBar() {

    }

    public UploadTabBar(ViewGroup container, BaseActivity context) {
        this.mContext = context;
        initViews(container);
    }

    /**
     * The second flag is not read. The third, fourth and fifth flags go to the second, third and
     * fourth tabs, so onClick puts true at position 3 to select tab 2, and so on.
     */
    private void applyTabSelection(boolean tab1, boolean tab2, boolean tab3, boolean tab4, boolean tab5) {
        tabOneView.setSelected(tab1);
        tabTwoView.setSelected(tab3);
        tabThreeView.setSelected(tab4);
        tabFourView.setSelected(tab5);
    }

    /**
     * Listeners run in the order they were added; if none were added the list is still null and
     * nothing happens.
     */
    private void notifyTabChanged(int index) {
        if (tabSelectedListeners != null) {
            for (OnTabSelectedListener listener : tabSelectedListeners) {
                listener.onTabSelected(index);
            }
        }
    }

    /**
     * Selection is read from the tab view itself, not from a separate field.
     */
    private boolean isTabSelected(int index) {
        View v = findTabView(index);
        if (v != null) {
            return v.isSelected();
        }
        return false;
    }

    private void initViews(ViewGroup container) { // 初始化view
        this.container = container;

        tabOneView = container.findViewById(R.id.tab1);
        tabOneView.setOnClickListener(this);

        familyNewScriptIcon = (ImageView) container.findViewById(R.id.family_new_script_iv);
        tabTwoView = container.findViewById(R.id.tab2);
        tabTwoView.setOnClickListener(this);

        // 家庭云tab新手指引：第一次点击家庭云tab后，消息不再出现
        if (!AppPreferences.isFirstClickTab2(mContext)) {
            familyNewScriptIcon.setVisibility(View.VISIBLE);
        } else {
            familyNewScriptIcon.setVisibility(View.GONE);
        }

        albumNewScriptIcon = (ImageView) container.findViewById(R.id.album_new_script_iv);
        // The album hint shows while AppPreferences reports a first visit to the photo page.
        // Clicking the third tab only hides the icon; this class writes no preference for it.
        if (AppPreferences.isFirstTimeEnterPhotoPage(mContext)) {
            albumNewScriptIcon.setVisibility(View.VISIBLE);
        } else {
            albumNewScriptIcon.setVisibility(View.GONE);
        }

        tabThreeView = container.findViewById(R.id.tab3);
        tabThreeView.setOnClickListener(this);

        tabFourView = container.findViewById(R.id.tab4);
        tabFourView.setOnClickListener(this);

        // One focus listener is shared by all four tabs.
        tabOneView.setOnFocusChangeListener( focusListener);
        tabTwoView.setOnFocusChangeListener( focusListener);
        tabThreeView.setOnFocusChangeListener( focusListener);
        tabFourView.setOnFocusChangeListener( focusListener);
    }

    /**
     * Indices outside 1 to 4 fall back to the first tab's view, so isTabSelected(5) reports tab
     * one's state.
     */
    private View findTabView(int index) {
        View v = tabOneView;
        switch (index) {
            case 1:
                v = tabOneView;
                break;
            case 2:
                v = tabTwoView;
                break;
            case 3:
                v = tabThreeView;
                break;
            case 4:
                v = tabFourView;
                break;
        }
        return v;
    }

    /**
     * No method removes listeners, and adding the same one twice makes it fire twice.
     */
    public void addListener(OnTabSelectedListener listener) {
        if (tabSelectedListeners == null) {
            tabSelectedListeners = new ArrayList<OnTabSelectedListener>();
        }
        tabSelectedListeners.add(listener);
    }

    /**
     * Simulates a click with a throwaway View whose id is the index, which onClick matches through
     * its numeric cases 1 to 4.
     */
    public void selectTab(int index) {
        View view = new View(mContext);
        view.setId(index);
        onClick(view);
    }

    public void hide() {
        if (container != null)
            container.setVisibility(View.GONE);
    }

    public void show() {
        if (container != null)
            container.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Each case notifies listeners only if its tab was not already selected, then requests
        // focus. The focus reaches FocusClickListener, whose performClick comes back here with the
        // tab's own id. Example: selectTab(3) selects the third tab, notifies 3 and focuses it.
        // The focus click then finds tab 3 selected and focused, so it does not notify again.
        switch (v.getId()) {
            case 1:
            case R.id.tab1:
                if (!isTabSelected(1)) {
                    applyTabSelection(true, false, false, false, false);
                    notifyTabChanged(1);
                }
                if (!tabOneView.hasFocus())
                    tabOneView.requestFocus();
                break;
            case 2:
            case R.id.tab2:  // 家庭云

                // 把新手引导可见性取消掉，并记录tab2被点击过了
                familyNewScriptIcon.setVisibility(View.GONE);
                // Written on every click of this tab, even when the tab is already selected.
                AppPreferences.setFirstClickTab2(mContext, true);

                if (!isTabSelected(2)) {
                    applyTabSelection(false, false, true, false, false);
                    notifyTabChanged(2);
                }
                if (!tabTwoView.hasFocus())
                    tabTwoView.requestFocus();
                break;
            case 3:
            case R.id.tab3:

                // 把新手引导可见性取消掉
                albumNewScriptIcon.setVisibility(View.GONE);

                if (!isTabSelected(3)) {
                    applyTabSelection(false, false, false, true, false);
                    notifyTabChanged(3);
                }
                if (!tabThreeView.hasFocus())
                    tabThreeView.requestFocus();
                break;
            case 4:
            case R.id.tab4:

                if (!isTabSelected(4)) {
                    applyTabSelection(false, false, false, false, true);
                    notifyTabChanged(4);
                }
                if (!tabFourView.hasFocus())
                    tabFourView.requestFocus();
                break;
        }
    }

}
