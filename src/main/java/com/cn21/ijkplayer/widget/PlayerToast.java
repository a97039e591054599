package com.cn21.ijkplayer.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short notices of the player, shown in the middle of the screen over the video.
 */
public class PlayerToast {

    public static void showToast(Context context, String message) {
        Toast toast = Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
