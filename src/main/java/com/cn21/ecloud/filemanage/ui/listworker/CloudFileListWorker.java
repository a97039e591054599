/*
 * Turns a list of cloud folders and files into list rows for several screens, each with its own
 * set of operation buttons, selection marks and thumbnails. The list setters pick a ListWorkerType
 * and a file list, then call loadItems. createItems turns the list into typed Item rows, with two
 * title rows around pinned files in group lists, and tells the shared SelectableList which
 * positions exist, which can't be selected and which are pinned. createRenderers maps the two row
 * types to FileItemAdapter and TitleLineAdapter. FileItemAdapter fills each recycled row in
 * handleClick from listType, the selection state and the opened position, while its bindView and
 * bindLongClick pass taps on to the FileActionListener.
 */
package com.cn21.ecloud.filemanage.ui.listworker;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.cache.BitmapLruCache;
import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.common.adapter.ListDataAdapter;
import com.cn21.ecloud.common.adapter.Selectable;
import com.cn21.ecloud.common.adapter.SelectableList;
import com.cn21.ecloud.common.task.CancelManager;
import com.cn21.ecloud.common.task.ImageLoader;
import com.cn21.ecloud.filemanage.ui.FileMenuUtils;
import com.cn21.ecloud.file.thumbnail.ThumbnailUrls;
import com.cn21.ecloud.ui.theme.VipThemeManager;
import com.cn21.ecloud.utils.BitmapUtils;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.FileIconResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the current list type, file lists and selection state that createItems and the row
 * renderers read at build and bind time.
 */
public class CloudFileListWorker extends ListDataAdapter {

    /**
     * FileItemAdapter also casts this to BaseActivity, so it must be a BaseActivity by the time
     * createRenderers runs.
     */
    private Context mContext;
    private List<FolderOrFile> fileList;

    private boolean shareEnabled = true;
    private boolean pendingRefresh = false;
    private BitmapLruCache<Long, Bitmap> mLinearVisibleObjectCache;
    /**
     * Shared between handleClick and updateStarIcon. handleClick makes a fresh instance for every
     * row it binds, so a RIGHT_OF rule added for one row does not carry into the next;
     * updateStarIcon must only run after that assignment.
     */
    RelativeLayout.LayoutParams layoutParams;
    /**
     * Assigned in createRenderers and null before that, so setSelectVisible and setOpenedPosition
     * do nothing until renderers exist.
     */
    FileItemAdapter fileItemAdapter;
    /**
     * Read only for group lists, where it enables the more button on folders and the delete button
     * on every row.
     */
    private boolean groupAllowDelete = false;
    /**
     * Chosen by the list setters and read when rows are built and bound; it starts as the plain
     * cloud list.
     */
    ListWorkerType listType = ListWorkerType.CLOUD_FILE_LISTWORKER;
    private FileActionListener listener;
    private List<FolderOrFile> groupFiles;// 群组置顶内容
    /**
     * Tracks the valid position range, the unselectable and pinned positions, and the checked
     * positions. createItems resets it on each rebuild, and handleClick reads it for every row.
     */
    private SelectableList selectionManager;
    private boolean operationEnabled = true;

    public static enum ListWorkerType {
        CLOUD_FILE_LISTWORKER, GROUP_FILE_LISTWORKER, BESHARE_FILE_LISTWORKER, STAR_FILE_LISTWORKER, HOME_FILE_LISTWORKER, GATEWAY_FILE_LISTWORKER, SEARCH_CLOUD_FILE_LISTWORKER, SEARCH_GROUP_FILE_LISTWORKER, CORP_FILE_LISTWORKER
    }

    /**
     * The ordinals serve both as Item.type in createItems and as renderer keys in createRenderers
     * (FILE_ITEM 0, TITLE_LINE 1), so both places must use this same enum.
     */
    private enum ItemType {
        FILE_ITEM, TITLE_LINE
    }

    /**
     * Of these callbacks, only onItemClick and onItemLongClick are called directly in this file.
     */
    public static interface FileActionListener {

        public void onItemClick(FolderOrFile file, int position);

        public void onItemLongClick(FolderOrFile file, int position);

        public void onItemSelect(FolderOrFile file, int position, boolean selected);

        public void onDownloadClick(FolderOrFile file, boolean isOpenFile, int position);

