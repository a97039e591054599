/*
 * Shows the files other users have shared with this account, loads them from the server page by
 * page, and lets the user open, download or save them into their own space. onCreateView builds
 * the views and calls loadFirstPage, which starts LoadSharedFilesTask on the activity's serial
 * executor. The package-private methods (addSharedFiles, notifyDataSetChanged, showEmptyView,
 * showLoadError, stopRefresh) take results and errors back into the fragment. The shared state is
 * sharedFiles: the list worker displays it, toFileList converts it for the viewers, and
 * HeaderActions reads it to enable its menu. HeaderActions supplies the "more" button, the
 * selection header and the save/download footer to the host through getPresenter.
 */
package com.cn21.ecloud.activity.fragment;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.DisplayMyPic;
import com.cn21.ecloud.activity.NetChangeDialogActivity;
import com.cn21.ecloud.activity.videoplayer.TransparentActivity;
import com.cn21.ecloud.analysis.bean.BeSharedFile;
import com.cn21.ecloud.analysis.bean.BeSharedFileList;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.UserInfoExt;
import com.cn21.ecloud.api.DownloadManager;
import com.cn21.ecloud.api.OpenFileProcess;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.VideoBean;
import com.cn21.ecloud.common.adapter.DataBaseAdapter;
import com.cn21.ecloud.common.adapter.Selectable;
import com.cn21.ecloud.common.base.ModeChangeListener;
import com.cn21.ecloud.common.view.ViewFactory;
import com.cn21.ecloud.filemanage.ui.FileManageBaseFragment;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.listworker.BeShareDateListWorker;
import com.cn21.ecloud.ui.menu.RightMenuView;
import com.cn21.ecloud.ui.theme.VipThemeManager;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareFileReceivedFragment extends FileManageBaseFragment implements HasMoreProvider {

    /**
     * Passed as the last execute argument of the load task to tell a reload of the first page from
     * an appended page; loadFirstPage always passes REFRESH.
     */
    enum LoadMode {
        REFRESH, MORE
    }

    /**
     * The one list of received shares. It is final, so the same instance is handed to the list
     * worker on every notifyDataSetChanged. addSharedFiles is the only method here that changes
     * its size; fillUserInfo edits its entries in place.
     */
    final ArrayList<BeSharedFile> sharedFiles;

    private final String TAG;

    /**
     * Assigned only in onCreateView, so it is null before the view is created. Loading, dialogs
     * and the feedback listener all depend on it.
     */
    BaseActivity mContext;

    XListView listView;

    // 刷新控制相关
    protected int pageSize;
    protected int pageNumber;
    /**
     * Starts at -1 until the first load. loadFirstPage sets both this and pageNumber to 1 and
     * passes this value as the start argument.
     */
    protected int requestedPage;
    /**
     * Keeps addHeaderView and removeHeaderView from attaching errorTipHeader twice or removing it
     * when it is not attached.
     */
    private boolean headerAdded;
    private View errorTipHeader;

    // 列表空页面

    LinearLayout mEmptyLayout;
    TextView mEmptyBtn;
    TextView mEmptyTxt;
    RelativeLayout mShareIllegalErrorLayout;
    protected LinearLayout mNetworkErrorLayout;
    protected LinearLayout mServiceErrorLayout;

    /**
     * listWorker, listAdapter and selectionController are created together by the first
     * notifyDataSetChanged and stay null until then. Edit-mode and selection code must run after
     * data has been shown.
     */
    BeShareDateListWorker listWorker;

    DataBaseAdapter listAdapter;

    Selectable selectionController;

    // 文件图标动画的目标位置
    private int[] startLocation;

    /**
     * Created in the constructor and returned by getPresenter, so the host can ask for the header
     * views before this fragment's view exists.
     */
    HeaderActions headerActions;

    /**
     * pageSize is not set here, so it stays 0 until onCreate runs. listViewListener must exist
     * before initView hands it to the list.
     */
    public ShareFileReceivedFragment() {
        this.TAG = "ShareFileReceivedFragment";
        this.listView = null;
        this.sharedFiles = new ArrayList<BeSharedFile>();
        this.listAdapter = null;
        this.selectionController = null;
        this.headerActions = null;
        this.pageNumber = 1;
        this.requestedPage = -1;
        this.headerAdded = false;
        // The field is declared at the end of the class without an initializer, so this assignment
        // is the value initView passes to the list.
        this.listViewListener = new ListRefreshListener(this);

        this.headerActions = new HeaderActions();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Used as the page-size argument that loadFirstPage passes to loadPage.
        pageSize = 15;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The host must be a BaseActivity, or the cast throws. This must come before initView,
        // which inflates the error header with mContext.
        mContext = (BaseActivity) getActivity();
        View rootView = inflater.inflate(R.layout.share_file_received_fragment, null);
        initView(rootView);
        setHeaderHeight();
        // The flag reaches LoadSharedFilesTask as its needAuth constructor argument, not as one of
        // the execute arguments.
        loadFirstPage(true);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initView(View rootView) {
        listView = (XListView) rootView.findViewById(R.id.be_file_list);
        listView.setRefreshTimeVisibility(View.GONE);
        // Load-more stays off until updateLoadMoreEnable sees a full batch. The adapter is
        // attached later by notifyDataSetChanged.
        listView.setPullLoadEnable(false);
        listView.setAdapter(null);
        listView.setXListViewListener(listViewListener);

        mServiceErrorLayout = (LinearLayout) rootView.findViewById(R.id.service_error_layout);
        TextView feeding_back = (TextView) rootView.findViewById(R.id.feeding_back);
        TextView refresh_btn = (TextView) rootView.findViewById(R.id.refresh_btn);

        // Each listener below receives the fragment itself, so it can call back into it.
        feeding_back.setOnClickListener(new FeedbackClickListener2(this));

        // 再一次点击刷新

        refresh_btn.setOnClickListener(new RefreshClickListener(this));

        mNetworkErrorLayout = (LinearLayout) rootView.findViewById(R.id.network_error_layout);

        // 注册刷新按钮的监听
        TextView network_refresh_btn = (TextView) rootView.findViewById(R.id.network_refresh_btn);
        network_refresh_btn.setOnClickListener(new NetworkRefreshClickListener(this));
        TextView net_tip_text = (TextView) rootView.findViewById(R.id.net_tip_text);
        net_tip_text.setOnClickListener(new NetTipClickListener(this));

        // 设置空页面
        mEmptyLayout = (LinearLayout) rootView.findViewById(R.id.empty_layout);
        TextView textView = (TextView) rootView.findViewById(R.id.empty_txt);
        // 设置空页面提示文字
        textView.setText("里面是空的哦~");

        TextView btn = (TextView) rootView.findViewById(R.id.empty_btn);
        // The empty page's button is made visible explicitly, and its handler receives this
        // fragment.
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(new EmptyButtonClickListener(this));

        // Inflated here but not attached. addHeaderView puts it above the list only after a server
        // error while rows are still shown.
        errorTipHeader = LayoutInflater.from(mContext).inflate(R.layout.error_tip_header, null);
        ((TextView) errorTipHeader.findViewById(R.id.error_tip_tv)).setText("文件刷不出来？点击反馈>");
        errorTipHeader.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.error_tip_head_height));
        errorTipHeader.setOnClickListener(new ErrorTipClickListener(this));
        errorTipHeader.findViewById(R.id.error_tip_closed_btn).setOnClickListener(
                new ErrorTipCloseListener(this));

        // Disables the "more" button while sharedFiles is empty. On a newly created fragment this
        // is the case until the first page arrives.
        if (headerActions != null) {
            headerActions.updateHeaderIcon();
        }
    }

    private void setHeaderHeight() {
        int height = getResources().getDimensionPixelSize(R.dimen.xlistview_head_height);
        listView.setHeadViewHeight(height);
    }

    /**
     * All arguments except needAuth travel to the task as execute varargs, in this order:
     * accountType, pageSize, start, end, mode. autoCancel registers the task with the activity.
     */
    final void loadPage(int accountType, int pageSize, int start, int end, final LoadMode mode,
                        boolean needAuth) {

        BaseAsyncTask<Object, Void, BeSharedFileList> getAllListTask = new LoadSharedFilesTask(
                this, mContext, needAuth);
        mContext.autoCancel(getAllListTask);
        // This is the same executor that runProcessTask and saveFiles use, so these tasks are
        // queued on one executor.
        getAllListTask.executeOnExecutor(mContext.getSerialExecutor(), accountType, pageSize, start,
                end, mode);
    }

    /**
     * Starts FileListConverter for the given shares with no execute arguments and registers the
     * returned task with autoCancel.
     */
    final void runProcessTask(List<BeSharedFile> files) {
        mContext.autoCancel(new FileListConverter(this, mContext, files).executeOnExecutor(
                mContext.getSerialExecutor(), new Void[0]));
    }

    /**
     * Builds new File objects from every entry of sharedFiles on each call, keeping list order.
     * The viewers therefore get the whole received list, not only the tapped item.
     */
    private List<File> toFileList() {
        ArrayList<File> files = new ArrayList<File>();
        for (BeSharedFile sharedFile : sharedFiles) {
            File file = new File();
            file.id = sharedFile.id;
            file.name = sharedFile.name;
            file.createDate = sharedFile.shareDate;
            file.size = sharedFile.size;
            // The type comes from the file name's extension. openFile and filterFilesByType branch
            // on it: 1 image, 2 music, 3 video.
            file.type = FileUtils2.getFileType(sharedFile.name);
            // Both sixHundredMax and largeUrl take the share's largeUrl.
            file.sixHundredMax = sharedFile.largeUrl;
            file.smallUrl = sharedFile.smallUrl;
            file.mediumUrl = sharedFile.mediumUrl;
            file.largeUrl = sharedFile.largeUrl;
            file.downloadType = 1L;
            file.shareId = sharedFile.shareId;
            files.add(file);
        }
        return files;
    }

    /**
     * Returns early when the fragment is detached or its activity is finishing, because every
     * branch below needs getActivity().
     */
    void openFile(File playFile) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        switch (playFile.type) {
            case 1:// 图片
                // The image list is rebuilt from sharedFiles. activeImageIndex is
                // indexOf(playFile) in that new list, and is -1 when no entry equals playFile.
                List<File> tmpList = toFileList();
                // 新图片浏览器
                ArrayList<File> imageList = CommonUtils.filterFilesByType(tmpList, 1);

                ApplicationEx app = (ApplicationEx) getActivity().getApplication();
                // The list is stored on the application under the viewer's class name, and the
                // intent carries only that key. If startActivity throws, the catch calls
                // receiveInternalActivityParam with the same key.
                app.setInternalActivityParam(DisplayMyPic.class.getName(), imageList);

                Intent intent = new Intent();
                intent.putExtra("activeImageIndex", imageList.indexOf(playFile));
                intent.putExtra("imageListKey", DisplayMyPic.class.getName());
                // Opens the image viewer without its bottom menu.
                intent.putExtra("isBottomMenuDisable", true);
                intent.setClass(getActivity(), DisplayMyPic.class);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    CommonUtils.logException(e);
                    app.receiveInternalActivityParam(DisplayMyPic.class.getName());
                }
                break;
            case 2:// 音乐
                ArrayList<File> musicList = CommonUtils.filterFilesByType(toFileList(), 2);

                ApplicationEx mApp = (ApplicationEx) getActivity().getApplication();
                // Hands the network check and playback to OpenFileProcess, passing only the music
                // entries plus the tapped file.
                OpenFileProcess.getInstance().openMusicWithNetCheck(getActivity(), mApp,
                        musicList, playFile);
                break;
            case 3:// 视频
                VideoBean vb = new VideoBean();
                vb.playFile = playFile;
                // playType 1 marks a playlist. The video subset is stored on the application the
                // same way as images, keyed by TransparentActivity's class name.
                vb.playType = 1; // 视频播放列表
                ArrayList<File> videoList = CommonUtils.filterFilesByType(toFileList(), 3);
                ApplicationEx rootApp = (ApplicationEx) getActivity().getApplication();
                rootApp.setInternalActivityParam(TransparentActivity.class.getName(), videoList);
                Intent intent2 = new Intent();
                intent2.putExtra("index", videoList.indexOf(playFile));
                intent2.putExtra("videoListKey", TransparentActivity.class.getName());
                intent2.putExtra("VideoBean", vb);
                intent2.setClass(getActivity(), TransparentActivity.class);
                try {
                    startActivity(intent2);
                } catch (Exception e) {
                    CommonUtils.logException(e);
                    rootApp.receiveInternalActivityParam(TransparentActivity.class.getName());
                }
                break;
            default:
                OpenFileProcess.OpenMenuParam omp = new OpenFileProcess.OpenMenuParam();
                // Any other type goes to the generic opener, with the delete item switched on in
                // its menu.
                omp.showDeleteItem = true;
                OpenFileProcess.getInstance().openFile(getActivity(), playFile, omp);
                break;
        }
    }

    /**
     * 根据异常类型更改listView的空页面
     *
     * @param exception 加载失败的异常，为空表示没有数据
     */
    void showEmptyView(Exception exception) {
        //没有更新或者数据为空刷新都显示空页面
        if (exception == null) {
            // A network error is checked before the server-error case. Any other non-null
            // exception leaves the previously set empty view unchanged.
            listView.setEmptyView(mEmptyLayout);
        } else if (NetworkUtils.isNetworkError(exception)) {
            listView.setEmptyView(mNetworkErrorLayout);
        } else if (exception instanceof ECloudResponseException) {
            listView.setEmptyView(mServiceErrorLayout);
        }
    }

    /**
     * Resets paging and reloads from the start. With pageSize 15 the call is loadPage(1, 15, 1,
     * 30, REFRESH, showLoading).
     */
    void loadFirstPage(boolean showLoading) {
        pageNumber = 1;
        requestedPage = pageNumber;
        loadPage(1, pageSize, requestedPage, 30, LoadMode.REFRESH, showLoading);
    }

    /**
     * Only records the event and asks the user. The actual download is left to
     * DownloadConfirmListener, which receives the dialog, the files and the isPicture flag.
     */
    final void confirmDownload(List<BeSharedFile> downloadFiles, boolean isPicture) {
        CommonUtils.trackEvent("beshare_file_download", null);
        ConfirmDialog dialog = new ConfirmDialog(mContext);
        dialog.setIconResAndTitle(R.drawable.confirm_dialog_icon, "是否下载?", null);
        dialog.setConfirmButton(null, new DownloadConfirmListener(this, dialog, downloadFiles, isPicture));
        dialog.setCancelButton(null, new DownloadCancelListener(this, dialog));
        dialog.show();
    }

    /**
     * Same pattern as confirmDownload. Saving is left to CopyConfirmListener, which gets the
     * dialog and the checked shares.
     */
    final void confirmCopy(List<BeSharedFile> checkeds) {
        CommonUtils.trackEvent("beshare_file_copy", null);
        ConfirmDialog dialog = new ConfirmDialog(mContext);
        dialog.setIconResAndTitle(R.drawable.confirm_dialog_icon, "是否转存", null);
        dialog.setConfirmButton(null, new CopyConfirmListener(this, dialog, checkeds));
        dialog.setCancelButton(null, new CopyCancelListener(this, dialog));
        dialog.show();
    }

    /**
     * The list goes both to the task's constructor and as its execute argument. Unlike loadPage,
     * this task is not registered with autoCancel.
     */
    final void saveFiles(List<BeSharedFile> checkedFiles) {
        new SaveSharedFilesTask(this, mContext, checkedFiles).executeOnExecutor(mContext.getSerialExecutor(), checkedFiles);
    }

    /**
     * When AppConfig2.showNetChangeDialog is set, the network-change prompt comes first, with
     * continue and cancel listeners. Otherwise it goes straight to the confirmation with isPicture
     * false.
     */
    final void downloadWithNetCheck(List<BeSharedFile> checkedFiles) {
        if (AppConfig2.showNetChangeDialog) {
            NetChangeDialogActivity.showNetChangeDialog(getActivity(), new ContinueDownloadListener(this, checkedFiles), new CancelDownloadListener(this, checkedFiles));
        } else {
            confirmDownload(checkedFiles, false);
        }
    }

    /**
     * Shares with a null md5 are left out of the download request, but DownloadCallback still
     * receives the full downloadFiles list. Example: three shares selected, one without md5, means
     * two files are requested and the callback holds all three.
     */
    final void downloadFiles(List<BeSharedFile> downloadFiles, boolean isPicture) {
        List<File> files = new ArrayList<File>();
        for (BeSharedFile others : downloadFiles) {
            File file = new File();
            file.name = others.name;
            file.id = others.id;
            file.size = others.size;
            file.md5 = others.md5;
            file.shareId = others.shareId;
            file.smallUrl = others.smallUrl;
            file.mediumUrl = others.mediumUrl;
            file.largeUrl = others.largeUrl;
            file.downloadType = 1L;
            if (file.md5 != null) {
                files.add(file);
            }
        }

        DownloadCallback downloadCallback = new DownloadCallback(this, downloadFiles, isPicture);

        // No value is given for the third argument, and a new empty PlatformSpaceToken is created
        // for this request.
        DownloadManager.getInstance().download(mContext, files, null, new PlatformSpaceToken(), downloadCallback, isPicture);
    }

    private void addHeaderView() {
        // Needs both the list and the header to exist. headerAdded is set only after the view is
        // really added.
        if (listView != null && errorTipHeader != null && !headerAdded) {
            listView.addHeaderView(errorTipHeader);
            headerAdded = true;
        }
    }

    final void removeHeaderView() {
        if (listView != null && errorTipHeader != null && headerAdded) {
            listView.removeHeaderView(errorTipHeader);
            headerAdded = false;
        }
    }

    /**
     * The save-as failure message for another screen that saves shared files, with the mapping
     * showCopyError uses: network error, reasons 91, 2, 59/60/63, 3, 62 and 61, then a feedback
     * dialog for other server errors and a toast for the rest.
     */
    public static void showSaveError(BaseActivity activity, Exception e) {
        // e is null-checked before isNetworkError. A null e also fails instanceof, so it falls
        // through to the generic toast.
        if (e != null && NetworkUtils.isNetworkError(e)) {
            CommonUtils.showLoadingDialog(activity, activity.getString(R.string.network_exception), Toast.LENGTH_SHORT);
        } else if (e instanceof ECloudResponseException) {
            int errorCode = ((ECloudResponseException) e).getReason();
            // 0 means no specific message was mapped. Any other reason, for example 5, shows the
            // feedback dialog instead.
            int messageId = 0;
            if (errorCode == 91) {
                // Reason 91 shows the register-member dialog and returns without showing any
                // failure text.
                CommonUtils.showRegisterMemberDialog(activity);
                return;
            } else if (errorCode == 2) {
                messageId = R.string.saveAs_result_alreadyErrorMessage;
            } else if ((errorCode == 59) || (errorCode == 60) || (errorCode == 63)) {
                messageId = R.string.saveAs_result_infoSecurityErrorMessage;
            } else if (errorCode == 3) {
                messageId = R.string.saveAs_result_fileNotFoundErrorMessage;
            } else if (errorCode == 62) {
                messageId = R.string.saveAs_result_overLimitedNumErrorMessage;
            } else if (errorCode == 61) {
                messageId = R.string.saveAs_result_overLimitedSpaceErrorMessage;
            }
            if (messageId != 0) {
                CommonUtils.showLoadingDialog(activity, activity.getString(messageId), Toast.LENGTH_SHORT);
            } else {
                CommonUtils.showFeedbackDialog(activity, "转存文件失败", "服务器开小差了，转存文件失败");
            }
        } else {
            CommonUtils.showToast(activity, "转存文件失败");
        }
    }

    /**
     * Gives the same result per reason as showSaveError, but uses this fragment's activity and
     * returns right after each message. Example: reason 60 shows the info-security message.
     */
    final void showCopyError(Throwable throwable) {
        if (throwable != null && NetworkUtils.isNetworkError((Exception) throwable)) {
            CommonUtils.showLoadingDialog(getActivity(), getString(R.string.network_exception),
                    Toast.LENGTH_SHORT);
        } else if (throwable != null
                && throwable instanceof ECloudResponseException) {// 错误原因
            ECloudResponseException ecloudResponseException = (ECloudResponseException) throwable;
            int errorCode = ecloudResponseException.getReason();
            if (errorCode == 91) {
                CommonUtils.showRegisterMemberDialog(getActivity());
                return;
            }
            if (errorCode == 2) {
                String errorMsg = getString(R.string.saveAs_result_alreadyErrorMessage);
                CommonUtils.showLoadingDialog(getActivity(), errorMsg, Toast.LENGTH_SHORT);
                return;
            }

            if ((errorCode == 59) || (errorCode == 60) || (errorCode == 63)) {
                String errorMsg = getString(R.string.saveAs_result_infoSecurityErrorMessage);
                CommonUtils.showLoadingDialog(getActivity(), errorMsg, Toast.LENGTH_SHORT);
                return;
            }

            if (errorCode == 3) {
                String errorMsg = getString(R.string.saveAs_result_fileNotFoundErrorMessage);
                CommonUtils.showLoadingDialog(getActivity(), errorMsg, Toast.LENGTH_SHORT);
                return;
            }
            if (errorCode == 62) {
                String errorMsg = getString(R.string.saveAs_result_overLimitedNumErrorMessage);
                CommonUtils.showLoadingDialog(getActivity(), errorMsg, Toast.LENGTH_SHORT);
                return;
            }
            if (errorCode == 61) {
                String errorMsg = getString(R.string.saveAs_result_overLimitedSpaceErrorMessage);
                CommonUtils.showLoadingDialog(getActivity(), errorMsg, Toast.LENGTH_SHORT);
                return;
            }

            CommonUtils.showFeedbackDialog(getActivity(), "转存文件失败", "服务器开小差了，转存文件失败");
        } else {
            CommonUtils.showToast(getActivity(), "转存文件失败");
        }
    }

    /**
     * Does nothing until setStartLocation has given a target. Also does nothing for a null list,
     * an empty list or a missing list view.
     */
    final void animateFileIcons(XListView listView, List<BeSharedFile> sharedFiles) {
        if (listView != null && startLocation != null && sharedFiles != null
                && sharedFiles.size() > 0) {
            int targetX = startLocation[0];
            int targetY = startLocation[1] - 0;
            animateIconsTo(listView, sharedFiles, targetX, targetY);
        }
    }

    /**
     * Covers the window with a non-focusable, non-touchable overlay added to the decor view. Each
     * visible row whose share is in activeFiles gets a copy of its icon, which shrinks to half
     * size and slides to the target. Every row's animation gets an AnimationEndListener holding
     * the same decor view and overlay.
     */
    private void animateIconsTo(XListView listView, List<BeSharedFile> activeFiles, int targetX,
                                int targetY) {
        FrameLayout frameLayout = (FrameLayout) getActivity().getWindow().getDecorView();
        RelativeLayout animateLayout = new RelativeLayout(getActivity());

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        frameLayout.addView(animateLayout, lp);

        // Only rows currently laid out are children of the list, so selected rows scrolled off
        // screen get no flying icon.
        for (int i = 0; i < listView.getChildCount(); i++) {
            View listViewItem = listView.getChildAt(i);
            if (listViewItem == null) {
                continue;
            }
            Object tag = listViewItem.getTag();
            if (!(tag instanceof BeShareDateListWorker.FileViewHolder)) {
                continue;
            }
            BeShareDateListWorker.FileViewHolder holder = (BeShareDateListWorker.FileViewHolder) tag;
            // Matching uses BeSharedFile.equals through List.contains, against the share stored in
            // each row's holder.
            if (!activeFiles.contains(holder.shareFile)) {
                continue;
            }
            ImageView iconView = holder.icon;

            int[] location = new int[2];
            // Screen coordinates are used directly as margins inside the overlay, which fills the
            // decor view. The copy therefore starts over the original icon.
            iconView.getLocationOnScreen(location);
            Drawable iconDrawable = iconView.getDrawable();

            int sourceX = location[0];
            int sourceY = location[1] - 0;

            int width = iconView.getWidth();
            int height = iconView.getHeight();

            ImageView imageview = new ImageView(getActivity());
            imageview.setScaleType(ImageView.ScaleType.FIT_XY);
            imageview.setImageDrawable(iconDrawable);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
            layoutParams.topMargin = sourceY;
            layoutParams.leftMargin = sourceX;

            animateLayout.addView(imageview, layoutParams);

            // The move is relative to the copy's start. Example: icon at (40, 600) and target
            // (900, 80) give a shift of (860, -520) over 1500 ms.
            TranslateAnimation translateAnimation = new TranslateAnimation(0, targetX - sourceX, 0,
                    targetY - sourceY);
            translateAnimation.setDuration(1500);
            translateAnimation.setFillAfter(true);

            // Shrinks to half size around the icon's centre while it moves. Fill-after keeps the
            // final frame until the listener acts.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(1500);
            scaleAnimation.setFillAfter(true);

            // true makes both animations share one interpolator.
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.setFillAfter(true);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(translateAnimation);

            animationSet.setAnimationListener(new AnimationEndListener(this, frameLayout, animateLayout));

            imageview.clearAnimation();
            imageview.setAnimation(animationSet);

        }
    }

    /**
     * Ends both the pull-to-refresh and the load-more indicators, whichever one started the load.
     */
    final void stopRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    /**
     * Looks only at the latest batch, not the total. A batch of 30 or more keeps load-more on; 12
     * items or null turns it off as the last page.
     */
    private void updateLoadMoreEnable(List<BeSharedFile> createBySharedFile) {
        boolean reachLast = (createBySharedFile == null || createBySharedFile.size() < 30);
        listView.setPullLoadEnable(!reachLast);
    }

    private void setRefreshEnable(boolean isPullRefresh) {
        listView.setPullRefreshEnable(isPullRefresh);
    }

    /**
     * Does nothing before the first notifyDataSetChanged. Pull-refresh is turned off so the list
     * cannot reload while items are being selected.
     */
    final void enterEditMode() {
        if (selectionController != null) {
            selectionController.setSelectedState(true);
            notifyDataSetChanged();
            notifyPageState(ModeChangeListener.ListMode.EDIT);
            setRefreshEnable(false);
        }
    }

    /**
     * Clears every selection before leaving the select state, so re-entering edit mode starts with
     * nothing checked. Pull-refresh is turned back on.
     */
    final void exitEditMode() {
        if (selectionController != null) {
            selectionController.setAllSelected(false);
            selectionController.setSelectedState(false);
            notifyDataSetChanged();
            notifyPageState(ModeChangeListener.ListMode.NORMAL);
            setRefreshEnable(true);
        }
    }

    public void setStartLocation(int[] location) {
        this.startLocation = location;
    }

    @Override
    public ViewFactory getPresenter() {
        return this.headerActions;
    }

    /**
     * The ViewFactory slots are filled as follows: createHeaderView gives the "more" button,
     * createFooterView the selection-count bar, and createEmptyView the save/download action bar.
     * Each view is inflated once and then reused.
     */
    class HeaderActions implements ViewFactory {
        final ShareFileReceivedFragment fragment = ShareFileReceivedFragment.this;

        private PopupWindow popupWindow;
        private RightMenuView rightMenu;

        private View leftView;

        private View moreView;

        private View selectHeaderView;

        private View footerView;

        HeaderActions() {
            this.popupWindow = null;
            this.rightMenu = null;
            this.leftView = null;
            this.moreView = null;
            this.selectHeaderView = null;
            this.footerView = null;
        }

        /**
         * The menu view is built once and reused, but a new PopupWindow is made on each call.
         * moreView must already exist and be laid out, because its width sets the offset.
         */
        final void showMenu() {
            if (rightMenu == null) {
                rightMenu = new RightMenuView(mContext)
                        .addItem(R.drawable.menu_select_normal, "选择", new SelectMenuClickListener(this));
            }

            // 空列表时隐藏选择按钮
            if (sharedFiles == null || sharedFiles.size() <= 0) {
                // With no shares, item 0 (the select entry) is removed so an empty list cannot
                // enter select mode.
                rightMenu.removeItem(0);
            } else {
                rightMenu.addItemAt(0, 0, null, null);
            }

            // 创建一个PopuWidow对象
            popupWindow = new PopupWindow(rightMenu.getContentView(),
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);

            // A background drawable is set so the popup can be dismissed by touching outside it.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            // Dims the whole activity window to 0.9 alpha while the menu is open.
            // MenuDismissListener receives this object for when it closes.
            lp.alpha = 0.9f;
            getActivity().getWindow().setAttributes(lp);
            popupWindow.setOnDismissListener(new MenuDismissListener(this));

            // Example: menu width 150 px, corner edge 20 px and a 48 px button give offsetX = -150
            // + 20 + 24 = -106, which puts the menu's corner under the button's centre.
            int offsetX = -getResources().getDimensionPixelSize(R.dimen.right_top_menu_width)
                    + getResources().getDimensionPixelSize(R.dimen.right_top_menu_sharp_corner_edge)
                    + moreView.getWidth() / 2;
            int offsetY = -getResources().getDimensionPixelSize(R.dimen.right_top_menu_yoff);
            popupWindow.showAsDropDown(moreView, offsetX, offsetY);
        }

        /**
         * Does nothing if the menu was never shown.
         */
        final void dismissMenu() {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }

        /**
         * Goes through createHeaderView, so the button is inflated on first use. The empty state
         * shows the pressed image and disables clicks.
         */
        final void updateHeaderIcon() {
            View headerView = this.createHeaderView(LayoutInflater.from(mContext), null);
            ImageView imgv = (ImageView) headerView;
            if (sharedFiles == null || sharedFiles.isEmpty()) {
                imgv.setEnabled(false);
                imgv.setImageResource(R.drawable.header_more_pressed);
            } else {
                imgv.setEnabled(true);
                imgv.setImageResource(R.drawable.header_more_selector);
            }
        }

        @Override
        public View createItemView(LayoutInflater inflater, ViewGroup parent) {
            return this.leftView;
        }

        /**
         * The inflater is used only on the first call; later calls return the same view whatever
         * inflater or parent is passed.
         */
        @Override
        public View createHeaderView(LayoutInflater inflater, ViewGroup parent) {
            if (moreView == null) {
                moreView = inflater.inflate(R.layout.simple_imgv, null);
                moreView.setOnClickListener(new MoreClickListener(this));
            }

            return moreView;
        }

        @Override
        public View createFooterView(LayoutInflater inflater, ViewGroup parent) {
            // Built once: cancel and select-all handlers are attached, and the count title is
            // filled in later by updateSelectState.
            if (selectHeaderView == null) {
                selectHeaderView = inflater.inflate(R.layout.header_show_count, null);
                selectHeaderView.findViewById(R.id.cancle_tv).setOnClickListener(new CancelSelectClickListener(this));
                TextView tvSelect = (TextView) selectHeaderView.findViewById(R.id.select_tv);
                tvSelect.setOnClickListener(new SelectAllClickListener(this));
            }

            return selectHeaderView;
        }

        @Override
        public View createEmptyView(LayoutInflater inflater, ViewGroup parent) {
            // Built once: save and download handlers are attached, the download icon and text are
            // themed, and the unshare action is hidden for received files.
            if (footerView == null) {
                footerView = inflater.inflate(R.layout.footer_share_tab, null);
                footerView.findViewById(R.id.save_llyt).setOnClickListener(
                        new SaveClickListener(this));
                View downloadLayout = footerView.findViewById(R.id.download_llyt);
                ImageView downloadImage = (ImageView) footerView.findViewById(R.id.download_icon);
                VipThemeManager.getInstance().applyDownloadButton(downloadImage);
                TextView downloadText = (TextView) footerView.findViewById(R.id.download_txt);
                VipThemeManager.getInstance().applyDownloadButton(downloadText);
                downloadLayout.setOnClickListener(new DownloadClickListener(this));

                footerView.findViewById(R.id.unshare_llyt).setVisibility(View.GONE);
            }

            return footerView;
        }

        /**
         * Only selectHeaderView is checked. listWorker, selectionController and footerView must
         * already have been created by notifyDataSetChanged and createEmptyView.
         */
        public void updateSelectState() {
            if (selectHeaderView != null) {
                TextView tvSelectCanel = (TextView) selectHeaderView.findViewById(R.id.title_tv);
                List<BeSharedFile> checked = listWorker.getSelectedFiles();
                int size = checked.size();
                tvSelectCanel.setText(String.format("已选择%d个", size));
                TextView tvSelect = (TextView) selectHeaderView.findViewById(R.id.select_tv);

                if (selectionController.isAllSelected()) {
                    tvSelect.setText(R.string.unselect_all);
                } else {
                    tvSelect.setText(R.string.select_all);
                }

                footerView.findViewById(R.id.save_llyt).setEnabled(size != 0);
                // Download is enabled only when something is selected and no selected share lacks
                // an md5, which matches downloadFiles leaving out md5-less files.
                footerView.findViewById(R.id.download_llyt).setEnabled(size == 0 ? false : !listWorker.hasFilesWithoutMd5(checked));
            }
        }
    }

    /**
     * Returns true only when select mode was active, and leaves select mode as part of the check.
     * In normal mode it returns false and changes nothing.
     */
    @Override
    public boolean hasMore() {
        boolean isSelectMode = false;
        if (selectionController != null && selectionController.isSelectMode()) {
            exitEditMode();
            isSelectMode = true;
        }

        return isSelectMode;
    }

    /**
     * The first call builds the worker over sharedFiles, the adapter, the click handlers and
     * selectionController. Later calls only hand the same list back to the worker and refresh the
     * adapter.
     */
    final void notifyDataSetChanged() {
        if (listAdapter == null) {
            listWorker = new BeShareDateListWorker(mContext, sharedFiles, new SelectionChangeListener(this));
            listAdapter = new DataBaseAdapter(listWorker);
            listView.setAdapter(listAdapter);
            listView.setOnItemClickListener(listWorker);
            listView.setOnItemLongClickListener(listWorker);
            selectionController = listWorker.getSelectionManager();
        } else {
            listWorker.setFiles(sharedFiles);
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A refresh empties the list first, so a refresh with null files leaves it empty. The
     * load-more state is always recomputed from this batch.
     */
    final void addSharedFiles(List<BeSharedFile> files, boolean isRefresh) {
        if (isRefresh) {
            sharedFiles.clear();
        }
        if (files != null) {
            sharedFiles.addAll(files);
        }
        updateLoadMoreEnable(files);
    }

    final void showLoadError(Exception e) {
        //有过数据但是更多附加刷新失败时才显示头部的悬浮层
        if (e != null && e instanceof ECloudResponseException) {
            if (sharedFiles.size() <= 0) {
                removeHeaderView();
            } else {
                addHeaderView();
            }
        }

        // Toasts only when rows are still visible. With an empty list nothing is shown here.
        if (sharedFiles != null && sharedFiles.size() > 0) {
            if (NetworkUtils.isNetworkError(e)) {
                CommonUtils.showToast(mContext, "网络开小差了");
            } else {
                CommonUtils.showToast(mContext, "加载失败，请重试");
            }
        }
    }

    /**
     * Fills avatar and nickname only for shares without a headportUrl. The first user whose
     * loginName equals the share's account wins. Each share's account must be non-null, because
     * equals is called on it.
     */
    void fillUserInfo(List<UserInfoExt> userInfos) {
        for (BeSharedFile sharedFile : sharedFiles) {
            if (!TextUtils.isEmpty(sharedFile.headportUrl)) {
                continue;
            }

            for (UserInfoExt userInfo : userInfos) {
                if (sharedFile.account.equals(userInfo.loginName)) {
                    sharedFile.headportUrl = userInfo.headPortraitUrl;
                    sharedFile.nickName = userInfo.nickname;
                    break;
                }
            }
        }
    }

    /**
     * Has no initializer; the constructor assigns it, and initView passes it to the list.
     */
    private XListView.ListViewListener listViewListener;
}
