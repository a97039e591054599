/*
 * Hosts the QR scanner: camera setup follows the preview surface's lifecycle, and handleDecode
 * beeps, classifies each decoded text and dispatches it. Recognised codes start a background task
 * (bind, join or log in to a family, save a shared file) or open a screen or URL. Unrecognised
 * text restarts scanning. The tasks call back into showLoginResult, getErrorMessage,
 * fetchTargetFolder, openFolder and startScanning, so the activity is their shared UI target. The
 * decode handler exists only from a successful initCamera until onPause, which quits it and closes
 * the camera.
 */
package com.cn21.ecloud.zxing.activity;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import cn.com.chinatelecom.account.lib.auth.CtAuth;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.CloudFileActivity;
import com.cn21.ecloud.activity.GroupInformationActivity;
import com.cn21.ecloud.activity.webview.WebViewSimpleActivity;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.api.UrlHelper;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.yj.device.ui.widget.zxing.camera.CameraManager;
import com.cn21.ecloud.zxing.decoding.CaptureActivityHandler;
import com.cn21.yj.device.ui.widget.zxing.decoding.InactivityTimer;
import com.cn21.ecloud.zxing.view.ViewfinderView;
import com.cn21.sdk.family.netapi.Session;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Vector;

@SuppressWarnings("deprecation")
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {

	/**
	 * Null until initCamera opens the camera. onPause resets it to null so the next initCamera
	 * builds a fresh one.
	 */
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * True between surfaceCreated and surfaceDestroyed; it lets onResume open the camera at once
	 * when the surface already exists.
	 */
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;
	private TitleBar titleBar;

	/**
	 * Restarts scanning after a code was rejected or a task failed. It re-registers the surface
	 * callback, reopens the camera through initCamera and, if a handler exists, asks it to restart
	 * preview and decoding.
	 */
	final void startScanning() {
		SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		initCamera(surfaceHolder);
		if (handler != null) {
			handler.restartPreviewAndDecode();
		}
	}

	/**
	 * Prepares the beep player once, and only when beeping is enabled. If loading the raw beep
	 * resource or preparing throws, mediaPlayer is left null, so playBeepSoundAndVibrate skips the
	 * sound.
	 */
	private void initBeepSound() {
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(VOLUME, VOLUME);
				mediaPlayer.prepare();
			} catch (Exception e) {
				mediaPlayer = null;
			}
		}
	}

	/**
	 * Used for both the left and the right channel of the beep.
	 */
	private static final float VOLUME = 0.10f;
	private final MediaPlayer.OnCompletionListener beepListener = new BeepCompletionListener(this);

	private void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(200L);
		}
	}

	/**
	 * Any exception from opening the camera returns before the handler is created, so no frames
	 * are decoded until a later call succeeds. An existing handler is reused.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.getInstance().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		} catch (Exception e) {
			return;
		}
		if (handler == null) {
			handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
		}
	}

	void loginFamilyQrCode(Session session, long familyId) {
		LoginFamilyTask task = new LoginFamilyTask(this, this, session, familyId);
		autoCancel(task.executeOnExecutor(getMainExecutor()));
	}

	/**
	 * Success shows a login-success toast. For an ECloudResponseException, reason 34 shows the
	 * login-failure text, reason 35 shows the code-not-found text, and any other reason shows
	 * nothing. Every other failure, including a null exception, shows the login-failure text.
	 */
	void showLoginResult(Boolean result, Exception exception) {
		if (result) {
			Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
		} else if (exception != null && exception instanceof ECloudResponseException) {
			ECloudResponseException ecloudException = (ECloudResponseException) exception;
			if (ecloudException.getReason() == 34) {
				Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
			} else if (ecloudException.getReason() == 35) {
				Toast.makeText(this, "二维码不存在", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
		}
	}

	private void joinFamilyById(long familyId) {
		JoinFamilyTask task = new JoinFamilyTask(this, this, familyId);
		autoCancel(task.executeOnExecutor(getMainExecutor()));
	}

	final void fetchTargetFolder(long folderId) {
		FetchFolderTask task = new FetchFolderTask(this, this);
		autoCancel(task.executeOnExecutor(getMainExecutor(), folderId));
	}

	// Maps the scanned text to a handling type; 0 means unrecognized
	private int classifyQrCode(String result) {
		int returnValue = 0;

		if (isFamilyQrCodeUrl(result)) {
			returnValue = 6;
		} else if (isQrCodeLoginUrl(result)) {
			returnValue = 1;
		} else if (isTelecomUrl(result)) {
			returnValue = 2;
		} else if (isGroupUrl(result)) {
			returnValue = 3;
		} else if (isShareUrl(result)) {
			returnValue = 4;
		} else if (isJoinFamilyUrl(result)) {
			returnValue = 7;
		} else if (isHttpUrl(result)) {
			returnValue = 5;
		}

		return returnValue;
	}

	private boolean isQrCodeLoginUrl(String result) {
		return !TextUtils.isEmpty(result) && result.contains("#QRCodeLogin");
	}

	private boolean isTelecomUrl(String result) {
		return !TextUtils.isEmpty(result) && result.contains("auth.example");
	}

	private boolean isGroupUrl(String result) {
		return !TextUtils.isEmpty(result) && result.contains("group");
	}

	private boolean isShareUrl(String result) {
		return !TextUtils.isEmpty(result) && (result.contains("share.action") || result.contains("shareDir.action"));
	}

	private boolean isFamilyQrCodeUrl(String result) {
		return !TextUtils.isEmpty(result) && result.contains("#FamilyQRCodeLogin");
	}

	private boolean isJoinFamilyUrl(String result) {
		return !TextUtils.isEmpty(result) && result.contains("#JoinFamily");
	}

	private void openWebUrl(String qrCodeData) {
		// Links on the two files hosts (plain or wap, http or https) open in the in-app web view
		// under the app name. The family hosts open there under the family-sharing title. Anything
		// else is handed to ACTION_VIEW. Unlike openGroupInfo, no branch finishes the scanner.
		if (qrCodeData.startsWith("http://files.example") || qrCodeData.startsWith("http://wap.files.example")
				|| qrCodeData.startsWith("https://files.example") || qrCodeData.startsWith("https://wap.files.example")) {
			String realUrl = UrlHelper.buildWebUrl(qrCodeData);
			Intent intent = new Intent(this, WebViewSimpleActivity.class);
			intent.putExtra("loadUrl", realUrl);
			intent.putExtra("title", getString(R.string.app_name));
			intent.putExtra("showTopLayout", true);
			startActivity(intent);
		} else if (qrCodeData.startsWith("http://family.files.example") || qrCodeData.startsWith("http://wap.family.files.example")
				|| qrCodeData.startsWith("https://family.files.example") || qrCodeData.startsWith("https://wap.family.files.example")) {
			String realUrl = UrlHelper.buildWebUrl(qrCodeData);
			Intent intent = new Intent(this, WebViewSimpleActivity.class);
			intent.putExtra("loadUrl", realUrl);
			intent.putExtra("title", "家庭共享");
			intent.putExtra("showTopLayout", true);
			startActivity(intent);
		} else {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(qrCodeData));
			startActivity(intent);
		}
	}

	private void openGroupInfo(String result) {
		CommonUtils.trackEvent("join_group_space_by_qrcode", null);
		// Takes the text after the last '/', so ".../group/123" gives "123"; text with no '/'
		// yields the whole string.
		String groupNumber = result.substring(result.lastIndexOf("/") + 1);
		Intent intent = new Intent(this, GroupInformationActivity.class);
		intent.putExtra("isToSimpleInformation", true);
		intent.putExtra("groupNumber", groupNumber);
		startActivity(intent);
		finish();
	}

	private void saveSharedFile(String result) {
		// The file id comes from fileVO.id, with shareId as the fallback. Missing parameters stay
		// null, and SaveFileTask parses the id, so an absent id ends in that task's error path.
		Uri uri = Uri.parse(result);
		String fileId = uri.getQueryParameter("fileVO.id");
		if (TextUtils.isEmpty(fileId)) {
			fileId = uri.getQueryParameter("shareId");
		}
		String inputOptCode = uri.getQueryParameter("verifyCode");
		String shareDirFileId = uri.getQueryParameter("accessCode");
		SaveFileTask task = new SaveFileTask(this, this, fileId, inputOptCode, shareDirFileId);
		autoCancel(task.executeOnExecutor(getMainExecutor()));
	}

	private void loginWithQrCode(String result) {
		// QR login needs the current access token. Without one the user only gets a toast, and
		// scanning is not restarted.
		String accessToken = SessionHolder.getInstance().getAccessToken();
		if (!TextUtils.isEmpty(accessToken)) {
			CtAuth.getInstance().openQrCodeLoginActivity(this, accessToken, result, new CtLoginListener(this));
		} else {
			CommonUtils.showToast(this, "获取登陆信息失败");
		}
	}

	private void bindShareCode(String result) {
		// Extracts the text between the first '=' and the first '#', so "?c=ab12#QRCodeLogin"
		// gives "ab12". The first '=' must come before the first '#', otherwise substring throws.
		String shareCodeStr = result.substring(result.indexOf("=") + 1, result.indexOf("#"));
		BindShareTask task = new BindShareTask(this, this, shareCodeStr);
		autoCancel(task.executeOnExecutor(getMainExecutor()));
	}

	private void bindFamilyCode(String result) {
		String subStr = result.substring(result.indexOf("=") + 1, result.indexOf("#"));
		BindFamilyTask task = new BindFamilyTask(this, this, subStr);
		autoCancel(task.executeOnExecutor(getMainExecutor()));
	}

	private void joinFamilyFromUrl(String result) {
		Uri uri = Uri.parse(result);
		// A missing or non-numeric familyId makes Long.valueOf throw NumberFormatException.
		long familyId = Long.valueOf(uri.getQueryParameter("familyId"));

		// When a family session already exists, it logs into the family directly; otherwise the id
		// goes to the join task.
		if (FamilyService2.getInstance().getSession() != null) {
			loginFamilyQrCode(FamilyService2.getInstance().getSession(), familyId);
		} else {
			joinFamilyById(familyId);
		}
	}

	/**
	 * Network errors take priority. After that, ECloudResponseException reasons 2, 3, 59, 60, 61,
	 * 62, 63 and 113 each map to a saveAs_result string resource; for example, reason 62 gives
	 * saveAs_result_overLimitedNumErrorMessage. Every other case returns the generic save-failure
	 * text.
	 */
	final String getErrorMessage(Throwable exception) {
		String message;

		if (exception != null && NetworkUtils.isNetworkError((Exception) exception)) {
			message = getString(R.string.network_exception);
		} else {
			message = "转存失败";
			if (exception != null && exception instanceof ECloudResponseException) {
				int reason = ((ECloudResponseException) exception).getReason();
				if (reason == 2) {
					return getString(R.string.saveAs_result_alreadyErrorMessage);
				}
				if (reason == 59 || reason == 60 || reason == 63) {
					return getString(R.string.saveAs_result_infoSecurityErrorMessage);
				} else if (reason == 3) {
					return getString(R.string.saveAs_result_fileNotFoundErrorMessage);
				} else if (reason == 62) {
					return getString(R.string.saveAs_result_overLimitedNumErrorMessage);
				} else if (reason == 61) {
					return getString(R.string.saveAs_result_overLimitedSpaceErrorMessage);
				} else if (reason == 113) {
					return getString(R.string.saveAs_result_auditWaitingMessage);
				}
			}
		}

		return message;
	}

	private boolean isHttpUrl(String result) {
		// Has no empty-text check of its own; handleDecode rejects empty text before
		// classification.
		return result.startsWith("http://") || result.startsWith("https://");
	}

	/**
	 * Opens the folder in CloudFileActivity with new list parameters that read from the cache, not
	 * local mode. A null folder does nothing.
	 */
	final void openFolder(Folder folder) {
		if (folder != null) {
			Intent intent = new Intent(this, CloudFileActivity.class);
			FileListParams request = new FileListParams();
			request.folderId = folder.id;
			request.localMode = false;
			request.fromCache = true;
			request.viewType = 1;
			request.sortType = 30;
			request.pageNum = 15;
			intent.putExtra("request_param", request);
			intent.putExtra("folder", folder);
			startActivity(intent);
		}
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public void drawViewfinder() {
		viewfinderView.clearResultBitmap();
	}

	/**
	 * Resets the inactivity timer and beeps or vibrates before dispatching on classifyQrCode.
	 * Empty text only shows a scan-failure toast and does not restart scanning.
	 */
	public void handleDecode(Result rawResult, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepSoundAndVibrate();
		String result = rawResult.getText();
		Logger2.debug("CaptureActivity", "qrcode is :" + result);
		if ("".equals(result)) {
			Toast.makeText(CaptureActivity.this, "扫描失败", Toast.LENGTH_SHORT).show();
		} else {
			CommonUtils.trackEvent("identify_qrcode", null);

			int type = classifyQrCode(result);
			if (type == 6) {
				bindFamilyCode(result);
			} else if (type == 7) {
				joinFamilyFromUrl(result);
			} else if (type == 1) {
				bindShareCode(result);
			} else if (type == 2) {
				loginWithQrCode(result);
			} else if (type == 3) {
				openGroupInfo(result);
			} else if (type == 4) {
				saveSharedFile(result);
			} else if (type == 5) {
				openWebUrl(result);
			} else if (type == 0) {
				// 非可识别的数据，继续开启扫描
				startScanning();
			} 
		}
	}

	public Handler getHandler() {
		return handler;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera);

		// Initialises the camera manager before onResume or surfaceCreated reach
		// CameraManager.getInstance().
		CameraManager.init(this);

		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);

		titleBar = new TitleBar(this);
		titleBar.mHTitle.setText("扫一扫");
		titleBar.transferLayout.setVisibility(View.GONE);
		titleBar.rightFrame.setVisibility(View.GONE);
		titleBar.mHLeftRlyt.setOnClickListener(new FinishOnClickListener(this));

		CommonUtils.trackEvent("scan_click", null);
	}

	@Override
	public void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Quits the decode handler before the camera closes, and nulls it so resuming builds a new
		// handler.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.getInstance().stopPreview();
		CameraManager.getInstance().closeDriver();
	}

	@Override
	protected void onResume() {
		super.onResume();

		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// On the first resume the surface does not exist yet, and surfaceCreated opens the camera.
		// After a pause the surface may still exist, so the camera is opened here.
		if (hasSurface) {
			initCamera(surfaceHolder);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Beeping is turned off when the ringer is silent or set to vibrate; vibration stays on in
		// every case.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The flag keeps the camera from being opened twice for one surface; surfaceDestroyed
		// clears it.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}
}
