/*
 * Shows one cloud file, downloads it to local storage unless a finished local copy is recorded,
 * and offers open, share, delete and a star/family-share menu for it. onCreate reads the file and
 * menu flags from the intent and binds the views. prepareDocument then either points localPath at
 * an existing copy or starts an OpenDownloadProcess; when the md5 is missing it first fetches file
 * info through FetchFileTask. A self-reposting run loop on mHandler polls the downloader to redraw
 * progress and buttons and to hide the info board after five seconds. The download callback is
 * detached in onPause and reattached in onResume, and the downloader is paused and released on
 * back or destroy.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cn21.common.task.AutoCancelController;
import com.cn21.transfer.TransferItem;
import com.cn21.transfer.TransferTask;
import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.api.OpenDownloadProcess;
import com.cn21.ecloud.api.OpenFileProcess;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.filemanage.request.FileOperator;
import com.cn21.ecloud.filemanage.cache.BaseListAgent;
import com.cn21.ecloud.filemanage.ui.FileMenuUtils;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.transfer.TaskQueries;
import com.cn21.ecloud.transfer.TransferManagerFactory;
import com.cn21.ecloud.transfer.db.CompletionRecord;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.widget.ConfirmDialog2;
import com.cn21.ecloud.ui.widget.CornerListView;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FileIconResolver;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载文档
 * 
 */
public class OpeningDownloadActivity extends BaseActivity implements Runnable {
	/**
	 * How long, in milliseconds, the info board may stay up before run hides it: 5 * 1000 = 5000.
	 */
	private static final long MAX_TIPS_TIME = 5 * 1000;

	@InjectView(R.id.open_doc_icon)
	ImageView mFileIcon;

	@InjectView(R.id.transport_start_txt)
	TextView mTextDownInfo;

	@InjectView(R.id.open_doc_tv)
	TextView mBtnOpenDoc;

	@InjectView(R.id.button_pause)
	View mBtnPause;

	@InjectView(R.id.button_resume)
	Button mBtnResume;

	@InjectView(R.id.down_progress)
	ProgressBar mDownProgress;

	@InjectView(R.id.doc_tips_board)
	FrameLayout mTipsBoard;

	@InjectView(R.id.tip_text)
	TextView mTipsText;
	
    @InjectView(R.id.tip_bg_frame)
    ImageView mTipsBg;
    
    /**
     * Holds the intentKeyFrom extra, or -1 when the extra is absent.
     */
    private int fromSource;
	
	TitleBar titleBar;
	
	/**
	 * Taken from the menu parameter in readIntentExtras and may be null at that point.
	 * queryLocalPath replaces null with a new token. prepareDocument calls it before onCreate
	 * reaches session.isPersonalSpace(), so that call sees a non-null session.
	 */
	private PlatformSpaceToken session;
	
	@InjectView(R.id.ll_op_share)
	View mOpShare;
	
	@InjectView(R.id.ll_op_open)
	View mOpOpen;
	
	@InjectView(R.id.ll_op_delete)
	View mOpDelete;
	
	@InjectView(R.id.ll_op_more)
	View mOpMore;
	
	/**
	 * Set in onCreate from the file name. openLocalFile takes the openWithQqBrowser route only
	 * when this is true and the package it checks is installed.
	 */
	private boolean canOpenInQqBrowser;
	
	/**
	 * While this dialog is showing, a back press closes it instead of leaving the screen.
	 */
	private ConfirmDialog2 dialog;

	// 菜单参数
	private OpenFileProcess.OpenMenuParam menuParam;
	/**
	 * Null until startDownload runs, and null again after back or onDestroy release it; every
	 * other use checks for null first.
	 */
	OpenDownloadProcess downloader;
	/**
	 * Empty until prepareDocument fills it, with either the recorded path of a finished download
	 * or the target path of a new one.
	 */
	String localPath = "";
	/**
	 * Never null after readIntentExtras; FetchFileTask replaces it with the server's copy when its
	 * fetch succeeds.
	 */
	File openedFile;
	boolean isSpecialType;
	Handler mHandler;
    protected FileOperator fileManager;
    /**
     * Created once with the activity and reused both for each new downloader and when onResume
     * reattaches it.
     */
    private OpenDownloadProcess.DownloadCallback downloadListener = new OpeningDownloadCallback(this);

