package com.cn21.ecloud.ui;

import android.content.Context;

/**
 * Rounds a picture's corners (radius in dp); the name the search screens use for
 * RoundCornerTransform.
 */
public class RoundTransformation extends RoundCornerTransform {
    public RoundTransformation(Context context, int radiusDp) {
        super(context, radiusDp);
    }
}
