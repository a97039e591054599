package com.cn21.ecloud.common.imagecrop;

import android.graphics.Bitmap;

/**
 * Gets the picture the crop page produced; null when the crop screen returned none.
 */
public interface CropCallback {
    void onImageCropped(Bitmap bitmap);
}