	View moreMenuView;
	/**
	 * Wall-clock milliseconds at which toggleTipsBoard last showed the board; run compares it
	 * against MAX_TIPS_TIME.
	 */
	long tipsShownTime;

	/**
	 * Handles a choice from the more menu for the single item shown. Only star, unstar and family
	 * share act; any other menu item does nothing.
	 */
	void onMenuItemSelected(FolderOrFile item, FileMenuUtils.FileMenuItem menuTag) {
		final List<FolderOrFile> list = new ArrayList<FolderOrFile>();
		list.add(item);
		switch (menuTag) {
		case MENU_SET_STAR:
			setFileStarred(item, true);
			break;

		case MENU_DEL_STAR:
			setFileStarred(item, false);
			break;

		case MENU_COPY_FAMILY_SHARE:
			shareToFamily(list.get(0));
			break;

		default:
			break;
		}
	}

	private void setFileStarred(FolderOrFile item, boolean isSet) {
		// The result arrives through StarFileCallback, which is told whether this was a set or a
		// clear.
		fileManager.setStar(item, isSet, new StarFileCallback(OpeningDownloadActivity.this,isSet));
	}

	/**
	 * 打开本地文件
	 * 
	 * @param filePath 本地文件路径
	 */
	final void openLocalFile(String filePath) {
		// The path passed in is checked before any opener runs, so a missing or partial file only
		// shows a toast.
		if (!FileUtils2.isFileExist(filePath)) {
			CommonUtils.showToast(OpeningDownloadActivity.this,"文件不存在或未下载完成");
			return;
		}
		
		// The package check means that route is used only when that app is present; otherwise
		// FileUtils2.openFile handles the path.
		if (canOpenInQqBrowser && CommonUtils.isAppInstalled(this, "com.tencent.mtt")) {
			FileUtils2.openWithQqBrowser(this, localPath);
		}else{
			FileUtils2.openFile(this, filePath);
		}
	}

	private void startDownload(File f, String localPath) {
		// Each call makes a new process bound to the current session, and the shared callback is
		// attached before the download starts.
		downloader = new OpenDownloadProcess(session);
		downloader.setListener(downloadListener);
		downloader.startDownload(f, localPath);
	}

	private void dismiss(){
		// Clearing the field lets onBackPressed fall through to leaving on the next press.
		if(dialog != null){
			dialog.dismiss();
			dialog = null;
		}
	}
	
	/**
	 * Starts from a generic prefix and replaces it by reason code for server responses: 113 picks
	 * one string resource, 59 and 60 share another, and other codes keep the prefix. A non-server
	 * error gets the network message only when NetworkUtils classifies it that way; a Throwable
	 * that is not an Exception is passed on as null. Each message ends with a space because
	 * updateDownloadState appends the size text.
	 */
	private String getErrorMessage(Throwable exception) {
		String msg = "下载出错 ";
		if (exception != null && (exception instanceof ECloudResponseException)) {
			final ECloudResponseException e = (ECloudResponseException) exception;
			switch (e.getReason()) {
			case 113:
				msg = getString(R.string.saveAs_result_auditWaitingMessage) + " ";
				break;

			case 59:
			case 60:
				msg = getString(R.string.transfer_download_result_infoSecurityErrorMessage) + " ";
				break;
			}
		} else if (NetworkUtils
				.isNetworkException(exception instanceof Exception ? (Exception) exception
						: null)) {
			msg = getString(R.string.network_exception) + " ";
		}
		return msg;
	}

