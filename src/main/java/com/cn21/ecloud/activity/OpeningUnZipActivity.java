/*
 * Drives one archive from server-side analysis to server-side extraction, and shows the progress
 * of both on one screen. onCreate reads a cached UnZipLocalDataBean and the archive File from the
 * intent, and onResume then decides from stored timestamps whether to start an analysis task
 * (createUnZipTask), poll an existing one (queryTaskInfo), or only show the saved result. When
 * analysis finishes, the archive's entries fill the list through UnZipAdapter. The unzip button
 * hands the job to UnZipManagerService, whose outcome comes back through the EventBus method
 * updateStatus and is then polled every second. unZipState, the timestamps in unZipData and the
 * UnZipHandler progress messages are shared by all of these paths, and most of them persist state
 * through UnZipManagerService.saveLocalData.
 */
package com.cn21.ecloud.activity;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cn21.android.unzip.UnZipLocalDataBean;
import com.cn21.android.unzip.UnZipManagerService;
import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.CreateUnZipResult;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.bean.GetUnZipTaskInfoResult;
import com.cn21.ecloud.api.DownloadManager;
import com.cn21.ecloud.filemanage.ui.FileMenuUtils;
import com.cn21.ecloud.api.DownloadManager;
import com.cn21.ecloud.common.pathpicker.PathPicker;
import com.cn21.ecloud.netapi.request.rxjava.impl.BaseResponse;
import com.cn21.ecloud.netapi.request.rxjava.impl.CreateUnZipRequest;
import com.cn21.ecloud.netapi.request.rxjava.impl.GetUnZipTaskInfoRequest;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.ui.dialog.ConfirmDialog;
import com.cn21.ecloud.ui.EditDialog;
import com.cn21.ecloud.ui.navigation.FolderNavigator;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.ui.widget.ZipFileInfoPopupWindow;
import com.cn21.ecloud.utils.FileIconHelper;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.ecloud.utils.ToastUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import com.cn21.base.util.common.Logger2;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Also runs as a Runnable: onCreate posts it on the handler, and run() then reposts itself every
 * 500 ms to time out the info popup.
 */
public class OpeningUnZipActivity extends BaseActivity implements Runnable {
    private static final String TAG = OpeningUnZipActivity.class.getSimpleName();
    /**
     * Error panel that becomes the list's empty view when analysis fails; its refresh button
     * restarts the analysis.
     */
    @InjectView(R.id.unknow_error_layout) LinearLayout mEmptyLayout;
    @InjectView(R.id.network_error_layout) LinearLayout mNetworkErrorLayout;

    /**
     * Stream of the most recent queryTaskInfo call; each call replaces it.
     */
    Observable<GetUnZipTaskInfoResult> taskInfoObservable;
    @InjectView(R.id.service_error_layout) LinearLayout mServiceErrorLayout;
    @InjectView(R.id.error_txt) TextView errorTips;
    @InjectView(R.id.after_unzip_size_tips) TextView afterUnzipSizeTips;
    /**
     * Waiting panel shown while the server analyses the archive; it is hidden again on success or
     * failure.
     */
    @InjectView(R.id.cloud_album_closed_rlyt) RelativeLayout unzipWatingLayout;
    @InjectView(R.id.local_bottom_layout) RelativeLayout bottomBarRl;
    @InjectView(R.id.unzip_bar_close_btn) ImageView closeBarBtn;
    @InjectView(R.id.waiting_too_long_tips) TextView waitingTooLongTips;
    @InjectView(R.id.rl_local_dir) RelativeLayout toPickPathBtn;
    @InjectView(R.id.local_dir_current) TextView folderName;
    @InjectView(R.id.local_dir_txt) TextView folderPath;
    /**
     * Banner holding the unzip progress bar and the result text; it also becomes the tap target
     * that opens the extracted folder.
     */
    @InjectView(R.id.progress_rl) RelativeLayout progressRl;
    @InjectView(R.id.doc_tips_board) FrameLayout mTipsBoard;
    TitleBar titleBar;
    ZipFileInfoPopupWindow infoPopup;
    @InjectView(R.id.error_btn) TextView errorBtn;
    @InjectView(R.id.unzip_list_view) XListView unzipListView;

    /**
     * Bar units are hundredths of a percent, since progressPercent * 100 is compared with
     * getProgress(): 1500 stands for 15 %.
     */
    @InjectView(R.id.progress) ProgressBar unZipProgressBar;
    @InjectView(R.id.tip_bg_frame) ImageView mTipsBg;
    @InjectView(R.id.upzip_tips) TextView unzipTips;
    @InjectView(R.id.file_name_tips) TextView fileNameTips;
    @InjectView(R.id.file_op_times_tips) TextView fileOpTimeTips;
    @InjectView(R.id.local_unzip_txt) TextView unZipbtn;
    @InjectView(R.id.file_size_tips) TextView fileSizeTips;
    @InjectView(R.id.unzip_tips_ly) LinearLayout unzipTipsLy;

    @InjectView(R.id.upzip_finish_tips) TextView unzipFinishTips;

    @InjectView(R.id.refresh_btn) TextView refreshBtn;
    /**
     * Archive being opened; onCreate also wraps it in folderList so the download path can reuse
     * it.
     */
    private File zipFile;
    private UnZipHandler handler;

    /**
     * Cached task state passed in by the caller, holding the task ids, timestamps, listing, error
     * code and finished flag; it is written back through saveLocalData.
     */
    private UnZipLocalDataBean unZipData;
    /**
     * Decides which task id, error text and UI branch apply: MODE_LOCAL means listing/analysis,
     * MODE_ONLINE means actual extraction.
     */
    private int unZipState = UnZipManagerService.MODE_LOCAL;
    /**
     * Starts as the intent's folder id and is replaced by the destination folder once extraction
     * completes.
     */
    private long zipFolderId = -1;
    /**
     * Only set from the password dialog, and sent both to the service and to createUnZipRequest.
     */
    private String password = "";
    /**
     * Stays -1 for personal space; initData fills it from FamilyService2 for family space.
     */
    private long familyId = -1;
    /**
     * Same list instance that UnZipAdapter reads, so it must be cleared and refilled in place and
     * followed by notifyDataSetChanged.
     */
    private List<GetUnZipTaskInfoResult.taskTypeOneData> dirList = new ArrayList<>();
    private boolean isEncrypted = false;
    private List<FolderOrFile> folderList = new ArrayList<>();
    /**
     * Placeholder overwritten in initData with the intent folder id, and later by the folder
     * chosen in the path picker.
     */
    private long targetFolderId = -1111;

    private SpaceToken spaceToken;
    private ApiSession session;
    private long groupSpaceId = -1;
    private long pathId;
    private String targetFolderPath;

