/*
 * Shows a bottom-sheet dialog that offers a grid of actions for one selected file or folder, or
 * for several, and reports the chosen action to a listener. The constructors store the selection,
 * menu items, path, space token and worker type. onCreate then inflates the layout, fills the
 * header through updateInfoViews and bindFileInfo, and fills the grid. The overridden
 * setContentView wraps the content in a CoordinatorLayout whose container carries a
 * BottomSheetBehavior. Call order matters: manyItems must be set before setContentView because
 * wrapInSheet reads it, and setupSheetTouchListener needs the coordinatorLayout that wrapInSheet
 * creates. Folder headers show an item count read from the file cache, read again after a list
 * load finishes.
 */
package com.cn21.ecloud.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.FileListHistory;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.cache.FileCacheManager;
import com.cn21.ecloud.common.base.AsyncCallback2;
import com.cn21.ecloud.filemanage.cache.BaseListAgent;
import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.filemanage.ui.listworker.CloudFileListWorker.ListWorkerType;
import com.cn21.ecloud.file.thumbnail.ThumbnailUrls;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.ui.FileBottomListview;
import com.cn21.ecloud.ui.adapter.FileBottomAdapter;
import com.cn21.ecloud.ui.menu.FileMenuItem;
import com.cn21.ecloud.ui.menu.FileMenuType;
import com.cn21.ecloud.utils.BitmapUtils;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.FileIconHelper;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.ecloud.utils.ToastUtils;

import java.util.List;

import org.simple.eventbus.EventBus;