	private void readIntentExtras() {
		final Intent intent = getIntent();
		final File extraFile = (File) intent.getParcelableExtra("openFile");
		fromSource = intent.getIntExtra("intentKeyFrom", -1);
		if (extraFile != null) {
			openedFile = extraFile;
			openedFile.id = extraFile.id;
			openedFile.name = extraFile.name;
			openedFile.size = extraFile.size;
			openedFile.md5 = extraFile.md5;
			openedFile.createDate = extraFile.createDate;
		} else {
			// Without an extra an empty File is used, so openedFile is never null afterwards.
			openedFile = new File();
		}
		menuParam = (OpenFileProcess.OpenMenuParam) intent.getSerializableExtra("openMenuParam");
		// Missing menu parameters default to showing the download, delete, open and more rows.
		if (menuParam == null) {
			menuParam = new OpenFileProcess.OpenMenuParam();
			menuParam.showDownloadItem = true;
			menuParam.showDeleteItem = true;
			menuParam.showOpenItem = true;
			menuParam.showMoreItem = true;
		}
		// netApiParam may be null here; see the session field.
		this.session = menuParam.netApiParam;
	}

	private void initView() {
		// This must follow setContentView, because the injector looks views up in the current
		// layout. It also attaches the debounced click listeners to the operation rows.
		ButterKnife.inject(this);
		titleBar = new TitleBar(this);
		titleBar.mHTitle.setText(openedFile.name);
		titleBar.mHLeftRlyt.setVisibility(View.VISIBLE);
		titleBar.mHLeftRlyt.setOnClickListener(new BackClickListener(this));
		titleBar.mHExtraView.setVisibility(View.GONE);
		titleBar.mHRightImage.setImageResource(R.drawable.icon_about_selector);
		titleBar.mHRightImage.setOnClickListener(new RetryClickListener(this));
		
		// The icon is chosen from the file name alone, before any download.
		mFileIcon.setImageResource(FileIconResolver.getInstance().getHdIconId(openedFile.name));

		mOpMore.setEnabled(true);

		mBtnPause.setOnClickListener(new PauseClickListener(this));
		mBtnResume.setOnClickListener(new ResumeClickListener(this));
		// Resume stays hidden until updateDownloadState sees a paused or failed download.
		mBtnResume.setVisibility(View.INVISIBLE);

		mBtnOpenDoc.setOnClickListener(new DownloadClickListener2(this));

		mTipsBoard.setVisibility(View.INVISIBLE);
		// TipsLayoutListener is notified after each global layout pass of the tip text's view
		// tree.
		mTipsText.getViewTreeObserver().addOnGlobalLayoutListener(new TipsLayoutListener(this));
		// Visibility comes from the menu flags. Share and more are enabled only in personal space,
		// and stay disabled when no session is available.
		if(menuParam != null){
			// Visibility keys: share follows showOpenItem, open follows showDeleteItem, delete
			// follows showDownloadItem, and more follows showMoreItem.
			mOpShare.setVisibility(menuParam.showOpenItem ? View.VISIBLE : View.GONE);
			mOpShare.setEnabled(menuParam.showShareItem && session != null && session.isPersonalSpace());
			
			mOpOpen.setVisibility(menuParam.showDeleteItem ? View.VISIBLE : View.GONE);
			mOpDelete.setVisibility(menuParam.showDownloadItem ? View.VISIBLE : View.GONE);
			mOpMore.setVisibility(menuParam.showMoreItem ? View.VISIBLE : View.GONE);
			mOpMore.setEnabled(menuParam.showMoreItem && session != null && session.isPersonalSpace());
		}
	}

