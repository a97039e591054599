/*
 * Forwards camera preview frames, one per request, to whichever handler last called
 * requestPreviewFrame. Each frame becomes a message carrying the requested code, the camera
 * resolution's x and y as arguments and the raw bytes as the object. When not in one-shot mode, it
 * also clears the camera's preview callback after a frame.
 */
package com.cn21.ecloud.zxing.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 相机预览Callback
 */
final class CameraPreviewCallback implements Camera.PreviewCallback {
    private static final String TAG = CameraPreviewCallback.class.getSimpleName();

    private final CameraConfigurationManager configManager;
    private final boolean oneShot;
    private Handler handler;
    private int message;

    CameraPreviewCallback(CameraConfigurationManager configManager, boolean oneShot) {
        this.configManager = configManager;
        this.oneShot = oneShot;
    }

    void requestPreviewFrame(Handler handler, int message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point cameraResolution = configManager.getCameraResolution();
        if(!oneShot){
            camera.setPreviewCallback(null);
        }
        // The handler field is read once into a local, so the check and the send use the same
        // instance.
        Handler thePreviewHandler = handler;
        if (thePreviewHandler != null) {
            Message msg = thePreviewHandler.obtainMessage(message, cameraResolution.x,cameraResolution.y, data);
            msg.sendToTarget();
            // Clearing the handler makes each request yield at most one message; later frames are
            // only logged until requestPreviewFrame is called again.
            handler = null;
        } else {
            Log.d(TAG, "Got preview callback, but no handler for it");
        }
    }
}
