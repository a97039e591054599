/*
 * Lets the user browse a cloud folder tree, rooted at the file area, the save box or a given
 * folder, and pick one file either to share or to hand back to the calling activity as a local
 * Uri. Folder contents come first from an in-memory LRU cache or the database cache via
 * loadFolder, and fresh pages come from FileListLoadTask, whose results return through
 * onLoadFinished. Both paths rebuild items and install a new FileListAdapter in fillList.
 * folderStack records the open path, and mState with selectionManager drives the edit state and
 * its popup menu. The latest list load is tracked in loadTask, and every caller that starts one
 * cancels the tracked task first.
 */
package com.cn21.ecloud.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn21.cache.BitmapLruCache;
import com.cn21.common.util.AsyncJob;
import com.cn21.base.util.common.Logger2;
import com.cn21.common.util.RequestCallback;
import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.fragment.BaseTrackedFragment;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.analysis.bean.ShareLink;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.FileListHistory;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.cache.FileCache;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.ui.widget.MenuPopup;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.FileFetcher;
import com.cn21.ecloud.utils.FileIconResolver;
import com.cn21.ecloud.utils.FolderPath;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.ecloud.utils.SelectionManager;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * The fragment has non-default constructors; when Android recreates it through the no-argument
 * constructor, onCreate reads the mode, root id and root title back from the saved state.
 */
@SuppressLint("ValidFragment")
public class ChooseFileFragment extends BaseTrackedFragment {
    /**
     * Either flag makes openSelectedFile send a selected file to shareFile instead of returning a
     * local Uri; the value forwarded there is isShareMode, so pick mode alone passes false.
     */
    private boolean isShareMode = false;
    private boolean isPickMode = false;
    // 当前显示哪个模块 0为flie 1是savebox
    private int mode;
    // mode==其它时此值应该传入
    private long rootFolderId;
    // mode==其它时此值应该传入
    private String rootFolderTitle;

    /**
     * Created on the first showMenu call and reused after that.
     */
    MenuPopup menuPopup;
    /**
     * Database-backed cache used for folder listings, refresh history and newly created folders.
     */
    com.cn21.ecloud.cache.FileCache cacheDb = FileCache.getInstance(ApplicationEx.app);
    XListView mListView = null;
    /**
     * Rows shown by the adapter, with folders first and files after them. fillList rebuilds it and
     * onActivityResult appends to it; adapter positions and selection positions index into it
     * directly.
     */
    LinkedList<FolderOrFile> items = null;
    private List<File> fileItems = null;
    /**
     * The most recent network load, kept so cancelLoadTask can stop it and unregister it from the
     * activity.
     */
    private BaseAsyncTask<Object, Void, FileList> loadTask = null;
    private FileListAdapter fileAdapter;
    FileListHistory history;
    // brower folder stack
    private FolderPath folderStack = new FolderPath();
    /**
     * Holds one of the STATE_ constants and is changed through setState.
     */
    int mState = STATE_NORMAL;
    public boolean isAllSelected = false; // 是否已经被全选

    public FileList currentList = null;
    private final int cacheCapacity = 25;
    private final int cacheLoadFactor = 10;
    /**
     * LRU cache of listings keyed by folder id, with capacity 25 and load factor 10. Only
     * non-empty listings are put in, and a hit in loadFolder skips the automatic refresh.
     */
    private BitmapLruCache<Long, FileList> listCache = new BitmapLruCache<Long, FileList>(cacheCapacity, cacheLoadFactor);
    // pagination
    private final int defaultPageSize = 30; // default page limit;
    /**
     * Pages held for the current folder: updatePagination derives it from the cached count, a
     * successful replace load resets it to 1, and loadNextPage requests currentPage + 1.
     */
    int currentPage = 1;
    int pageSize = 30;
    private final int rootType = 0;
    private final int fileType = 1;
    /**
     * The orderBy values a sort rule maps to, chosen in applySort and loadSortPreferences.
     */
    private final String SORT_BY_NAME = "filename";
    private final String SORT_BY_SIZE = "filesize";
    private final String SORT_BY_TIME = "lastOpTime";
    /**
     * The sortOrder value held before the last setSortOrder call.
     */
    int lastSortOrder;
    private String sortField;
    private boolean sortAscending; // asc or desc

    public ChooseFileFragment() {}

    /**
     * Maps the mode to a fixed root id: -11 for MODE_FILE and -10 for MODE_SAVE_BOX. Any other
     * mode throws, because it needs the constructor that takes an explicit root id and title.
     */
    public ChooseFileFragment(int mode, boolean isShareMode, boolean isPickMode) {
        this.mode = mode;
        this.isShareMode = isShareMode;
        this.isPickMode = isPickMode;
        if (this.mode == MODE_FILE) {
            rootFolderId = -11;
        } else if (this.mode == MODE_SAVE_BOX) {
            rootFolderId = -10;
        } else {
            throw new IllegalArgumentException("please call ChoosePicFragMent(int model,long rootFolderId) with rootFolderId");
        }
    }
    
    /**
     * Takes an explicit root for any mode without checking it; an empty title is replaced in
     * onCreate by a default chosen from the mode.
     */
    public ChooseFileFragment(int mode, long rootFolderId, String rootFolderTitle, boolean isShareMode, boolean isPickMode) {
        this.mode = mode;
        this.rootFolderId = rootFolderId;
        this.rootFolderTitle = rootFolderTitle;
        this.isShareMode = isShareMode;
        this.isPickMode = isPickMode;
    }