	/**
	 * Decides between opening an existing copy and downloading. A completion record whose path
	 * still exists on disk wins. Otherwise the path is the storage directory for the file's type
	 * plus its name: directory "/docs/" and name "a.pdf" give "/docs/a.pdf".
	 */
	final void prepareDocument(File f) {
		// 检测是否已下载
		final String docPath = queryLocalPath(f);
		// A record whose file was removed from disk falls through to a fresh download.
		if (docPath != null && FileUtils2.isFileExist(docPath)) {
			// 直接打开
			localPath = docPath;
			/* 隐藏下载进度 */
			mTextDownInfo.setVisibility(View.GONE);
			mBtnOpenDoc.setVisibility(View.VISIBLE);
			mDownProgress.setVisibility(View.INVISIBLE);
			mBtnPause.setVisibility(View.INVISIBLE);
			return;
		}

		// 开始下载
		final String docName = f.name;
		final int type = FileUtils2.getFileType(docName);
		final StorageManager2 ct = StorageManager2.getInstance();
		final String dirPath = ct.getDirPath(type);
		localPath = dirPath + docName;
		// 显示下载进度
		mDownProgress.setProgress(0);

		// The download needs the md5. Without it the server is asked first, and what follows
		// depends on FetchFileTask's result.
		if (!TextUtils.isEmpty(f.md5)) {
			// 开始下载
			startDownload(f, localPath);
		} else {
			// 先获取文件md5，然后才能下载
			fetchFileInfo();
		}
	}

	/**
	 * Flips the board on or off. Showing it rebuilds the text from the current openedFile and
	 * restarts the five-second timer that run checks.
	 */
	final void toggleTipsBoard() {
		if (mTipsBoard.getVisibility() == View.VISIBLE) {
			mTipsBoard.setVisibility(View.INVISIBLE);
		} else {
			final String tipsText = "名称:" + openedFile.name + "\n上传时间:"
					+ openedFile.createDate + "\n大小 :"
					+ CommonUtils.formatFileSize(openedFile.size, null);
			mTipsText.setText(tipsText);
			mTipsBoard.setVisibility(View.VISIBLE);

			// 保存显示时间
			tipsShownTime = System.currentTimeMillis();
		}
	}

	final void refreshFileInfo() {
		// Removes the local copy if there is one, or else stops a download still in progress. It
		// then deletes the cloud file, and the outcome goes to DeleteFileCallback.
		if (FileUtils2.isFileExist(localPath)) {
			FileUtils2.deleteFile(localPath);
		} else if (downloader != null) {
			downloader.cancelDownload();
		}
		// This agent runs on the serial executor, unlike fileManager, which runs on the main
		// executor.
		BaseListAgent manager = new BaseListAgent(getSerialExecutor(), getAutoCancelController(), session);
		manager.deleteFile(openedFile, new DeleteFileCallback(OpeningDownloadActivity.this));
	}

