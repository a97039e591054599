/*
 * Shows a photo screen with three tabs whose content area is run by a TabsContentManager.
 * onCreateView builds the tab bar and container, attaches one child fragment per Tab (reusing any
 * the FragmentManager already holds under the same tag), selects PERSONAL and then registers with
 * EventBus. selectTab posts whether the upload button should show, swaps the child and tells the
 * OnTabSelectedListener. The current child's presenter supplies header, footer and empty views,
 * and that child also answers hasMore. Filter ids reach the personal and unknown-time children on
 * creation and whenever they change.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.fragment.AlbumListFragment;
import com.cn21.ecloud.activity.fragment.HasMoreProvider;
import com.cn21.ecloud.activity.fragment.TabsContentManager;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.common.base.ModeChangeListener;
import com.cn21.ecloud.common.view.ViewFactory;
import com.cn21.ecloud.filemanage.ui.FileManageBaseFragment;
import com.cn21.ecloud.ui.theme.VipThemeManager;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.ui.widget.ThreeTabView;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CloudPhotoFragment extends FileManageBaseFragment implements HasMoreProvider{

    /**
     * Each constant's ordinal is both the content slot index and part of the child fragment tag,
     * and the order matches the titles set in initView, so reordering changes slots and tags
     * together.
     */
    public enum Tab {
        PERSONAL,
        UNKNOWN,
        ALBUM
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);
    }

    ThreeTabView tabView;

    
    BaseActivity mContext;

    /**
     * Null until the first selectTab call, so the initial selectTab(PERSONAL) always passes the
     * equality check.
     */
    private Tab currentTab;

    private TabsContentManager contentManager;

    private OnTabSelectedListener tabListener;

    ThreeTabView.TabSelectListener tabClickListener = new TabSwitchListener(this);

    /**
     * Kept so that child fragments created after setFilterIds still receive the ids.
     */
    private int[] filterIds;
    
    //"备份本地图片"
    private RelativeLayout localBackupLayout;
    private PopupWindow newAlbumTip;

    private ModeChangeListener eventListener = new EditModeChangeListener(this);
    private DebouncedClickListener backupClickListener = new BackupImagesButtonListener(this);

    private DelegatingViewFactory contentFactory = new DelegatingViewFactory();

    /**
     * Each create method returns null when the content manager does not exist yet, when the
     * current child is not a FileManageBaseFragment or when its presenter is null; item views are
     * never supplied here.
     */
    class DelegatingViewFactory implements ViewFactory {

        @Override
        public View createItemView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            return null;
        }

        @Override
        public View createHeaderView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            if (contentManager == null)
                return null;
            Fragment fragment = contentManager.getCurrentFragment();
            if (fragment instanceof FileManageBaseFragment) {
                ViewFactory factory = ((FileManageBaseFragment) fragment).getPresenter();
                if (factory != null)
                    return factory.createHeaderView(layoutInflater, viewGroup);
            }
            return null;
        }

        @Override
        public View createFooterView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            if (contentManager == null)
                return null;
            Fragment fragment = contentManager.getCurrentFragment();
            if (fragment instanceof FileManageBaseFragment) {
                ViewFactory factory = ((FileManageBaseFragment) fragment).getPresenter();
                if (factory != null)
                    return factory.createFooterView(layoutInflater, viewGroup);
            }
            return null;
        }

        @Override
        public View createEmptyView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            if (contentManager == null)
                return null;
            Fragment fragment = contentManager.getCurrentFragment();
            if (fragment instanceof FileManageBaseFragment) {
                ViewFactory factory = ((FileManageBaseFragment) fragment).getPresenter();
                if (factory != null)
                    return factory.createEmptyView(layoutInflater, viewGroup);
            }
            return null;
        }
    }

    /**
     * Does nothing when tab is already current. Otherwise it posts false under "showUploadBtn" for
     * ALBUM and true for the other tabs, switches the slot, records the tab and notifies
     * tabListener. initFragment calls this during onCreateView, so tabListener must be set before
     * then.
     */
    final void selectTab(Tab tab) {
        if (currentTab != tab) {
            if (Tab.ALBUM == tab) {
            	EventBus.getDefault().post(false, "showUploadBtn");
            } else {
            	EventBus.getDefault().post(true, "showUploadBtn");
            }
            contentManager.onTabSelected(tab.ordinal());
            currentTab = tab;
            tabListener.onTabSelected(tab);
        }
    }

    /**
     * Builds the tag from the runtime class's simple name and the tab ordinal, e.g.
     * "CloudPhotoFragment_0" for PERSONAL.
     */
    private String createFragmentTagName(int tabId) {
        StringBuilder builder = new StringBuilder();
        builder.append(this.getClass().getSimpleName()).append("_").append(tabId);
        return builder.toString();
    }

    /**
     * Fragments are looked up by tag first so that an instance the activity's FragmentManager
     * restored is reused rather than added a second time; filterIds are applied here only to new
     * instances, while setFilterIds covers later changes.
     */
    private void initFragment() {
        String tagBase = createFragmentTagName(Tab.PERSONAL.ordinal());
        PersonalPhotoFragment saveFragment = (PersonalPhotoFragment) mContext.getSupportFragmentManager().findFragmentByTag(tagBase);
        if (null == saveFragment) {
            saveFragment = new PersonalPhotoFragment();
            if (filterIds != null) {
                saveFragment.setScreenLocation(filterIds);
            }
        }
        // The edit-mode observer is attached to both reused and new personal and unknown-time
        // children; the album child gets none.
        saveFragment.addObserver(eventListener);
        contentManager.setContent(Tab.PERSONAL.ordinal(), saveFragment, tagBase);

        tagBase = createFragmentTagName(Tab.UNKNOWN.ordinal());
        UnknownTimePhotoFragment unknownFragment = (UnknownTimePhotoFragment) mContext.getSupportFragmentManager().findFragmentByTag(tagBase);
        if (null == unknownFragment ) {
            unknownFragment = new UnknownTimePhotoFragment();
            if (filterIds != null) {
                unknownFragment.setAnchorLocation(filterIds);
            }
        }
        unknownFragment.addObserver(eventListener);
        contentManager.setContent(Tab.UNKNOWN.ordinal(), unknownFragment, tagBase);

        tagBase = createFragmentTagName(Tab.ALBUM.ordinal());
        AlbumListFragment albumFragment = (AlbumListFragment) mContext.getSupportFragmentManager().findFragmentByTag(tagBase);
        if (null == albumFragment) {
        	albumFragment = new AlbumListFragment();
            if (filterIds != null) {
                unknownFragment.setAnchorLocation(filterIds);
            }
        }

        contentManager.setContent(Tab.ALBUM.ordinal(), albumFragment, tagBase);

        // 初始显示第一个tab
        selectTab(Tab.PERSONAL);

        //自定义统计 - 云相册
        CommonUtils.trackEvent("cloud_photos", null);
        //自定义统计 - 云相册(日活)
        CommonUtils.trackDailyEvent("cloud_photos_per_day", null);
    }

    /**
     * Must run before initFragment, since it creates contentManager, which initFragment and
     * selectTab use.
     */
    private void initView(View rootView) {
        tabView = (ThreeTabView) rootView.findViewById(R.id.photo_tabs);
        VipThemeManager.getInstance().applyTabLayouts(tabView.getContentView());
        tabView.setOnTabViewClickListener(tabClickListener);
        tabView.setTabTitles("时刻", "未知时间", "相册");
        tabView.setOnTabViewClickListener(tabClickListener);
        
        localBackupLayout = (RelativeLayout) rootView.findViewById(R.id.rl_local_backup);
        localBackupLayout.setOnClickListener(backupClickListener);
        
        View contentContainer = rootView.findViewById(R.id.photos_container);
        contentManager = new TabsContentManager((ViewGroup) contentContainer, mContext);
    }

    /**
     * Runs only after onCreateView has registered this fragment, so tabView is set. A status of 0
     * shows the tip and then 1 is stored in preferences; status must not be null because it is
     * unboxed.
     */
    @Subscriber(tag = "1111")
    private void onShowNewAlbumWindow(Long status) {
        if (0L == status.longValue()) {
            showNewAlbumTip();
            AppPreferences.setNewAlbumTipStatus(mContext, Long.valueOf(1L));
        }
    }

    public void setTabListener(OnTabSelectedListener listener) {
        this.tabListener = listener;
    }

    /**
     * May be called before or after onCreateView: the ids are always stored, and if content
     * already exists they are pushed to each current personal and unknown-time child; other
     * children are skipped.
     */
    public void setFilterIds(int[] filterIds) {
        this.filterIds = filterIds;
        if (contentManager != null) {
            List<Fragment> fragments = contentManager.getAllFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof PersonalPhotoFragment) {
                        ((PersonalPhotoFragment) fragment).setScreenLocation(filterIds);
                    }
                    if (fragment instanceof UnknownTimePhotoFragment) {
                        ((UnknownTimePhotoFragment) fragment).setAnchorLocation(filterIds);
                    }
                }
            }
        }
    }

    @Override
    public ViewFactory getPresenter() {
        return contentFactory;
    }

    @Override
    public boolean hasMore() {
        // Requires onCreateView to have run; reports false when the current child does not
        // implement HasMoreProvider.
        return contentManager.getCurrentFragment() instanceof HasMoreProvider ? ((HasMoreProvider) contentManager.getCurrentFragment()).hasMore() : false;
    }

    /**
     * Shows the tip below the third tab. tabWidth splits the screen minus 30dp three ways, and
     * xOffset puts the middle of the 105dp popup near the tab's middle: on a 1080px screen at
     * density 3, tabWidth is (1080-90)/3 = 330 and xOffset is 165-156 = 9px.
     */
    public void showNewAlbumTip() {
        View anchor = tabView.getThirdTabView();
        int screenWidth = CommonUtils.getScreenWidth(mContext);
        int tabWidth = (screenWidth - CommonUtils.dip2px(mContext, 30.0F)) / 3;
        View view = LayoutInflater.from(mContext).inflate(R.layout.album_new_tip_layout, null);
        newAlbumTip = new PopupWindow(view, CommonUtils.dip2px(mContext, 105), CommonUtils.dip2px(mContext, 35.0F), false);
        newAlbumTip.setOutsideTouchable(true);
        // An empty background is set along with outside-touchable so that a touch outside the
        // popup can dismiss it.
        newAlbumTip.setBackgroundDrawable(new BitmapDrawable());
        int xOffset = tabWidth / 2 - CommonUtils.dip2px(mContext, 52);
        newAlbumTip.showAsDropDown(anchor, xOffset, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The hosting activity must be a BaseActivity; both init methods need mContext, so it is
        // assigned first.
        mContext = (BaseActivity) getActivity();
        View view = inflater.inflate(R.layout.cloud_photo_container_fragment, null);
        initView(view);
        initFragment();

        // Registered last so that event handlers only run once views and children exist;
        // onDestroyView unregisters it.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Checked on every resume so that a change to the auto-backup setting made elsewhere shows
    	// when the user returns.
    	if (Settings.getAutoBackupSetting()) {
    		//已开启自动备份，相册空间不显示"备份本地图片"
    		this.localBackupLayout.setVisibility(View.GONE);
    	} else {
    		this.localBackupLayout.setVisibility(View.VISIBLE);
    	}
    }

}