        public void onMoreClick(FolderOrFile file, ListWorkerType listType);

        public void onSaveClick(FolderOrFile file);

        public void onRenameClick(FolderOrFile file);

        public void onUnstarClick(FolderOrFile file);

        public void onMoveClick(FolderOrFile file);

        public void onSavePersonClick(FolderOrFile file);

        public void onShareClick(FolderOrFile file);

        public void onLockClick(FolderOrFile file);

        public void onDlnaClick(FolderOrFile file);

        public void onDeleteClick(FolderOrFile file);
    }

    /**
     * Starts with an empty selection range of -1 to -1, which createItems replaces once rows
     * exist. The files list is held by reference, so later changes to it show up on the next
     * rebuild.
     */
    public CloudFileListWorker(Context context, List<FolderOrFile> files, FileActionListener listener) {
        mContext = context;
        fileList = files;
        this.listener = listener;
        selectionManager = new SelectableList(-1, -1, null);
        loadItems(); // build items for the first time
        loadRenderers();
        mLinearVisibleObjectCache = new BitmapLruCache<Long, Bitmap>(50, 20);

    }

    // 特殊文件夹（同步盘、保险箱及各分类文件夹）不可选
    private boolean isSelectable(FolderOrFile data) {
        // Files are always selectable. A folder is not selectable if its id, cast to int, is 0,
        // -10 or -12 to -16, which are the same ids handleClick gives special icons. Example: a
        // folder with id -13 gives false, while one with id 42 or -11 gives true.
        boolean res = true;
        if (!data.isFile) {
            int folderId = (int) data.nfolder.id;
            if (folderId == 0L || folderId == -10 || folderId == -12L || folderId == -13L || folderId == -14L
                    || folderId == -15L || folderId == -16L) {
                res = false;
            }
        }
        return res;
    }

    /**
     * Switches to the received-share layout: no share, delete or more buttons, only save.
     */
    public void setBeShareList(List<FolderOrFile> beShareFiles) {
        this.listType = ListWorkerType.BESHARE_FILE_LISTWORKER;
        fileList = beShareFiles;
        loadItems();
    }

    /**
     * Switches to the starred layout, which shows share, download and unstar and hides save, lock,
     * delete and more.
     */
    public void setStarList(List<FolderOrFile> starFiles) {
        this.listType = ListWorkerType.STAR_FILE_LISTWORKER;
        fileList = starFiles;
        loadItems();
    }

    /**
     * Does not rebuild rows. The value is read when each row is next bound: for the share button
     * in the default list, and for the lock button on cloud-list folders.
     */
    public void setShareEnabled(boolean flag) {
        this.shareEnabled = flag;
    }

    /**
     * Stored in the renderer and read on the next bind. A false value hides the select box on
     * every row.
     */
    public void setSelectVisible(boolean selectVisible) {
        if (fileItemAdapter != null) {
            fileItemAdapter.setSelectVisible(selectVisible);
        }
    }

    /**
     * pinnedFiles become the rows under the first title row. The flag is stored as
     * groupAllowDelete, which enables delete and more buttons throughout the group list.
     */
    public void setGroupFiles(List<FolderOrFile> pinnedFiles, List<FolderOrFile> files, boolean uploadFileOrCreateFolderEnabled) {
        this.listType = ListWorkerType.GROUP_FILE_LISTWORKER;
        groupFiles = pinnedFiles;
        fileList = files;
        groupAllowDelete = uploadFileOrCreateFolderEnabled;
        loadItems();
    }

    /**
     * With isHot false the list type stays whatever it was before, so only the files change.
     */
    public void setHomeFiles(List<FolderOrFile> files, boolean isHot) {
        if (isHot) {
            this.listType = ListWorkerType.HOME_FILE_LISTWORKER;
        }
        fileList = files;
        loadItems();
    }

    /** Replaces the shown files; the list type stays as it is. */
    public void setData(List<FolderOrFile> files) {
        fileList = files;
        loadItems();
    }

    /** With false the rows offer no operation button (and so no operation panel). */
    public void setOperationEnabled(boolean enabled) {
        operationEnabled = enabled;
    }

    /**
     * Position whose operation panel is shown expanded. The start value of -1 opens none, and the
     * row changes only when it is next bound.
     */
    public void setOpenedPosition(int position) {
        if (fileItemAdapter != null) {
            fileItemAdapter.setOpenedPosition(position);
        }
    }