    /**
     * Derives the page count from the cached listing and sets the list's refresh and load-more
     * abilities from it. Pages round up: 65 cached entries with pageSize 30 give 65/30 = 2, plus 1
     * for the remainder, so 3 pages. It also loads the folder's refresh history, creating one
     * stamped with the current time when the database has none. onLoadFinished reads this history,
     * so this method must run for a folder before a load result for it arrives.
     */
    private void updatePagination(long folderId) {
        int totalCount = 0;
        if (listCache.contains(folderId)) {
            FileList topCache = listCache.get(folderId);
            if (topCache != null) {
                int folderCount = topCache.folderList == null ? 0 : topCache.folderList.size();
                int fileCount = topCache.fileList == null ? 0 : topCache.fileList.size();
                totalCount = folderCount + fileCount;
                currentPage = totalCount / pageSize + (totalCount % pageSize == 0 ? 0 : 1);
            } else {
                currentPage = 1;
            }
        } else {
            currentPage = 1;
        }
        // Covers the empty case: 0 entries give 0 / 30 = 0 with no remainder, which is raised to
        // page 1.
        if (currentPage < 1) {
            currentPage = 1;
        }
        // set listview capability
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setPullRefreshEnable(true);
        // Load-more stays on only when the total fills every counted page. For example, 60 entries
        // give 2 pages and 60 >= 60 enables it, while 65 entries give 3 pages and 65 >= 90
        // disables it.
        boolean hasMore = hasMorePages(pageSize, currentPage, totalCount);
        mListView.setPullLoadEnable(hasMore);
        // load refresh time
        this.history = cacheDb.getHistory(folderId);
        if (this.history == null) {
            this.history = new FileListHistory();
            this.history.lastRefreshTime = DateUtils.dateToLongStr(new Date());
        }
        mListView.setRefreshTime(this.history.lastRefreshTime);
    }

    /**
     * <p>
     * load folder.
     * <p>
     * if there is in ram cache already , just fill list remember to update
     * pagination.
     * <p>
     * if there is not in ram cache , load data from db.
     * 
     * @param folderId
     * @return 1 if the data came from the ram cache, 0 otherwise.
     */
    private int loadFolder(long folderId) {
        // Set to 1 only on a RAM-cache hit; loadFolderContent starts a refresh when this returns
        // 0.
        int returnCode = 0;
        // if cache contains this folder, just fill the listview
        FileList fileList = null;
        if (listCache.contains(folderId)) {
            returnCode = 1;
            // load data from ram cache
            fileList = listCache.get(folderId);
            Logger2.i("ChoosePicFragMent", "load data from ram cache");
        } else {
            long dbStartTime = System.currentTimeMillis();
            // Reads the whole listing from the database, with every paging and sort argument set
            // to zero.
            fileList = cacheDb.loadFileList(folderId, 0, 0, 0, 0, 0);
            long dbEndTime = System.currentTimeMillis();
            // Only a non-empty listing is kept in RAM, so an empty folder is read from the
            // database again on the next visit and still triggers a refresh.
            if (fileList != null && (fileList.fileList.size() > 0 || fileList.folderList.size() > 0)) {
                listCache.put(folderId, fileList);
            }
            Logger2.i("ChoosePicFragMent", "load data from database cache spend " + (dbEndTime - dbStartTime) + "ms");
        }
        // Runs before fillList and also loads the history that onLoadFinished needs.
        updatePagination(folderId);
        // -10 is not 1, so the list is shown from the top.
        fillList(fileList, -10, false);
        return returnCode;
    }

    // load file list from netdisk

    /**
     * @param folderId
     * @param type
     * @param fileType
     * @param sortOrder
     * @param pageNumber
     * @param pageSize
     * @param orderBy
     * @param descending
     * @param loadMode 0 to replace the list, 1 to append to it
     */
    private void loadFileList(long folderId, int type, int fileType, int sortOrder, Integer pageNumber, Integer pageSize,
            String orderBy, Boolean descending, int loadMode) {        

        // Each load is a new task, registered with the activity for automatic cancellation and run
        // on its serial executor. The arguments reach the task as one Object array in exactly this
        // order.
        BaseAsyncTask<Object, Void, FileList> task = new FileListLoadTask(this, (BaseActivity) getActivity());
        ((BaseActivity)getActivity()).autoCancel(task);
        task.executeOnExecutor(((BaseActivity) getActivity()).getSerialExecutor(), folderId, type, fileType, sortOrder, pageNumber, pageSize, orderBy,
                descending, loadMode);

        // Kept so cancelLoadTask can stop this load when the user navigates, sorts or enters a
        // selection state.
        loadTask = task;
    }


    /**
     * 启动第三方裁剪
     * 
     * @param activity
     * @param outputUri 要裁剪的图片Uri
     * @param outputX 目标图片的大小X
     * @param outputY 目标图片的大小Y
     */
    public static void startCropActivity(Activity activity, Uri outputUri, int outputX, int outputY) {
    	// Asks a crop activity for a square image of outputX by outputY pixels, returned in the
    	// result data under request code 1226. Any exception, such as no activity handling the
    	// crop action, is logged and shown as a toast instead of propagating.
    	try{
    	    final Intent intent = new Intent("com.android.camera.action.CROP");
    	    intent.setDataAndType(outputUri, "image/*");
    	    intent.putExtra("crop", "true");
    	    intent.putExtra("aspectX", 1);
    	    intent.putExtra("aspectY", 1);
    	    intent.putExtra("outputX", outputX);
    	    intent.putExtra("outputY", outputY);
    	    intent.putExtra("return-data", true);
    	    intent.putExtra("noFaceDetection", true);
    	    activity.startActivityForResult(intent, 1226);
    	}catch (Exception e) {
			CommonUtils.logException(e);
			CommonUtils.showToast(ApplicationEx.app, "获取头像失败");
		}    	
	}

