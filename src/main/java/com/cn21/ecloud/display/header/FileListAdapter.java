package com.cn21.ecloud.display.header;

import android.widget.BaseAdapter;

/**
 * The adapter a file list screen shows its files with.
 */
public abstract class FileListAdapter extends BaseAdapter {
}
