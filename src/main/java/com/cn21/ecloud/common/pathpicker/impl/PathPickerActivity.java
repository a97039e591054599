/*
 * Runs the folder picker screen. onCreate builds a PathPickerWorker for the local, cloud or family
 * space named in the intent, binds the views, then loads the starting level. The LoadCallback
 * objects write the title, path text, back button and level list back into this activity.
 * currentFolderId follows the folder on screen, so new folders are created inside it. Confirm
 * hands the worker's current folder to the caller through ResultCallback; cancel and the back key
 * at the top level send null.
 */
package com.cn21.ecloud.common.pathpicker.impl;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.CreateFolderAcitivity;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.bean.FileListHistory;
import com.cn21.ecloud.common.adapter.DataBaseAdapter;
import com.cn21.ecloud.common.base.CallBackActivity;
import com.cn21.ecloud.common.pathpicker.PathPicker;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PathPickerActivity extends CallBackActivity<PathPicker.PathPickerCallback> {

    public static String EXTRA_PATH_TYPE = "PATH_TYPE";
    public static String EXTRA_PREFIX_TEXT = "PREFIX_TEXT";
    public static String EXTRA_BUTTON_TEXT = "BUTTON_TEXT";
    public static String PARAM_TITLE = "TITLE";
    public static String EXTRA_NUM = "NUM";
    public static String EXTRA_ROOT_FOLDER_NAME = "ROOT_FOLDER_NAME";
    public static String EXTRA_ROOT_FOLDER_ID = "ROOT_FOLDER_ID";
    public static String PARAM_SELECT_FOLDERID = "FOLDID";
    public static String EXTRA_PLATFORM_SPACE_TOKEN = "platformSpaceToken";
    public static String EXTRA_GROUP_SPACE_ID = "GROUP_SPACE_ID";

    @InjectView(R.id.listview)
    XListView mListView;
    @InjectView(R.id.service_error_layout)
    protected LinearLayout mServiceErrorLayout;
    @InjectView(R.id.feeding_back)
    protected TextView mFeedingBackBtn;
    @InjectView(R.id.refresh_btn)
    protected TextView mServiceRefreshBtn;
    @InjectView(R.id.network_error_layout)
    protected LinearLayout mNetworkErrorLayout;
    @InjectView(R.id.network_refresh_btn)
    protected TextView mNetworkRefreshBtn;
    @InjectView(R.id.net_tip_text)
    protected TextView mNetTipText;
    @InjectView(R.id.empty_layout)
    protected LinearLayout mEmptyLayout;
    @InjectView(R.id.empty_btn)
    protected TextView mEmptyBtn;
    @InjectView(R.id.empty_txt)
    protected TextView mEmptyTxt;
    @InjectView(R.id.confirm_tv)
    TextView mConfirmTv;
    @InjectView(R.id.newfolder_tv)
    TextView mNewFolderTv;
    @InjectView(R.id.movefold_tv)
    TextView mMoveFolderTv;
    @InjectView(R.id.action_tv)
    TextView mActionTv;

    DataBaseAdapter adapter;
    /**
     * Parent id for createFolder. initWorker replaces this start value with the root folder id;
     * loadLevel, NavigateUpCallback and onActivityResult then move it along with the folder shown.
     */
    Long currentFolderId = -11L;
    TitleBar titleBar = null;
    LoadingDialog loadingDialog = null;
    /**
     * Number of levels last passed to showLevels; RefreshLoadCallback shows the loading dialog
     * only while this is 0.
     */
    int itemCount = 0;
    /**
     * Null when the intent names no known picker type; loadLevel, confirmSelection and
     * RefreshListener check for that.
     */
    PathPickerWorker pathWorker = null;
    // Worker
    DirectoryListWorker listWorker;
    private static final int NEW_FOLDER_REQUEST = 100;
    private PlatformSpaceToken platformSpace;



    private void requestNewFolder() {
        createFolder();
    }

    /**
     * The worker delivers the current folder to ResultCallback, which adds the path text and
     * forwards it to the caller.
     */
    private void confirmSelection() {
        if (pathWorker != null) {
            pathWorker.provideCurrentPath(new ResultCallback(this));
        }
    }

    public void createFolder() {
        Intent intent = new Intent(PathPickerActivity.this, CreateFolderAcitivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("parentID", currentFolderId);
        intent.putExtra("platformSpaceToken", platformSpace);
        startActivityForResult(intent, NEW_FOLDER_REQUEST);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and cancelled creations leave the picker unchanged, as does an OK
        // result whose Folder extra is null.
        if (requestCode == NEW_FOLDER_REQUEST && resultCode == RESULT_OK) {
            Folder newCreatedFolder = (Folder) data.getSerializableExtra("Folder");
            if (newCreatedFolder != null) {
                // The new folder becomes the current one, so its id becomes the parent for the
                // next creation.
                pathWorker.setCurrentFolder(newCreatedFolder);
                currentFolderId = pathWorker.getCurrentDisplayParam().cloudFolderId;
                String pathText = pathWorker.getCurrentPathText();
                // With no path text, the back button hides and the path view is cleared; otherwise
                // the back button shows.
                if (pathText == null) {
                    titleBar.mHLeftRlyt.setVisibility(View.INVISIBLE);
                    pathText = "";
                } else {
                    pathText = pathWorker.getCurrentPathText();
                    titleBar.mHLeftRlyt.setVisibility(View.VISIBLE);
                }
                mMoveFolderTv.setText(pathText);
                titleBar.mHTitle.setText(newCreatedFolder.name);

                int itemCount = pathWorker.getItemCount();
                finishRefresh();
                showLevels(itemCount);
            }
        }
    }


    /**
     * Ends both the refresh and load-more states of the list and sets its refresh time to now,
     * formatted by DateUtils.dateToLongStr.
     */
    final void finishRefresh() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        FileListHistory folderRefresh = new FileListHistory();
        folderRefresh.lastRefreshTime = DateUtils.dateToLongStr(new Date());
        mListView.setRefreshTime(folderRefresh.lastRefreshTime);
    }

    /**
     * currentFolderId is taken from the level's display parameters before the load finishes, and
     * stays unchanged when the worker has none for the index.
     */
    final void loadLevel(int index) {
        if (pathWorker != null) {
            PathPickerWorker.PathDisplayParam param = pathWorker.getDisplayParam(index);
            if (param != null)
                currentFolderId = param.cloudFolderId;
            pathWorker.enterFolder(index, new LevelLoadCallback(this));
        } else {
            Logger2.e("PathPicker", "Worker is null");
        }
    }

    /**
     * Rebuilds the list from worker entries 0 to count-1; for count 3, it shows
     * getDisplayParam(0), (1) and (2).
     */
    final void showLevels(int count) {

        itemCount = count;
        List<PathPickerWorker.PathDisplayParam> displayParams = new ArrayList<PathPickerWorker.PathDisplayParam>();
        for (int i = 0; i < count; i++) {
            displayParams.add(pathWorker.getDisplayParam(i));
        }
        // The first call creates the list worker and adapter and hooks them to the list; later
        // calls swap the data and notify the adapter.
        if (listWorker == null) {
            listWorker = new DirectoryListWorker(this, displayParams, new LevelSelectListener(this));
            adapter = new DataBaseAdapter(listWorker);
            mListView.setAdapter(adapter);
            mListView.setOnItemClickListener(listWorker);
        } else {
            listWorker.setData(displayParams);
            adapter.notifyDataSetChanged();
        }

    }

    // 初始化视图
    private void initView() {
        // The right text area becomes a cancel button; the back area starts hidden until a load
        // shows a path with a parent.
        titleBar = new TitleBar(this);
        titleBar.rightFrame.setVisibility(View.GONE);
        titleBar.transferLayout.setVisibility(View.GONE);
        titleBar.rightTextLayout.setVisibility(View.VISIBLE);
        titleBar.rightText.setText("取消");
        titleBar.rightTextLayout.setOnClickListener(new CancelClickListener(this));
        titleBar.mHLeftRlyt.setOnClickListener(new BackClickListener(this));
        titleBar.mHLeftRlyt.setVisibility(View.INVISIBLE);
        
        // Fields are bound only here, so no injected view may be used before this call.
        ButterKnife.inject(this);
        findViewById(R.id.newfolder_tv).setOnClickListener(new NewFolderClickListener(this));
        mListView.setXListViewListener(refreshListener);
        findViewById(R.id.waitingLayout).setVisibility(View.GONE);
        Intent intent = getIntent();
        String buttonText = intent.getStringExtra(EXTRA_BUTTON_TEXT);
        String num = intent.getStringExtra(EXTRA_NUM);
        String prefixText = intent.getStringExtra(EXTRA_PREFIX_TEXT);
        String rootFolderName = intent.getStringExtra(EXTRA_ROOT_FOLDER_NAME);
        titleBar.mHTitle.setText(rootFolderName);
        // Appends the count: "12" gives "(12)", anything above 999, such as "1500", gives
        // "(999+)", and a blank or missing num leaves the text alone.
        if (num != null && !"".equals(num.trim())) {
            if (Long.valueOf(num) > 999) {
                buttonText = buttonText + "(999+)";
            } else {
                buttonText = buttonText + "(" + num + ")";
            }
        }
        if (null != buttonText) {
            mConfirmTv.setText(buttonText);
        }

        //判断标题上的提示
        if ("UPLOAD".equals(prefixText))
            mActionTv.setText("上传至: ");
        else
            mActionTv.setText("移动至: ");

        mFeedingBackBtn.setOnClickListener(new NetworkSettingsClickListener(this));
        mServiceRefreshBtn.setOnClickListener(new RefreshClickListener(this));
        mNetworkRefreshBtn.setOnClickListener(new RetryClickListener(this));
        mNetTipText.setOnClickListener(new NetTipClickListener(this));
        mEmptyTxt.setText("没有数据哦");
        mEmptyBtn.setVisibility(View.VISIBLE);
        mEmptyBtn.setOnClickListener(new RefreshClickListener2(this));

        loadingDialog = new LoadingDialog(this);
        loadingDialog.setOnCancelListener(new CancelDialogListener(this));
    }


    protected final XListView.ListViewListener refreshListener = new RefreshListener(this);

    /**
     * Callers rely on the boolean: true keeps the picker open, while false makes BackClickListener
     * finish and onKeyDown send null.
     */
    final boolean navigateUp() {
        return pathWorker.goBack(new NavigateUpCallback(this));
    }


    /**
     * Picks the list's empty view: no error gives the empty layout, a network error the network
     * layout, and other ECloudResponseException reasons the service error layout. Reason 219 only
     * shows the not_in_this_family_tips_and_return toast, and other exception types leave the
     * empty view unchanged.
     */
    final void showEmptyState(Exception ecse) {
        if (ecse == null) {
            mListView.setEmptyView(mEmptyLayout);
        } else if (NetworkUtils.isNetworkException(ecse)) {
            mListView.setEmptyView(mNetworkErrorLayout);
        } else if (ecse instanceof ECloudResponseException) {
            if (219 == ((ECloudResponseException) ecse).getReason()) {
				CommonUtils.showToast(ApplicationEx.app, getString(R.string.not_in_this_family_tips_and_return));
            } else {
                mListView.setEmptyView(mServiceErrorLayout);
            }
        }
    }

    //初始化工作者
    private void initWorker() {
        Intent intent = getIntent();
        long familyId = intent.getLongExtra(EXTRA_GROUP_SPACE_ID, -1);
        long rootFolderId = intent.getLongExtra(EXTRA_ROOT_FOLDER_ID, -1L);
        String rootFolderName = intent.getStringExtra(EXTRA_ROOT_FOLDER_NAME);
        currentFolderId = rootFolderId;
        platformSpace = (PlatformSpaceToken) intent.getSerializableExtra(EXTRA_PLATFORM_SPACE_TOKEN);
        PathPicker.PathPickerType type = (PathPicker.PathPickerType) intent.getSerializableExtra(EXTRA_PATH_TYPE);
        // CLOUD uses the platform space token, GROUP the group space id, and LOCAL no intent data;
        // any other or missing type leaves pathWorker null.
        if (PathPicker.PathPickerType.CLOUD == type) {
            pathWorker = new RemotePathPickerWorker(getAutoCancelController(), rootFolderId, rootFolderName, platformSpace);
        } else if (PathPicker.PathPickerType.GROUP == type) {
            pathWorker = new FamilyPathPickerWorker(getAutoCancelController(), familyId, rootFolderId, rootFolderName);
        } else if (PathPicker.PathPickerType.LOCAL == type) {
            pathWorker = new LocalPathPickerWorker();
        } else {
            Logger2.e("PathPickerActivity", "Param Error");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The worker must exist before the views are set up and the first load runs, so this order
        // must stay.
        super.onCreate(savedInstanceState);
        initWorker();
        setContentView(R.layout.directory_file);
        initView();
        // Index -1 starts the first load through LevelLoadCallback.
        loadLevel(-1);
    }

    @OnClick(R.id.confirm_tv)
    public void onConfirmClick() {
        confirmSelection();
        this.finish();
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        // Back key: a step up consumes the key; at the top level, the caller gets null and the
        // default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (navigateUp()) {
                return true;
            }
            result.onResult(null);
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onNewFolderClick() {
        requestNewFolder();
    }
}
