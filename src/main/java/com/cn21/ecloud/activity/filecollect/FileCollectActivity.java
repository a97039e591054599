/*
 * Shows collected files in two tabs, family and personal, hosted by a ContentPagerController and
 * switched by two bar buttons. Each tab fragment reports list mode changes to FooterController. In
 * edit mode it swaps the normal header for the adapter's selection header, hides the tab bar and
 * shows the adapter's footer; normal mode reverses this. onCreate must run initView before
 * initFragment, because the fragments need tabPager and their listeners use footerController.
 * Header clicks close the screen, open the transfer list, or forward a menu click to the personal
 * tab's adapter.
 */
package com.cn21.ecloud.activity.filecollect;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.filecollect.tab.EditableFileView;
import com.cn21.ecloud.activity.filecollect.tab.FamilyFileFragment;
import com.cn21.ecloud.activity.filecollect.tab.PersonalFileFragment;
import com.cn21.ecloud.activity.fragment.ContentPagerController;
import com.cn21.ecloud.common.SettingsStore;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.common.base.FileListModeListener;
import com.cn21.ecloud.common.base.FileListModeListener.FileListMode;
import com.cn21.ecloud.display.header.FileListAdapter;
import com.cn21.ecloud.filemanage.ui.CloudFileFragment;
import com.cn21.ecloud.filemanage.ui.FileListFragmentBase;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.ui.widget.HeaderViews;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.utils.ToastUtils;

public class FileCollectActivity extends BaseActivity {

    private TextView titleBar;
    private TextView tabView;
    private ImageView tipCloseButton;

    private ContentPagerController tabPager;
    private HeaderViews headerViews;
    private FrameLayout footerContainer;

    private LinearLayout barArea;
    private LinearLayout tipLayout;

    private FooterController footerController;
    /**
     * Ordinals double as page indices in tabPager and as suffixes of the fragment tags, so FAMILY
     * is page 0 and PERSONAL is page 1.
     */
    enum TabType {
        FAMILY,
        PERSONAL,
    }
    /**
     * One listener serves the header and both tab bars. View ids without a case, such as the right
     * and title areas it is also attached to, do nothing.
     */
    private View.OnClickListener clickListener = new NoMultiClickListener() {

        @Override
        public void onNoMultiClick(View view) {
            switch (view.getId()) {
                // A tab switch restyles the bars, shows the page and logs the choice. The two tabs
                // differ only in the event name and the first report argument.
                case R.id.family_bar:
                    updateTabStyle(TabType.FAMILY);
                    ToastUtils.logEvent("favorites_family_file_collection");
                    CollectLogger.report(1, 1, 0);
                    break;
                case R.id.left_area:
                    // Returns RESULT_OK with an empty intent to the caller and closes.
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                case R.id.personal_bar:
                    updateTabStyle(TabType.PERSONAL);
                    ToastUtils.logEvent("favorites_personal_file_collection");
                    CollectLogger.report(0, 1, 0);
                    break;
                case R.id.right_area_menu_btn:
                    // Menu clicks reach only the personal tab, and only when it has an adapter;
                    // that adapter must implement EditableFileView for the cast to succeed.
                    Fragment tab = tabPager.getCurrentFragment();
                    if (tab instanceof FileListFragmentBase) {
                        FileListAdapter adapter = ((FileListFragmentBase)tab).getFileListAdapter();
                        if (adapter != null) {
                            if(tab instanceof PersonalFileFragment) {
                                ((EditableFileView) adapter).onMenuClick();
                            }
                        }
                    }
                    break;
                case R.id.right_area_transfer_area:
                    // The transfer guide is marked as shown before the transfer screen opens with
                    // a new SpaceToken.
                    SettingsStore.markGuideShown(mContext, "CLOUD_TRANSFER_GUIDE_NEW");
                    ToastUtils.openTransfer(mContext, new SpaceToken());
                    break;

            }
        }
    };

    @Override
    public void onBackPressed() {
        // The screen finishes when there is no current tab, when the tab is not the personal tab,
        // or when the personal tab's back() returns true. Otherwise the screen stays open.
        Fragment tab = tabPager.getCurrentFragment();
        if ((tab == null) || !(tab instanceof PersonalFileFragment)
                || ((PersonalFileFragment)tab).back()) {
            ToastUtils.onActivityExit(this);
            finish();
        }
    }

