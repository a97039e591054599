package com.cn21.ecloud.logic.album;

import android.text.TextUtils;

import com.cn21.common.util.RequestCallback;
import com.cn21.ecloud.analysis.bean.AlbumFileList;
import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.common.list.BaseListWorker;
import com.cn21.ecloud.common.list.ItemSelector;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.listworker.CardInsidePageListWorker;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * The photos of one album, page by page, grouped by shooting day (newest first; photos without a
 * shooting time in one group of their own), shown through a CardInsidePageListWorker.
 */
public class AlbumPhotoListController implements PhotoListController {

    private static final String UNKNOWN_TIME = "未知时间";

    private final BaseActivity activity;
    private final CardInsidePageListWorker listWorker;
    /** The photos loaded so far, in the order the server sent them. */
    private final List<PhotoFile> loadedPhotos = new ArrayList<PhotoFile>();
    private SortedMap<String, List<PhotoFile>> sections;
    private long totalCount;

    private PhotoLoadParams loadParams;
    private PhotoLoadCallback loadCallback;
    private PhotoListCallback listCallback;
    private RequestCallback loadTask;

    public AlbumPhotoListController(BaseActivity activity, SpaceToken spaceToken, XListView listView) {
        this.activity = activity;
        this.listWorker = new CardInsidePageListWorker(activity, listView, null, spaceToken, new WorkerListener());
    }

    @Override
    public void setSelectMode(boolean selectMode) {
        listWorker.setSelectMode(selectMode);
    }

    /** A single-selection list offers no "select the whole day" box. */
    @Override
    public void setMultiSelection(boolean multiSelection) {
        listWorker.setSelectAllVisible(multiSelection);
    }

    @Override
    public void setLoadCallback(PhotoLoadCallback callback) {
        this.loadCallback = callback;
    }

    @Override
    public void setListCallback(PhotoListCallback callback) {
        this.listCallback = callback;
    }

    @Override
    public void setLoadParams(PhotoLoadParams params) {
        this.loadParams = params;
    }

    @Override
    public void load(boolean clear, boolean showLoading) {
        if (loadParams == null) {
            return;
        }
        if (loadTask != null) {
            loadTask.cancel();
        }
        if (clear) {
            loadedPhotos.clear();
            totalCount = 0;
            showPhotos();
            if (listCallback != null) {
                listCallback.onListCleared();
            }
            if (loadCallback != null) {
                loadCallback.onDataChanged();
            }
        }
        // The task works on a copy, so the screen may change its params while the page loads.
        PhotoLoadParams query = new PhotoLoadParams();
        query.albumId = loadParams.albumId;
        query.initialLoad = loadParams.initialLoad;
        query.pageNum = loadParams.pageNum;
        query.pageSize = loadParams.pageSize;
        LoadTask task = new LoadTask(query, showLoading);
        loadTask = task.executeOnExecutor(activity.getMainExecutor());
        activity.autoCancel(loadTask);
    }

    @Override
    public ItemSelector getSelection() {
        return listWorker.getSelection();
    }

    @Override
    public void selectAll(boolean selected) {
        listWorker.getSelection().selectAll(selected);
    }

    @Override
    public void updateSelection() {
        listWorker.refreshItems();
    }

    /** The photos in the order the rows show them; a photo's index here is its dataIndex. */
    @Override
    public List<PhotoFile> getPhotos() {
        List<PhotoFile> photos = new ArrayList<PhotoFile>();
        if (sections != null) {
            for (List<PhotoFile> section : sections.values()) {
                photos.addAll(section);
            }
        }
        return photos;
    }

    @Override
    public List<PhotoFile> getSelectedPhotos() {
        return listWorker.getSelectedPhotos();
    }

    @Override
    public int getSelectedCount() {
        return listWorker.getSelectedPhotos().size();
    }

    @Override
    public int getCount() {
        return loadedPhotos.size();
    }

    @Override
    public boolean hasMore(int section) {
        return section == 0 && loadedPhotos.size() < totalCount;
    }

    @Override
    public BaseListWorker getListWorker() {
        return listWorker;
    }

