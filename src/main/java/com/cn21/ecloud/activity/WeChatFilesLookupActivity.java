/*
 * Shows the phone's local WeChat files in three pager tabs (pictures, videos, documents) and lets
 * the user multi-select them to upload to cloud folders or delete them from the device. onCreate
 * seeds folderMap with a per-device parent folder, builds the views and fragments, and scans the
 * files in the background. Each scanned file already in the uploaded records is marked state 2,
 * and each list is sorted newest first before the fragments get it. Uploads resolve per-category
 * cloud folders into folderMap, store the paths in AppConstants.pendingFilePaths and start the
 * upload screen for result 100. pendingFiles follows those files through the returned result and
 * later fileUploadComplete events.
 */
package com.cn21.ecloud.activity;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.fragment.WeChatDocumentFragment;
import com.cn21.ecloud.activity.fragment.WeChatFileSelectCallback;
import com.cn21.ecloud.activity.fragment.WeChatMediaFragment;
import com.cn21.ecloud.activity.login.UploadShareAgentActivity;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.analysis.bean.TransferStatusBean;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.TabEntity;
import com.cn21.ecloud.bean.UploadedBean;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.WeChatFileData;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.event.GetWeChatFileListUtil;
import com.cn21.ecloud.data.upload.record.UploadedRecordManager;
import com.cn21.ecloud.service.TransferService;
import com.cn21.ecloud.transfer.UploadContext2;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.filemanage.request.UploadParam;
import com.cn21.ecloud.ui.menu.FileMenuItem;
import com.cn21.ecloud.ui.menu.FileMenuType;
import com.cn21.ecloud.ui.menu.FooterBar;
import com.cn21.ecloud.ui.widget.ConfirmDialog2;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.ui.widget.ScrollableViewPager;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.CancelableAsyncTask;
import com.cn21.ecloud.utils.ClickGuard;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.utils.FolderUtils;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.ecloud.utils.ToastUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;