    void onFileSelected(File file) {
		
	}

    private void shareFile(File file, boolean isCancelShare) {
		// Runs ShareFileTask for the file on the serial executor and forwards isCancelShare
		// unchanged; the task is registered so the activity can cancel it.
		BaseAsyncTask<Object, Integer, ShareLink> task = new ShareFileTask(ChooseFileFragment.this, (BaseActivity) getActivity(), file, isCancelShare);
		task.executeOnExecutor(((BaseActivity) getActivity()).getSerialExecutor());

		((BaseActivity) getActivity()).autoCancel(task);
	}

    /**
     * @param fileList
     * @param loadMode 1 keeps the scroll position, any other value starts at the top
     * @param reset
     */
    private void fillList(FileList fileList, int loadMode, boolean reset) {
        // Reuses the row list and clears it, so the adapter built below reads only this listing. A
        // null fileList leaves the rows empty and keeps the previous fileItems.
        if (items == null) {
            items = new LinkedList<FolderOrFile>();
        } else if (!items.isEmpty()) {
             items.clear();
        }
        if (fileList != null) {
            // Folders are added before files; the adapter, onActivityResult and openSelectedFile
            // all index by this row order.
            for (int i = 0; i < fileList.folderList.size(); i++) {
                items.add(new FolderOrFile(fileList.folderList.get(i), null, false));
            }
            for (int i = 0; i < fileList.fileList.size(); i++) {
                items.add(new FolderOrFile(null, fileList.fileList.get(i), true));
            }
            this.fileItems = fileList.fileList;
        }
        // A fresh adapter is installed either way. In append mode the first visible row is read
        // before the swap and restored after it, so the view stays where the user was.
        if (loadMode == 1) {
            this.fileAdapter = new FileListAdapter();
            int position = mListView.getFirstVisiblePosition();
            mListView.setAdapter(fileAdapter);
            mListView.setSelection(position);
        } else {
            this.fileAdapter = new FileListAdapter();
            mListView.setAdapter(fileAdapter);
        }
    }

    /**
     * @param mode 0 to replace the list, any other value to append to it
     */
    final void onLoadFinished(boolean success, long id, FileList freshFileList,
    		int pageSize, String orderBy, boolean descending, int mode, int total, int currentPage, Throwable throwable) {
        isLoading = false;
        // Records the sort of the finished load as the last one, which isSortChanged compares with
        // the current fields.
        lastSortAscending = descending;
        lastSortField = orderBy;
        mListView.stopRefresh();
        mListView.stopLoadMore();
        // Uses the history that updatePagination set when the folder was shown.
        mListView.setRefreshTime(history.lastRefreshTime);

        // Counts folders plus files in this result, treating missing lists as empty.
        int totalFiles = 0;
        if (freshFileList != null) {
            totalFiles = (freshFileList.folderList == null ? 0 : freshFileList.folderList.size())
                    + (freshFileList.fileList == null ? 0 : freshFileList.fileList.size());

        }
        // Replace mode acts only on a successful, error-free result; a failed refresh leaves the
        // current rows and the cache untouched.
        if (mode == 0) {
            if (throwable == null && success == true) {
                this.currentPage = 1;
                if (totalFiles >= total) {
                    mListView.setPullLoadEnable(true);
                } else {
                    mListView.setPullLoadEnable(false);
                }
                if (totalFiles > 0) {
                    listCache.put(id, freshFileList);
                }
                fillList(freshFileList, mode, success);
            }
        } else {
            // Append mode handles the result only when there is no error. A successful result
            // replaces the rows outright, while an unsuccessful one that still carries entries is
            // merged onto the rows already shown.
            if (throwable == null) {
                FileList nextList = new FileList();
                // judge has more pages
                if (totalFiles >= total) {
                    mListView.setPullLoadEnable(true);
                } else {
                    mListView.setPullLoadEnable(false);
                }
                if (totalFiles > 0 && success) {
                    listCache.put(id, freshFileList);
                }
                if (success) {
                    if (totalFiles > 0) {
                        // Integer division drops the remainder: a total of 90 with pageSize 30
                        // gives page 3, and a total of 45 gives page 1.
                        this.currentPage = total / this.pageSize;
                    }
                    fillList(freshFileList, mode, success);
                } else if (totalFiles > 0) {
                    this.currentPage++;
                    if (items != null) {
                        for (FolderOrFile item : items) {
                            if (item.isFile) {
                                nextList.fileList.add(item.nfile);
                            } else {
                                nextList.folderList.add(item.nfolder);
                            }
                        }
                    }
                    if (freshFileList != null && freshFileList.folderList.size() > 0) {
                        nextList.folderList.addAll(freshFileList.folderList);
                    }
                    if (freshFileList != null && freshFileList.fileList.size() > 0) {
                        nextList.fileList.addAll(freshFileList.fileList);
                    }
                    listCache.put(id, nextList);
                    fillList(nextList, mode, success);
                }
            }
        }
    }

