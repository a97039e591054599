package com.cn21.ecloud.zxing.camera;

import android.graphics.Point;
import android.hardware.Camera;

/**
 * The preview size the camera runs at, read from its parameters once it is open.
 */
final class CameraConfigurationManager {
    private Point cameraResolution;

    void initFromCameraParameters(Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        cameraResolution = new Point(size.width, size.height);
    }

    Point getCameraResolution() {
        return cameraResolution;
    }
}