    public void setSearchFiles(List<FolderOrFile> files, int type) {
        // 0云盘，其他为群组。
        if (type == 0) {
            this.listType = ListWorkerType.SEARCH_CLOUD_FILE_LISTWORKER;
        } else {
            this.listType = ListWorkerType.SEARCH_GROUP_FILE_LISTWORKER;
        }
        fileList = files;
        loadItems();
    }

    /**
     * Renders FILE_ITEM rows. handleClick fills a row's views, while bindView and bindLongClick
     * forward taps to the listener.
     */
    class FileItemAdapter implements LongClickRenderer {
        /**
         * Compared with each row's position in handleClick to pick the pressed operation icon and
         * to show the panel.
         */
        int openedPosition = -1;
        boolean selectVisible = true;
        FileActionListener listener;
        /**
         * Used only to cancel a pending image task when a recycled row moves to another file.
         */
        ImageLoader imageLoader;

        public FileItemAdapter(FileActionListener listener) {
            this.listener = listener;
            // Requires mContext to be a BaseActivity; any other Context fails this cast with a
            // ClassCastException.
            imageLoader = new CancelManager(((BaseActivity) mContext).getPicExcutor(), ((BaseActivity) mContext).getAutoCancelController());
        }

        public void setSelectVisible(boolean sv) {
            selectVisible = sv;
        }

        public void setOpenedPosition(int position) {
            openedPosition = position;
        }

        /**
         * Shows the heart and shifts the time text right of it with a 15-pixel left margin. Any
         * other case hides the star and puts the time text flush left.
         */
        private void updateStarIcon(ImageView star, View time, int starLabel) {
            // Group lists never show the heart, even for a starred file.
            if (starLabel == 1 && listType != ListWorkerType.GROUP_FILE_LISTWORKER) { // 已收藏
                star.setImageResource(R.drawable.heart_icon);
                layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.star_icon);
                layoutParams.setMargins(15, 0, 0, 0);
                time.setLayoutParams(layoutParams);
            } else { // 未收藏
                // Callers set the star VISIBLE just before this call, so GONE here is what finally
                // hides it.
                star.setVisibility(View.GONE);
                layoutParams.setMargins(0, 0, 0, 0);
                time.setLayoutParams(layoutParams);
            }
        }

