package com.cn21.ecloud.ui.adapter;

import android.content.Context;

import com.cn21.ecloud.ui.menu.FileMenuItem;

import java.util.List;

/**
 * Grid adapter of the music file menu; the same cells as the other bottom file menus.
 */
public class MusicListAdapter extends FileBottomAdapter {
    public MusicListAdapter(Context context, List<FileMenuItem> items) {
        super(context, items);
    }
}
