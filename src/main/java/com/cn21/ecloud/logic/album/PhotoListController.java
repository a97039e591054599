package com.cn21.ecloud.logic.album;

import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.common.list.BaseListWorker;
import com.cn21.ecloud.common.list.ItemSelector;

import java.util.List;

/**
 * Loads a photo list page by page and keeps its rows and their selection.
 */
public interface PhotoListController {

    /** Told of list changes and of taps on the rows. dataIndex counts photos, not rows. */
    interface PhotoListCallback {
        void onListCleared();

        void onListReset();

        void onLoadStart();

        void onLoadEnd();

        void onListError(Exception exception);

        void onItemClick(Object item, int dataIndex);

        void onItemLongClick(Object item, int dataIndex);

        void onHeaderClick(Object item);
    }

    void setSelectMode(boolean selectMode);

    void setMultiSelection(boolean multiSelection);

    void setLoadCallback(PhotoLoadCallback callback);

    void setListCallback(PhotoListCallback callback);

    void setLoadParams(PhotoLoadParams params);

    /** Loads the page the params name; clear empties the list first. */
    void load(boolean clear, boolean showLoading);

    ItemSelector getSelection();

    void selectAll(boolean selected);

    /** Shows the current selection in the rows again. */
    void updateSelection();

    List<PhotoFile> getPhotos();

    List<PhotoFile> getSelectedPhotos();

    int getSelectedCount();

    /** The number of photos loaded. */
    int getCount();

    /** Whether section 0 (the photos by date) has pages not loaded yet. */
    boolean hasMore(int section);

    BaseListWorker getListWorker();
}