import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class WeChatFilesLookupActivity extends BaseActivity implements WeChatFileSelectCallback {

    /**
     * Order matches the pager positions 0, 1 and 2 and the fragments built in initFragment. The
     * same strings are the category keys of folderMap in loadFolders and uploadFiles.
     */
    public static final String[] tabTitles = new String[]{"图片", "视频", "文档"};
    private final List<FileMenuItem> footerMenuItems = new ArrayList<>();
    /**
     * Holds the three category folders keyed by tab title, plus the parent folder keyed by the
     * device name setting (seeded in onCreate). loadFolders only adds keys that are still missing.
     */
    private Map<String, Folder> folderMap = new HashMap<>();
    /**
     * Files handed to the upload screen. Their uploadState is set to 1 when that screen returns OK
     * and to 2 by onEvent; entries already at 2 are pruned on the next upload.
     */
    private List<WeChatFileData> pendingFiles = new ArrayList<>();
    private FrameLayout footerContainer;
    private RelativeLayout autoBackupLayout;
    private List<Fragment> fragments;
    /**
     * Lets setMultiSelectMode run its view changes only on a real transition, so the selection
     * header is never added twice.
     */
    private boolean isMultiSelect;
    private FooterBar footerMenu;
    private View footerView;
    private CommonTabLayout tabLayout;
    private ScrollableViewPager viewPager;
    private int uploadCount;
    private TitleBar titleBar;
    private View selectionHeader;
    private TextView selectedCountText;
    private TextView selectAllText;
    private WeChatMediaFragment pictureFragment;
    private WeChatMediaFragment videoFragment;
    private WeChatDocumentFragment documentFragment;
    /**
     * One debounced listener for the title bar, select buttons, guide overlay and free-space
     * entry. A view whose id has no case here does nothing when tapped.
     */
    private View.OnClickListener clickListener = new NoMultiClickListener() {
        @Override
        public void onNoMultiClick(View v) {
            switch (v.getId()) {
                case R.id.head_left:
                    finish();
                    break;
                case R.id.head_right_select_btn:
                case R.id.head_select_iv:
                    setMultiSelectMode(true);
                    break;
                case R.id.we_chat_files_transfer_guide:
                    // The guide overlay is shown at most once per install, from onActivityResult;
                    // any tap on it hides it.
                    transferGuideLayout.setVisibility(View.GONE);
                    break;
                case R.id.we_chat_free_space:
                    ToastUtils.openSpacePage(WeChatFilesLookupActivity.this, new SpaceToken());
                    break;
                default:
                    break;
            }
        }
    };
    private LoadingDialog loadingDialog;

    private SharedPreferences preferences;
    private RelativeLayout transferGuideLayout;
    private boolean transferGuideShown;

    /**
     * TransferService.getStatus(0) may give null, in which case the title bar's transfer indicator
     * keeps its old state. Runs at setup and on every resume.
     */
    private void refreshTransferStatus() {
        TransferStatusBean statusBean = TransferService.getStatus(0);
        if (statusBean != null) {
            titleBar.updateTransfer(statusBean);
        }
    }

    /**
     * Deletes the selected local files on the background executor. On success it rescans with
     * isNeedToast true, so loadWeChatFiles shows the success toast.
     */
    private void deleteWeChatFiles() {
        ToastUtils.trackEvent("weChat_backup_delete");
        autoCancel(new CancelableAsyncTask<String, Void, Void>(this) {

            private Exception error;

            @Override
            protected void onPostExecute(Void result) {
                // Leaving select mode here also clears every fragment's selection, whether or not
                // the deletion worked. The selection was already read in doInBackground.
                setMultiSelectMode(false);
                if (error != null || isCancelled()) {
                    ToastUtils.showToast(mContext, "删除失败", Toast.LENGTH_SHORT);
                    return;
                }
                loadWeChatFiles(true);
            }

            @Override
            protected Void doInBackground(String... strings) {
                try {
                    List<WeChatFileData> selectedFiles = getAllFiles();
                    // An empty selection counts as a failure, so the user sees the failure toast
                    // and no rescan happens.
                    if (selectedFiles == null || selectedFiles.size() <= 0) {
                        error = new Exception("删除失败");
                    } else {
                        for (WeChatFileData data : selectedFiles) {
                            // A thrown exception ends the loop. Files removed before it stay
                            // removed, and onPostExecute shows the failure toast instead of
                            // rescanning.
                            FileUtils2.deleteFile(data.path);
                        }
                    }
                } catch (Exception e) {
                    error = e;
                    ToastUtils.logException(e);
                }
                return null;
            }
        }.executeOnExecutor(getMainExecutor()));

    }

    /**
     * Returns a new list (never null) in a fixed order: picture selection, then video, then
     * document.
     */
    private List<WeChatFileData> getAllFiles() {
        List<WeChatFileData> allFiles = new ArrayList<>();
        allFiles.addAll(pictureFragment.getSelectedFiles());
        allFiles.addAll(videoFragment.getSelectedFiles());
        allFiles.addAll(documentFragment.getSelectedFiles());
        return allFiles;
    }

    /**
     * Sums the three selections without building a list. For example, 2 pictures, 0 videos and 1
     * document give 3, shown by setMultiSelectMode as the header count.
     */
    private int getSelectedCount() {
        return pictureFragment.getSelectedFiles().size() + videoFragment.getSelectedFiles().size() + documentFragment.getSelectedFiles().size();
    }

    private void initTabLayout() {
        ArrayList<CustomTabEntity> tabList = new ArrayList<>();
        for (int i = 0; i < tabTitles.length; i++) {
            // Each tab gets only a title; the two zero arguments give no icon resources.
            tabList.add(new TabEntity(tabTitles[i], 0, 0));
        }
        tabLayout.setTabData(tabList);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab taps move the pager; the reverse sync (page swipe to tab) is in
                // onPageSelected.
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * True only when every one of the three fragments reports all selected. This decides both the
     * select-all label and whether the next tap selects or clears.
     */
    private boolean isAllSelected() {
        return pictureFragment.isAllSelected() && videoFragment.isAllSelected() && documentFragment.isAllSelected();
    }

    /**
     * Builds the same tag FragmentPagerAdapter gives its pages ("android:switcher:" + pager id +
     * ":" + position). This lets initFragment reuse fragments the fragment manager restored
     * instead of making duplicates. viewPager must already be assigned, so initView has to run
     * first.
     */
    private String createFragmentTagName(int index) {
        return "android:switcher:" + viewPager.getId() + ":" + index;
    }

    private void initData() {
        loadWeChatFiles(false);
    }

    private void initFragment() {
        // Each position is first looked up by its adapter tag. A new instance is created only when
        // no fragment is attached under that tag.
        String tag = createFragmentTagName(0);
        pictureFragment = (WeChatMediaFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (pictureFragment == null) {
            pictureFragment = WeChatMediaFragment.newInstance(0);
            pictureFragment.setCallback(this);
        }
        tag = createFragmentTagName(1);
        videoFragment = (WeChatMediaFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (videoFragment == null) {
            videoFragment = WeChatMediaFragment.newInstance(1);
            videoFragment.setCallback(this);
        }
        tag = createFragmentTagName(2);
        documentFragment = (WeChatDocumentFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (documentFragment == null) {
            documentFragment = WeChatDocumentFragment.newInstance();
            documentFragment.setCallback(this);
        }
        fragments = new ArrayList<>();
        fragments.add(pictureFragment);
        fragments.add(videoFragment);
        fragments.add(documentFragment);
        // Serves the fixed three-fragment list. destroyItem is empty so pages are never detached;
        // with the offscreen limit below, all three fragments stay alive. That keeps each tab's
        // selection when switching tabs and lets the activity query all three at once.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }


            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Logs an analytics event for the tab reached and moves the tab indicator to match.
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    ToastUtils.trackEvent("weChat_backup_picture_entrance");
                } else if (position == 1) {
                    ToastUtils.trackEvent("weChat_backup_video_entrance");
                } else if (position == 2) {
                    ToastUtils.trackEvent("weChat_backup_document_entrance");
                }
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Blocks clicks through ClickGuard while the pager is dragging or settling, and
                // releases them once it is idle again.
                ClickGuard.setBlocked(state != ViewPager.SCROLL_STATE_IDLE);
            }
        });

        initTabLayout();
        refreshTransferStatus();
        // A limit of 3 is more than the two neighbours any page can have, so no page is ever taken
        // offscreen.
        viewPager.setOffscreenPageLimit(3);
    }

    /**
     * Creates the title bar, selection header, footer and banner, and assigns tabLayout and
     * viewPager. initFragment relies on those two fields, so onCreate calls this first.
     */
    private void initView() {
        loadingDialog = new LoadingDialog(this);
        titleBar = new TitleBar(this);

        titleBar.backIv.setImageResource(R.drawable.header_back_selector);
        titleBar.backButton.setOnClickListener(clickListener);
        titleBar.transferLayout.setOnClickListener(clickListener);

        titleBar.rightText.setVisibility(View.GONE);
        titleBar.moreButton.setVisibility(View.GONE);
        titleBar.selectButton.setVisibility(View.VISIBLE);
        // The select button starts disabled; loadWeChatFiles enables it once at least one file is
        // found.
        titleBar.selectButton.setImageResource(R.drawable.select_disable_icon);
        titleBar.selectButton.setClickable(false);
        titleBar.selectButton.setOnClickListener(clickListener);
        titleBar.titleText.setText("本地微信文件");

        // Inflated once and reused. setMultiSelectMode attaches it to the title bar's header
        // container when entering select mode and detaches it when leaving.
        selectionHeader = LayoutInflater.from(this).inflate(R.layout.header_show_count, null);
        selectedCountText = selectionHeader.findViewById(R.id.title_tv);
        selectionHeader.findViewById(R.id.cancle_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMultiSelectMode(false);
            }
        });
        selectAllText = selectionHeader.findViewById(R.id.select_tv);
        selectAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works as a toggle. If every tab is fully selected, everything is cleared;
                // otherwise every tab selects all.
                selectAll(!isAllSelected());
            }
        });
        selectionHeader.setOnClickListener(v -> {
            //设置拦截触摸事件,屏蔽后面的view触摸
        });

        transferGuideLayout = findViewById(R.id.we_chat_files_transfer_guide);
        transferGuideLayout.setOnClickListener(clickListener);
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_cloud_tab, null);
        LinearLayout footerContent = footerView.findViewById(R.id.footer_llyt_container);
        footerMenu = new FooterBar(footerContent);
        footerMenu.setFooterListener(new FooterBar.FooterListener() {
            @Override
            public void onMenuClick(FileMenuType fileMenuType) {
                handleFooterMenu(fileMenuType);
            }
        });

        // The footer offers exactly upload and delete, and each tap goes through handleFooterMenu.
        List<FileMenuItem> footerMenuResId = new ArrayList<>();
        footerMenuResId.add(FileMenuItem.create(FileMenuType.MENU_UPLOAD));
        footerMenuResId.add(FileMenuItem.create(FileMenuType.MENU_DEL));
        footerMenuItems.addAll(footerMenuResId);
        footerMenu.setMenuItems(footerMenuItems);

        footerContainer = findViewById(R.id.footer_container);
        FrameLayout.LayoutParams footerViewParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        footerViewParam.gravity = Gravity.CENTER_VERTICAL;
        // Added once here. setMultiSelectMode shows or hides the container depending on whether
        // anything is selected.
        footerContainer.addView(footerView, footerViewParam);

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.wechat_files_viewpager);

        autoBackupLayout = findViewById(R.id.open_auto_backup);
        // Turns on WeChat auto backup and closes with RESULT_OK and an empty Intent, so the
        // calling screen can react to the change.
        autoBackupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.trackEvent("weChat_backup_auto");
                Settings.changeWeChatAutoBackupSetting(true);
                Intent data = new Intent();
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * With isAuto false (from onCreate) it only caches folders without any dialog or upload. With
     * isAuto true (from uploadFiles when a category folder is missing) it shows the loading dialog
     * and calls uploadFiles again with the current selection once folders are resolved.
     */
    private void loadFolders(boolean isAuto) {
        // When offline it only shows a message. Nothing is cached and no upload is retried.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showMessage(this, "网络异常,请检查网络设置");
            return;
        }
        autoCancel(new CancelableAsyncTask<String, Void, Map<String, Folder>>(this) {

            private Map<String, Folder> result = new HashMap<>();

            // Remote parent path under which the three category folders are looked up or created,
            // built from the device name setting.
            private String path = "/微信文件/" + Settings.getCustomedDeviceNameSetting();

            private Exception error;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (!loadingDialog.isShowing() && isAuto) {
                    loadingDialog.show();
                }
            }

            @Override
            protected void onPostExecute(Map<String, Folder> fileMap) {
                // If the activity is finishing, the result is thrown away and nothing is cached.
                if (WeChatFilesLookupActivity.this == null || WeChatFilesLookupActivity.this.isFinishing()) {
                    return;
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Merges whatever was resolved. A partial result, such as two of three folders,
                // carries no error, so those two are cached and the third key stays absent.
                if (error == null) {
                    folderMap.putAll(fileMap);
                }
                // The prefetch call stops after caching: no message and no upload.
                if (!isAuto) {
                    return;
                }
                if (error != null) {
                    ToastUtils.showMessage(WeChatFilesLookupActivity.this, "获取微信备份路径失败,请重试");
                } else {
                    List<WeChatFileData> selectedFiles = getAllFiles();
                    if (selectedFiles != null && selectedFiles.size() > 0) {
                        uploadFiles(selectedFiles);
                    }
                }
            }

            @Override
            protected Map<String, Folder> doInBackground(String... strings) {
                try {
                    // Each category is requested only if folderMap lacks it. A returned folder is
                    // kept only when its id is positive.
                    if (!folderMap.containsKey("图片")) {
                        Folder folder = FolderUtils.getInstance().getOrCreateFolder(new SpaceToken(), -16L, path, "图片");
                        if (folder != null && folder.id > 0) {
                            result.put("图片", folder);
                        }
                    }
                    if (!folderMap.containsKey("视频")) {
                        Folder folder = FolderUtils.getInstance().getOrCreateFolder(new SpaceToken(), -16L, path, "视频");
                        if (folder != null && folder.id > 0) {
                            result.put("视频", folder);
                        }
                    }
                    if (!folderMap.containsKey("文档")) {
                        Folder folder = FolderUtils.getInstance().getOrCreateFolder(new SpaceToken(), -16L, path, "文档");
                        if (folder != null && folder.id > 0) {
                            result.put("文档", folder);
                        }
                    }
                    // Error is set only when no folder was obtained at all. In that case the
                    // helper's last recorded error is used, which may itself be null.
                    if (result.size() == 0) {
                        error = FolderUtils.getInstance().getLastError();
                    }
                } catch (Exception e) {
                    error = e;
                    ToastUtils.logException(e);
                }

                return result;
            }
        }.executeOnExecutor(getMainExecutor()));
    }

    /**
     * Applies the same choice to all three tabs. The selection count and labels are updated later,
     * when setMultiSelectMode runs.
     */
    private void selectAll(boolean select) {
        pictureFragment.selectAll(select);
        videoFragment.selectAll(select);
        documentFragment.selectAll(select);
    }

    /**
     * The first block runs only on a real change. Entering hides the title and banner and attaches
     * the selection header. Leaving restores them (the banner only while auto backup is off),
     * detaches the header and hides the footer. The second block always runs: in select mode it
     * refreshes the count, the select-all label and the footer; outside select mode it clears
     * every selection.
     */
    private void setMultiSelectMode(boolean enable) {
        if (isMultiSelect != enable) {
            isMultiSelect = enable;
            if (isMultiSelect) {
                titleBar.titleMainContent.setVisibility(View.GONE);
                autoBackupLayout.setVisibility(View.GONE);
                FrameLayout.LayoutParams headerViewParam = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                );
                headerViewParam.gravity = Gravity.CENTER_VERTICAL;
                titleBar.headerContainer.addView(selectionHeader, headerViewParam);
            } else {
                titleBar.titleMainContent.setVisibility(View.VISIBLE);

                if (!Settings.getWeChatAutoBackupSetting()) {
                    autoBackupLayout.setVisibility(View.VISIBLE);
                }
                titleBar.headerContainer.removeView(selectionHeader);
                footerContainer.setVisibility(View.GONE);
            }
            pictureFragment.setSelectMode(enable);
            videoFragment.setSelectMode(enable);
            documentFragment.setSelectMode(enable);

        }
        if (isMultiSelect) {
            int selectedCount = getSelectedCount();
            selectedCountText.setText(String.format("已选择%d个", selectedCount));
            selectAllText.setText(isAllSelected() ? "全不选" : "全选");
            // The footer follows the count, so select mode with 0 items selected still shows the
            // header but no upload or delete actions.
            if (selectedCount > 0) {
                footerContainer.setVisibility(View.VISIBLE);
            } else {
                footerContainer.setVisibility(View.GONE);
            }
        } else {
            clearAllSelection();
        }
    }

    /**
     * Any selection change in a fragment enters select mode if needed and refreshes the header and
     * footer through setMultiSelectMode.
     */
    @Override
    public void onSelectionChanged() {
        setMultiSelectMode(true);
    }

    public void clearAllSelection() {
        pictureFragment.clearSelection();
        videoFragment.clearSelection();
        documentFragment.clearSelection();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the upload screen started at the end of uploadFiles.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                ToastUtils.trackEvent("weChat_backup_upload");
                ToastUtils.showToast(mContext, "文件上传中", Toast.LENGTH_LONG);
                // Shows the transfer guide only the first time an upload is confirmed; the stored
                // flag blocks it afterwards.
                transferGuideShown = preferences.getBoolean("wechat_transfer_guide", false);
                if (!transferGuideShown) {
                    transferGuideLayout.setVisibility(View.VISIBLE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("wechat_transfer_guide", true);
                    // commit writes synchronously, so the flag is saved before the method
                    // continues.
                    editor.commit();
                }
                for (WeChatFileData data1 : pendingFiles) {
                    // Files already at 2 (done) keep that state; every other pending file is set
                    // to 1, and the lists are refreshed to show it.
                    if (data1.uploadState != 2) {
                        data1.uploadState = 1;
                    }
                }

                pictureFragment.refreshList();
                videoFragment.refreshList();
                documentFragment.refreshList();
                setMultiSelectMode(false);
            } else {
                // Any result other than OK removes the files just added. Only entries already at
                // state 1 from an earlier confirmed upload are kept.
                Iterator<WeChatFileData> it = pendingFiles.iterator();
                while (it.hasNext()) {
                    WeChatFileData data1 = it.next();
                    if (data1.uploadState != 1) {
                        it.remove();
                    }
                }
                // Result code 1 also leaves select mode; any other non-OK result keeps the user's
                // selection.
                if (resultCode == 1) {
                    setMultiSelectMode(false);
                }

            }
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only leaves select mode; the next one closes the activity.
        if (isMultiSelect) {
            setMultiSelectMode(false);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_we_chat_files_lookup);
        EventBus.getDefault().register(this);
        preferences = ApiEnvironment.getSharedPreferences();
        // The parent folder id comes from the launching Intent and defaults to 0. It is used as
        // the combined upload target when several categories are uploaded at once.
        long folderId = getIntent().getLongExtra("folder_id", 0);
        Folder autoBackupFolder = new Folder();
        autoBackupFolder.id = folderId;
        autoBackupFolder.name = Settings.getCustomedDeviceNameSetting();
        autoBackupFolder.path = "个人云/我的应用/微信文件/" + Settings.getCustomedDeviceNameSetting();
        folderMap.put(Settings.getCustomedDeviceNameSetting(), autoBackupFolder);
        // Order matters: the views (including viewPager) must exist before the fragments, and the
        // fragments must exist before the scan hands them lists. loadFolders(false) then
        // prefetches the category folders.
        initView();
        initFragment();
        initData();
        loadFolders(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registered in onCreate; unregistering here stops upload events from reaching this
        // activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread for the fileUploadComplete tag. The uploaded file is matched to
     * pending entries by local path.
     */
    @Subscriber(
            mode = ThreadMode.MAIN,
            tag = "fileUploadComplete"
    )
    public void onEvent(UploadContext2 event) {
        File file = event.toFile();
        for (WeChatFileData data : pendingFiles) {
            if (data.path.equals(file.path)) {
                data.uploadState = 2;
                // Only the tab that fits the file type is refreshed: type 1 pictures, 3 videos, 4
                // documents. Any other type updates the state without refreshing a list.
                if (file.type == 1) {
                    pictureFragment.refreshList();
                } else if (file.type == 3) {
                    videoFragment.refreshList();
                } else if (file.type == 4) {
                    documentFragment.refreshList();
                }
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        refreshTransferStatus();
    }

    /**
     * Rescans and reloads all three tabs. isNeedToast is true only after a deletion, so result
     * toasts appear only in that case.
     */
    private void loadWeChatFiles(final boolean isNeedToast) {
        autoCancel(new CancelableAsyncTask<String, Void, Void>(WeChatFilesLookupActivity.this) {

            private List<WeChatFileData> pictureFiles;
            private List<WeChatFileData> videoFiles;
            private List<WeChatFileData> documentFiles;
            private LoadingDialog dialog;
            private Exception error;

            @Override
            protected void onPreExecute() {
                // Each call makes a new task, so the dialog is created each time. Cancelling the
                // dialog cancels the task, and onPostExecute then leaves the old lists in place.
                if (dialog == null) {
                    dialog = new LoadingDialog(WeChatFilesLookupActivity.this);
                    dialog.setMessage("正在加载数据...");
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            cancel();
                        }
                    });
                }
                dialog.showLoading();
            }

            @Override
            protected Void doInBackground(String... args) {
                try {

                    // scanAllFile must finish before the three getWeChatList reads. Indexes 0, 1
                    // and 2 match the picture, video and document fragments.
                    GetWeChatFileListUtil.getInstance().scanAllFile();
                    pictureFiles = GetWeChatFileListUtil.getInstance().getWeChatList(0);
                    videoFiles = GetWeChatFileListUtil.getInstance().getWeChatList(1);
                    documentFiles = GetWeChatFileListUtil.getInstance().getWeChatList(2);
                } catch (Exception e) {
                    error = e;
                    ToastUtils.logException(e);
                }
                if (error == null) {
                    // Null or empty lists are skipped. Otherwise upload states are marked before
                    // sorting by createDate, newest first: a file from the 5th comes before one
                    // from the 3rd.
                    if (pictureFiles != null && !pictureFiles.isEmpty()) {
                        markUploaded(pictureFiles);
                        //按照时间降序
                        Collections.sort(pictureFiles, new Comparator<WeChatFileData>() {
                            @Override
                            public int compare(WeChatFileData f1, WeChatFileData f2) {
                                return f2.createDate.compareTo(f1.createDate);
                            }
                        });
                    }
                    if (videoFiles != null && !videoFiles.isEmpty()) {
                        markUploaded(videoFiles);
                        //按照时间降序
                        Collections.sort(videoFiles, new Comparator<WeChatFileData>() {
                            @Override
                            public int compare(WeChatFileData f1, WeChatFileData f2) {
                                return f2.createDate.compareTo(f1.createDate);
                            }
                        });
                    }
                    if (documentFiles != null && !documentFiles.isEmpty()) {
                        markUploaded(documentFiles);
                        //按照时间降序
                        Collections.sort(documentFiles, new Comparator<WeChatFileData>() {
                            @Override
                            public int compare(WeChatFileData f1, WeChatFileData f2) {
                                return f2.createDate.compareTo(f1.createDate);
                            }
                        });
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // On error or cancel the fragments keep their previous lists and the select button
                // and banner stay as they were.
                if (error != null || isCancelled()) {
                    if (isNeedToast) {
                        ToastUtils.showToast(mContext, "删除失败", Toast.LENGTH_SHORT);
                    }
                    return;
                }
                pictureFragment.setFiles(pictureFiles);
                videoFragment.setFiles(videoFiles);
                documentFragment.setFiles(documentFiles);

                // The total across all three tabs decides the header. For example, 0+0+0 disables
                // the select button and hides the auto-backup banner. Any file enables selection,
                // and the banner shows unless auto backup is already on.
                uploadCount = pictureFiles.size() + videoFiles.size() + documentFiles.size();
                if (uploadCount <= 0) {
                    titleBar.selectButton.setImageResource(R.drawable.select_disable_icon);
                    titleBar.selectButton.setClickable(false);
                    autoBackupLayout.setVisibility(View.GONE);
                } else {
                    titleBar.selectButton.setImageResource(R.drawable.select_icon);
                    titleBar.selectButton.setClickable(true);
                    if (Settings.getWeChatAutoBackupSetting()) {
                        autoBackupLayout.setVisibility(View.GONE);
                    } else {
                        autoBackupLayout.setVisibility(View.VISIBLE);
                    }
                }
                if (isNeedToast) {
                    ToastUtils.showToast(mContext, "删除成功", Toast.LENGTH_LONG);
                }
            }
        }.executeOnExecutor(getMainExecutor()));
    }

    /**
     * Reloads the uploaded-record store and marks each file whose local path appears in it with
     * state 2. Runs on the scan's background thread.
     */
    private void markUploaded(List<WeChatFileData> files) {
        UploadedRecordManager.getInstance().reload();
        List<UploadedBean> uploadedBeans = UploadedRecordManager.getInstance().getUploadedList();
        List<String> uploadedPaths = new ArrayList<>();
        for (UploadedBean bean : uploadedBeans) {
            uploadedPaths.add(bean.fileLocalPath);
        }

        // fromIterable with no scheduler emits synchronously on this thread, so all marking is
        // done before dispose is called. indexOf returns -1 when the item is not found, which the
        // bounds check guards against.
        Observable.fromIterable(files).map(new Function<WeChatFileData, Pair<Integer, String>>() {
            @Override
            public Pair<Integer, String> apply(WeChatFileData event) throws Exception {
                return new Pair<>(files.indexOf(event), event.path);
            }
        }).subscribe(new Consumer<Pair<Integer, String>>() {
            @Override
            public void accept(Pair<Integer, String> p) throws Exception {
                if (uploadedPaths.contains(p.second) && p.first != -1 && p.first < files.size()) {
                    files.get(p.first).uploadState = 2;
                }
            }
        }).dispose();
    }

    /**
     * The per-category lists come from the fragments; selectedFiles is used only for the combined
     * path list. If any selected category has no cached folder with a positive id,
     * loadFolders(true) is started and nothing is launched this time.
     */
    public void uploadFiles(List<WeChatFileData> selectedFiles) {

        List<UploadParam> uploadParams = new ArrayList<>();
        Map<Integer, List<String>> pathsMap = new HashMap<>();
        List<String> data;
        UploadParam targetParam = null;
        List<WeChatFileData> pictureFiles = pictureFragment.getSelectedFiles();
        List<WeChatFileData> videoFiles = videoFragment.getSelectedFiles();
        List<WeChatFileData> documentFiles = documentFragment.getSelectedFiles();
        UploadParam pictureUploadParam = null;
        UploadParam videoUploadParam = null;
        UploadParam documentUploadParam = null;
        ArrayList<String> pictureData = null;
        ArrayList<String> videoData = null;
        ArrayList<String> documentData = null;
        if (pictureFiles.size() > 0) {
            if (!folderMap.containsKey("图片") || folderMap.get("图片") == null || folderMap.get("图片").id <= 0) {
                loadFolders(true);
                return;
            }
            // Category codes are 1 for pictures, 2 for videos and 0 for documents. pathsMap uses
            // the same codes as keys, so the upload screen can pair each path list with its
            // folder.
            pictureUploadParam = createUploadParam(1, folderMap.get("图片").id, "个人云/我的应用/微信文件/" + Settings.getCustomedDeviceNameSetting() + "/图片/", "图片");
            uploadParams.add(pictureUploadParam);
            pictureData = new ArrayList();
            for (WeChatFileData file : pictureFiles) {
                pictureData.add(file.path);
            }
            pathsMap.put(1, pictureData);
        }
        if (videoFiles.size() > 0) {
            if (!folderMap.containsKey("视频") || folderMap.get("视频") == null || folderMap.get("视频").id <= 0) {
                loadFolders(true);
                return;
            }
            videoUploadParam = createUploadParam(2, folderMap.get("视频").id, "个人云/我的应用/微信文件/" + Settings.getCustomedDeviceNameSetting() + "/视频/", "视频");
            uploadParams.add(videoUploadParam);
            videoData = new ArrayList();
            for (WeChatFileData file : videoFiles) {
                videoData.add(file.path);
            }
            pathsMap.put(2, videoData);
        }
        if (documentFiles.size() > 0) {
            if (!folderMap.containsKey("文档") || folderMap.get("文档") == null || folderMap.get("文档").id <= 0) {
                loadFolders(true);
                return;
            }
            documentUploadParam = createUploadParam(0, folderMap.get("文档").id, "个人云/我的应用/微信文件/" + Settings.getCustomedDeviceNameSetting() + "/文档/", "文档");
            uploadParams.add(documentUploadParam);
            documentData = new ArrayList();
            for (WeChatFileData file : documentFiles) {
                documentData.add(file.path);
            }
            pathsMap.put(0, documentData);
        }
        Intent intent = new Intent(this, UploadShareAgentActivity.class);
        intent.putExtra("isPending", false);
        intent.putExtra("isFromOutSide", false);
        intent.putExtra("isFromWeChat", true);
        intent.putExtra("WeChatSelectedCount", getSelectedCount());
        // Two or more categories upload against the device parent folder seeded in onCreate, with
        // every path plus the per-category params and pathsMap. For example, 3 pictures and 1
        // video give 2 params and 4 combined paths. With only one category, that category's param
        // and paths are sent alone.
        if (uploadParams.size() >= 2) {
            targetParam = createUploadParam(0, folderMap.get(Settings.getCustomedDeviceNameSetting()).id, folderMap.get(Settings.getCustomedDeviceNameSetting()).path, folderMap.get(Settings.getCustomedDeviceNameSetting()).name);
            data = new ArrayList<>();
            for (WeChatFileData file : selectedFiles) {
                data.add(file.path);
            }
            AppConstants.pendingFilePaths = (ArrayList<String>) data;
            intent.putExtra("mUploadParam", targetParam);
            intent.putExtra("uploadParams", (ArrayList<UploadParam>) uploadParams);
            intent.putExtra("pathsMap", (HashMap<Integer, List<String>>) pathsMap);
        } else {
            if (pictureUploadParam != null) {
                AppConstants.pendingFilePaths = pictureData;
                intent.putExtra("mUploadParam", pictureUploadParam);
            } else if (videoUploadParam != null) {
                AppConstants.pendingFilePaths = videoData;
                intent.putExtra("mUploadParam", videoUploadParam);
            } else if (documentUploadParam != null) {
                AppConstants.pendingFilePaths = documentData;
                intent.putExtra("mUploadParam", documentUploadParam);
            }
        }
        // Entries already uploaded are pruned before the current selection is appended. Files
        // still at state 0 or 1 from earlier uploads stay in the list.
        Iterator<WeChatFileData> it = pendingFiles.iterator();
        while (it.hasNext()) {
            WeChatFileData data1 = it.next();
            if (data1.uploadState == 2) {
                it.remove();
            }
        }
        pendingFiles.addAll(pictureFiles);
        pendingFiles.addAll(videoFiles);
        pendingFiles.addAll(documentFiles);
        // The result comes back through onActivityResult with request code 100.
        startActivityForResult(intent, 100);
    }

    /**
     * Upload goes straight to uploadFiles when something is selected. Delete first asks for
     * confirmation, then logs an analytics event with the file count and calls deleteWeChatFiles.
     * The delete case falls into default, which only breaks.
     */
    public void handleFooterMenu(FileMenuType type) {
        switch (type) {
            case MENU_UPLOAD:
                List<WeChatFileData> selectedFiles = getAllFiles();
                if (selectedFiles != null && selectedFiles.size() > 0) {
                    uploadFiles(selectedFiles);
                }
                break;
            case MENU_DEL:
                final ConfirmDialog2 confirmDialog = new ConfirmDialog2(this, getWindow().getDecorView());
                confirmDialog.setContent("删除后无法在微信中查看", null);
                ConfirmDialog2.ButtonConfig button = new ConfirmDialog2.ButtonConfig();
                button.text = "删除";
                button.textColor = "#f01614";
                confirmDialog.addButton(button, new NoMultiClickListener() {
                    @Override
                    public void onNoMultiClick(View v) {
                        List<WeChatFileData> files = getAllFiles();
                        if (files != null && !files.isEmpty()) {
                            Map<String, Object> values = new HashMap<>();
                            values.put("filesCount", files.size());
                            values.put("actionType", 0);
                            ToastUtils.trackEventWithParams("WechatManualBackup", values);
                        }
                        confirmDialog.dismiss();
                        deleteWeChatFiles();
                    }
                });
                confirmDialog.show();
            default:
                break;
        }
    }

    /**
     * Every param shares fixed space, source and root settings. Only the category code and the
     * target folder id, path and name change between calls.
     */
    private UploadParam createUploadParam(int fileType, long folderId, String folderPath, String folderName) {
        UploadParam targetParam = new UploadParam();
        targetParam.spaceId = 0;
        targetParam.fileType = fileType;
        targetParam.spaceToken = new PlatformSpaceToken();
        targetParam.sourceTag = WeChatFilesLookupActivity.class.getName();
        targetParam.sourceType = 1;
        targetParam.rootFolderId = -11;
        targetParam.rootFolderName = "个人云";
        targetParam.folderId = folderId;
        targetParam.folderPath = folderPath;
        targetParam.folderName = folderName;
        return targetParam;
    }
}