    /** Page 1 replaces the list; later pages add to it. */
    void onPageLoaded(PhotoLoadParams query, AlbumFileList page) {
        if (query.pageNum <= 1) {
            loadedPhotos.clear();
            if (listCallback != null) {
                listCallback.onListReset();
            }
        }
        loadedPhotos.addAll(page.photoFiles);
        // Only the first request of a load asks for the record count.
        if (query.initialLoad == 1 || page.count > 0) {
            totalCount = page.count;
        }
        showPhotos();
    }

    private void showPhotos() {
        sections = groupByDay(loadedPhotos);
        listWorker.setSections(sections.isEmpty() ? null : sections);
    }

    private static SortedMap<String, List<PhotoFile>> groupByDay(List<PhotoFile> photos) {
        SortedMap<String, List<PhotoFile>> map = new TreeMap<String, List<PhotoFile>>(Collections.<String>reverseOrder());
        for (PhotoFile photo : photos) {
            String day = TextUtils.isEmpty(photo.shootTime) ? UNKNOWN_TIME
                    : photo.shootTime.length() > 10 ? photo.shootTime.substring(0, 10) : photo.shootTime;
            List<PhotoFile> section = map.get(day);
            if (section == null) {
                section = new ArrayList<PhotoFile>();
                map.put(day, section);
            }
            section.add(photo);
        }
        return map;
    }

    /** Loads one page of the album. */
    class LoadTask extends BaseAsyncTask<Void, Void, AlbumFileList> {
        private final PhotoLoadParams query;
        private final boolean showLoading;
        private LoadingDialog dialog;
        private Exception error;

        LoadTask(PhotoLoadParams query, boolean showLoading) {
            super(activity);
            this.query = query;
            this.showLoading = showLoading;
        }

        @Override
        protected void onPreExecute() {
            if (showLoading) {
                dialog = new LoadingDialog(activity);
                dialog.setMessage("正在加载数据...");
                dialog.show();
            }
            if (listCallback != null) {
                listCallback.onLoadStart();
            }
        }

        @Override
        protected AlbumFileList doInBackground(Void... params) {
            try {
                initDefaultPlatformService();
                return mPlatformService.listAlbumFiles(query.albumId, null, null, query.pageNum, query.pageSize, query.initialLoad);
            } catch (Exception e) {
                CommonUtils.logException(e);
                error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(AlbumFileList result) {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (activity.isFinishing()) {
                return;
            }
            if (listCallback != null) {
                listCallback.onLoadEnd();
            }
            if (error != null) {
                Exception e = error;
                if (listCallback != null) {
                    listCallback.onListError(e);
                }
                if (loadCallback != null) {
                    if (e instanceof ECloudResponseException) {
                        loadCallback.onRequestFailed(e);
                    }
                    loadCallback.onError(e);
                }
                return;
            }
            onPageLoaded(query, result);
            if (loadCallback != null) {
                loadCallback.onSuccess();
            }
        }
    }

    /** Passes the taps on the rows on as list callbacks. */
    class WorkerListener implements CardInsidePageListWorker.Listener {
        @Override
        public void onDateSelect(CardInsidePageListWorker.DateItem item) {
            if (listCallback != null) {
                listCallback.onHeaderClick(item);
            }
        }

        @Override
        public void onPhotoClick(PhotoFile photo, int position) {
            if (listCallback != null) {
                listCallback.onItemClick(photo, position);
            }
        }

        @Override
        public void onPhotoLongPress(PhotoFile photo, int position) {
            if (listCallback != null) {
                listCallback.onItemLongClick(photo, position);
            }
        }

        /** The empty list's button. */
        @Override
        public void onSelectModeOn() {
        }

        /** The error list's refresh: the last request again. */
        @Override
        public void onSelectModeOff() {
            load(false, true);
        }

        /** The error list's feedback link. */
        @Override
        public void onSelectAllChanged() {
            ToastUtils.openFeedback(activity);
        }

        /** The error list's retry: the last request again. */
        @Override
        public void onSelectionChanged() {
            load(false, true);
        }

        @Override
        public void onMoreClick() {
        }
    }
}
