package com.cn21.ecloud.ui;

import android.content.Context;

/**
 * Crops a member's picture to a circle; the name the class-group screens use for CircleTransform.
 */
public class ImageTransformation extends CircleTransform {
    public ImageTransformation(Context context) {
        super(context);
    }
}