	/**
	 * Only subtitle files are refused. The extension is the text after the last dot, lower-cased:
	 * "Movie.SRT" gives "srt" and returns false. A name without a dot is compared whole, since
	 * lastIndexOf gives -1 and the substring starts at 0. A null name is accepted.
	 */
	final boolean isSupportedFormat() {
		// 暂时不支持字幕文件
		if (openedFile.name != null) {
			final String name = openedFile.name;
			final String ext = name.substring(name.lastIndexOf(".") + 1).toLowerCase();
			if ("srt".equals(ext)) {
				return false;
			}
		}
		return true;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void fetchFileInfo() {
		mTextDownInfo.setText("");
		// 在云服务器请求文件
		FetchFileTask task = new FetchFileTask(getAutoCancelController());
		// The task is registered for auto-cancel only when a controller exists; it executes either
		// way.
		if(getAutoCancelController() != null){
			getAutoCancelController().addTask(task);
		}
		task.execute(new File[] { openedFile });
	}

	final void hideMoreMenu() {
		// Does nothing if the menu was never shown. fillAfter keeps each view at its animated end
		// state instead of snapping back when the animation ends. The slide-out's listener
		// receives the root view the menu was added to.
		if (moreMenuView != null) {
			final View rootView = getWindow().getDecorView();

			RelativeLayout mMenuContent = (RelativeLayout) moreMenuView
					.findViewById(R.id.menu_rlyt);
			mMenuContent.clearAnimation();
			Animation menuAni = AnimationUtils.loadAnimation(this, R.anim.bottom_view_out);
			menuAni.setFillAfter(true);
			menuAni.setAnimationListener(new OpeningDownloadAnimationListener(OpeningDownloadActivity.this, rootView));
			mMenuContent.startAnimation(menuAni);

			FrameLayout blankLlyt = (FrameLayout) moreMenuView.findViewById(R.id.blank_llyt);
			blankLlyt.clearAnimation();
			Animation blankAni = AnimationUtils.loadAnimation(this, R.anim.blank_llyt_out);
			blankAni.setFillAfter(true);
			blankLlyt.startAnimation(blankAni);
		}
	}

	/**
	 * 更新下载状态
	 */
	private void updateDownloadState() {
		// There is nothing to show before startDownload has run.
		if (downloader == null) {
			return;
		}

		String downInfo = "";
		final OpenDownloadProcess.DownloadState downState = downloader.getState();
		// Each state sets the status prefix and which of pause and resume is visible. In the error
		// state the resume button also serves as retry, with its label changed to match.
		switch (downState) {
		case DOWN_INIT:
			downInfo = "";
			break;

		case DOWN_RUNNING:
		case DOWN_WAIT_FROM_SERVER:
			downInfo = "";
			mBtnPause.setVisibility(View.VISIBLE);
			mBtnResume.setVisibility(View.INVISIBLE);
			break;

		case DOWN_WAIT_NETWORK:
			downInfo = "等待网络 ";
			mBtnPause.setVisibility(View.VISIBLE);
			mBtnResume.setVisibility(View.INVISIBLE);
			break;

		case DOWN_PAUSE:
			downInfo = "";
			mBtnPause.setVisibility(View.INVISIBLE);
			mBtnResume.setVisibility(View.VISIBLE);
			mBtnResume.setText("恢复下载");
			break;

		case DOWN_SUCCESS:
			downInfo = "下载完成 ";
			mBtnPause.setVisibility(View.INVISIBLE);
			mBtnResume.setVisibility(View.INVISIBLE);
			break;

		case DOWN_ERROR:
			downInfo = getErrorMessage(downloader.getLastException());
			mBtnPause.setVisibility(View.INVISIBLE);
			mBtnResume.setVisibility(View.VISIBLE);
			mBtnResume.setText("重试");
			break;
		default:
			break;
		}

		// Size text and a percentage are appended after the state prefix. Progress is an integer
		// percent: 512 of 2048 bytes gives 512*100/2048 = 25, shown as "25%". With a zero or
		// unknown content length it stays 0, which avoids a division by zero.
		final TransferTask transferInfo = downloader.getTransferInfo();
		if (transferInfo != null) {
			final TransferItem item = transferInfo.context;
			if (item != null) {
				int progress = 0;
				downInfo += CommonUtils.formatFileSize(item.getTransferredLength(), null) + "/"
						+ CommonUtils.formatFileSize(item.getContentLength(), null);

				if (item.getContentLength() > 0 && item.getTransferredLength() >= 0) {
					progress = (int) ((item.getTransferredLength() * 100) / item.getContentLength());
				}
				downInfo += "  " + progress + "%";

				mDownProgress.setProgress(progress);
			}
		}
		mTextDownInfo.setText(downInfo);
	}

	/**
	 * Looks up a finished transfer by the file's id in the transfer manager for the session, and
	 * returns null if none is recorded. As a side effect it replaces a null session with a new
	 * token.
	 */
	private String queryLocalPath(File f) {
		if(session == null){
			session = new PlatformSpaceToken();
		}
		final CompletionRecord task = TaskQueries.findTaskById(
				TransferManagerFactory.getTransferForNetwork(session), f.id);
		return task != null ? task.localFilePath : null;
	}

	@Override
	public void onBackPressed() {
		// This runs on every back press, before the dialog check.
		CommonUtils.enterMainPageIfLoggedIn(this);
		if (dialog != null && dialog.isShowing()) {
			dismiss();
		} else {
			// Same teardown as onDestroy; nulling the field makes it happen only once.
			if (downloader != null) {
				downloader.pauseDownload();
				downloader.release();
				downloader = null;
			}
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtils.trackEvent("preview_office_doc", null);
		readIntentExtras();
		isSpecialType = (FileUtils2.getFileType(openedFile.name) == 4);
		canOpenInQqBrowser = FileUtils2.isQqBrowserType(openedFile.name);
		setContentView(R.layout.opening_doc);
		initView();
        // Built before prepareDocument, so it receives the session as read from the intent.
        fileManager = new BaseListAgent(getMainExecutor(), getAutoCancelController(), session);
        mHandler = new OpeningDownloadHandler(this);
		prepareDocument(openedFile);
		// Starts the polling loop; run reposts itself from here on.
		mHandler.post(this);
		// session is non-null here because prepareDocument went through queryLocalPath.
		if (session.isPersonalSpace()) {
			CommonUtils.recordUserAction("fileManageOpenFile", null);
		}
	}

	@OnClick(R.id.ll_op_delete)
	public void onDeleteClick() {
		// This local ConfirmDialog is separate from the dialog field, so onBackPressed does not
		// see it.
		final ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setContent(R.drawable.confirm_dialog_icon, "是否删除?", null);
		dialog.setConfirmButton(null, new ConfirmOkClickListener(OpeningDownloadActivity.this, dialog));
		dialog.setCancelButton(null, new ConfirmCancelClickListener(OpeningDownloadActivity.this, dialog));
		dialog.show();
	}

	@Override
	public void onDestroy() {
		// The polling loop is stopped first, so run cannot touch views or the downloader after
		// teardown.
		mHandler.removeCallbacks(this);
		if (downloader != null) {
			downloader.pauseDownload();
			downloader.release();
			downloader = null;
		}
		super.onDestroy();
	}

	@OnClick(R.id.ll_op_more)
	public void onMoreClick() {
		// Each call inflates a new menu and adds it over the whole decor view (match_parent both
		// ways, given as -1). Its bottom margin equals the navigation bar height, so it sits above
		// that bar. moreMenuView then points at the newest menu for hideMoreMenu.
		FolderOrFile item = new FolderOrFile(null, openedFile, true);
		// The menu items depend on the item's current star state.
		List<FileMenuUtils.FileMenuItem> menuItems = FileMenuUtils.getStarMenuItems(item);
		final View rootView = getWindow().getDecorView();

		moreMenuView = getLayoutInflater().inflate(R.layout.cloud_more_menu, null);

		// 更多菜单
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.cloud_more_menu_item,R.id.tv, FileMenuUtils.getMenuTexts(menuItems));
		CornerListView menuList = (CornerListView) moreMenuView.findViewById(R.id.more_list);
		menuList.setAdapter(adapter);

		// 点击空白区
		final View mBlankZone = moreMenuView.findViewById(R.id.blank_llyt);

		// 菜单动画
		RelativeLayout mMenuContent = (RelativeLayout) moreMenuView.findViewById(R.id.menu_rlyt);
		mMenuContent.clearAnimation();
		mMenuContent.setAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_view_in));
		mBlankZone.clearAnimation();
		Animation blankAni = AnimationUtils.loadAnimation(this, R.anim.blank_llyt_in);
		blankAni.setFillAfter(true);
		mBlankZone.setAnimation(blankAni);

