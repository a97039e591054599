/*
 * Runs a camera QR scanner for adding a device and passes the decoded text to MainActivity.
 * onResume() registers this class as the preview surface callback; the camera opens at once if a
 * surface already exists, or otherwise in surfaceCreated(), and a CaptureHandler then decodes
 * frames. A decoded result comes back through handleDecode(), which beeps and vibrates, starts
 * MainActivity with the text and closes. A self-reposting runnable checks the network every 3
 * seconds and posts messages to ScanMessageHandler, which shows or hides the error layout.
 * onPause() stops the decoder, the camera and the network loop, and onResume() starts them again.
 */
package com.cn21.yj.netconfig.ui.activity;

import android.content.Context;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.BaseActivity2;
import com.cn21.yj.app.utils.EventTracker;
import com.cn21.yj.app.utils.NetworkUtils;
import com.cn21.yj.device.ui.activity.AddDeviceActivity;
import com.cn21.yj.device.ui.activity.MainActivity;
import com.cn21.yj.device.ui.widget.zxing.camera.CameraManager;
import com.cn21.yj.netconfig.ui.widget.zxing.decoding.CaptureHandler;
import com.cn21.yj.device.ui.widget.zxing.decoding.InactivityTimer;
import com.cn21.yj.device.ui.widget.zxing.view.ViewfinderView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Vector;

public class ScanAddDeviceActivity extends BaseActivity2 implements SurfaceHolder.Callback, View.OnClickListener {

    /**
     * Tracks whether the preview surface exists, so the camera is opened only once per surface.
     */
    private boolean hasSurface;
    /**
     * Never assigned anything but null in this class, so CaptureHandler always receives null
     * formats and charset here.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;
    private CaptureHandler captureHandler;
    private ViewfinderView viewfinderView;

    private View netErrorLayout;
    private View lightButton;
    private ImageView lightImage;
    private TextView lightText;

    // 0: network available, 1: network unavailable
    private static class ScanMessageHandler extends Handler {

        /**
         * Held weakly so that queued messages do not keep a destroyed activity alive;
         * handleMessage() ignores messages once it has been collected.
         */
        private final WeakReference<ScanAddDeviceActivity> activity;

        public ScanMessageHandler(ScanAddDeviceActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ScanAddDeviceActivity target = activity.get();
            if (target == null) return;
            switch (msg.what) {
                case 0:
                    target.netErrorLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    target.netErrorLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Shared by checkNetworkRunnable for its delayed reposts and by the banner messages it sends.
     */
    private final ScanMessageHandler handler = new ScanMessageHandler(this);

    public static void start(Context context) {
        context.startActivity(new Intent(context, ScanAddDeviceActivity.class));
    }

    /**
     * Runs when a beep finishes and resets the player.
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener =
            new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.reset();
                    mediaPlayer.seekTo(0);
                }
            };

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.getInstance().openDriver(surfaceHolder);
        } catch (Exception e) {
            return;
        }

        // onPause() nulls captureHandler, so each resume that opens the camera builds a new one.
        if (captureHandler == null) {
            captureHandler = new CaptureHandler(this, decodeFormats, characterSet);
        }
    }

    private void initViews() {
        ((TextView) findViewById(R.id.header_title)).setText("扫码添加设备");
        findViewById(R.id.header_back).setOnClickListener(this);
        findViewById(R.id.manual_add_btn).setOnClickListener(this);
        netErrorLayout = findViewById(R.id.net_error_layout);
        lightButton = findViewById(R.id.light);
        lightButton.setOnClickListener(this);
        lightImage = (ImageView) findViewById(R.id.light_image);
        lightText = (TextView) findViewById(R.id.light_text);

        // Must run before any CameraManager.getInstance() call; initCamera() only runs later, from
        // onResume() or surfaceCreated().
        CameraManager.init(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);

        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
    }

    private void initBeepSound() {
        // Builds the player only once and only when beeping is allowed; on an IOException
        // mediaPlayer stays null, and playBeepAndVibrate() then skips the sound.
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepCompletionListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.yj_capture_beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                // Plays the beep at 10% of the stream volume.
                mediaPlayer.setVolume(0.10f, 0.10f);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }

        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(200L);
        }
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Called with a decoded result; the text goes to MainActivity as bind info, and finish()
     * closes the scanner so it cannot decode twice.
     */
    public void handleDecode(Result result, Bitmap bitmap) {
        inactivityTimer.onActivity();
        playBeepAndVibrate();

        MainActivity.startWithBindInfo(this, result.getText(), null);
        finish();
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * Returns the decoding handler, which is null while paused or when the camera failed to open.
     */
    public Handler getHandler() {
        return captureHandler;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.light:
                // The button's activated state records whether the flashlight is on; each tap
                // flips it along with the icon, label and torch.
                if (lightButton.isActivated()) {
                    lightButton.setActivated(false);
                    lightImage.setImageResource(R.drawable.yj_scan_add_device_light_off);
                    lightText.setText("轻触照亮");
                    CameraManager.getInstance().setFlashlight(false);
                } else {
                    lightButton.setActivated(true);
                    lightImage.setImageResource(R.drawable.yj_scan_add_device_light_on);
                    lightText.setText("轻触关闭");
                    CameraManager.getInstance().setFlashlight(true);
                    EventTracker.track("yj_qrAddDevice_light_click");
                }
                break;
            case R.id.manual_add_btn:
                // Opens manual entry without closing the scanner.
                AddDeviceActivity.launch(this, null);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yj_activity_scan_add_device);

        NetworkUtils.setStatusBarColor(this, getResources().getColor(R.color.yj_black));

        initViews();
    }

    @Override
    protected void onDestroy() {
        // Stops the inactivity timer before the activity is torn down.
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops decoding before the camera driver is closed.
        if (captureHandler != null) {
            captureHandler.quit();
            captureHandler = null;
        }
        CameraManager.getInstance().closeDriver();
        // Ends the 3-second network loop that onResume() starts; this pairing keeps only one loop
        // running.
        handler.removeCallbacks(checkNetworkRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // When the surface survived the pause, the camera reopens here, because surfaceCreated()
        // will not be called again.
        if (hasSurface) {
            initCamera(surfaceHolder);
        }
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The beep is allowed only in normal ringer mode; silent or vibrate mode turns it off,
        // while vibration stays on regardless.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;

        // Starts the network check at once; the runnable then reposts itself every 3 seconds.
        handler.post(checkNetworkRunnable);
    }

    // Checks the network every 3 seconds and toggles the error banner
    private Runnable checkNetworkRunnable = new Runnable() {
        @Override
        public void run() {
            if (NetworkUtils.isNetworkAvailable(ScanAddDeviceActivity.this)) {
                handler.sendEmptyMessage(0);
            } else {
                handler.sendEmptyMessage(1);
            }
            handler.postDelayed(this, 3000L);
        }
    };

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard skips a second camera open for the same surface.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clears the flag so that the next surfaceCreated() reopens the camera.
        hasSurface = false;
    }
}
