package com.cn21.ecloud.zxing.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.cn21.ecloud.zxing.activity.CaptureActivity;
import com.cn21.ecloud.zxing.view.ViewfinderResultPointCallback;
import com.cn21.yj.device.ui.widget.zxing.camera.CameraManager;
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
 * Drives the scan of CaptureActivity: starts the preview and decodes preview frames one after
 * another on a worker thread until a code of the wanted formats is found, which then goes to
 * CaptureActivity.handleDecode.
 */
public final class CaptureActivityHandler extends Handler {

    private static final int MSG_DECODE = 1;
    private static final int MSG_SUCCEEDED = 2;
    private static final int MSG_FAILED = 3;

    private final CaptureActivity activity;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread thread = new HandlerThread("ecloud-scan");
    private final Handler decodeHandler;
    private boolean running = true;

    public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats,
                                  String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        } else {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK,
                new ViewfinderResultPointCallback(activity.getViewfinderView()));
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
        restartPreviewAndDecode();
    }

    /** Asks for the next preview frame to decode. */
    public void restartPreviewAndDecode() {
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
        } catch (ReaderException e) {
            // no code in this frame
        } catch (IllegalArgumentException e) {
            // frame of an unexpected size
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
            // No frame is asked for until the activity restarts the scan (startScanning).
            activity.handleDecode((Result) msg.obj, null);
        } else if (msg.what == MSG_FAILED) {
            restartPreviewAndDecode();
        }
    }

    /** Stops scanning: the preview stops and the worker thread ends. */
    public void quitSynchronously() {
        running = false;
        CameraManager.getInstance().stopPreview();
        thread.quit();
        try {
            thread.join(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeMessages(MSG_SUCCEEDED);
        removeMessages(MSG_FAILED);
    }
}
