/*
 * Stand-in for the camera connection of the live screens (com.cn21.yj.monitor.control.DeviceMonitor):
 * the cameras speak a vendor P2P protocol through native SDKs that are not part of this build, so
 * this is a plain stand-in for the device. It keeps the screen-side state (the device, the view,
 * the listeners, sound/talk/record switches) and answers every request that needs the camera on
 * the main thread with "not reachable": connect, live, playback, snapshots, recordings and the
 * SD card all fail with NOT_REACHABLE; nothing is ever connected or playing.
 */
package com.cn21.yj.monitor.control;

import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;

import com.cn21.yj.cloud.model.LocalVideo;
import com.cn21.yj.device.model.DeviceInfo;
import com.cn21.yj.monitor.model.RecordStatusRes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceMonitor {

    public static final String NOT_REACHABLE = "无法连接到摄像机";

    /**
     * What the connection reports; each screen listens to the events it shows.
     */
    public interface ConnectCallback {
        default void onConnectError(String msg) {
        }

        default void onConnectResult(boolean success, String msg) {
        }

        default void onInfo(String msg) {
        }

        default void onLoginResult(boolean success, String msg) {
        }

        default void onPlayResult(boolean success, String msg) {
        }

        default void onRecordResult(boolean success, String msg) {
        }

        default void onSnapshotResult(boolean success, String msg, boolean showErrorMsg) {
        }

        default void onCaptureResult(boolean success, String msg, boolean user) {
        }

        default void onSDCardPlayResult(boolean success, String errorMessage) {
        }

        default void onStreamMessage(String msg) {
        }

        default void onStateChanged(boolean preview, String msg) {
        }

        default void onStreamError(String msg) {
        }
    }

    public interface LocalVideoListener {
        void onLoaded(List<LocalVideo> localVideos);

        void onLoadFailed();
    }

    public interface StatusCallback {
        void onSuccess(RecordStatusRes status);

        void onFailure(String errorMsg);
    }

    public interface WakeUpListener {
        void onWakeUpStatus(int wakeUpStatus, String msg);
    }

    private static final Map<String, DeviceMonitor> monitors = new HashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final DeviceInfo deviceInfo;
    private TextureView textureView;
    private boolean preview;
    private ConnectCallback connectCallback;
    private LocalVideoListener localVideoListener;
    private WakeUpListener wakeUpListener;
    private boolean soundOn;
    private boolean dormancyChanged;
    private boolean inverted;
    private int definition;

    private DeviceMonitor(DeviceInfo deviceInfo, TextureView textureView, boolean preview) {
        this.deviceInfo = deviceInfo;
        this.textureView = textureView;
        this.preview = preview;
    }

    /**
     * The monitor of the device; one per device code, which a later call with a view takes over.
     */
    public static synchronized DeviceMonitor getInstance(DeviceInfo deviceInfo, TextureView view, boolean preview) {
        DeviceMonitor monitor = monitors.get(deviceInfo.deviceCode);
        if (monitor == null) {
            monitor = new DeviceMonitor(deviceInfo, view, preview);
            monitors.put(deviceInfo.deviceCode, monitor);
        } else if (view != null) {
            monitor.textureView = view;
            monitor.preview = preview;
        }
        return monitor;
    }

    public static DeviceMonitor create(DeviceInfo deviceInfo, TextureView view, boolean preview) {
        return getInstance(deviceInfo, view, preview);
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setConnectCallback(ConnectCallback callback) {
        this.connectCallback = callback;
    }

    public void setLocalVideoListener(LocalVideoListener listener) {
        this.localVideoListener = listener;
    }

    public void setWakeUpListener(WakeUpListener listener) {
        this.wakeUpListener = listener;
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void connect() {
        post(new Runnable() {
            @Override
            public void run() {
                if (wakeUpListener != null) {
                    wakeUpListener.onWakeUpStatus(-1, NOT_REACHABLE);
                }
                if (connectCallback != null) {
                    connectCallback.onConnectError(NOT_REACHABLE);
                    connectCallback.onConnectResult(false, NOT_REACHABLE);
                    connectCallback.onLoginResult(false, NOT_REACHABLE);
                }
            }
        });
    }

    public boolean isConnected() {
        return false;
    }

    public boolean isLoggedIn() {
        return false;
    }

    public boolean isPlaying() {
        return false;
    }

    public void startLive(int definition) {
        this.definition = definition;
        post(new Runnable() {
            @Override
            public void run() {
                if (connectCallback != null) {
                    connectCallback.onPlayResult(false, NOT_REACHABLE);
                    connectCallback.onStreamError(NOT_REACHABLE);
                }
            }
        });
    }

    public void stopLive() {
    }

    public void stopPlay(boolean keepConnection) {
        soundOn = false;
    }

    public void stop(boolean release) {
        soundOn = false;
        if (release) {
            synchronized (DeviceMonitor.class) {
                monitors.remove(deviceInfo.deviceCode);
            }
        }
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }

    public void switchDefinition(int definition) {
        this.definition = definition;
        startLive(definition);
    }

    public void openSound() {
        soundOn = false;
    }

    public void closeSound() {
        soundOn = false;
    }

    public boolean isSoundOn() {
        return soundOn;
    }

    public void startTalk() {
    }

    public void stopTalk() {
    }

    public boolean isTalking() {
        return false;
    }

    public void startRecord() {
        post(new Runnable() {
            @Override
            public void run() {
                if (connectCallback != null) {
                    connectCallback.onRecordResult(false, NOT_REACHABLE);
                }
            }
        });
    }

    public void stopRecord() {
    }

    public boolean isRecording() {
        return false;
    }

    /**
     * A picture of the current frame into the folder; fails while nothing plays.
     */
    public void capture(String dir) {
        post(new Runnable() {
            @Override
            public void run() {
                if (connectCallback != null) {
                    connectCallback.onSnapshotResult(false, NOT_REACHABLE, false);
                    connectCallback.onCaptureResult(false, NOT_REACHABLE, false);
                }
            }
        });
    }

    public void snapshot() {
        post(new Runnable() {
            @Override
            public void run() {
                if (connectCallback != null) {
                    connectCallback.onSnapshotResult(false, NOT_REACHABLE, true);
                    connectCallback.onCaptureResult(false, NOT_REACHABLE, true);
                }
            }
        });
    }

    public void cancelCapture() {
    }

    public void resetSnapshot() {
    }

    public void turn(int direction) {
    }

    public void stopTurn() {
    }

    public void gotoPreset(int index) {
    }

    public void setInversion(boolean inverted) {
        this.inverted = inverted;
    }

    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }

    public void setDormancyChanged(boolean changed) {
        this.dormancyChanged = changed;
    }

    public boolean isDormancyChanged() {
        return dormancyChanged;
    }

    public void requestLocalVideos(String date) {
        post(new Runnable() {
            @Override
            public void run() {
                if (localVideoListener != null) {
                    localVideoListener.onLoadFailed();
                }
            }
        });
    }

    public void queryRecordStatus(final StatusCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(NOT_REACHABLE);
            }
        });
    }

    public void playLocalVideo(String path) {
        post(new Runnable() {
            @Override
            public void run() {
                if (connectCallback != null) {
                    connectCallback.onSDCardPlayResult(false, NOT_REACHABLE);
                }
            }
        });
    }

    public void stopLocalVideo() {
    }

    public void seekLocalVideo(int position) {
    }

    public boolean isLocalVideoPlaying() {
        return false;
    }

    public int getLocalVideoDuration() {
        return 0;
    }

    public int getLocalVideoPosition() {
        return 0;
    }
}