    /**
     * Set by any request failure; while true, onResume skips every automatic request, and the next
     * onSubscribe clears it.
     */
    private boolean hasError = false;
    private UnZipAdapter fileAdapter;
    /**
     * Restores full window opacity after the info popup closes, undoing the 0.9 alpha set when it
     * opened.
     */
    PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            WindowManager.LayoutParams params = OpeningUnZipActivity.this.getWindow().getAttributes();
            params.alpha = 1.0f;
            OpeningUnZipActivity.this.getWindow().setAttributes(params);
        }
    };
    /**
     * Latest server percentage (0–100); the repeatWhen loop keeps polling while it is below 100,
     * and MSG_PROGRESS animates toward progressPercent * 100.
     */
    private double progressPercent = 0;
    private CreateUnZipRequest createUnZipRequest;
    private GetUnZipTaskInfoRequest getTaskInfoRequest;
    /**
     * Holds only the latest subscription from createUnZipTask or queryTaskInfo, so disposing it
     * stops whichever of the two ran last.
     */
    private Disposable disposable;
    /**
     * True once an online poll has subscribed, so leaving before completion shows the "unzipping
     * in background" toast.
     */
    private boolean inBackground = false;
    /**
     * Makes the network-failure UI and toast appear once per outage; the next successful online
     * poll clears it and restores the bar.
     */
    private boolean networkRetrying = false;
    /**
     * Set each time toggleInfoPopup shows the popup; run() dismisses it 5000 ms later.
     */
    long popupShownTime;

    /**
     * Shortens the destination path after layout, because the line count is only known once the
     * TextView has been measured.
     */
    private void ellipsizeFolderPath() {
        (folderPath).getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    (folderPath).getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    // Example: a 40-character text whose first line ends at index 25 becomes the
                    // first 17 characters, then "...", then the last 8 characters.
                    if (OpeningUnZipActivity.this.folderPath.getLineCount() > 1) {
                        // 显示不完整，进行部分截取
                        String originalText = OpeningUnZipActivity.this.folderPath.getText().toString();
                        String noEllipsizeText = originalText.substring(originalText.length() - 8);
                        int weight = OpeningUnZipActivity.this.folderPath.getLayout().getLineEnd(0) - 8;
                        String path = "" + OpeningUnZipActivity.this.folderPath.getText().subSequence(0, weight) +
                            "..." + noEllipsizeText;
                        OpeningUnZipActivity.this.folderPath.setText(path);
                    }
                }
            });
    }

    /**
     * Restores the screen from the cached bean. A non-empty listing analysed within the last 6
     * hours switches to online mode and replays any saved success or error. Anything else resets
     * the cached task fields so the analysis runs again.
     */
    private void refreshUnZipState() {
        if (unZipData.dirList.size() > 0 && isRecentTask(unZipData.analysisTime)) {
            unZipState = UnZipManagerService.MODE_ONLINE;
            titleBar.actionImage.setEnabled(true);
            unzipWatingLayout.setVisibility(View.GONE);
            bottomBarRl.setVisibility(View.VISIBLE);
            unzipListView.setEmptyView(null);
            unzipListView.setVisibility(View.VISIBLE);
            // The listing is already known, so the size after extraction is shown at once, without
            // a new request.
            afterUnzipSizeTips.setText(ToastUtils.formatFileSize(unZipData.totalUnpackSize, null));
            isEncrypted = unZipData.encrypted;
            if (unZipData.finished) {
                inBackground = false;
                long sourceFolderId = unZipData.sourceFolderId;
                String path = unZipData.path;
                zipFolderId = unZipData.desFolderId;
                showUnZipResult(true, "");
            }

            // Runs after the finished check, so a saved error code shows the failure banner even
            // if the finished branch ran first.
            if(!TextUtils.isEmpty(unZipData.errorCode)){
                showUnZipResult(false, getErrorTip(unZipData.errorCode));
            }
        } else {
            // Setting both times to -1 makes isRecentTask false for them, which forces onResume to
            // create a fresh analysis task.
            unZipState = UnZipManagerService.MODE_LOCAL;
            unzipListView.setEmptyView(null);
            titleBar.actionImage.setEnabled(false);
            unZipData.dirList.clear();
            unZipData.taskId = "";
            unZipData.analysisTaskId = "";
            unZipData.analysisTime = -1;
            unZipData.unzipTime = -1;
            unZipData.totalUnpackSize = 0;
            unzipWatingLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hands extraction to UnZipManagerService with everything it needs to create the task; the
     * result comes back through updateStatus.
     */
    private void startUnZipService() {
        Intent intent = new Intent(OpeningUnZipActivity.this, UnZipManagerService.class);
        intent.putExtra("taskId", unZipData.taskId);
        intent.putExtra("session", session);
        intent.putExtra("UnZipLocalDataBean", unZipData);
        intent.putExtra("groupSpaceId", groupSpaceId);
        intent.putExtra("familyId", familyId);
        // password must already hold the dialog input here, which is why the password dialog reads
        // it before calling this method.
        intent.putExtra("passWord", password);
        intent.putExtra("targetFolderId", targetFolderId);
        startService(intent);
    }

    /**
     * Opens or closes the archive info popup under the title bar's action icon, dimming the window
     * while it is open.
     */
    private void toggleInfoPopup() {
        if (infoPopup == null) {
            // The lazily built popup passes 0 as the unpacked size; initView and a completed
            // analysis build it again with the real size.
            infoPopup = new ZipFileInfoPopupWindow(this, unZipData.fileName,
                zipFile.lastOpTime, zipFile.size, 0);
            infoPopup.setOutsideTouchable(true);
            infoPopup.setFocusable(true);
            infoPopup.setOnDismissListener(dismissListener);
        }

        if (infoPopup.isShowing()) {
            infoPopup.dismiss();
        } else {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 0.9f;
            getWindow().setAttributes(params);
            // The -32 vertical offset pulls the popup up so that it overlaps the bottom of the
            // icon.
            infoPopup.showAsDropDown(titleBar.actionImage, 0, -32);
            popupShownTime = System.currentTimeMillis();
        }

    }

    /**
     * Cancels the current create or poll subscription; it is called on pause and on every error.
     */
    private void disposeRequest() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Reads the destination and space from the intent, binds the adapter to the cached listing,
     * and builds the API session for personal or family space.
     */
    private void initData() {
        String kPath = getIntent().getStringExtra("filePath");
        // Drops a single leading slash, for example "/a/b" becomes "a/b", so the label reads
        // "解压至:a/b".
        if (kPath.contains("/") && kPath.indexOf('/') == 0) {
            kPath = kPath.substring(1);
        }
        String folderNameStr = getIntent().getStringExtra("folderName");
        zipFolderId = getIntent().getLongExtra("filePathId", 0);
        // The default destination is the archive's own folder until the user picks another.
        targetFolderId = zipFolderId;
        folderName.setText(folderNameStr);
        folderPath.setText("解压至:" + kPath);

        spaceToken = (SpaceToken) getIntent().getSerializableExtra("spaceToken");
        groupSpaceId = getIntent().getLongExtra("groupSpaceId", -1);

        // Always starts in listing mode; onResume and refreshUnZipState switch to online mode when
        // the cached data allows it.
        unZipState = UnZipManagerService.MODE_LOCAL;
        dirList.clear();
        dirList.addAll(unZipData.dirList);

        fileAdapter = new UnZipAdapter(dirList);
        unzipListView.setAdapter(fileAdapter);
        unzipListView.setPullLoadEnable(false);
        unzipListView.setPullRefreshEnable(false);
        unzipListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Entries cannot be opened before extraction, so a tap only shows a "view after
                // unzipping" toast.
                ToastUtils.showToast(OpeningUnZipActivity.this, "解压后可查看");
            }
        });

        if (spaceToken.isPersonalSpace()) {
            session = SessionHolder.getInstance().getSession();
        } else {
            // the family sign-in, carried over into the session form the requests take
            com.cn21.sdk.family.netapi.Session familySession = FamilyService2.getInstance().getSession();
            session = new ApiSession(familySession.getLoginName(), familySession.getSessionKey(),
                    familySession.getSessionSecret(), familySession.getKeepAlive());
            familyId = FamilyService2.getInstance().getFamilyId();
        }
    }

    /**
     * Binds the views, which must happen before anything touches them, and wires the title bar,
     * banner close, download and refresh buttons. It then applies the cached state.
     */
    private void initView() {
        ButterKnife.inject(this);
        titleBar = new TitleBar(this);
        titleBar.titleText.setText(unZipData.fileName);
        titleBar.backBtn.setVisibility(View.VISIBLE);
        titleBar.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFinishing()) {
                    onBackPressed();
                }
            }
        });
        titleBar.secondaryView.setVisibility(View.GONE);
        titleBar.actionImage.setImageResource(R.drawable.icon_about_selector);

        titleBar.actionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleInfoPopup();
            }
        });
        // Disabled until a listing exists; refreshUnZipState or a finished analysis turns it back
        // on.
        titleBar.actionImage.setEnabled(false);

        closeBarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressRl.setVisibility(View.GONE);
                // Closing the banner also clears the saved error code and task id, so the failure
                // is not shown again on the next visit.
                submitUnZipTask("");
            }
        });
        bottomBarRl.setVisibility(View.GONE);

        errorTips.setText("抱歉，网络打瞌睡了");
        errorBtn.setText("下载压缩包");
        errorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDownloadConfirm(folderList, null);
            }
        });

        // Looks the button up inside the error panel, so the listener is attached to the refresh
        // button in that panel.
        refreshBtn = (TextView) mEmptyLayout.findViewById(R.id.refresh_btn);
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshUnZipState();//重新获取数据
                // refreshUnZipState has just reset stale data, so this starts a new analysis in
                // local mode, or restarts a create call in online mode.
                createUnZipTask(unZipState);
                waitingTooLongTips.setVisibility(View.INVISIBLE);
            }
        });
        // Runs before initData, so dirList is still empty here and only the cached bean drives the
        // UI.
        refreshUnZipState();
        // Built again here so that the popup carries the cached unpacked size.
        infoPopup = new ZipFileInfoPopupWindow(this, unZipData.fileName,
            zipFile.lastOpTime, zipFile.size, unZipData.totalUnpackSize);
        infoPopup.setOutsideTouchable(true);
        infoPopup.setFocusable(true);
        infoPopup.setOnDismissListener(dismissListener);
    }


    /**
     * Order matters: the bean and file must be read before initView uses their names, and initView
     * binds the views that initData writes. The handler is created last, and posting this starts
     * the popup timeout loop.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_opening_un_zip);
        EventBus.getDefault().register(this);
        unZipData = (UnZipLocalDataBean) getIntent().getSerializableExtra("zipLocalDataBean");
        zipFile = (File) getIntent().getSerializableExtra("file");
        folderList.add(new FolderOrFile(null, zipFile, true));
        Logger2.log(TAG, unZipData.toString());
        initView();
        initData();
        handler = new UnZipHandler(this);
        handler.post(this);
    }

    @Override
    public void onDestroy() {
        // Leaving while an online poll is still running tells the user that extraction goes on in
        // the background.
        if (!unZipData.finished && unZipState == UnZipManagerService.MODE_ONLINE && inBackground) {
            ToastUtils.showToast(getApplicationContext(), "已进入后台解压");
        }
        // Still in listing mode with no entries and no error panel means analysis was in progress,
        // so the user is told it was stopped.
        if (unZipState != UnZipManagerService.MODE_ONLINE && dirList.size() <= 0 && unzipListView.getEmptyView() == null) {
            ToastUtils.showToast(getApplicationContext(), "已终止解压");
        }
        EventBus.getDefault().unregister(this);
        // Clears the self-reposting run() loop and any pending progress or timeout messages, which
        // would otherwise keep touching views after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The request is dropped when the screen is paused; onResume starts a fresh create or poll
        // from the saved state.
        disposeRequest();
    }

    /**
     * Chooses what to restart from the stored timestamps. A recent, unfinished unzip task resumes
     * polling in online mode. Stale analysis data triggers a new analysis. Recent analysis without
     * a listing polls the existing analysis task.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(hasError){
            return;
        }
        if(!unZipData.finished && !TextUtils.isEmpty(unZipData.taskId) && isRecentTask(unZipData.unzipTime)){
            unZipState = UnZipManagerService.MODE_ONLINE;
            // Shows the in-progress banner at once, before the first poll reports a percentage.
            setUnZipProgressUi(true, 0, null);
        }
        if (!isRecentTask(unZipData.analysisTime)) {
            refreshUnZipState();
        }

        if (unZipState == UnZipManagerService.MODE_LOCAL) {
            // If a recent listing already exists, nothing needs to be requested in listing mode.
            if (!(dirList.size() > 0 && isRecentTask(unZipData.analysisTime))) {
                if(!isRecentTask(unZipData.analysisTime)){
                    createUnZipTask(unZipState);
                }else{
                    queryTaskInfo(unZipState);
                }
            }
        } else {
            if(isRecentTask(unZipData.unzipTime) && !unZipData.finished && !TextUtils.isEmpty(unZipData.taskId)){
                queryTaskInfo(unZipState);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Asks for the archive password; isShowError switches the dialog to its variant with a "wrong
     * password" line.
     */
    private void showPasswordDialog(final boolean isShowError) {
        final EditDialog dialog = new EditDialog(OpeningUnZipActivity.this, 1);
        dialog.setTexts("请输入压缩包密码", "", "取消", "确定");
        if (isShowError) {
            dialog.setTextsWithError("请输入压缩包密码", "", "密码错误", "取消", "确定");
        }
        dialog.setMaxLength(250);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same start sequence as unZipLogic for unencrypted archives, except that the
                // entered password is captured before the service starts.
                unZipData.sourceFolderId = zipFolderId;
                unZipData.finished = false;
                submitUnZipTask("");
                ToastUtils.showToast(OpeningUnZipActivity.this, "开始解压");
                password = dialog.getInputText();
                setUnZipProgressUi(true, 0, null);
                startUnZipService();
                dialog.dismiss();
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling re-enables the unzip button and hides the banner.
                setUnZipProgressUi(false, 0, null);
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * A non-null error makes the error panel the list's empty view; null removes the empty view so
     * no panel appears.
     */
    private void showEmptyLayout(Throwable errorCode) {
        if(errorCode != null){
            mEmptyLayout.setVisibility(View.VISIBLE);
            unzipListView.setEmptyView(mEmptyLayout);
        }else{
            unzipListView.setEmptyView(null);
        }
    }

    /**
     * Stamps the current time on the timestamp of the given mode and saves the bean, keeping the
     * other mode's time as it was. Example: in MODE_LOCAL, analysisTime becomes now and unzipTime
     * is kept.
     */
    private void recordTaskTime(long state) {
        try {
            long analysisTime = unZipData.analysisTime;
            long unzipTime = unZipData.unzipTime;
            if (state == UnZipManagerService.MODE_LOCAL) {
                analysisTime = System.currentTimeMillis();
            } else {
                unzipTime = System.currentTimeMillis();
            }
            UnZipManagerService.saveLocalData(unZipData, analysisTime, unzipTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite its name, it submits nothing: it stores the given error code, clears the task id and
     * saves the bean with -1 as the analysis time and now as the unzip time. Empty text clears a
     * saved error.
     */
    private void submitUnZipTask(String errorCode){
        try{
            unZipData.errorCode = errorCode;
            unZipData.taskId = "";
            UnZipManagerService.saveLocalData(unZipData, -1, System.currentTimeMillis());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Switches the banner to a final state. Success marks the bean finished and makes the banner
     * open the extracted folder. Failure shows the close button and removes the tap action. Empty
     * error text uses the default message of each state.
     */
    private void showUnZipResult(boolean state, String error) {
        progressRl.setVisibility(View.VISIBLE);
        bottomBarRl.setVisibility(View.VISIBLE);
        unZipProgressBar.setVisibility(View.INVISIBLE);

        if (state) {
            inBackground = false;
            unZipData.finished = true;
            if(TextUtils.isEmpty(error)){
                unzipTips.setText("尊敬的会员，文件解压成功");
            }else{
                unzipTips.setText(error);
            }

            unzipFinishTips.setVisibility(View.VISIBLE);
            closeBarBtn.setVisibility(View.GONE);
            progressRl.setBackground(new ColorDrawable(Color.parseColor("#1FB863")));
            progressRl.setOnClickListener(progressClickListener);
        } else {
            inBackground = false;
            closeBarBtn.setVisibility(View.VISIBLE);
            closeBarBtn.bringToFront();
            unzipFinishTips.setVisibility(View.INVISIBLE);
            progressRl.setBackground(new ColorDrawable(Color.parseColor("#ff794a")));
            progressRl.setOnClickListener(null);

            if(TextUtils.isEmpty(error)){
                unzipTips.setText("网络异常，请稍后重试");
            }else{
                unzipTips.setText(error);
            }
        }
    }

    /**
     * Opens the cloud folder picker rooted in the current space; picking a folder sets it as the
     * destination and starts extraction at once.
     */
    @OnClick(R.id.unzip_by_selected_path)
    public void topickPath() {
        ToastUtils.onEvent("click_unzip_select_path", null);
        PathPicker.PathPickerConfig transferParams = new PathPicker().new PathPickerConfig();
        transferParams.context = mContext;
        transferParams.operation = "UNZIP";
        transferParams.buttonText = "确定解压";
        transferParams.title = "title";
        transferParams.pathType = PathPicker.PathPickerType.CLOUD;
        if (spaceToken.isPersonalSpace()) {
            transferParams.rootFolderId = -11;
            transferParams.rootFolderName = "个人云";
            // A group space replaces the personal root with the group folder and name passed in
            // the intent.
            if (groupSpaceId != -1) {
                transferParams.pathType = PathPicker.PathPickerType.GROUP;
                transferParams.groupSpaceId = groupSpaceId;
                transferParams.rootFolderId = getIntent().getLongExtra("groupSpaceFolder", -11);
                transferParams.rootFolderName = getIntent().getStringExtra("groupSpaceName");
            }
            // Checked last, so the private-space root wins even over a group space.
            if(getIntent().getBooleanExtra("mIsFromPrivateZoon", false)){
                transferParams.rootFolderId = -10;
                transferParams.rootFolderName = "私密空间";
            }
        } else if (spaceToken.isFamilySpace()) {
            transferParams.rootFolderId = AppConstants.FAMILY_ROOT_FOLDER_ID;
            transferParams.rootFolderName = FamilyService2.getInstance().getFamilyName();
        }
        transferParams.platformSpace = DownloadManager.toPlatformSpaceToken(spaceToken);
        transferParams.num = String.valueOf(0);

        PathPicker.launch(transferParams, new PathPicker.PathPickerCallback() {
            @Override
            public void onResult(Object folderOrArry) {
                // The cast assumes the picker returns a Folder; a null result leaves the
                // destination unchanged.
                Folder folder = (Folder) folderOrArry;
                if (folder != null) {
                    targetFolderId = folder.id;
                    targetFolderPath = folder.path;
                    folderName.setText(folder.name);
                    String path = folder.path;
                    folderPath.setText("解压至:" + path);
                    ellipsizeFolderPath();
                    unZipLogic();
                }
            }
        });
    }

    /**
     * Starts extraction at the chosen destination. Without a network it only shows a toast.
     * Encrypted archives ask for a password first; others start the service at once.
     */
    @OnClick(R.id.local_unzip_txt)
    public void unZipLogic() {
        ToastUtils.onEvent("click_to_unzip", null);
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.network_exception_tip), Toast.LENGTH_SHORT).show();
            return;
        }
        unZipProgressBar.setVisibility(View.INVISIBLE);
        unZipState = UnZipManagerService.MODE_ONLINE;
        if (!isEncrypted) {
            unZipData.sourceFolderId = zipFolderId;
            unZipData.finished = false;
            // Clears any old task id and error before the new task starts, so onResume does not
            // resume or replay them.
            submitUnZipTask("");
            setUnZipProgressUi(true, 0, null);
            ToastUtils.showToast(this, "开始解压");
            startUnZipService();
        } else {
            showPasswordDialog(false);
        }
    }

    /**
     * Receives the service's create-unzip result. Events for other files are ignored. Success
     * starts the one-second poll. Failure shows a banner and a dialog or text chosen by the server
     * code.
     */
    @Subscriber(tag = "getUnZipStatusResult")
    public void updateStatus(final UnZipManagerService.UnZipResultEvent event) {
        unZipState = UnZipManagerService.MODE_ONLINE;
        if (!event.fileId.equals(unZipData.fileId)) {
            return;
        }
        // PathConflict counts as a failure even when the response reports success.
        if (event.result.succeeded() && !((BaseResponse) event.result).code.equals("PathConflict")) {
            if (((BaseResponse) event.result).code.equals("TaskIDAlreadyExist")) {
                // isSamePath 1 means an existing task already targets this destination, so it is
                // simply followed.
                if (event.result.isSamePath == 1) {
                    setUnZipProgressUi(true, 1500, null);
                } else {
                    final ConfirmDialog dialog = new ConfirmDialog(this);
                    dialog.setContent(0, "其他成员正在解压该文件\n解压完成后可直接查看", null);
                    dialog.setConfirmButton("知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    // The bar starts at 1500, which is 15 %, and the banner text names the path
                    // the other member is extracting to.
                    setUnZipProgressUi(true, 1500, "其他成员正在解压该文件，请稍后查看。解压路径：" + event.result.path);
                }
            } else {
                setUnZipProgressUi(true, 1500, null);
            }

            // The task id must be saved before queryTaskInfo, because online mode polls
            // unZipData.taskId.
            unZipData.taskId = event.result.taskId;
            recordTaskTime(UnZipManagerService.MODE_ONLINE);
            if (!TextUtils.isEmpty(unZipData.taskId)) {
                queryTaskInfo(unZipState);
            }
        } else {
            unzipTips.setText("");
            hasError = true;
            disposeRequest();

            Exception e;
            e = TextUtils.isEmpty(((BaseResponse) event.result).code) ? new Exception("UnKnow Error") : new Exception(((BaseResponse) event.result).code);
            e.printStackTrace();
            setUnZipProgressUi(false, 0, null);
            showUnZipResult(false, getErrorTip(((BaseResponse) event.result).code));
            progressRl.setBackground(new ColorDrawable(Color.parseColor("#FF794A")));
            // Set after showUnZipResult, so this generic network text replaces the code-specific
            // tip unless a branch below sets its own.
            unzipTips.setText("网络异常，请稍后重试");

            // On a path conflict the banner is hidden, and a dialog offers to open the existing
            // folder with the same name.
            if (((BaseResponse) event.result).code.equals("PathConflict")) {
                progressRl.setVisibility(View.GONE);
                bottomBarRl.setVisibility(View.VISIBLE);
                final ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.setContent(0, "该路径下存在同名文件夹", null);
                dialog.setCancelButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setConfirmButton("查看", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ToastUtils.onEvent("click_check_file_after_unzip", null);
                        if (groupSpaceId != -1) {
                            FolderNavigator.openGroupSpaceFolder(OpeningUnZipActivity.this, event.result.conflictFolderId, event.result.path, groupSpaceId);
                        } else {
                            FolderNavigator.openFolder(OpeningUnZipActivity.this, spaceToken, event.result.conflictFolderId, event.result.conflictFolderId, event.result.path);
                        }

                        dialog.dismiss();
                    }
                });

                dialog.show();
                // Clears the saved task so that a later visit does not resume the rejected one.
                submitUnZipTask("");
            } else if (((BaseResponse) event.result).code.equals("EncryptionDirctory")) {
                // nothing beyond the error tip shown above
            } else if (((BaseResponse) event.result).code.equals("FileTooLarge")) {
                unZipProgressBar.setVisibility(View.INVISIBLE);
                final ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.setContent(0, "压缩包超过4G，无法解压", null);
                dialog.setCancelButton("下载", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setConfirmButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else if (((BaseResponse) event.result).code.equals("TooMuchFile")) {
                errorTips.setText("抱歉，压缩包层级过深，解压失败");
                unzipListView.setEmptyView(mEmptyLayout);
            } else if (((BaseResponse) event.result).code.equals("FileNotFound")) {
                unzipTips.setText("文件夹已被变更，请重新解压");
                unzipListView.setEmptyView(mEmptyLayout);
            } else if (((BaseResponse) event.result).code.equals("NoRarFile")) {
                unzipListView.setEmptyView(mEmptyLayout);
            } else if (((BaseResponse) event.result).code.equals("NoZipFile")) {
                unzipListView.setEmptyView(mEmptyLayout);
            } else if (((BaseResponse) event.result).code.equals("NotEnoughSpace")) {
                // The personal or family text depends on the space; a group space overrides both.
                String string = spaceToken.isPersonalSpace() ? "个人云空间已满，解压失败" : "家庭云空间已满，解压失败";
                if (groupSpaceId != -1) {
                    string = "班级群已满，解压失败";
                }

                unzipTips.setText(string);
                unZipProgressBar.setVisibility(View.INVISIBLE);
            } else {
                progressRl.setBackground(new ColorDrawable(Color.parseColor("#ff794a")));
                progressRl.setVisibility(View.VISIBLE);
                unZipProgressBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Maps a server error code to the user-facing text. Unknown codes depend on unZipState: in
     * listing mode they read as a parse failure and reveal the refresh button, otherwise as a
     * network error. PathConflict returns empty text.
     */
    private String getErrorTip(String errorCode) {
        String errorTips = "";
        if (errorCode.equals("TooMuchFile")) {
            errorTips = "抱歉，压缩包层级过深，解压失败";
        } else if (errorCode.equals("FileNotFound")) {
            errorTips = "文件夹已被变更，请重新解压";
        } else if (errorCode.equals("EncryptionDirctory")) {
            errorTips = "抱歉，根目录加密，无法解压";

        } else if (errorCode.equals("NoRarFile")) {
            errorTips = "抱歉，解析目录失败";
        } else if (errorCode.equals("NoZipFile")) {
            errorTips = "抱歉，解析目录失败";
        } else if (errorCode.equals("NotEnoughSpace")) {
            String string = spaceToken.isPersonalSpace() ? "个人云空间已满，解压失败" : "家庭云空间已满，解压失败";
            if (groupSpaceId != -1) {
                string = "班级群已满，解压失败";
            }
            errorTips = string;
        }else if(errorCode.equals("ResolvePasswordFailed")){
            errorTips = "密码错误，请重新解压";
        }else if(errorCode.equals("GetTaskStatusFailed")){
            errorTips = "创建任务失败，请稍后重试";
        }else if (errorCode.equals("PathConflict")) {
            // a path conflict is reported by its own dialog, so no tip text
        } else {
            if (unZipState == UnZipManagerService.MODE_LOCAL) {
                errorTips = "抱歉，解析目录失败";
                refreshBtn.setVisibility(View.VISIBLE);
            } else {
                errorTips = "网络异常，请稍后重试";
            }
        }
        return errorTips;
    }

    /**
     * List adapter over the shared dirList, with one row per archive entry showing icon, name,
     * time and, for files, size.
     */
    class UnZipAdapter extends BaseAdapter {
        List<GetUnZipTaskInfoResult.taskTypeOneData> items = new ArrayList<>();

        public UnZipAdapter(List<GetUnZipTaskInfoResult.taskTypeOneData> list) {
            this.items = list;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.unzip_file_item, null, false);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.size = (TextView) convertView.findViewById(R.id.size);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // modifyTime arrives as "yyyy-MM-dd HH:mm:ss" and is shown as "MM-dd  HH:mm"; if
            // parsing fails, the raw string is shown.
            String timeStr = items.get(position).modifyTime;
            try{
                if(!TextUtils.isEmpty(timeStr)){
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = format.parse(items.get(position).modifyTime);
                    SimpleDateFormat targetFormat = new SimpleDateFormat("MM-dd  HH:mm");
                    timeStr = targetFormat.format(date);
                }
            } catch (Exception e){
                e.printStackTrace();
            }

            // Folders show only the time; files add their formatted size after it.
            if (items.get(position).isDir) {
                holder.icon.setImageResource(R.drawable.icon_folder);
                holder.size.setText(timeStr);
            } else {
                holder.icon.setImageResource(FileIconHelper.getInstance().getIconResId(items.get(position).fileName));
                holder.size.setText(timeStr + " " + ToastUtils.formatFileSize(items.get(position).fileSize, null));
            }

            holder.title.setText(items.get(position).fileName);
            return convertView;
        }

        public class ViewHolder {
            ImageView icon;
            TextView title;
            TextView size;
        }
    }

    /**
     * Popup watchdog: every 500 ms it closes an info popup that has been open for more than 5 s
     * and restores window opacity.
     */
    @Override
    public void run() {
        if (infoPopup != null && infoPopup.isShowing() && System.currentTimeMillis() - popupShownTime > 5000) {
            infoPopup.dismiss();
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 1.0f;
            getWindow().setAttributes(params);
        }
        handler.postDelayed(this, 500);
    }

    // to unzip
    private void createUnZipTask(final int state) {
        // Each call gets a fresh lower-case UUID as its request id; unZipData.requestId must parse
        // as a long, or parseLong throws.
        String requestId = UUID.randomUUID().toString().toLowerCase();
        createUnZipRequest = new CreateUnZipRequest(session, state, requestId, Long.parseLong(unZipData.requestId), familyId, groupSpaceId, targetFolderId, password);
        createUnZipRequest.toObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(new Observer<CreateUnZipResult>() {
                @Override
                public void onSubscribe(Disposable d) {
                    hasError = false;
                    disposable = d;
                    refreshBtn.setVisibility(View.GONE);
                    // Only the analysis shows the waiting panel; if no entries arrive within 10 s,
                    // the handler shows the "taking too long" tip.
                    if (state == UnZipManagerService.MODE_LOCAL) {
                        unzipWatingLayout.setVisibility(View.VISIBLE);
                        handler.sendEmptyMessageDelayed(MSG_WAITING_TOO_LONG, 10 * 1000);
                    }
                }

                @Override
                public void onNext(CreateUnZipResult result) {
                    if (result.succeeded()) {
                        if (state == UnZipManagerService.MODE_LOCAL) {
                            unZipData.analysisTaskId = result.taskId;
                        }
                        recordTaskTime(state);
                    } else {
                        // A non-success code is sent to onError as the message, where getErrorTip
                        // turns it into a tip.
                        onError(new Throwable(result.code));
                    }
                }

                @Override
                public void onError(Throwable error) {
                    hasError = true;
                    disposeRequest();
                    Exception e;
                    if(TextUtils.isEmpty(error.getMessage())){
                        e = new Exception("UnKnow Error");
                    }else{
                        e = new Exception(error);
                    }
                    e.printStackTrace();
                    // In online mode only the request is cancelled; no UI changes.
                    if (state == UnZipManagerService.MODE_LOCAL) {
                        errorTips.setText(getErrorTip(error.getMessage()));
                        unzipWatingLayout.setVisibility(View.GONE);
                        showEmptyLayout(error);
                        ToastUtils.onEvent("online_zip_analysis_failed", null);
                    }
                }

                @Override
                public void onComplete() {
                    // Success in listing mode moves on to polling the analysis task; a missing
                    // task id is reported as an error, which shows the generic parse-failure tip.
                    if (state == UnZipManagerService.MODE_LOCAL) {
                        if (!TextUtils.isEmpty(unZipData.analysisTaskId)) {
                            queryTaskInfo(unZipState);
                        } else {
                            onError(new Throwable("AnalysisTaskId null"));
                        }
                    }
                }
            });
    }


    /**
     * True only when time lies less than 6 hours in the past. Example: 5 h ago gives diffDays 0
     * and diffHours 5, so true; 6 h or 30 h ago is false. The reset value -1 gives a multi-day
     * difference, so false.
     */
    private boolean isRecentTask(long time) {
        long charTime = System.currentTimeMillis() - time;
        long diffDays = charTime / (24 * 60 * 60 * 1000);
        charTime = charTime % (24 * 60 * 60 * 1000);
        long diffHours = charTime / (60 * 60 * 1000);
        charTime = charTime % (60 * 60 * 1000);
        long diffMinutes = charTime / (60 * 1000);

        return diffDays > 0 || diffHours >= 6 ? false : true;
    }

    /**
     * Switches between the in-progress banner, with the unzip button and path picker disabled, and
     * the idle state with both enabled. progress sets the bar directly, and errorTips replaces the
     * default in-progress text.
     */
    private void setUnZipProgressUi(boolean enable, int progress, String errorTips) {
        if (enable) {
            // Starts the MSG_PROGRESS animation, which raises the bar by 75 every 10 ms until it
            // reaches 1500.
            handler.sendEmptyMessageDelayed(MSG_PROGRESS, 0);
            toPickPathBtn.setEnabled(false);
            closeBarBtn.setVisibility(View.GONE);
            progressRl.bringToFront();
            progressRl.setVisibility(View.VISIBLE);
            progressRl.setOnClickListener(null);
            unZipProgressBar.setVisibility(View.VISIBLE);
            unZipProgressBar.setProgress(progress);
            unzipFinishTips.setVisibility(View.GONE);
            if(TextUtils.isEmpty(errorTips)){
                unzipTips.setText("尊敬的会员，文件正在解压中...");
            }else {
                unzipTips.setText(errorTips);
                // Selecting the TextView lets its text scroll when it is too long for one line.
                unzipTips.setSelected(true);
            }
            unZipbtn.setEnabled(false);
            unZipbtn.setText("解压中");
            unZipbtn.setTextColor(Color.parseColor("#BCBCBC"));
            unZipbtn.setBackgroundResource(R.drawable.cloudbackup_button_deep_blue_corner_disabled);
        } else {
            progressRl.setVisibility(View.GONE);
            closeBarBtn.setVisibility(View.VISIBLE);
            closeBarBtn.bringToFront();
            toPickPathBtn.setEnabled(true);
            unZipbtn.setEnabled(true);
            unZipbtn.setText("解压");
            unZipbtn.setTextColor(Color.WHITE);
            unZipbtn.setBackgroundResource(R.drawable.blue_round_rectangle_selector);
        }
    }

    /**
     * Polls the task status every second until progressPercent reaches 100. Network errors are
     * retried every 5 s with no limit, and other errors end the stream. The state argument chooses
     * both the task id and how results are applied.
     */
    private void queryTaskInfo(final long state) {
        // State 1 polls the analysis task id, any other state the unzip task id.
        String taskId = state == 1 ? unZipData.analysisTaskId : unZipData.taskId;
        // Reset so the repeat loop does not stop at once because of the previous task's 100.
        progressPercent = 0;
        String requestId = UUID.randomUUID().toString().toLowerCase();
        getTaskInfoRequest = new GetUnZipTaskInfoRequest(session, taskId, requestId);
        taskInfoObservable = getTaskInfoRequest.toObservable();

        taskInfoObservable.repeatWhen(new Function<Observable<Object>, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Observable<Object> objectM) throws Exception {
                return objectM.flatMap(new Function<Object, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Object o) throws Exception {
                        // Read when each response completes, so the value set in onNext decides
                        // whether another poll follows one second later.
                        if (progressPercent < 100) {
                            return Observable.timer(1, TimeUnit.SECONDS);
                        } else {
                            return Observable.empty();
                        }
                    }
                });
            }
        }).retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Observable<Throwable> objectM) throws Exception {
                return objectM.flatMap(new Function<Throwable, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Throwable throwable) throws Exception {
                        // ConnectException is itself an IOException, so every IOException takes
                        // the 5-second retry path.
                        if (throwable instanceof ConnectException || throwable instanceof IOException) {
                            if (!networkRetrying && unZipState == UnZipManagerService.MODE_ONLINE) {
                                networkRetrying = true;
                                setUnZipProgressUi(false, 0, null);
                                showUnZipResult(false, "网络异常，请稍后重试");
                                ToastUtils.showToast(OpeningUnZipActivity.this, "网络开小差");
                            }
                            return Observable.timer(5, TimeUnit.SECONDS);
                        }
                        // Any other throwable ends the stream and reaches onError.
                        return Observable.error(throwable);
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(OpeningUnZipActivity.this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(new Observer<GetUnZipTaskInfoResult>() {
                @Override
                public void onSubscribe(Disposable d) {
                    hasError = false;
                    disposable = d;
                    refreshBtn.setVisibility(View.GONE);
                    if (state == UnZipManagerService.MODE_LOCAL) {
                        unzipWatingLayout.setVisibility(View.VISIBLE);
                        waitingTooLongTips.setVisibility(View.INVISIBLE);
                    } else {
                        // Subscribing to an online poll refreshes the unzip timestamp, so a return
                        // within 6 hours resumes this task.
                        recordTaskTime(UnZipManagerService.MODE_ONLINE);
                        inBackground = true;
                    }

                }

                @Override
                public void onNext(GetUnZipTaskInfoResult getUnZipTaskInfoResult) {
                    if (getUnZipTaskInfoResult.code.equals("success")) {
                        Log.d(TAG, "getUnZipTaskInfoResult:" + getUnZipTaskInfoResult);
                        if (state == UnZipManagerService.MODE_LOCAL) {
                            //解析目录
                            progressPercent = getUnZipTaskInfoResult.percent;
                            // Below 100 the analysis is still running, and the repeat loop polls
                            // again.
                            if (getUnZipTaskInfoResult.percent >= 100) {
                                if(getUnZipTaskInfoResult.data == null){
                                    onError(new Throwable("Data is Null"));
                                    return;
                                }
                                ToastUtils.onEvent("online_zip_analysis_success", null);
                                titleBar.actionImage.setEnabled(true);
                                unZipData.dirList = getUnZipTaskInfoResult.data.dirList;
                                bottomBarRl.setVisibility(View.VISIBLE);
                                unzipListView.setVisibility(View.VISIBLE);
                                isEncrypted = getUnZipTaskInfoResult.data.isEncrypt;
                                unZipData.encrypted = getUnZipTaskInfoResult.data.isEncrypt;
                                dirList.clear();
                                dirList.addAll(getUnZipTaskInfoResult.data.dirList);
                                fileAdapter.notifyDataSetChanged();
                                long size = unZipData.totalUnpackSize = getUnZipTaskInfoResult.data.totalUnpackSize;
                                afterUnzipSizeTips.setText(ToastUtils.formatFileSize(size, null));
                                infoPopup = new ZipFileInfoPopupWindow(OpeningUnZipActivity.this, unZipData.fileName,
                                    zipFile.lastOpTime, zipFile.size, unZipData.totalUnpackSize);
                                infoPopup.setOutsideTouchable(true);
                                infoPopup.setFocusable(true);
                                infoPopup.setOnDismissListener(dismissListener);
                                // Called by hand, because the repeat loop only ends after this
                                // response; onComplete disposes the stream and hides the waiting
                                // panel.
                                onComplete();
                            }
                        } else {
                            //解压文件
                            if(!TextUtils.isEmpty(unZipData.errorCode)){
                                // A successful poll means any saved error is outdated, so it is
                                // cleared.
                                submitUnZipTask("");
                            }
                            if (networkRetrying) {
                                int percent = (int) progressPercent * 100;

                                setUnZipProgressUi(true, percent, null);
                            }
                            networkRetrying = false;
                            progressPercent = getUnZipTaskInfoResult.percent;
                            // The first 15 % is covered by the fixed 1500 animation, so server
                            // progress is only animated above it. Example: 40 % with the bar at
                            // 1500 gives key (4000 - 1500) / 20 = 125, which MSG_PROGRESS adds
                            // every 10 ms until the bar reaches 4000.
                            if (progressPercent > 15) {
                                Message message = Message.obtain();
                                message.what = MSG_PROGRESS;
                                Integer key;
                                try {
                                    key = (int) ((progressPercent * 100 - unZipProgressBar.getProgress()) / 20.0);
                                } catch (Exception e) {
                                    key = 0;
                                    e.printStackTrace();
                                }

                                message.obj = key;
                                handler.sendMessage(message);
                            }

                            if (progressPercent >= 100) {
                                // The destination folder and path are saved for the success
                                // banner's tap action.
                                zipFolderId = getUnZipTaskInfoResult.data.desFolderId;
                                unZipData.desFolderId = getUnZipTaskInfoResult.data.desFolderId;
                                unZipData.path = getUnZipTaskInfoResult.data.path;
                                onComplete();
                            }
                        }
                    } else {
                        onError(new Throwable(getUnZipTaskInfoResult.code));
                    }
                }

                @Override
                public void onError(Throwable error) {
                    hasError = true;
                    disposeRequest();
                    Exception e;
                    if(TextUtils.isEmpty(error.getMessage())){
                        e = new Exception("UnKnow Error");
                    }else{
                        e = new Exception(error.getMessage());
                    }

                    e.printStackTrace();
                    // A listing failure replaces the list and bottom bar with the error panel and
                    // its tip.
                    if (state == UnZipManagerService.MODE_LOCAL) {
                        errorTips.setText(getErrorTip(error.getMessage()));
                        unzipWatingLayout.setVisibility(View.GONE);
                        bottomBarRl.setVisibility(View.GONE);
                        showEmptyLayout(error);
                        ToastUtils.onEvent("online_zip_analysis_failed", null);
                    } else if (state == UnZipManagerService.MODE_ONLINE) {
                        // An unzip failure clears the task and saves the error code, so the next
                        // visit shows the failure rather than polling again.
                        unZipData.taskId = "";
                        submitUnZipTask(error.getMessage());
                        setUnZipProgressUi(false, 0, null);
                        showUnZipResult(false, getErrorTip(e.getMessage()));
                    }
                }

                @Override
                public void onComplete() {
                    if(disposable != null && !disposable.isDisposed()){
                        disposable.dispose();
                    }
                    // Reads the unZipState field rather than the state argument, so the branch
                    // follows the screen's current mode.
                    if (unZipState == UnZipManagerService.MODE_LOCAL) {
                        unzipWatingLayout.setVisibility(View.GONE);
                        if (unZipData.finished) {
                            inBackground = false;
                            pathId = unZipData.sourceFolderId;
                            targetFolderPath = unZipData.path;
                            zipFolderId = unZipData.desFolderId;
                            showUnZipResult(true, "");
                        }

                        if(!TextUtils.isEmpty(unZipData.errorCode)){
                            showUnZipResult(false, getErrorTip(unZipData.errorCode));
                        }

                    } else {
                        setUnZipProgressUi(false, 0, null);
                        showUnZipResult(true, "");
                    }
                    // Saves the completion time for the mode that was polled.
                    recordTaskTime(state);
                }
            });
    }

    /**
     * Animation message: it steps the bar toward the target and reposts itself every 10 ms.
     */
    private final static int MSG_PROGRESS = 101;
    /**
     * Sent 10 s after an analysis starts, to check whether entries have arrived.
     */
    private static final int MSG_WAITING_TOO_LONG = 102;

    /**
     * Inner handler that reads the activity's fields directly; it carries the popup loop, the
     * progress animation and the waiting timeout.
     */
    class UnZipHandler extends Handler {

        public UnZipHandler(Activity activity) {
            WeakReference<Activity> mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WAITING_TOO_LONG: {
                    // The tip appears only if the analysis has not yet filled the list.
                    if (dirList.size() <= 0) {
                        waitingTooLongTips.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                case MSG_PROGRESS: {
                    int progress = unZipProgressBar.getProgress();
                    if (progress < 1500) {
                        progress = progress + 75;
                        unZipProgressBar.setProgress(progress);
                        handler.sendEmptyMessageDelayed(MSG_PROGRESS, 10);
                    }
                    try {
                        // The step only runs while the bar is below the server target, so the
                        // repost chain stops once the bar reaches progressPercent * 100.
                        if (progressPercent > 15 && progressPercent * 100 > unZipProgressBar.getProgress()) {
                            Integer data = Integer.parseInt(msg.obj.toString());
                            if (data == null) {
                                return;
                            }
                            int value = progress + data;
                            unZipProgressBar.setProgress(value);

                            Message message = Message.obtain();
                            message.what = MSG_PROGRESS;
                            message.obj = msg.obj;

                            handler.sendMessageDelayed(message, 10);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    /**
     * Tap action of the success banner, opening the extracted folder in the group space or in the
     * current space.
     */
    private View.OnClickListener progressClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (groupSpaceId != -1) {
                FolderNavigator.openGroupSpaceFolder(OpeningUnZipActivity.this, unZipData.desFolderId, unZipData.path, groupSpaceId);
            } else {
                FolderNavigator.openFolderPage(OpeningUnZipActivity.this, spaceToken, -1, unZipData.desFolderId, unZipData.path, true, false);
            }
        }
    };

    /**
     * Asks before downloading the archive; without a network it shows a toast and stops. A null
     * localPath is passed through to the confirm listener.
     */
    private void showDownloadConfirm(final List<FolderOrFile> fileList, final String localPath) {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.network_exception));
            return;
        }
        //提示用户是否下载
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setContent(R.drawable.confirm_dialog_icon, "是否下载", null);
        dialog.setConfirmButton(null, new DownloadConfirmClickListener(this, dialog, fileList, localPath));
        dialog.setCancelButton(null, new View.OnClickListener() {// 取消
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Static bridge through which code holding only an activity reference reaches the private
     * downloadFiles.
     */
    static void access$11100(OpeningUnZipActivity activity, List list, String localPath, boolean hasFolder) {
        activity.downloadFiles(list, localPath, hasFolder);
    }

    /**
     * Converts the wrapped items into File objects, chooses each one's downloadType by whether it
     * carries a group space id, and queues them with DownloadManager; a failed result shows an
     * "operation failed" toast.
     */
    private void downloadFiles(final List<FolderOrFile> fileList, final String localPath, boolean hasFolder) {

        List<File> dirList = FileMenuUtils.toFileList(fileList).fileList;
        Iterator<File> iterator1 = dirList.iterator();
        while (iterator1.hasNext()) {
            File ecloudfile = iterator1.next();
            if(ecloudfile.groupSpaceId == -1){
                ecloudfile.downloadType = 3;
            }else{
                ecloudfile.downloadType = 2;
            }
        }
        DownloadManager.DownloadCallback callback = new DownloadManager.DownloadCallback() {
            @Override
            public void onResult(boolean work) {
                if (!work) {
                    Toast.makeText(OpeningUnZipActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
                }
            }
        };
        DownloadManager.getInstance().download(this, dirList, localPath, DownloadManager.toPlatformSpaceToken(spaceToken), callback, hasFolder);
    }
}