	/**
	 * Remembers the previous value in lastSortOrder before storing the new one.
	 */
	private void setSortOrder(int sortOrder) {
        lastSortOrder = this.sortOrder;
        this.sortOrder = sortOrder;
    }

    /**
     * Draws one row per entry of items, using fragment state: mState decides whether file check
     * boxes show, and selectionManager decides whether they are ticked.
     */
    class FileListAdapter extends BaseAdapter {
        /**
         * @param thumbnailImageView
         * @param position the position of adapter item
         */
        private void loadThumbnail(ImageView thumbnailImageView, int position, File itemFile, ViewHolder holder) {
            // Holds the activity weakly and runs the task on the activity's main executor. The
            // task handle is stored weakly in the holder so a recycled row can cancel it.
            final WeakReference<BaseActivity> activityRef = new WeakReference<BaseActivity>((BaseActivity) getActivity());
            AsyncJob task = new ThumbnailLoadTask(this, activityRef.get())
                    .executeOnExecutor(activityRef.get().getMainExecutor(), thumbnailImageView, position, itemFile);
            
            holder.thumbnailTask = new WeakReference<RequestCallback>(task);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // return a id just use for a unique listview item id
            return position;
        }

        @Override
        public View getView(int position, View cnvtView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            // A new row is inflated and its views are cached in a ViewHolder tag. A recycled row
            // first cancels and unregisters the thumbnail load still bound to it, so the previous
            // item's load is stopped before the row is reused.
            if (cnvtView == null) {
                view = getLayoutInflater(null).inflate(R.layout.file_item, null, false);

                holder = new ViewHolder();
                holder.icon = (ImageView) view.findViewById(R.id.icon);
                holder.name = (TextView) view.findViewById(R.id.name);
                holder.time = (TextView) view.findViewById(R.id.time);
                holder.size = (TextView) view.findViewById(R.id.size);
                holder.action = (CheckBox) view.findViewById(R.id.action);
                view.setTag(holder);
            } else {
                view = cnvtView;
                holder = (ViewHolder) view.getTag();
                if (holder.thumbnailTask != null) {
                    RequestCallback taskRef = holder.thumbnailTask.get();
                    if (taskRef != null) {
                        ((BaseActivity) getActivity()).removeAutoCancel(taskRef);
                        taskRef.cancel();
                    }
                    holder.thumbnailTask = null;
                }
            }
            // The icon is tagged with the row position, the same position handed to the thumbnail
            // task.
            holder.icon.setTag(Integer.valueOf(position));
            FolderOrFile myFileItem = items.get(position);
            // Folder rows never show a check box.
            if (!myFileItem.isFile) {
                holder.action.setVisibility(View.GONE);
                Folder itemFolder = myFileItem.nfolder;
                holder.time.setVisibility(View.INVISIBLE);
                // Ids 0 and -12 to -16 get fixed icons and keep the time hidden. Any other folder
                // shows its time, gets a group icon when groupSpaceId is positive, and has its box
                // ticked or cleared to match the selection.
                switch ((int) itemFolder.id) {
                    case 0:
                        holder.icon.setImageResource(R.drawable.icon_syn_folder);
                        break;

                    case -12:
                        holder.icon.setImageResource(R.drawable.icon_pic_folder);
                        break;
                    case -13:
                        holder.icon.setImageResource(R.drawable.icon_video_folder);
                        break;
                    case -14:
                        holder.icon.setImageResource(R.drawable.icon_music_folder);
                        break;
                    case -15:
                        holder.icon.setImageResource(R.drawable.icon_doc_folder);
                        break;
                    case -16:
                        holder.icon.setImageResource(R.drawable.icon_app_folder);
                        break;
                    default:
                        holder.time.setVisibility(View.VISIBLE);
                        if (itemFolder.groupSpaceId > 0) {
                            holder.icon.setImageResource(R.drawable.icon_group_folder);
                        } else {
                            holder.icon.setImageResource(R.drawable.icon_folder);
                        }
                        if (selectionManager.isSelected(itemFolder.id)) {
                            holder.action.setChecked(true);
                        } else {
                            holder.action.setChecked(false);
                        }
                }
                holder.name.setText(itemFolder.name);
                holder.time.setText(formatTime(itemFolder.rev));
                holder.size.setVisibility(View.GONE);
            } else {
                File itemFile = myFileItem.nfile;
                holder.time.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(FileIconResolver.getInstance().getIconId(itemFile.name));

                // Only file types 1 and 3 start a thumbnail load; other files keep the icon chosen
                // from the file name.
                if (itemFile.type == 1 || itemFile.type == 3) {
                    // load thumbnail
                    loadThumbnail(holder.icon, position, itemFile, holder);
                }

                holder.name.setText(itemFile.name);
                holder.time.setText(formatTime(itemFile.rev));
                holder.size.setText(CommonUtils.formatFileSize(itemFile.size, null));
                holder.size.setVisibility(View.VISIBLE);
                if (selectionManager.isSelected(itemFile.id)) {
                    holder.action.setChecked(true);
                } else {
                    holder.action.setChecked(false);
                }
                // The check box is tagged with the row position so onCheckClickListener can find
                // the item.
                holder.action.setTag(Integer.valueOf(position));
				// In the popup and safe-box delete states the box is hidden and no click listener
				// is attached.
				if (STATE_POPUP == mState || STATE_DELETE_SAFEBOX == mState) {
					holder.action.setVisibility(View.GONE);
				} else {
					holder.action.setVisibility(View.VISIBLE);
					holder.action.setOnClickListener(onCheckClickListener);
				}
            }
            return view;
        }
    }

