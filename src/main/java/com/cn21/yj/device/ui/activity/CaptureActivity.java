/*
 * Runs a camera preview for barcode scanning and returns the decoded text to the caller. onResume
 * registers this activity as the preview surface's callback, and once a surface exists it opens
 * the camera through CameraManager and creates the ScanHandler. When a Result reaches
 * handleDecodeResult, the activity beeps and vibrates, sets the text as its result and finishes.
 * While resumed, checkNetworkTask polls connectivity every three seconds and messages
 * CaptureHandler, which shows or hides the network error layout. onPause stops the scan handler,
 * closes the camera and cancels the poll.
 */
package com.cn21.yj.device.ui.activity;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.BaseActivity2;
import com.cn21.yj.app.utils.NetworkUtils;
import com.cn21.yj.device.ui.widget.zxing.decoding.InactivityTimer;
import com.cn21.yj.device.ui.widget.zxing.decoding.ScanHandler;
import com.cn21.yj.device.ui.widget.zxing.camera.CameraManager;
import com.cn21.yj.device.ui.widget.zxing.view.ViewfinderView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Vector;

public class CaptureActivity extends BaseActivity2 implements SurfaceHolder.Callback {

	/**
	 * Holds the activity only weakly so queued messages do not keep a finished activity alive.
	 * Message 0 hides the network error layout, 1 shows it, and any other value is ignored.
	 */
	private static class CaptureHandler extends Handler {

		private final WeakReference<CaptureActivity> activityRef;

		public CaptureHandler(CaptureActivity activity) {
			activityRef = new WeakReference<CaptureActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			CaptureActivity activity = activityRef.get();
			if (activity == null)
				return;
			switch (msg.what) {
			case 0:
				activity.netErrorLayout.setVisibility(View.GONE);
				break;
			case 1:
				activity.netErrorLayout.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	}

	private View netErrorLayout;

	private ScanHandler captureHandler;
	private final CaptureHandler uiHandler = new CaptureHandler(this);

	private boolean hasSurface;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;

	private ViewfinderView viewfinderView;

	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;

	/**
	 * Any failure to open the camera returns quietly without a ScanHandler, so scanning simply
	 * does not start. The handler is created at most once per resume, since onPause sets it to
	 * null.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.getInstance().openDriver(surfaceHolder);
		} catch (Exception ioe) {
			return;
		}
		if (captureHandler == null) {
			captureHandler = new ScanHandler(this, decodeFormats, characterSet);
		}
	}

	private Runnable checkNetworkTask = new Runnable() {

		@Override
		public void run() {
			if (NetworkUtils.isNetworkConnected(CaptureActivity.this)) {
				uiHandler.sendEmptyMessage(0);
			} else {
				uiHandler.sendEmptyMessage(1);
			}
			// Reschedules itself every 3000 ms. onPause removes it and onResume posts it again.
			uiHandler.postDelayed(checkNetworkTask, 3 * 1000);
		}
	};

	private void initViews() {
		TextView headerTitle = (TextView) findViewById(R.id.header_title);
		headerTitle.setText(getResources().getString(R.string.yj_capture_title));

		findViewById(R.id.header_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		netErrorLayout = findViewById(R.id.net_error_layout);

		CameraManager.init(getApplication());

		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);

		// Stays false until surfaceCreated reports a live surface.
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
	}

	private void initBeepSound() {
		// The player is built once while beeps are allowed. If loading the raw sound fails,
		// mediaPlayer is set back to null and playBeepAndVibrate skips the sound.
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.yj_capture_beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(),
						file.getLength());
				file.close();
				// Plays at a tenth of full volume on both channels.
				mediaPlayer.setVolume(0.1f, 0.1f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	/**
	 * Resets the player once the beep has finished playing.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.reset();
			mediaPlayer.seekTo(0);
		}
	};

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public void handleDecodeResult(Result result, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepAndVibrate();
		String s = result.getText();
		// The decoded text is returned under the key resultString with RESULT_OK to whichever
		// screen started this one for a result.
		Intent intent = new Intent(this, WifiConfigStep1Activity.class);
		intent.putExtra("resultString", s);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Plays the beep sound and vibrates, each only if enabled.
	 */
	private void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			// Vibrates for 200 ms.
			vibrator.vibrate(200L);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yj_activtiy_capture);

		initViews();
	}

	@Override
	protected void onDestroy() {
		// Stops the inactivity timer before the base class tears down.
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (captureHandler != null) {
			captureHandler.quit();
			captureHandler = null;
		}
		CameraManager.getInstance().closeDriver();
		uiHandler.removeCallbacks(checkNetworkTask);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView s_surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = s_surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// When the activity returns with its surface still alive, surfaceCreated does not fire
		// again, so the camera is opened here. Otherwise surfaceCreated opens it.
		if (hasSurface) {
			initCamera(surfaceHolder);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Beeps only in normal ringer mode; silent or vibrate mode turns the sound off. Vibration
		// is enabled either way.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
		uiHandler.post(checkNetworkTask);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The hasSurface guard keeps the camera from being opened twice for the same surface.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	public Handler getHandler() {
		return captureHandler;
	}
}