		FrameLayout.LayoutParams layoutParms = new FrameLayout.LayoutParams(-1,-1);
		layoutParms.bottomMargin = CommonUtils.getNavigationBarHeight(this);
		((FrameLayout) rootView).addView(moreMenuView,layoutParms);

		// 设置点击事件
		mBlankZone.setOnClickListener(new OpeningDownloadBackClickListener(OpeningDownloadActivity.this));
		moreMenuView.findViewById(R.id.tv_cancel).setOnClickListener(new OpeningDownloadBackClickListener2(OpeningDownloadActivity.this));
		menuList.setOnItemClickListener(new OpeningDownloadItemClickListener(OpeningDownloadActivity.this,menuItems, item));
	}

	@OnClick(R.id.ll_op_open)
	public void onOpenClick() {
		if (FileUtils2.isFileExist(localPath)) {
			// 已下载完成
			if (isSupportedFormat()) {
				openLocalFile(localPath);
			}
		} else {
			CommonUtils.showToast(ApplicationEx.app, "文件未下载完成");
		}
	}

	@Override
	protected void onPause() {
		// Detaching the callback stops download events from reaching this activity while it is
		// paused. The polling loop in run still reads the state directly.
		if (downloader != null) {
			downloader.setListener(null);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (downloader != null) {
			downloader.setListener(downloadListener);
			// refresh at once
			updateDownloadState();
		}
	}

	@OnClick(R.id.ll_op_share)
	public void onShareClick() {
		// Passes the file both wrapped and as separate id and name extras;
		// overridePendingTransition(0, 0) turns off the switch animation.
		Intent intent = new Intent(this, ShareWindowActivity.class);
		FolderOrFile file = new FolderOrFile(null, openedFile,true);
		intent.putExtra("shareFile", file);
		intent.putExtra("shareFileId", openedFile.id);
		intent.putExtra("shareFileName", openedFile.name);
		startActivity(intent);
		overridePendingTransition(0, 0);
	}

	/**
	 * Runs on mHandler. Each pass redraws the download state and closes an expired tips board.
	 */
	@Override
	public void run() {
		// 更新下载状态
		updateDownloadState();

		// 关闭提示框
		if (mTipsBoard.getVisibility() == View.VISIBLE
				&& System.currentTimeMillis() - tipsShownTime > MAX_TIPS_TIME) {
			// Because the check runs every 500 ms, the board hides between 5 and about 5.5 seconds
			// after it was shown.
			mTipsBoard.setVisibility(View.INVISIBLE);
		}
		// The loop reschedules itself every 500 ms until onDestroy removes it.
		mHandler.postDelayed(this, 500);
	}

	/**
	 * Fetches fresh file info off the main thread and applies it in onPostExecute. fetchFile
	 * catches every exception, stores it in exception and returns null, so onFileFetched sees
	 * either a file or a stored failure.
	 */
	class FetchFileTask extends BaseAsyncTask{
		Exception exception;
		final OpeningDownloadActivity activity = OpeningDownloadActivity.this;
		public FetchFileTask(AutoCancelController c) {
			super(c);
		}

		protected com.cn21.ecloud.analysis.bean.File fetchFile(com.cn21.ecloud.analysis.bean.File... files) {
			com.cn21.ecloud.analysis.bean.File fetchedFile = null;
			try {
				com.cn21.ecloud.analysis.bean.File f = files[0];
				// initPlatformService prepares mPlatformService for the current session before the
				// request uses it.
				initPlatformService(session);
				fetchedFile = mPlatformService.getFileInfo(Long.valueOf(f.id), null, 0, 0);
			} catch (Exception t) {
				exception = t;
				CommonUtils.logException(t);
			}
			return fetchedFile;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchFile((com.cn21.ecloud.analysis.bean.File[]) params);
		}

		@SuppressWarnings("unused")
		protected void updateProgress(Void... values) {}

		protected void onFileFetched( com.cn21.ecloud.analysis.bean.File f) {
			if (f != null) {
				// 注意补齐字段下载必备属性
				if (openedFile != null) {
					f.downloadType = openedFile.downloadType;
					f.shareId = openedFile.shareId;
					f.groupSpaceId = openedFile.groupSpaceId;
				}
				openedFile = f;
				// The follow-up work is posted to mHandler rather than run inline.
				mHandler.post(new OwnerReloadRunnable(this));
			} else if(exception != null && exception instanceof ECloudResponseException){
				final ECloudResponseException e = (ECloudResponseException) exception;
				// Only reason 3 gets a reaction, a toast and finish; any other failure leaves the
				// screen as it is.
				if(e.getReason() == 3){
					CommonUtils.showToast(ApplicationEx.app, "文件不存在");
					OpeningDownloadActivity.this.finish();
				}
			}
		}

		@Override
		protected void onPostExecute(Object f) {
			onFileFetched((com.cn21.ecloud.analysis.bean.File) f);
		}

		@Override
		protected void onPreExecute() {}

		@Override
		protected void onProgressUpdate(Object[] values) {
			updateProgress((Void[])values);
		}
	}

}