    /**
     * Per-row view cache. thumbnailTask weakly references the row's latest thumbnail load so
     * getView can cancel it when the row is reused.
     */
    static class ViewHolder {
        ImageView icon;

        TextView name;

        TextView time;

        TextView size;
        CheckBox action;
        WeakReference<RequestCallback> thumbnailTask; 
    }

	/**
	 * listView刷新列表事件监听
	 */
    XListView.ListViewListener listViewListener = new ChooseFileRefreshListener(this);

	/**
	 * 加载下一页
	 */
	final void loadNextPage() {
		// Cancels any running load and leaves edit mode, then requests page currentPage + 1 in
		// append mode with the current sort; with currentPage 2, page 3 is requested.
		cancelLoadTask();
		exitSelectMode();
		long folderId = folderStack.getCurrentId();
		loadFileList(folderId, 0, 13, sortOrder, currentPage + 1, pageSize, 
				sortField, sortAscending, 1);
	}

	/**
	 * Clears the reference after cancelling and unregistering, so repeated calls, or a call with
	 * nothing running, do nothing.
	 */
	private void cancelLoadTask() {
		if (loadTask != null) {
			loadTask.cancel();
			((BaseActivity)getActivity()).removeAutoCancel(loadTask);
			loadTask = null;
		}
	}

	/**
	 * Cleared when a load finishes and before sort-triggered loads.
	 */
	boolean isLoading = false;
    boolean isDestroyed = false;
    /**
     * Receives the folder id and name each time loadFolderContent shows a folder.
     */
    private OnFolderChangeListener folderChangeListener;
    // folder load sort
    private int sortOrder;
    // file sort
    private boolean lastSortAscending;
    private String lastSortField;
    /**
	 * 文件列表项点击事件
	 */
    private AdapterView.OnItemClickListener mOnItemClickListener = new ChooseFileItemClickListener(this);

	private View.OnClickListener onMenuClickListener = new PicChooseClickListener(this);;

	/**
	 * 排序条件与上次加载时是否不同
	 */
	final boolean isSortChanged() {
		// Compares field and direction as one concatenated string: "filenametrue" against
		// "filesizetrue" counts as a change, while the same field and direction give equal
		// strings.
		return !(sortField + sortAscending).equals(lastSortField + lastSortAscending);
	}

	/**
	 * Saves the current sort as the last one, then maps sort 2 to size, 3 to time and anything
	 * else to name. Category 1 means descending and any other value means ascending; for example,
	 * sort 3 with category 1 gives lastOpTime descending.
	 */
	private void applySort(int sort, int category) {
		lastSortField = sortField;
		lastSortAscending = sortAscending;
		if (2 == sort) {
			sortField = SORT_BY_SIZE;
		} else if (3 == sort) {
			sortField = SORT_BY_TIME;
		} else {
			sortField = SORT_BY_NAME;
		}
		if (1 == category) {
			sortAscending = false;
		} else {
			sortAscending = true;
		}
	}

	public void setFolderChangeListener(OnFolderChangeListener folderChangeListener) {
        this.folderChangeListener = folderChangeListener;
    }

    /**
     * Reloads page 1 of the current folder in replace mode. Orders 1 to 4 send type 1 and any
     * other order sends 0, while the field and direction stay as applySort last set them.
     */
    public void sortBy(int sortOrder) {
    	cancelLoadTask();
    	exitSelectMode();
    	setSortOrder(sortOrder);
    	long table = 0;
    	switch (sortOrder) {
		case 1:
		case 2:
			table = 1;
			break;
		case 3:
		case 4:
			table = 1;
			break;

		default:
			break;
		}
		long folderId = folderStack.getCurrentId();
		isLoading = false;
		loadFileList(folderId, (int)table, 13, sortOrder, 1, pageSize, 
				sortField, sortAscending, 0);
    }

	/**
	 * 当前选择模式
	 */
    SelectionManager selectionManager = new SelectionManager();
    
    /** 正常状态 */
	protected static final int STATE_NORMAL = 0;
	/** 编辑状态 */
	protected static final int STATE_EDIT = 1;
	/**
	 * Entering these states disables refresh and load-more just as edit state does, but the
	 * adapter hides the file check boxes in them.
	 */
	protected static final int STATE_POPUP = 2;
	protected static final int STATE_DELETE_SAFEBOX = 3;

	/**
	 * listItem中的选中按钮点击时间监听器
	 */
    private View.OnClickListener onCheckClickListener = new ChooseFileCheckClickListener(this);

    /**
	 * 设置选择模式
	 * 
	 * @param newState {@link #STATE_EDIT}或者
	 *            {@link #STATE_NORMAL}
	 * @param update 是否刷新列表
	 */
    protected final void setState(int newState, boolean update) {
		// Entering normal state clears the selection, re-enables pull refresh and restores the
		// load-more flag saved in the list tag. Entering any other known state stops the list,
		// saves the load-more flag in the tag before turning it off, disables both pulls and
		// cancels the running load. The tag is what carries the load-more setting across a
		// selection session.
		if (mState != newState) {
			mState = newState;

			// 切换到正常状态
			if (mState == STATE_NORMAL) {
				clearSelection();
				mListView.setPullRefreshEnable(true);
				// 恢复之前的加载更多状态
				if (mListView.getTag() != null) {
					mListView.setPullLoadEnable((Boolean) mListView.getTag());
				}
			}
			
			// 切换到编辑状态或者上下文状态
			if (mState == STATE_DELETE_SAFEBOX || mState == STATE_POPUP || mState == STATE_EDIT) {
				mListView.stopRefresh();
				mListView.setPullRefreshEnable(false);
				mListView.stopLoadMore();
				mListView.setTag(Boolean.valueOf(mListView.getPullLoadEnable()));
				mListView.setPullLoadEnable(false);
				cancelLoadTask();
			}
		}
		// Redraws even when the state did not change.
		if (update) {
			notifyDataSetChanged();
		}
	}