        /**
         * Runs first in handleClick. The file and folder branches there then overwrite some of
         * these buttons (download, lock, rename, save-to-personal, more), so a setting here holds
         * only where those branches leave the button alone. Rows are recycled, so a button that a
         * branch does not touch keeps its state from the row's previous use.
         */
        private void updateOpVisibility(ViewHolder holder, ListWorkerType listType, FolderOrFile file) {
            if (listType == ListWorkerType.GROUP_FILE_LISTWORKER) {
                holder.opShare.setVisibility(View.GONE);
                holder.opSave.setVisibility(View.VISIBLE);
                // In a group list, files always get the more button; folders get it only when
                // groupAllowDelete is true.
                holder.opMore.setEnabled(file.isFile || groupAllowDelete);
                // Delete is enabled when the group allows it or when the current user created the
                // file.
                holder.opDelete.setEnabled(groupAllowDelete || FileMenuUtils.isCreatedByCurrentUser(file));

            } else if (listType == ListWorkerType.BESHARE_FILE_LISTWORKER) {
                holder.opShare.setVisibility(View.GONE);
                holder.opSave.setVisibility(View.VISIBLE);
                holder.opDelete.setVisibility(View.GONE);
                holder.opMore.setVisibility(View.GONE);
            } else if (listType == ListWorkerType.STAR_FILE_LISTWORKER) {
                holder.opShare.setVisibility(View.VISIBLE);
                holder.opSave.setVisibility(View.GONE);
                holder.opLock.setVisibility(View.GONE);
                holder.opDown.setVisibility(View.VISIBLE);
                holder.opDelete.setVisibility(View.GONE);
                holder.opMore.setVisibility(View.GONE);
                holder.opUnstar.setVisibility(View.VISIBLE);
            } else if (listType == ListWorkerType.HOME_FILE_LISTWORKER) {
                holder.opShare.setVisibility(View.GONE);
                holder.opSavePerson.setVisibility(View.VISIBLE);
                holder.opRename.setVisibility(View.VISIBLE);
                holder.opMove.setVisibility(View.VISIBLE);
                holder.opDelete.setVisibility(View.VISIBLE);
                holder.opMore.setVisibility(View.GONE);
            } else if (listType == ListWorkerType.GATEWAY_FILE_LISTWORKER) {
                holder.opShare.setVisibility(View.GONE);
                holder.opDown.setVisibility(View.GONE);
                holder.opDlna.setVisibility(View.VISIBLE);
                // Dlna stays visible for every row but is enabled only for previewable files;
                // folders are disabled again in handleClick.
                holder.opDlna.setEnabled(FileMenuUtils.isPreviewable(file));
                holder.opRename.setVisibility(View.VISIBLE);
                holder.opMore.setVisibility(View.GONE);
            } else if (listType == ListWorkerType.SEARCH_CLOUD_FILE_LISTWORKER) {
                // The file branch of handleClick hides lock again, so in cloud search only folders
                // keep it.
                holder.opLock.setVisibility(View.VISIBLE);
            } else if (listType == ListWorkerType.SEARCH_GROUP_FILE_LISTWORKER) {
                holder.opShare.setVisibility(View.GONE);
                holder.opSave.setVisibility(View.VISIBLE);
                // Group search results never allow delete or more, whatever the group settings.
                holder.opDelete.setEnabled(false);
                holder.opMore.setEnabled(false);
            } else if (listType == ListWorkerType.CORP_FILE_LISTWORKER) {
                holder.opShare.setVisibility(View.GONE);
                holder.opSave.setVisibility(View.VISIBLE);
                holder.opDown.setVisibility(View.VISIBLE);
                holder.opLock.setVisibility(View.GONE);
                holder.opDelete.setVisibility(View.VISIBLE);
                holder.opMore.setVisibility(View.VISIBLE);
            } else {
                // Reached by the plain cloud list and by any type not matched above.
                holder.opShare.setEnabled(shareEnabled);
                holder.opLock.setVisibility(View.GONE);
            }

        }

        /**
         * Replaces every button's listener on each bind, so a recycled row acts on the file and
         * position bound now rather than those it showed before. Each listener object gets this
         * adapter and the file, and some also get the position or list type.
         */
        private void bindClickListeners(ListWorkerType listType, ViewHolder holder, final FolderOrFile file, final int position) {
            holder.showOp.setOnClickListener(new FileSelectClickListener(this, file, position));
            holder.opMove.setOnClickListener(new MoveClickListener(this, file));
            holder.opSavePerson.setOnClickListener(new SavePersonClickListener(this, file));
            holder.opShare.setOnClickListener(new ShareClickListener(this, file));
            holder.opDown.setOnClickListener(new ItemCheckClickListener(this, file, position));
            holder.opLock.setOnClickListener(new LockClickListener(this, file));
            holder.opDlna.setOnClickListener(new DlnaClickListener(this, file));
            holder.opDelete.setOnClickListener(new DeleteClickListener(this, file));
            holder.opMore.setOnClickListener(new MoreClickListener(this, file, listType));
            holder.opSave.setOnClickListener(new SaveClickListener(this, file));
            holder.opRename.setOnClickListener(new RenameClickListener(this, file));
            holder.opUnstar.setOnClickListener(new UnstarClickListener(this, file));
            holder.rlSelectFile.setOnClickListener(new SelectFileClickListener(this, file, position));
        }

