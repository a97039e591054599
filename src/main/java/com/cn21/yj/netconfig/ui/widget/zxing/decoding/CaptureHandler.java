package com.cn21.yj.netconfig.ui.widget.zxing.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.cn21.yj.device.ui.widget.zxing.camera.CameraManager;
import com.cn21.yj.netconfig.ui.activity.ScanAddDeviceActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Drives the scan of the add-device screen: starts the camera preview and reads preview frames one
 * after another on a worker thread until a code of the given formats (QR codes when none are
 * given) is found, then hands it to the screen (handleDecode). quit() stops the scan.
 */
public class CaptureHandler extends Handler {
    static final int MSG_DECODE = 1;
    static final int MSG_SUCCEEDED = 2;
    static final int MSG_FAILED = 3;

    private final ScanAddDeviceActivity activity;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread thread = new HandlerThread("yj-capture");
    private final Handler decodeHandler;
    private boolean running = true;

    public CaptureHandler(ScanAddDeviceActivity activity, Vector<BarcodeFormat> formats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (formats != null && !formats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        } else {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        thread.start();
        decodeHandler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_DECODE) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };
        CameraManager.getInstance().startPreview();
        requestFrame();
    }

    private void requestFrame() {
        if (running) {
            CameraManager.getInstance().requestPreviewFrame(decodeHandler, MSG_DECODE);
            activity.drawViewfinder();
        }
    }

    private void decode(byte[] data, int width, int height) {
        Result result = null;
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
                    width, height, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            // no code in this frame
        } finally {
            reader.reset();
        }
        if (result != null) {
            obtainMessage(MSG_SUCCEEDED, result).sendToTarget();
        } else {
            obtainMessage(MSG_FAILED).sendToTarget();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (!running) {
            return;
        }
        if (msg.what == MSG_SUCCEEDED) {
            running = false;
            activity.handleDecode((Result) msg.obj, null);
        } else if (msg.what == MSG_FAILED) {
            requestFrame();
        }
    }

    public void quit() {
        running = false;
        CameraManager.getInstance().stopPreview();
        thread.quit();
        removeMessages(MSG_SUCCEEDED);
        removeMessages(MSG_FAILED);
    }
}
