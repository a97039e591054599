package com.cn21.ecloud.activity.fragment;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn21.ecloud.cloudbackup.api.sync.autobackup.WeChatFileData;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of local WeChat files (pictures, videos or documents) where the user checks the files
 * to back up or delete. The host hands the scanned files in with setFiles and drives select mode;
 * every tap on a file checks or unchecks it and tells the host's callback.
 */
abstract class WeChatFilePageFragment extends BaseTrackedFragment {

    final List<WeChatFileData> files = new ArrayList<WeChatFileData>();

    /**
     * Files are compared by path (WeChatFileData.equals), so a list is used, not a hash set.
     */
    final List<WeChatFileData> selected = new ArrayList<WeChatFileData>();

    boolean selectMode;

    private WeChatFileSelectCallback callback;

    BaseAdapter adapter;

    TextView emptyView;

    public void setCallback(WeChatFileSelectCallback callback) {
        this.callback = callback;
    }

    /**
     * Replaces the shown files; checked files that are no longer listed are dropped.
     */
    public void setFiles(List<WeChatFileData> list) {
        files.clear();
        if (list != null) {
            files.addAll(list);
        }
        selected.retainAll(files);
        refreshList();
    }

    public List<WeChatFileData> getSelectedFiles() {
        return new ArrayList<WeChatFileData>(selected);
    }

    /**
     * True when every listed file is checked, which an empty page always is.
     */
    public boolean isAllSelected() {
        return selected.size() >= files.size();
    }

    public void selectAll(boolean select) {
        selected.clear();
        if (select) {
            selected.addAll(files);
        }
        refreshList();
    }

    /**
     * Leaving select mode unchecks every file.
     */
    public void setSelectMode(boolean enable) {
        selectMode = enable;
        if (!enable) {
            selected.clear();
        }
        refreshList();
    }

    public void clearSelection() {
        selected.clear();
        refreshList();
    }

    /**
     * Redraws the rows, for example after an upload changed a file's upload state.
     */
    public void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (emptyView != null) {
            emptyView.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    final boolean isChecked(WeChatFileData file) {
        return selected.contains(file);
    }

    /**
     * Checks or unchecks one file and tells the host, which then enters select mode if needed.
     */
    final void toggle(WeChatFileData file) {
        if (selected.contains(file)) {
            selected.remove(file);
        } else {
            selected.add(file);
        }
        refreshList();
        if (callback != null) {
            callback.onSelectionChanged();
        }
    }
}
