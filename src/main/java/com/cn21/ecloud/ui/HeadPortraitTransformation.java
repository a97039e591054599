package com.cn21.ecloud.ui;

import android.content.Context;

/**
 * Crops a head portrait to a circle; the name the family screens use for CircleTransform.
 */
public class HeadPortraitTransformation extends CircleTransform {
    public HeadPortraitTransformation(Context context) {
        super(context);
    }
}
