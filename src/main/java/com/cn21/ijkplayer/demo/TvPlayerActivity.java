/*
 * Displays the activity_tv_player layout and has no behavior of its own.
 */
package com.cn21.ijkplayer.demo;

import android.app.Activity;
import android.os.Bundle;

public class TvPlayerActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(Res.Layout.activity_tv_player);
    }
}