    /**
     * Pushes the folder onto the path before showing it, so navigateUp can return to the parent.
     */
    protected void enterFolder(long folderId, String folderName) {
        folderStack.push(folderId, folderName);
        loadFolderContent(folderId, folderName);
    }

    /**
     * Empties the list, stops loading and selection, and notifies the listener before showing the
     * cached data. When that data did not come from the RAM cache, the list's refresh is started
     * with the header height.
     */
    protected void loadFolderContent(long folderId, String folderName){
    	mListView.setAdapter(null);
    	cancelLoadTask();
    	exitSelectMode();
        notifyFolderChanged(folderId, folderName);
        int returnCode = loadFolder(folderId);
        if(returnCode==0){
        	final int listHeadHeight = getResources().getDimensionPixelSize(R.dimen.xlistview_head_height);
        	mListView.startRefresh(listHeadHeight);
        }
    }


    public final int getState() {
        return mState;
    }

	/**
	 * 退出选择模式
	 * 
	 * @return 退出状态时是否处于编辑模式
	 */
    public boolean exitSelectMode() {
		// Only edit state is left here. Popup and safe-box states stay as they are, and the method
		// returns false for them.
		boolean isEditState = true;
		if (mState == STATE_EDIT) {
			setState(STATE_NORMAL, true);
			updateSelectionState();
		} else {
			isEditState = false;
		}
		return isEditState;
	}

    /**
     * Returns false at the root, where only one entry remains, so the caller can handle back
     * itself; otherwise it pops one level and shows the parent.
     */
    public boolean navigateUp() {
        boolean result = true;
        if (folderStack.size() > 1) {
            folderStack.pop();
            Long folderId = folderStack.getCurrentId();
            String folderName = folderStack.getCurrentTitle();
            loadFolderContent(folderId, folderName);
        } else {
            result = false;
        }

        return result;
    }

    public long getCurrentFolderId() {
        // With an empty stack this falls back to the mode's root id: -11 for MODE_FILE and -10
        // otherwise.
        return folderStack.size() > 0 ? folderStack.getCurrentId() : (mode == MODE_FILE ? -11:-10);
    }

