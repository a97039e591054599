package com.cn21.ecloud.filemanage.ui;

import com.cn21.ecloud.common.base.BaseFragment;
import com.cn21.ecloud.common.base.FileListModeListener;
import com.cn21.ecloud.common.base.ScrollListener;
import com.cn21.ecloud.display.header.FileListAdapter;

/**
 * Base of the file list pages that lend their host the header and footer views of their edit mode
 * (getFileListAdapter). The host listens to the page's mode with setFileListModeListener and to the
 * list's pull and scroll with setScrollListener.
 */
public abstract class FileListFragmentBase extends BaseFragment {
    private FileListModeListener fileListModeListener;
    private ScrollListener scrollListener;

    /**
     * The views this page shows in its host's header and footer, or null when it has none.
     */
    public abstract FileListAdapter getFileListAdapter();

    /**
     * Pages that lay their files out in a grid change the column count here; a plain list ignores
     * it.
     */
    public void setColumns(int column) {
    }

    public void setFileListModeListener(FileListModeListener listener) {
        fileListModeListener = listener;
    }

    public void setScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * Tells the host the page switched between browsing, selecting and error.
     */
    protected void setFileListMode(FileListModeListener.FileListMode mode) {
        if (fileListModeListener != null) {
            fileListModeListener.onModeChanged(mode);
        }
    }

    /**
     * Tells the host how far the list has been pulled or scrolled.
     */
    protected void onListScroll(float distance) {
        if (scrollListener != null) {
            scrollListener.onScrollDistance(distance);
        }
    }

    protected void onListScrollStateChanged(ScrollListener.ScrollState state) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(state);
        }
    }
}