public class FileBottomDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private List<FileMenuItem> items;
    private View contentView;
    @InjectView(R.id.file_num_text)
    TextView numText;
    @InjectView(R.id.bottom_icon)
    ImageView fileImg;
    @InjectView(R.id.list_bottom_icon)
    ImageView listBottomIcon;
    @InjectView(R.id.list_text_llyt)
    LinearLayout listTextLlyt;
    @InjectView(R.id.single_info_rlly)
    RelativeLayout singleInfoRlyt;
    @InjectView(R.id.bottom_name)
    TextView fileName;
    @InjectView(R.id.bottom_time)
    TextView fileTime;
    @InjectView(R.id.bottom_size)
    TextView fileSize;
    @InjectView(R.id.gridview)
    FileBottomListview gridview;
    @InjectView(R.id.cancelBtn)
    TextView cancelBtn;
    @InjectView(R.id.info_rlly)
    RelativeLayout infoRlyt;
    @InjectView(R.id.folder_item_count_tv)
    TextView mFolderItemCountTv;
    /**
     * Mirrors the Dialog's cancelable flag, which the Dialog base class does not expose; it drives
     * the sheet's hideable state, the outside-touch cancel and the accessibility dismiss action.
     */
    boolean cancelable = true;
    /**
     * Resolved from the theme on first use by isTouchOutsideCancelable unless
     * setCanceledOnTouchOutside set it first; touchOutsideInitialized records which of the two
     * happened.
     */
    private boolean canceledOnTouchOutside = true;
    /**
     * Reused by every MOVE and UP event so no Rect is allocated per touch event.
     */
    private Rect visibleRect = new Rect();
    private boolean touchOutsideInitialized;

    /**
     * Screen top of the sheet at the first MOVE of a gesture; 0 means not yet captured, and
     * ACTION_UP resets it to 0.
     */
    private int touchStartTop;
    private int touchEndTop;

    private boolean showSecretIcon = false;

    /**
     * Space token that may be null; it picks the thumbnail source and the list loader, and decides
     * whether folder counts are loaded.
     */
    private SpaceToken fileListProvider;
    /**
     * The single item the header and file listener use; when it is null, the header and folder
     * listener work from selectedItems instead.
     */
    private FolderOrFile selectedItem;
    private List<FolderOrFile> selectedItems;

    /**
     * Worker type that selects path trimming, the thumbnail source, the loader executor and the
     * group or non-group file cache.
     */
    ListWorkerType workerType = ListWorkerType.CLOUD_FILE_LISTWORKER;

    private String path;

    private FileSelectListener fileSelectListener;
    private FolderSelectListener folderSelectListener;

    private BottomSheetBehavior<FrameLayout> sheetBehavior;
    private FrameLayout sheetContainer;
    private CoordinatorLayout coordinatorLayout;

    /**
     * selectMode and singleMode together decide the opType passed to the detail screen; sourceId
     * stays -1 unless a constructor supplies it.
     */
    private boolean selectMode = false;
    private long sourceId = -1;
    private boolean singleMode = false;

    /**
     * 是否开启统计
     */
    private boolean analyticsEnabled = false;

    /**
     * Single-item constructor; for the group worker a path ending in "//" loses one trailing
     * slash, so "a/b//" becomes "a/b/".
     */
    public FileBottomDialog(Context context, FolderOrFile selectedItem,
            List<FileMenuItem> items, String path, SpaceToken fileListProvider, ListWorkerType workerType) {
        super(context, R.style.showDialogStyle);
        this.context = context;
        this.items = items;
        this.selectedItem = selectedItem;
        this.fileListProvider = fileListProvider;
        this.workerType = workerType;
        if (workerType == ListWorkerType.GROUP_FILE_LISTWORKER) {
            if (path != null && path.endsWith("//")) {
                this.path = path.substring(0, path.length() - 1);
            }
        } else {
            this.path = path;
        }
        this.selectMode = false;
    }

    /**
     * Same as the single-item constructor above, but also keeps a sourceId that onDetailInfoClick
     * forwards to the detail screen.
     */
    public FileBottomDialog(Context context, FolderOrFile selectedItem,
                            List<FileMenuItem> items, String path, SpaceToken fileListProvider, ListWorkerType workerType, long sourceId) {
        super(context, R.style.showDialogStyle);
        this.context = context;
        this.items = items;
        this.selectedItem = selectedItem;
        this.fileListProvider = fileListProvider;
        this.workerType = workerType;
        if (workerType == ListWorkerType.GROUP_FILE_LISTWORKER) {
            if (path != null && path.endsWith("//")) {
                this.path = path.substring(0, path.length() - 1);
            }
        } else {
            this.path = path;
        }
        this.selectMode = false;
        this.sourceId = sourceId;
    }

    /**
     * Multi-selection constructor; the list must not be null because size() is called on it. A
     * one-element list is promoted to selectedItem, so the header uses the single layout and the
     * file listener is used. path stays null.
     */
    public FileBottomDialog(Context context, List<FolderOrFile> selectedItems,
            List<FileMenuItem> items, SpaceToken fileListProvider, ListWorkerType workerType) {
        super(context, R.style.showDialogStyle);
        this.context = context;
        this.items = items;
        this.fileListProvider = fileListProvider;
        this.workerType = workerType;
        this.selectedItems = selectedItems;
        if (this.selectedItems.size() == 1) {
            this.selectedItem = this.selectedItems.get(0);
        }
        this.selectMode = false;
    }

    /**
     * Same as the multi-selection constructor above, plus the singleMode flag that makes
     * onDetailInfoClick use opType 1.
     */
    public FileBottomDialog(boolean singleMode, Context context, List<FolderOrFile> selectedItems,
                            List<FileMenuItem> items, SpaceToken fileListProvider, ListWorkerType workerType) {
        super(context, R.style.showDialogStyle);
        this.context = context;
        this.items = items;
        this.fileListProvider = fileListProvider;
        this.workerType = workerType;
        this.selectedItems = selectedItems;
        if (this.selectedItems.size() == 1) {
            this.selectedItem = this.selectedItems.get(0);
        }
        this.selectMode = false;
        this.singleMode = singleMode;
    }

    /**
     * Unlike the other single-item constructors, this one stores path without trimming and takes
     * selectMode from the caller.
     */
    public FileBottomDialog(boolean singleMode, Context context, FolderOrFile selectedItem,
            List<FileMenuItem> items, String path, SpaceToken fileListProvider, ListWorkerType workerType, boolean selectMode) {
        super(context, R.style.showDialogStyle);
        this.context = context;
        this.singleMode = singleMode;
        this.items = items;
        this.selectedItem = selectedItem;
        this.fileListProvider = fileListProvider;
        this.workerType = workerType;
        this.path = path;
        this.selectMode = selectMode;
    }

    /**
     * Combines singleMode with sourceId and the group-path trimming; selectMode is forced to
     * false.
     */
    public FileBottomDialog(boolean singleMode, Context context, FolderOrFile selectedItem,
                            List<FileMenuItem> items, String path, SpaceToken fileListProvider, ListWorkerType workerType, long sourceId) {
        super(context, R.style.showDialogStyle);
        this.context = context;
        this.singleMode = singleMode;
        this.items = items;
        this.selectedItem = selectedItem;
        this.fileListProvider = fileListProvider;
        this.workerType = workerType;
        if (workerType == ListWorkerType.GROUP_FILE_LISTWORKER) {
            if (path != null && path.endsWith("//")) {
                this.path = path.substring(0, path.length() - 1);
            }
        } else {
            this.path = path;
        }
        this.selectMode = false;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Set in onCreate before setContentView because wrapInSheet reads it to choose the peek
     * height.
     */
    private boolean manyItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = LayoutInflater.from(context).inflate(R.layout.file_bottom_dialog, null);
        ButterKnife.inject(this, contentView);


        // More than 8 menu items gives a 484dp peek height in wrapInSheet; 8 or fewer gives 512dp.
        if (items.size() > 8) {
            manyItems = true;
        }
        // Goes through the overridden setContentView, which builds sheetBehavior and
        // coordinatorLayout; onStart and setupSheetTouchListener depend on both.
        setContentView(contentView);

        cancelBtn.setOnClickListener(this);
        cancelBtn.setVisibility(View.GONE);
        // Must run after ButterKnife.inject because it writes to the injected header views.
        updateInfoViews();
        adapter = new FileBottomAdapter(context, items);
        // items is replaced with the adapter's list, so a click position indexes the same list the
        // grid shows.
        items = adapter.getItems();
        if (items != null && items.size() > 0) {
            gridview.setAdapter(adapter);
        } else {
            gridview.setVisibility(View.GONE);
        }
        gridview.setCacheColorHint(0);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FileMenuItem item = items.get(position);
                if (!item.enabled) {
                    return;
                }
                // A disabled item is ignored silently, while a missing network shows a toast and
                // keeps the dialog open.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtils
                            .showToast(context, context.getResources().getString(R.string.network_exception_tip));
                    return;
                }
                // The dialog is dismissed before the listener runs, so the listener acts on an
                // already closed dialog.
                dismiss();

                // The file listener wins when a single item is set; otherwise the folder listener
                // gets the whole list. If neither pair is present, the click only closes the
                // dialog.
                if (FileBottomDialog.this.fileSelectListener != null && selectedItem != null) {
                    FileBottomDialog.this.fileSelectListener.onFileSelected(selectedItem, item.menuType);
                } else if (FileBottomDialog.this.folderSelectListener != null
                        && selectedItems != null) {
                    FileBottomDialog.this.folderSelectListener.onFoldersSelected(selectedItems,
                            item.menuType);
                }
            }
        });
        gridview.setupTouchListener();
        setupSheetTouchListener();

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);

            // Just use all width.
            WindowManager.LayoutParams params = window.getAttributes();
            params.x = 0;
            params.y = 0;
            // Window width is set to the full display width in pixels, with the dialog anchored at
            // the bottom.
            params.width = context.getResources().getDisplayMetrics().widthPixels;

            contentView.measure(0, 0);

            params.alpha = 1.0f;
            window.setAttributes(params);
        }
    }

    FileBottomAdapter adapter;

    /**
     * Opens the detail screen only for a file; folders return at once, and bindFileInfo also hides
     * this row for folders. selectedItem must be non-null here. opType starts at -1, becomes 13 in
     * select mode, and single mode overrides both with 1; for example selectMode true and
     * singleMode false gives 13, and both true gives 1. The EventBus post uses this class's simple
     * name as the event with a fixed tag before the dialog is cancelled.
     */
    @OnClick(R.id.info_rlly)
    public void onDetailInfoClick() {
        if (!selectedItem.isFile) {
            return;
        }

        if (analyticsEnabled) {
            ToastUtils.recordEvent(10);
        }

        int opType = selectMode ? 13 : -1;
        opType = singleMode ? 1 : opType;
        ToastUtils.openFileDetail(context, selectedItem.nfile, fileListProvider, path, sourceId, !selectMode, opType);
        EventBus.getDefault().post(FileBottomDialog.class.getSimpleName(), "EVENT_BUS_TAG_CLOSE_SELECET_STATE");
        cancel();
    }

    /**
     * Each show starts the sheet collapsed at its peek height; sheetBehavior is null only if
     * content was never set.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (sheetBehavior != null) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    /**
     * Hideable is synced only when the value really changes; before onCreate sheetBehavior is
     * null, and wrapInSheet applies the stored flag later.
     */
    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        if (this.cancelable != cancelable) {
            this.cancelable = cancelable;
            if (sheetBehavior != null) {
                sheetBehavior.setHideable(cancelable);
            }
        }
    }

    /**
     * Turning on outside-touch cancel also forces cancelable true, because the outside click
     * handler checks both. Setting touchOutsideInitialized stops the theme lookup from overwriting
     * this value.
     */
    @Override
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        super.setCanceledOnTouchOutside(canceledOnTouchOutside);
        if (canceledOnTouchOutside && !cancelable) {
            cancelable = true;
        }
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        touchOutsideInitialized = true;
    }

    /**
     * Both setContentView overloads pass layoutResId 0, so wrapInSheet always uses the given view
     * and never inflates a resource.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(wrapInSheet(0, view, null));
    }

    /**
     * With no single item, shows the list header and binds a representative item: the first file
     * whose type is 1, 2 or 3, or else the first element. For example [folder, file type 5, file
     * type 3] binds index 2. selectedItems must be non-empty on this path.
     */
    private void updateInfoViews() {
        if (selectedItem == null) {
            listTextLlyt.setVisibility(View.VISIBLE);
            singleInfoRlyt.setVisibility(View.GONE);
            int firstValidIndex = -1;
            int i = 0;
            for (; i < selectedItems.size(); i++) {
                FolderOrFile folderOrFile = selectedItems.get(i);
                if (folderOrFile.isFile) {
                    if (folderOrFile.nfile.type == 1
                            || folderOrFile.nfile.type == 3
                            || folderOrFile.nfile.type == 2) {
                        firstValidIndex = i;
                        break;
                    }
                }
            }

            if (firstValidIndex == -1) {
                bindFileInfo(selectedItems.get(0));
            } else {
                bindFileInfo(selectedItems.get(firstValidIndex));
            }

        } else {
            bindFileInfo(selectedItem);
            listTextLlyt.setVisibility(View.GONE);
            singleInfoRlyt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counts are loaded when there is no token, or the token is a personal or family space, and
     * never for BESHARE_FILE_LISTWORKER.
     */
    private boolean shouldLoadFolderCount() {
        return (fileListProvider == null || fileListProvider.isPersonalSpace() || fileListProvider.isFamilySpace())
                && workerType != ListWorkerType.BESHARE_FILE_LISTWORKER;
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(wrapInSheet(0, view, params));
    }

    /**
     * 是否开启统计
     */
    public void setAnalyticsEnabled(boolean analyticsEnabled) {
        this.analyticsEnabled = analyticsEnabled;
    }

    /**
     * Fills name, time, size and icon for one item. Time prefers lastOpTime, falls back to
     * createDate, and hides the row when both are null. A file with a null nfile returns early and
     * leaves the icon unset.
     */
    private void bindFileInfo(FolderOrFile folderOrFile) {
        long id;
        String date;
        String smallUrl = null;
        String name;
        int defResId;

        if (folderOrFile.isFile) {
            File file = folderOrFile.nfile;
            if (file == null) {
                return;
            }
            id = file.id;
            name = file.name;
            fileName.setText(name);

            if (file.lastOpTime != null) {
                date = DateUtils.formatDate(file.lastOpTime);
                fileTime.setText(context.getString(R.string.file_modify_time, date));
            } else {
                date = DateUtils.formatDate(file.createDate);
                fileTime.setText(context.getString(R.string.file_modify_time, date));
            }
            if (file.lastOpTime == null && file.createDate == null) {
                fileTime.setVisibility(View.GONE);
            }

            String size = ToastUtils.formatFileSize(file.size, null);
            fileSize.setText(size);

            // Types 1, 2 and 3 get their icon by type; any other type falls back to an icon chosen
            // from the file name.
            if (file.type != -1 && (file.type == 1
                    || file.type == 3
                    || file.type == 2)) {
                defResId = FileIconHelper.getInstance().getIconByType(file.type);
            } else {
                defResId = FileIconHelper.getInstance().getIconByName(file.name);
            }

            // Only types 1 and 3 get a thumbnail URL: the local file when it exists, else
            // ThumbnailUrls for the cloud, star, home and corp workers, else the file's own
            // smallUrl. Other types keep smallUrl null and show the default icon.
            if (file.type == 1
                    || file.type == 3) {
                // 如果存在本地，就直接显示本地的
                if (FileUtils2.fileExists(file.locationname)) {
                    smallUrl = file.locationname;
                } else {
                    if (workerType == ListWorkerType.CLOUD_FILE_LISTWORKER
                            || workerType == ListWorkerType.STAR_FILE_LISTWORKER) {
                        smallUrl = ThumbnailUrls.getThumbnailUrl(file.id, fileListProvider);
                    } else if (workerType == ListWorkerType.HOME_FILE_LISTWORKER) {
                        smallUrl = ThumbnailUrls.getThumbnailUrl(id, fileListProvider);
                    } else if (workerType == ListWorkerType.CORP_FILE_LISTWORKER) {
                        smallUrl = ThumbnailUrls.getThumbnailUrl(id, fileListProvider);
                    } else {
                        smallUrl = file.smallUrl;
                    }
                }
            }

            // The secret icon overrides any thumbnail, and clearing smallUrl makes the loader use
            // the icon alone.
            if (showSecretIcon && file.isFromPrivateZoon) {
                defResId = R.drawable.icon_secret;
                smallUrl = null;
            }
        } else {
            Folder folder = folderOrFile.nfolder;
            id = folder.id;
            name = folder.name;
            fileName.setText(name);

            if (folder.lastOpTime != null) {
                date = DateUtils.formatDate(folder.lastOpTime);
                fileTime.setText(context.getString(R.string.file_modify_time, date));
            } else {
                date = DateUtils.formatDate(folder.createDate);
                fileTime.setText(context.getString(R.string.file_modify_time, date));
            }
            if (folder.lastOpTime == null && folder.createDate == null) {
                fileTime.setVisibility(View.GONE);
            }
            // Folders hide the detail row and the size, since onDetailInfoClick handles files
            // only.
            infoRlyt.setVisibility(View.GONE);
            fileSize.setVisibility(View.GONE);

            // The count is shown from the cache at once, then loadFolderList reads it again when
            // the load completes.
            if (shouldLoadFolderCount()) {
                loadFolderItemCount(id);
                loadFolderList(id);  // 为了获取文件夹数量，需要加载该文件夹的列表，再显示统计
            }

            defResId = R.drawable.icon_folder;
        }

        // Several items with no single selection use the list icon, and numText shows the
        // representative name plus a suffix with the selection size. A null name becomes "" so the
        // suffix still appears.
        if (selectedItem == null && selectedItems.size() > 1) {
            BitmapUtils
                    .loadThumbnail(context, listBottomIcon, id, smallUrl, defResId);

            if (name == null) {
                name = "";
            }
            String countStr = "等" + String.valueOf(selectedItems.size()) + "项文件";
            name += countStr;
            numText.setText(name);
        } else {
            BitmapUtils.loadThumbnail(context, fileImg, id, smallUrl, defResId);
        }
    }

    public void setFileSelectListener(FileSelectListener fileSelectListener) {
        this.fileSelectListener = fileSelectListener;
    }

    public void setFolderSelectListener(FolderSelectListener folderSelectListener) {
        this.folderSelectListener = folderSelectListener;
    }

    public void setShowSecretIcon(boolean showSecretIcon) {
        this.showSecretIcon = showSecretIcon;
    }

    /** Marks the dialog as opened from the multi-selection of a list (the detail opens in select mode). */
    public void setMultiSelect(boolean multiSelect) {
        this.selectMode = multiSelect;
    }

    /**
     * Re-binds the header immediately, so it must be called after onCreate has injected the views.
     */
    public void setSelectedItem(FolderOrFile selectedItem) {
        this.selectedItem = selectedItem;
        updateInfoViews();
    }

    public interface FileSelectListener {
        public void onFileSelected(FolderOrFile folderOrFile, FileMenuType menuType);
    }

    public interface FolderSelectListener {
        public void onFoldersSelected(List<FolderOrFile> folderOrFiles, FileMenuType menuType);
    }

    /**
     * context must be a BaseActivity because of the cast. The group worker uses the serial
     * executor without a token, a null token uses the main executor without one, and otherwise a
     * PlatformSpaceToken is built from the token's space type and id.
     */
    private void loadFolderList(final long folderId) {
        BaseActivity baseActivity = (BaseActivity) context;
        BaseListAgent fileListLoader;
        if (workerType == ListWorkerType.GROUP_FILE_LISTWORKER) {
            fileListLoader = new BaseListAgent(baseActivity.getSerialExecutor(),
                    baseActivity.getAutoCancelController());
        } else if (fileListProvider == null) {
            // shouldLoadFolderCount allows a null token, so the loader is built without one.
            fileListLoader = new BaseListAgent(baseActivity.getMainExecutor(),
                    baseActivity.getAutoCancelController());
        } else {
            fileListLoader = new BaseListAgent(baseActivity.getMainExecutor(),
                    baseActivity.getAutoCancelController(),
                    new PlatformSpaceToken(fileListProvider.getSpaceType(), fileListProvider.getSpaceId()));
        }

        // The first page of up to 200 items, remote data allowed, no forced refresh.
        FileListParams fileListRequest = new FileListParams();
        fileListRequest.folderId = folderId;
        fileListRequest.pageNum = 1;
        fileListRequest.pageSize = 200;
        fileListRequest.forceRefresh = false;

        // The result data is ignored; completion only triggers a second cache read of the count.
        AsyncCallback2<FileList> listener = new AsyncCallback2<FileList>() {

            @Override
            public void onPostExecute(FileList data) {
                loadFolderItemCount(folderId);
            }
        };
        fileListLoader.loadFileList(folderId, fileListRequest, listener);
    }

    /**
     * Reads the group or non-group cache instance for the folder; a missing history hides the
     * count view instead of showing zero.
     */
    private void loadFolderItemCount(long folderId) {
        boolean isGroup = workerType == ListWorkerType.GROUP_FILE_LISTWORKER;
        FileCacheManager fcManager = FileCacheManager
                .getInstance(ApplicationEx.app, isGroup);
        FileListHistory fileListHistory = fcManager.getFileListHistory(folderId);
        if (fileListHistory != null) {
            mFolderItemCountTv.setText(String.valueOf(fileListHistory.count) + "项");
            mFolderItemCountTv.setVisibility(View.VISIBLE);
        } else {
            mFolderItemCountTv.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the sheet layout and attaches a BottomSheetBehavior with sheetCallback to its sub
     * container. It sets the peek height from manyItems and hideable from cancelable, adds the
     * content, and wires outside-touch and accessibility dismissal. The returned outer FrameLayout
     * becomes the dialog's real content.
     */
    private View wrapInSheet(int layoutResId, View view, ViewGroup.LayoutParams params) {
        final FrameLayout dialogView = (FrameLayout) View
                .inflate(getContext(), R.layout.custom_sheet_layout, null);
        coordinatorLayout = (CoordinatorLayout) dialogView.findViewById(R.id.coordinator);
        // Inflation happens only when a resource id is given and no view is passed; both overloads
        // here pass a view and 0.
        if (layoutResId != 0 && view == null) {
            view = getLayoutInflater().inflate(layoutResId, coordinatorLayout, false);
        }
        sheetContainer = (FrameLayout) coordinatorLayout.findViewById(R.id.sub);
        sheetBehavior = BottomSheetBehavior.from(sheetContainer);
        sheetBehavior.setBottomSheetCallback(sheetCallback);
        if (manyItems) {
            sheetBehavior.setPeekHeight(ToastUtils.dp2px(context, 484.0F));
        } else {
            sheetBehavior.setPeekHeight(ToastUtils.dp2px(context, 512.0F));
        }

        sheetBehavior.setHideable(cancelable);
        if (params == null) {
            sheetContainer.addView(view);
        } else {
            sheetContainer.addView(view, params);
        }

        // We treat the CoordinatorLayout as outside the dialog though it is technically inside
        coordinatorLayout.findViewById(R.id.touch_outside).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The touch_outside view lies inside the dialog, so this handler provides the
                // outside-tap cancel, limited to a showing, cancelable dialog that allows
                // touch-outside cancel.
                if (cancelable && isShowing() && isTouchOutsideCancelable()) {
                    cancel();
                }
            }
        });
        // Handle accessibility events
        ViewCompat.setAccessibilityDelegate(sheetContainer, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host,
                    AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (cancelable) {
                    // Only a cancelable dialog advertises and accepts ACTION_DISMISS; other
                    // actions go to the default delegate.
                    info.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS);
                    info.setDismissable(true);
                } else {
                    info.setDismissable(false);
                }
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS && cancelable) {
                    cancel();
                    return true;
                }
                return super.performAccessibilityAction(host, action, args);
            }
        });
        // Returning true keeps touches on the sheet from reaching the touch_outside view beneath
        // it, which would cancel the dialog.
        sheetContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Consume the event and prevent it from falling through
                return true;
            }
        });
        return dialogView;
    }

    /**
     * Decides the sheet's final state from the whole gesture: the top captured at the first MOVE
     * is compared with the top at UP. A start of 800 and end of 600 (moved up) expands it; a start
     * of 800 and end of 900 hides it. A tap with no MOVE leaves the start at 0, so it also hides.
     * Returning false lets the behavior see every event too.
     */
    public void setupSheetTouchListener() {
        if (coordinatorLayout == null) {
            return;
        }

        coordinatorLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_MOVE: {
                        sheetContainer.getGlobalVisibleRect(visibleRect);
                        if (touchStartTop == 0) {
                            touchStartTop = visibleRect.top;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        sheetContainer.getGlobalVisibleRect(visibleRect);
                        touchEndTop = visibleRect.top;
                        if (touchStartTop > touchEndTop) {
                            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        } else {
                            // STATE_HIDDEN reaches sheetCallback, which cancels the dialog.
                            sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                        }
                        touchStartTop = 0;
                        break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Maps the sheet reaching STATE_HIDDEN, by swipe or by the touch listener, to cancelling the
     * dialog.
     */
    private BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                cancel();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    /**
     * On first use, reads windowCloseOnTouchOutside from the dialog theme with a default of true,
     * or uses true below API 11. The result is cached unless setCanceledOnTouchOutside already
     * supplied a value.
     */
    boolean isTouchOutsideCancelable() {
        if (!touchOutsideInitialized) {
            if (Build.VERSION.SDK_INT < 11) {
                canceledOnTouchOutside = true;
            } else {
                TypedArray a = getContext().obtainStyledAttributes(new int[] {
                        android.R.attr.windowCloseOnTouchOutside
                });
                canceledOnTouchOutside = a.getBoolean(0, true);
                a.recycle();
            }
            touchOutsideInitialized = true;
        }
        return canceledOnTouchOutside;
    }
}