        /**
         * Inflates without a parent and stores a ViewHolder as the tag. handleClick reads the
         * holder back with getTag, so every FILE_ITEM view must come from here.
         */
        @Override
        public View createView(int type, ViewGroup parent) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.file_item_cloud, null, false);
            ViewHolder holder = new ViewHolder(v);
            v.setTag(holder);
            return v;
        }

        /**
         * Only forwards the row tap to listener.onItemClick; it does no view work.
         */
        @Override
        public void bindView(int position, View view, ViewGroup parent, Object data) {
            FolderOrFile file = (FolderOrFile) data;
            if (listener != null) {
                listener.onItemClick(file, position);
            }
        }

        /**
         * Fills a recycled row for the item at position, in this order: operation buttons, select
         * marks, operation panel, icon, name, time, size and click listeners.
         */
        @Override
        public void handleClick(View view, Object item, ViewGroup parent, int position) {

            FolderOrFile file = (FolderOrFile) item;
            ViewHolder holder = (ViewHolder) view.getTag();
            // A recycled row that now shows another file cancels the image task of its old file.
            // Folders have no nfile, so they have nothing to cancel.
            if (null != holder.boundFile && holder.boundFile != file) {
                if (null != holder.boundFile.nfile) {
                    imageLoader.cancelTask(holder.boundFile.nfile);
                }
            }
            holder.boundFile = file;

            // 显示操作项
            updateOpVisibility(holder, listType, file);
            // 显示文件描述
            holder.fileDescription.setVisibility(View.VISIBLE);
            // 设置选择框的可见性
            holder.rlSelectFile.setVisibility(selectVisible ? View.VISIBLE : View.GONE);
            // 设置选择框check点击的标志
            holder.icon.setTag(position);
            holder.position = position;

            // 设置选择框勾选状态
            if (selectionManager.isSelectMode()) {// 选择模式
                // In select mode the select box is always hidden and the action mark shows the
                // checked state instead. Unselectable rows show neither.
                holder.rlSelectFile.setVisibility(View.GONE);
                if (selectionManager.isSelectable(position)) {
                    holder.action.setVisibility(View.VISIBLE);
                    if (selectionManager.isItemChecked(position)) {
                        holder.action.setImageResource(R.drawable.transfer_select_press);
                    } else {
                        holder.action.setImageResource(R.drawable.transfer_select_normal);
                    }
                } else {
                    holder.action.setVisibility(View.INVISIBLE);
                }
            } else {
                // Outside select mode the action mark is hidden. The select box keeps the state
                // selectVisible gave it unless the position is unselectable.
                holder.action.setVisibility(View.INVISIBLE);
                if (!selectionManager.isSelectable(position)) {// 不可选
                    holder.rlSelectFile.setVisibility(View.GONE);
                }
            }

            // The operation button looks pressed only on the row whose panel is open.
            holder.showOp.setImageResource((position == openedPosition) ? R.drawable.transfer_operate_pressed : R.drawable.transfer_operate_normal);
            // 选择模式或者不可选择
            if (selectionManager.isSelectMode()) {// 选择模式下
                holder.showOp.setVisibility(View.INVISIBLE);
                holder.opLayout.setVisibility(View.GONE);
            } else {
                // The button appears only when operations are enabled and the row is selectable.
                // INVISIBLE keeps its space in the layout.
                if (operationEnabled && selectionManager.isSelectable(position)) {
                    holder.showOp.setVisibility(View.VISIBLE);
                } else {
                    holder.showOp.setVisibility(View.INVISIBLE);
                }
                {
                    // Only the row at openedPosition shows its panel; with -1 every panel is
                    // closed.
                    holder.opLayout.setVisibility((position == openedPosition) ? View.VISIBLE : View.GONE);
                }
            }

            VipThemeManager.getInstance().applyDownloadButton(holder.opDownIcon);
            VipThemeManager.getInstance().applyDownloadButton(holder.opDownText);

            // Stays null unless a thumbnail URL is chosen for a file below.
            String url = null;
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            int defIconResId = -1;
            // Set from the file or folder id in both branches and passed to loadIcon.
            long identification;
            if (file.isFile) {
                File f = file.nfile;
                identification = file.nfile.id;
                holder.time.setVisibility(View.VISIBLE);
                // Types 1, 2 and 3 take their icon by type. Any other type, including -1, takes
                // one from the file name.
                if (f.type != -1 && (f.type == 1 || f.type == 3 || f.type == 2)) {
                    defIconResId = FileIconResolver.getInstance().getIconForType(f.type);
                } else
                    defIconResId = FileIconResolver.getInstance().getIconId(f.name);

                // 类型1和3的文件加载缩略图
                if (f.type == 1 || f.type == 3)
                    if (CloudFileListWorker.this.listType == ListWorkerType.CLOUD_FILE_LISTWORKER || CloudFileListWorker.this.listType == ListWorkerType.STAR_FILE_LISTWORKER) {
                        // The thumbnail source depends on the list type. Cloud and star lists
                        // build a URL from the file id with a second argument of 0, home lists use
                        // the same id with 1, and every other list uses the file's smallUrl.
                        // Example: a type 3 file in a group list uses smallUrl, while a type 2
                        // file gets a type icon and no URL at all.
                        url = ThumbnailUrls.getThumbnailUrl(f.id, 0);
                    } else if (CloudFileListWorker.this.listType == ListWorkerType.HOME_FILE_LISTWORKER) {
                        url = ThumbnailUrls.getThumbnailUrl(identification, 1);
                    } else {
                        url = f.smallUrl;
                    }
                holder.name.setText(f.name);
                holder.time.setText(DateUtils.formatRelativeTime(f.lastOpTime));
                holder.size.setText(CommonUtils.formatFileSize(f.size, null));
                holder.size.setVisibility(View.VISIBLE);

                holder.star.setVisibility(View.VISIBLE);
                // Must follow the VISIBLE call above, because the unstarred path hides the star
                // again.
                updateStarIcon(holder.star, holder.time, f.starLabel);

                // This overrides updateOpVisibility, so an unstarred file shows more even in lists
                // that hid it.
                if (f.starLabel != 1) {
                    holder.opMore.setVisibility(View.VISIBLE);
                }

                // Lock, rename and save-to-personal are never offered for files; home lists
                // therefore show them only on folders. Download is made visible and enabled for
                // every file, which is why gateway lists hide it again further down.
                holder.opLock.setVisibility(View.GONE);
                holder.opRename.setVisibility(View.GONE);
                holder.opSavePerson.setVisibility(View.GONE);
                holder.opDown.setVisibility(View.VISIBLE);
                holder.opDown.setEnabled(true);
            } else {
                Folder folder = file.nfolder;
                identification = file.nfolder.id;
                // Folder time text is hidden unless a case below shows it; the safe box, sync and
                // default cases do so.
                holder.time.setVisibility(View.GONE);
                holder.time.setText(DateUtils.formatRelativeTime(folder.lastOpTime));
                // These ids match the ones isSelectable rejects. Each special folder gets its own
                // icon, and the category folders (-12 to -16) hide the description block.
                switch ((int) folder.id) {
                case -10:
                    defIconResId = R.drawable.icon_safe_folder;
                    holder.time.setText(R.string.safebox_second_title);
                    holder.time.setVisibility(View.VISIBLE);
                    holder.star.setVisibility(View.GONE);
                    layoutParams.setMargins(0, 0, 0, 0);// 靠在左侧
                    holder.time.setLayoutParams(layoutParams);
                    holder.fileDescription.setVisibility(View.VISIBLE);
                    break;
                case 0:
                    defIconResId = R.drawable.icon_syn_folder;
                    holder.time.setText(R.string.tongbupan_second_title);
                    holder.time.setVisibility(View.VISIBLE);
                    holder.star.setVisibility(View.GONE);
                    layoutParams.setMargins(0, 0, 0, 0);// 靠在左侧
                    holder.time.setLayoutParams(layoutParams);
                    holder.fileDescription.setVisibility(View.VISIBLE);
                    break;
                case -16:
                    defIconResId = R.drawable.icon_app_folder;
                    holder.action.setVisibility(View.INVISIBLE);
                    holder.star.setVisibility(View.INVISIBLE);
                    holder.fileDescription.setVisibility(View.GONE);
                    break;
                case -15:
                    defIconResId = R.drawable.icon_doc_folder;
                    holder.star.setVisibility(View.INVISIBLE);
                    holder.fileDescription.setVisibility(View.GONE);
                    break;
                case -14:
                    defIconResId = R.drawable.icon_music_folder;
                    holder.star.setVisibility(View.INVISIBLE);
                    holder.fileDescription.setVisibility(View.GONE);
                    break;
                case -12:
                    defIconResId = R.drawable.icon_pic_folder;
                    holder.star.setVisibility(View.INVISIBLE);
                    holder.fileDescription.setVisibility(View.GONE);
                    break;
                case -13:
                    defIconResId = R.drawable.icon_video_folder;
                    holder.star.setVisibility(View.INVISIBLE);
                    holder.fileDescription.setVisibility(View.GONE);
                    break;

                // An ordinary folder shows time and star like a file. Folders with a positive
                // groupSpaceId get the group icon.
                default:
                    holder.time.setVisibility(View.VISIBLE);
                    holder.star.setVisibility(View.VISIBLE);
                    updateStarIcon(holder.star, holder.time, folder.starLabel);
                    defIconResId = folder.groupSpaceId > 0 ? R.drawable.icon_group_folder : R.drawable.icon_folder;
                    break;
                }
                holder.name.setText(folder.name);
                holder.size.setVisibility(View.GONE);
                holder.opDown.setVisibility(View.GONE);
                // Lock appears on folders only in the plain cloud list, and only while sharing is
                // enabled.
                if (listType == ListWorkerType.CLOUD_FILE_LISTWORKER && shareEnabled) {
                    holder.opLock.setVisibility(View.VISIBLE);
                }
                // Folders cannot be played through dlna, whatever updateOpVisibility set.
                holder.opDlna.setEnabled(false);
            }

            // 加载缩略图或者是默认图片
            BitmapUtils.loadIcon(mContext, holder.icon, identification, url, defIconResId);

            // The file branch above made download visible after updateOpVisibility hid it for
            // gateway lists, so it is hidden here once more.
            if (listType == ListWorkerType.GATEWAY_FILE_LISTWORKER) {
                holder.opDown.setVisibility(View.GONE);
            }

            // Listeners are bound last and capture this call's file and position.
            bindClickListeners(listType, holder, file, position);
            // Re-lays out the button row after its children's visibility changed.
            holder.menuLine.requestLayout();

        }

        /**
         * Logs the item id, then forwards the long press to the listener when one is set.
         */
        @Override
        public void bindLongClick(int position, View view, ViewGroup parent, Object item) {
            FolderOrFile file = (FolderOrFile) item;
            if (listener != null) {
                Logger2.i("CloudFileListWorker", "onItemLongClicked data:" + file.getFileId());
                listener.onItemLongClick(file, position);
            }

        }
    }

    /**
     * Binds the views of file_item_cloud by id through ButterKnife. handleClick also records the
     * row's position and bound file here.
     */
    public static class ViewHolder {

        @InjectView(R.id.rl_select_file)
        RelativeLayout rlSelectFile;
        @InjectView(R.id.icon)
        public ImageView icon;
        @InjectView(R.id.iv_select_file)
        ImageView action;
        @InjectView(R.id.name)
        TextView name;
        @InjectView(R.id.time)
        TextView time;
        @InjectView(R.id.size)
        TextView size;
        @InjectView(R.id.expand_line)
        View expandLine;
        @InjectView(R.id.ll_op_down)
        LinearLayout opDown;
        @InjectView(R.id.ll_op_share)
        LinearLayout opShare;
        @InjectView(R.id.ll_op_save)
        LinearLayout opSave;
        @InjectView(R.id.ll_op_lock)
        LinearLayout opLock;
        @InjectView(R.id.ll_op_move)
        LinearLayout opMove;
        @InjectView(R.id.ll_op_delete)
        LinearLayout opDelete;
        @InjectView(R.id.ll_op_more)
        LinearLayout opMore;
        @InjectView(R.id.ll_op_unstar)
        LinearLayout opUnstar;
        @InjectView(R.id.ll_op_rename)
        LinearLayout opRename;
        @InjectView(R.id.ll_op_save_person)
        LinearLayout opSavePerson;
        @InjectView(R.id.ll_op_dlna)
        LinearLayout opDlna;

        @InjectView(R.id.star_icon)
        ImageView star;

        @InjectView(R.id.ll_op_menu)
        LinearLayout menuLine;

        @InjectView(R.id.ll_file_operate)
        LinearLayout opLayout;

        @InjectView(R.id.tv_op_down)
        TextView opDownText;
        @InjectView(R.id.iv_op_down)
        ImageView opDownIcon;
        @InjectView(R.id.file_item_show_op)
        ImageView showOp;
        @InjectView(R.id.rl_file_description)
        RelativeLayout fileDescription;

        public int position;

        /**
         * The file this view last showed; handleClick compares it with the new item to cancel a
         * stale image load.
         */
        FolderOrFile boundFile;

        public ViewHolder(View v) {
            ButterKnife.inject(this, v);
        }
    }

    /**
     * Builds the rows from fileList and rewrites the selection range. When fileList is null it
     * returns an empty list and leaves selectionManager untouched.
     */
    @Override
    public List<Item> createItems() {
        List<Item> items = new ArrayList<Item>();
        if (fileList != null) {
            Set<Integer> unselectable = new HashSet<Integer>();
            // 置顶文件
            if (listType == ListWorkerType.GROUP_FILE_LISTWORKER) {
                // Example: 2 pinned files and 3 files give a title at 0, pinned files at 1 and 2,
                // a title at 3 and files at 4 to 6. The unselectable set holds 0 and 3 plus any
                // special folders, the top positions are {1, 2} and the range is 0 to 6. With no
                // pinned files no titles are added and the top set is empty.
                Set<Integer> sticks = new HashSet<Integer>();
                if (groupFiles != null && groupFiles.size() > 0) {
                    // Recorded before the add, so items.size() equals the title row's own index.
                    unselectable.add(items.size());

                    Item item = new Item();
                    item.type = ItemType.TITLE_LINE.ordinal();
                    item.obj = "置顶";
                    items.add(item);

                    // Pinned files are marked as top positions and are not checked with
                    // isSelectable.
                    for (FolderOrFile f : groupFiles) {
                        sticks.add(items.size());
                        item = new Item();
                        item.type = ItemType.FILE_ITEM.ordinal();
                        item.obj = f;
                        items.add(item);
                    }

                    unselectable.add(items.size());

                    item = new Item();
                    item.type = ItemType.TITLE_LINE.ordinal();
                    item.obj = "个人文件";
                    items.add(item);
                }

                // Passed on every group rebuild, even when empty.
                selectionManager.setTopPositions(sticks);
            }

            for (FolderOrFile f : fileList) {
                // Uses the index that the next add will give this row.
                if (!isSelectable(f)) {
                    unselectable.add(items.size());
                }
                Item item = new Item();
                item.type = ItemType.FILE_ITEM.ordinal();
                item.obj = f;
                items.add(item);
            }
            // With no rows the range falls back to -1 to -1, as in the constructor.
            if (items.isEmpty()) {
                selectionManager.setRange(-1, -1, unselectable);
            } else {
                // The range is inclusive, so it ends at the last index.
                selectionManager.setRange(0, items.size() - 1, unselectable);
            }
        }
        return items;
    }

    /**
     * Each call makes a new FileItemAdapter, which replaces fileItemAdapter and starts again with
     * select boxes visible and no open panel.
     */
    @Override
    public Map<Integer, ItemRenderer> createRenderers() {
        HashMap<Integer, ItemRenderer> renderers = new HashMap<Integer, ItemRenderer>();
        fileItemAdapter = new FileItemAdapter(listener);
        renderers.put(ItemType.FILE_ITEM.ordinal(), fileItemAdapter);
        renderers.put(ItemType.TITLE_LINE.ordinal(), new TitleLineAdapter());
        return renderers;
    }

    /**
     * Returns the live SelectableList, so changes made by callers affect the next bind.
     */
    public Selectable getSelectionManager() {
        return selectionManager;
    }

    /**
     * Maps each checked position through getItem and drops null results, keeping the order of
     * getCheckedPositions.
     */
    public List<FolderOrFile> getSelectedFiles() {
        List<FolderOrFile> list = new ArrayList<FolderOrFile>();
        for (int position : selectionManager.getCheckedPositions()) {
            FolderOrFile f = (FolderOrFile) getItem(position);
            if (f != null) {
                list.add(f);
            }
        }
        return list;
    }

    /**
     * Renders the title rows that createItems adds around pinned files in group lists.
     */
    class TitleLineAdapter implements ItemRenderer {

        @Override
        public View createView(int type, ViewGroup parent) {
            return LayoutInflater.from(mContext).inflate(R.layout.group_item_title, null, false);
        }

        /**
         * Taps on title rows are not forwarded anywhere.
         */
        @Override
        public void bindView(int position, View view, ViewGroup parent, Object obj) {

        }

        /**
         * The item is the title String set in createItems. The text is left unchanged when the
         * view or the title is missing.
         */
        @Override
        public void handleClick(View view, Object item, ViewGroup parent, int position) {
            String title = (String) item;
            TextView tv = (TextView) view.findViewById(R.id.group_title);
            if (tv != null && title != null) {
                tv.setText(title);
            }
        }

    }

}
