package com.cn21.yj.monitor.logic;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cn21.yj.app.utils.AppInitializer;
import com.cn21.yj.device.logic.DeviceCallbackHolder;
import com.cn21.yj.device.model.DeviceInfo;
import com.cn21.yj.monitor.control.DeviceMonitor;

/**
 * Live player of the camera control screens. It drives the camera link of the live screens,
 * DeviceMonitor, and turns what the link reports into the events each screen listens to:
 * PlayerCallback (the screen connects and plays with start) or PlayerEventListener (the screen
 * is told of the connection and starts the play itself). In this build the link is a stand-in
 * that reports that no camera answers.
 */
public class CameraPlayer {

    public interface PlayerCallback {
        void onDisconnected(String msg);

        void onSwitchResult(boolean ok, String msg);

        void onInfo(String msg);

        void onPlayResult(boolean ok, String msg);

        void onSnapshotResult(boolean ok, String filePath);

        void onRecordResult(boolean ok, String filePath);
    }

    public interface PlayerEventListener {
        void onConnectResult(boolean success, String msg);

        void onError(String msg);

        void onInfo(String msg);

        void onPlayResult(boolean success, String msg);

        void onSnapshotResult(boolean success, String msg);

        void onRecordResult(boolean success, String msg);
    }

    /**
     * The answer to a camera command, and whether the play controls can be used; each screen
     * listens to the calls it needs.
     */
    public interface ControlCallback {
        default void onResult(boolean success) {
        }

        default void onControlEnabled() {
        }

        default void onControlDisabled() {
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final DeviceInfo deviceInfo;
    private final SurfaceView surfaceView;
    private final DeviceMonitor monitor;
    private SurfaceHolder surfaceHolder;
    private PlayerCallback callback;
    private PlayerEventListener eventListener;
    private ControlCallback controlListener;
    private int definition;
    private boolean switching;
    private boolean playOnConnect;
    // Whether the camera is reached through its DDNS name rather than through the relay.
    private boolean ddnsAvailable;

    public CameraPlayer(DeviceInfo deviceInfo, SurfaceView surfaceView) {
        this.deviceInfo = deviceInfo;
        this.surfaceView = surfaceView;
        this.surfaceHolder = surfaceView.getHolder();
        monitor = DeviceMonitor.getInstance(deviceInfo, null, false);
        monitor.setConnectCallback(link);
    }

    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    public void setEventListener(PlayerEventListener listener) {
        this.eventListener = listener;
    }

    public void setPlayerListener(ControlCallback listener) {
        this.controlListener = listener;
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        this.surfaceHolder = holder;
    }

    public void setDdnsAvailable(boolean available) {
        this.ddnsAvailable = available;
    }

    public void setDdnsMode(boolean available) {
        setDdnsAvailable(available);
    }

    /**
     * Connects, then plays at the current definition.
     */
    public void start() {
        if (monitor.isConnected()) {
            play(definition);
            return;
        }
        playOnConnect = true;
        monitor.connect();
    }

    /**
     * Connects again; the listener hears onConnectResult and starts the play itself.
     */
    public void reconnect() {
        playOnConnect = false;
        monitor.connect();
    }

    public void play(int definition) {
        this.definition = definition;
        monitor.startLive(definition);
    }

    /**
     * 1 standard, 0 high. While switching the stream is started again at the new definition.
     */
    public void setDefinition(int definition) {
        this.definition = definition;
        if (switching) {
            monitor.switchDefinition(definition);
        } else {
            monitor.setDefinition(definition);
        }
    }

    public void setSwitching(boolean switching) {
        this.switching = switching;
    }

    /**
     * Stops the stream. With stopForGood false the camera is connected again, so that the listener
     * starts the play anew.
     */
    public void stopPlay(boolean stopForGood) {
        monitor.stopPlay(!stopForGood);
        if (controlListener != null) {
            controlListener.onControlDisabled();
        }
        if (!stopForGood) {
            reconnect();
        }
    }

    public void stop(boolean stopForGood) {
        stopPlay(stopForGood);
    }

    /**
     * A playing stream first leaves its last frame as the device preview (the screen stops the
     * stream once the picture is saved); otherwise the stream just stops.
     */
    public void stopWithPreview() {
        if (monitor.isPlaying()) {
            monitor.capture(AppInitializer.previewDir);
        } else {
            stopPlay(true);
        }
    }

    public void pause() {
        stopWithPreview();
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        monitor.setConnectCallback(null);
        monitor.stop(true);
        callback = null;
        eventListener = null;
        controlListener = null;
    }

    public boolean isConnected() {
        return monitor.isConnected();
    }

    public boolean isPlaying() {
        return monitor.isPlaying();
    }

    public boolean isSoundOn() {
        return monitor.isSoundOn();
    }

    public void openSound() {
        monitor.openSound();
    }

    public void closeSound() {
        monitor.closeSound();
    }

    public boolean isSpeaking() {
        return monitor.isTalking();
    }

    public void startSpeak() {
        monitor.startTalk();
    }

    public void stopSpeak() {
        monitor.stopTalk();
    }

    public boolean isRecording() {
        return monitor.isRecording();
    }

    public void startRecord() {
        monitor.startRecord();
    }

    public void stopRecord() {
        monitor.stopRecord();
    }

    public void snapshot() {
        monitor.snapshot();
    }

    /**
     * Turns the camera: 0 up, 1 down, 2 left, 3 right, until stopMove.
     */
    public void move(int direction) {
        monitor.turn(direction);
    }

    public void stopMove() {
        monitor.stopTurn();
    }

    public void goToPreset(int index, ControlCallback cb) {
        boolean sent = monitor.isConnected();
        if (sent) {
            monitor.gotoPreset(index);
        }
        answer(cb, sent);
    }

    /**
     * Saving a preset: the camera link has no such command, so the camera never confirms it.
     */
    public void setPreset(int index, ControlCallback cb) {
        answer(cb, false);
    }

    /**
     * Writing the on-screen text: the camera link has no such command, so the camera never
     * confirms it.
     */
    public void setOsd(String text, ControlCallback cb) {
        answer(cb, false);
    }

    public void setOsd() {
        setOsd(null, controlListener);
    }

    /**
     * Turns the camera back to its start position, through the server.
     */
    public void resetDevice() {
        new DeviceCallbackHolder(surfaceView.getContext()).reset(deviceInfo.deviceCode, new DeviceCallbackHolder.CommandListener() {
            @Override
            public void onSuccess() {
                answer(controlListener, true);
            }

            @Override
            public void onFailure(String message) {
                answer(controlListener, false);
            }
        });
    }

    private void answer(final ControlCallback cb, final boolean success) {
        if (cb == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                cb.onResult(success);
            }
        });
    }