    /**
     * Opens folder creation under the current folder with request code 100, which onActivityResult
     * handles.
     */
    public void createFolder() {
        Intent intent = new Intent((BaseActivity) getActivity(), CreateFolderAcitivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("parentID", folderStack.getCurrentId());
		intent.putExtra("platformSpaceToken", new PlatformSpaceToken());
        startActivityForResult(intent, 100);
    }

    /**
     * Reloads page 1 in replace mode with sortOrder reset to 0 and the current field and
     * direction; the old order stays in lastSortOrder.
     */
    public void reloadList() {
        cancelLoadTask();
        exitSelectMode();
        setSortOrder(0);
        long folderId = folderStack.getCurrentId();
        loadFileList(folderId, 0, 13, sortOrder, 1, pageSize, 
        		sortField, sortAscending, 0);
    }

	/**
	 * Sets both values to 0, so no previous order remains.
	 */
	private void resetSortOrder() {
		sortOrder = 0;
		lastSortOrder = sortOrder;
	}

    /**
     * Clears isLoading, applies the new field and direction, then reloads.
     */
    public void setSort(int sort, int category) {
        isLoading = false;
        applySort(sort, category);
        reloadList();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pushes the root as the first entry of folderStack.
        enterFolder(rootFolderId, rootFolderTitle);
        updateSelectionState();      
        Logger2.d("ChoosePicFragMent", "onActivityCreated()");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only a successful folder creation. A name already present among the shown
        // folders gives the "exists" toast. Otherwise the folder is saved to the database cache,
        // appended to the rows and to the RAM-cached listing of the current folder, and the list
        // is redrawn.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            Folder newFolder = (Folder)data.getSerializableExtra("Folder");
            if (newFolder != null) {
                boolean exist = false;
                if(items != null && items.size() > 0) {
                    for(FolderOrFile item : items) {
                        if(!item.isFile && item.nfolder.name.equals(newFolder.name)) {
                            exist = true;
                            break;
                        }
                    }
                }
                
                if(exist) {
                    Toast.makeText(ApplicationEx.app, "新建文件夹已存在", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ApplicationEx.app, "新建文件夹成功", Toast.LENGTH_SHORT).show();
                    cacheDb.saveFolder(newFolder);
                    if(items != null) {
                        items.add(new FolderOrFile(newFolder, null, false));
                    }
                    FileList cache = listCache.get(folderStack.getCurrentId());
                    if(cache != null) {
                        cache.folderList.add(newFolder);                        
                    }
                    
                    notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the keys written in onSaveInstanceState.
        if (savedInstanceState != null) {
            mode = savedInstanceState.getInt("modle");
            rootFolderId = savedInstanceState.getLong("rootfolderid");
            rootFolderTitle = savedInstanceState.getString("rootFolderTitle");
        }
        // An empty title gets a default: the safebox string for MODE_SAVE_BOX and the file-manager
        // string otherwise.
        if(TextUtils.isEmpty(rootFolderTitle)){
        	if(mode == ChooseFileFragment.this.MODE_SAVE_BOX){
        		rootFolderTitle = getActivity().getResources().getString(R.string.safebox);
        	}else{
        		rootFolderTitle = getActivity().getResources().getString(R.string.filemanage);
        	}
        }
        loadSortPreferences(ApplicationEx.app);
        resetSortOrder();
        Logger2.d("ChoosePicFragMent", "onCreate()");
    }
    
    /**
     * 从配置文件中获取排序方式
     */
    private void loadSortPreferences(Context context) {
        // Uses the same mapping as applySort: rule 2 sorts by size, 3 by time and anything else by
        // name; order 1 is descending and any other value is ascending.
        int sortRule = AppPreferences.getFileSortType(context);
        int sortCategory = AppPreferences.getFileSortOrder(context);
        if (2 == sortRule) {
            sortField = SORT_BY_SIZE;
        } else if (3 == sortRule) {
            sortField = SORT_BY_TIME;
        } else {
            sortField = SORT_BY_NAME;
        }
        if (1 == sortCategory) {
            sortAscending = false;
        } else {
            sortAscending = true;
        }
        // With the last values equal to the current ones, isSortChanged reports no change until a
        // new sort is applied.
        lastSortField = sortField;
        lastSortAscending = sortAscending;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hides the edit bars and the sliding drawer, and wires the refresh and item-click
        // listeners to the list.
        View root = inflater.inflate(R.layout.list_fragment_choosefile, null);
        View edit_root = root.findViewById(R.id.edit_bars);
        edit_root.setVisibility(View.GONE);
        View page_number = root.findViewById(R.id.sliding_drawer);
        page_number.setVisibility(View.GONE);
        mListView = (XListView) root.findViewById(R.id.listview);
        mListView.setXListViewListener(listViewListener);
        mListView.setFooterDividersEnabled(false);
        mListView.setOnItemClickListener(mOnItemClickListener);

        mListView.setItemsCanFocus(true);

        Logger2.d("ChoosePicFragMent", "onCreateView()");
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Marks the fragment destroyed and cancels the tracked load.
        isDestroyed = true;
        cancelLoadTask();
        Logger2.d("ChoosePicFragMent", "onDestroy()");
    }

    @Override
    public void onDestroyView() {
        Logger2.d("ChoosePicFragMent", "destroyView");
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreate.
        outState.putInt("modle", mode);
        outState.putLong("rootfolderid", rootFolderId);
        outState.putString("rootFolderTitle", rootFolderTitle);
        Logger2.d("ChoosePicFragMent", "onSaveInstanceState");
    }

    // placeholder cache
    Bitmap placeholderBitmap = null;

    /**
     * Switches between normal and edit state from the selection count. Any selection in normal
     * state enters edit state, and an empty selection in edit state returns to normal; popup and
     * safe-box states are left alone. It then recomputes isAllSelected and shows or hides the menu
     * to match.
     */
    final void updateSelectionState() {

        switch (mState) {
            case STATE_NORMAL:
                if (selectionManager.getSelectedCount() > 0) {
                    setState(STATE_EDIT, true);
                }
                break;
            case STATE_EDIT:
                setState(selectionManager.getSelectedCount() == 0 ? STATE_NORMAL : STATE_EDIT, true);
                break;
            default:
                break;
        }
        int trueSize = 0;
        // At folder -11, six rows are left out of the count. For example, 10 rows give 4, so
        // selecting all four sets isAllSelected; an effective count of 0 never sets it.
        if(folderStack.getCurrentId() == -11){
            trueSize = items.size() - 6;
        }else{
            trueSize = items.size();
        }
        if (selectionManager.getSelectedCount() == trueSize && trueSize != 0) {
			isAllSelected = true;
		} else {
			 isAllSelected = false;
		}

        updateMenu();
    }

    private void updateMenu() {
        // The menu shows only in edit state.
        if (mState == STATE_EDIT)
            showMenu();
        else
            hideMenu();
    }

    private void hideMenu() {
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        }
    }

    private void showMenu() {
        // Built once, with false passed to setup for MODE_FILE and true otherwise; it is shown
        // only if it is not already showing.
        if (menuPopup == null) {
            menuPopup = new MenuPopup(getActivity());
            if (mode == MODE_FILE) {
                menuPopup.setup(onMenuClickListener, false);
            } else{
                menuPopup.setup(onMenuClickListener, true);
            }
        }

        if (!menuPopup.isShowing()) {
            menuPopup.show();
        }
    }

    private static final int MODE_FILE = 0;
    private static final int MODE_SAVE_BOX = 1;

    /**
	 * 处理选中的文件：分享，或返回本地文件，本地不存在时先下载
	 */
    final void openSelectedFile() {
        // Uses the selected target's position as an index into items. A selected folder does
        // nothing, and an empty selection shows a toast.
        if(selectionManager != null && selectionManager.hasSelected()){
            SelectionManager.ShareTarget st = selectionManager.getSelected();
            if(items != null && st != null && items.get(st.position) != null){
                FolderOrFile fOrF = items.get(st.position);
                if(fOrF.isFile){                    
                    // Share and pick modes hand the file to shareFile without checking local
                    // storage.
                    if(isShareMode || isPickMode){
                        shareFile(fOrF.nfile, isShareMode);
                        return;
                    }
                    // Otherwise a local copy is looked for at the storage path plus the file name.
                    // If found, its Uri is returned; if missing, it is fetched into the storage
                    // home and PathSelectedListener receives the result.
                    String fileName = fOrF.nfile.name;
                    String storagePath = StorageManager2.getInstance().getStoragePath(null);
                    String path = storagePath + fileName;
                    java.io.File file = new java.io.File(path);
                    if(file.exists()){
                        returnResult(Uri.fromFile(file));
                    }else{
                    	String storageHome = StorageManager2.getInstance().getStorageHome();
                    	FileFetcher.create().fetchFile((BaseActivity)getActivity(), fOrF.nfile, storageHome, new PathSelectedListener(ChooseFileFragment.this));
                    }
                }
            }
        }else{
            CommonUtils.showToast(getActivity(), "请选择一个文件！");
        }
    }

    private void clearSelection() {
        if (selectionManager != null) {
            selectionManager.clear();
        }
    }
    /**
     * Called by loadFolderContent with each folder it shows.
     */
    public interface OnFolderChangeListener {
        void onFolderChanged(long folderId, String folderName);
    }

    /**
	 * 返回选中文件的Uri并关闭当前activity，需要裁剪时先启动裁剪
	 * 
	 * @param uri
	 */
    final void  returnResult(Uri uri) {
        // Crop is requested by the launching intent's "crop" extra, either as boolean true or as
        // the string "true" in any case. Then the crop activity is started at 150 by 150 and no
        // result is set here; otherwise the Uri is returned with RESULT_OK and the activity
        // finishes.
        Intent data = new Intent();
        data.setData(uri);
        boolean zoomEnable = ((BaseActivity) getActivity()).getIntent().getBooleanExtra("crop", false);
        if (zoomEnable ||  String.valueOf(true).equalsIgnoreCase(((BaseActivity) getActivity()).getIntent().getStringExtra("crop"))) {         
            startCropActivity((BaseActivity) getActivity(), uri, 150, 150);
        } else {
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }

    }

	/**
	 * 获取分享错误情况提示消息
	 * 
	 * @param throwable
	 * @return
	 */
    final String getShareErrorMessage(Throwable throwable) {
        // Network exceptions take precedence. After that, ECloudResponseException reasons map to
        // messages: 2 to the "already" message; 59, 60 and 63 to the info-security message; 3 to
        // the file-not-found message; and 57 to the over-limited message. Any other case,
        // including null, keeps the default text.
        String errorMessage = "分享失败";
        if (throwable != null && NetworkUtils.isNetworkException((Exception) throwable)) {
            errorMessage = getString(R.string.network_exception);
        } else if (throwable != null && throwable instanceof ECloudResponseException) {
            ECloudResponseException ex = (ECloudResponseException) throwable;
            int reason = ex.getReason();
            if (reason == 2) {
                errorMessage = getString(R.string.share_result_alreadyErrorMessage);
            } else if (reason == 59 || reason == 60 || reason == 63) {
                errorMessage = getString(R.string.share_result_infoSecurityErrorMessage);
            } else if (reason == 3) {
                errorMessage = getString(R.string.share_result_fileNotFoundErrorMessage);
            } else if (reason == 57) {
                errorMessage = getString(R.string.share_result_overLimitedErrorMessage);
            }
        }

        return errorMessage;
    }

    /**
     * With no listener set, nothing happens.
     */
    private void notifyFolderChanged(long folderId, String folderName) {
        if (folderChangeListener != null) {
            folderChangeListener.onFolderChanged(folderId, folderName);
        }
    }

    /**
     * True when total reaches currentPage full pages; see updatePagination for worked values.
     */
    private boolean hasMorePages(int pageSize, int currentPage, int total) {
        return total >= currentPage * pageSize;
    }

    /**
     * Reformats a compact timestamp of the form yyyyMMddHHmmss as yyyy-MM-dd HH:mm:ss, with dashes
     * before index 8, a space at 8 and colons after. Shorter input stops where substring fails and
     * returns the part built so far: "abcdef" gives "abcd-ef", and fewer than four characters give
     * "".
     */
    private String formatTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        String timeStr = "";
        try {
            timeStr = time.substring(0, 4);

            int pos;
            for (int i = 0; i < 5; i++) {
                pos = 4 + i * 2;

                if (pos == 8) {
                    timeStr += " " + time.substring(pos, pos + 2);
                } else if (pos < 8) {
                    timeStr += "-" + time.substring(pos, pos + 2);
                } else {
                    timeStr += ":" + time.substring(pos, pos + 2);
                }
            }
        } catch (IndexOutOfBoundsException e) {
            CommonUtils.logException(e);
        } catch (NullPointerException e) {
            CommonUtils.logException(e);
        }
        return timeStr;
    }

    /**
     * Rebuilds a WeChat SDK send-message request from the activity's intent extras and returns its
     * transaction.
     */
    final String getWxTransaction() {
        return new SendMessageToWX.Req(getActivity().getIntent().getExtras()).transaction;
    }

    /**
     * Before the first fillList there is no adapter, so nothing is redrawn.
     */
    private void notifyDataSetChanged() {
        if (fileAdapter != null)
            fileAdapter.notifyDataSetChanged();
    }
}
