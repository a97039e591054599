package com.cn21.ecloud.activity.fragment;

import com.cn21.ecloud.display.header.FileListAdapter;

/**
 * A page that supplies the views of its host's title bar and edit bars.
 */
public interface ToolbarHost {
    FileListAdapter getViewProvider();
}