    public static void launch(Context context) {
        // Nothing is logged or started when CollectLogger.enabled is false.
        if (CollectLogger.enabled) {
            ToastUtils.logEvent("home_popular_service_favorites");
            Intent intent = new Intent(context, FileCollectActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Stable per-tab tag used to find fragments the manager restored; for example, FAMILY gives
     * "file_collect_content_fragment_0".
     */
    private String createFragmentTagName(int id) {
        return "file_collect_content_fragment_" + id;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_collect);
        initView();
        initFragment();
    }

    private void initFragment() {
        String familyTag = createFragmentTagName(TabType.FAMILY.ordinal());
        // A fragment that already exists is reused as found; the mode listener is attached to it
        // either way, because a restored fragment does not keep it.
        FileListFragmentBase tabFragment = (FamilyFileFragment) getSupportFragmentManager().findFragmentByTag(familyTag);
        if(tabFragment == null) {
            tabFragment = new FamilyFileFragment();
        }
        // Both tabs get the same listener: on each mode change, the header area is updated first
        // and then the footer.
        tabFragment.setFileListModeListener(new FileListModeListener() {
            @Override
            public void onModeChanged(FileListMode mode) {
                footerController.applyFooterVisibility(mode);
                footerController.applyFooterState(mode);
            }
        });
        tabPager.setContent(TabType.FAMILY.ordinal(), tabFragment, familyTag);
        String tabTag = createFragmentTagName(TabType.PERSONAL.ordinal());
        // The variable is reused for the personal tab; the cast requires that any fragment found
        // under this tag is a PersonalFileFragment.
        tabFragment = (PersonalFileFragment) getSupportFragmentManager().findFragmentByTag(tabTag);
        if(tabFragment == null) {
            tabFragment = new PersonalFileFragment();
        }
        tabFragment.setFileListModeListener(new FileListModeListener() {
            @Override
            public void onModeChanged(FileListMode mode) {
                footerController.applyFooterVisibility(mode);
                footerController.applyFooterState(mode);
            }
        });
        tabPager.setContent(TabType.PERSONAL.ordinal(), tabFragment, tabTag);
        // The family page is shown first, matching the selected state initView gives the family
        // bar, and its opening is logged like a tab tap.
        tabPager.onChanged(TabType.FAMILY.ordinal());
        ToastUtils.logEvent("favorites_family_file_collection");
    }

    private void initView() {
        headerViews = new HeaderViews(findViewById(R.id.file_collect_header_layout));
        headerViews.leftArea.setOnClickListener(clickListener);
        headerViews.menuButton.setOnClickListener(clickListener);
        headerViews.transferArea.setOnClickListener(clickListener);
        headerViews.rightArea.setOnClickListener(clickListener);
        headerViews.titleArea.setOnClickListener(clickListener);
        tabPager = new ContentPagerController((ViewGroup) findViewById(R.id.file_collect_tabs_content_frame), this);
        footerContainer = (FrameLayout) findViewById(R.id.file_collect_footer_container);

        barArea = (LinearLayout) findViewById(R.id.file_collect_bar_area);
        titleBar = (TextView) findViewById(R.id.family_bar);
        titleBar.setSelected(true);
        titleBar.setOnClickListener(clickListener);
        tabView = (TextView) findViewById(R.id.personal_bar);
        tabView.setSelected(false);
        tabView.setOnClickListener(clickListener);
        tipLayout = (LinearLayout) findViewById(R.id.file_collect_tip);
        tipCloseButton = (ImageView) findViewById(R.id.file_collect_tip_close);
        // Closing the tip only hides its layout.
        tipCloseButton.setOnClickListener(button -> {tipLayout.setVisibility(View.GONE);});
        // Created last because it reads the header container and the normal header from
        // headerViews.
        footerController = new FooterController(headerViews, LayoutInflater.from(this));
    }

    /**
     * Selected state and text color change together: the active bar gets white text and the other
     * gets the color resource. The menu button is made visible for either tab before the page
     * changes.
     */
    private void updateTabStyle(TabType tab) {
        switch (tab) {
            case PERSONAL:
                titleBar.setSelected(false);
                tabView.setSelected(true);
                tabView.setTextColor(Color.WHITE);
                titleBar.setTextColor(mContext.getResources().getColor(R.color.my_share_selected_text_color));

                break;
            case FAMILY:
                titleBar.setSelected(true);
                tabView.setSelected(false);
                titleBar.setTextColor(Color.WHITE);
                tabView.setTextColor(mContext.getResources().getColor(R.color.my_share_selected_text_color));
                break;
            default:
                break;
        }
        headerViews.menuButton.setVisibility(View.VISIBLE);
        showTab(tab);
    }

    public void showTab(TabType tab) {
        tabPager.onChanged(tab.ordinal());
    }

    /**
     * Owns the edit-mode UI swap. applyFooterVisibility handles the header and tab bar, and
     * applyFooterState handles the footer container; each reads the adapter of whichever tab is
     * current at call time.
     */
    class FooterController {

        private LayoutInflater inflater;
        private FrameLayout headerContainer;
        private View footerView;
        /**
         * Kept between calls: applyFooterState overwrites it only when the current tab is a
         * FileListFragmentBase; otherwise the previous value stays in use.
         */
        private FileListAdapter adapter;

        public FooterController(HeaderViews headerViews, LayoutInflater inflater) {
            this.inflater = inflater;
            this.headerContainer = headerViews.headerContainer;
            // footerView holds the header's normal view, which edit mode hides and normal mode
            // shows.
            this.footerView = headerViews.normalHeader;
        }

        private void applyFooterState(FileListMode mode) {
            Fragment tab = tabPager.getCurrentFragment();
            View footer = null;
            if (tab instanceof FileListFragmentBase) {
                adapter = ((FileListFragmentBase)tab).getFileListAdapter();
                if (adapter != null) {
                    footer = adapter.getFooterView(inflater, footerContainer);
                }
            }
            // The container is emptied on every call, so at most one footer is attached. In edit
            // mode without a footer it stays empty and its visibility is left unchanged.
            footerContainer.removeAllViews();
            switch (mode) {
                case EDIT:
                    if (footer != null) {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        params.gravity = Gravity.CENTER_VERTICAL;
                        footerContainer.addView(footer, params);
                        footerContainer.setVisibility(View.VISIBLE);
                    }
                    if (adapter != null) {
                        // A personal tab's adapter is cast to EditableFileView and told that edit
                        // mode began.
                        if (tab instanceof PersonalFileFragment) {
                            ((EditableFileView)adapter).onEditMode();
                        }
                    }
                    break;
                case NORMAL:
                    footerContainer.setVisibility(View.GONE);
                    break;
            }

            // Runs for both modes; a CloudFileFragment's adapter must be its FileListController
            // for this cast.
            if (adapter != null) {
                if (tab instanceof CloudFileFragment) {
                    ((CloudFileFragment.FileListController) adapter).updateFooter();
                }
            }
        }

        private void applyFooterVisibility(FileListMode mode) {
            // The selection header comes from the current tab's adapter and stays null when there
            // is none.
            View header = null;
            Fragment tab = tabPager.getCurrentFragment();
            if (tab instanceof FileListFragmentBase) {
                FileListAdapter adapter = ((FileListFragmentBase)tab).getFileListAdapter();
                if (adapter != null) {
                    header = adapter.getSelectHeaderView(inflater, headerContainer);
                }
            }
            switch (mode) {
                case EDIT:
                    if (header != null) {
                        footerView.setVisibility(View.GONE);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        params.gravity = Gravity.CENTER_VERTICAL;
                        // addView throws for a view that already has a parent, so a header
                        // attached on an earlier edit call is not added again.
                        if (headerContainer != null && header.getParent() == null) {
                            headerContainer.addView(header, params);
                        }
                    }
                    barArea.setVisibility(View.GONE);
                    break;
                case NORMAL:
                    footerView.setVisibility(View.VISIBLE);
                    // Normal mode restores the normal header and tab bar, and detaches the
                    // selection header if the adapter returned one.
                    if (header != null) {
                        headerContainer.removeView(header);
                    }
                    barArea.setVisibility(View.VISIBLE);
                    break;
            }
        }

    }
}