    private void error(String msg) {
        if (eventListener != null) {
            eventListener.onError(msg);
        }
        if (callback != null) {
            callback.onDisconnected(msg);
        }
    }

    private final DeviceMonitor.ConnectCallback link = new DeviceMonitor.ConnectCallback() {
        @Override
        public void onConnectError(String msg) {
            error(msg);
        }

        @Override
        public void onStreamError(String msg) {
            error(msg);
        }

        @Override
        public void onConnectResult(boolean success, String msg) {
            if (eventListener != null) {
                eventListener.onConnectResult(success, msg);
            }
            if (playOnConnect) {
                playOnConnect = false;
                if (success) {
                    play(definition);
                } else if (callback != null) {
                    callback.onPlayResult(false, msg);
                }
            }
        }

        @Override
        public void onPlayResult(boolean success, String msg) {
            if (success && controlListener != null) {
                controlListener.onControlEnabled();
            }
            if (switching) {
                switching = false;
                if (callback != null) {
                    callback.onSwitchResult(success, msg);
                }
                if (!success) {
                    return;
                }
            }
            if (callback != null) {
                callback.onPlayResult(success, msg);
            }
            if (eventListener != null) {
                eventListener.onPlayResult(success, msg);
            }
        }

        @Override
        public void onInfo(String msg) {
            if (callback != null) {
                callback.onInfo(msg);
            }
            if (eventListener != null) {
                eventListener.onInfo(msg);
            }
        }

        @Override
        public void onRecordResult(boolean success, String msg) {
            if (callback != null) {
                callback.onRecordResult(success, msg);
            }
            if (eventListener != null) {
                eventListener.onRecordResult(success, msg);
            }
        }

        @Override
        public void onSnapshotResult(boolean success, String msg, boolean showErrorMsg) {
            // A failed preview picture is not shown: it was taken while leaving the screen.
            if (!success && !showErrorMsg) {
                stopPlay(true);
                return;
            }
            if (callback != null) {
                callback.onSnapshotResult(success, msg);
            }
            if (eventListener != null) {
                eventListener.onSnapshotResult(success, msg);
            }
        }
    };
}
