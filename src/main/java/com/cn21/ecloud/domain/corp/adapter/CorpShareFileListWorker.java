/*
 * Turns a list of FolderOrFile entries into rows of a BaseListWorker list and draws each row with
 * an icon, name, time, size, selection mark and operation button. The constructor and the setters
 * store the list and call refreshItems. buildItems turns the stored list into rows and also resets
 * the range of the shared ItemSelection, recording which positions hold folders that cannot be
 * selected. FileItemAdapter reads that same selection while binding each row to decide which
 * controls are visible. Taps on a row or on its operation areas go to the FileActionListener given
 * to the constructor, together with the row position.
 */
package com.cn21.ecloud.domain.corp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.common.list.BaseListWorker;
import com.cn21.ecloud.common.list.ItemSelection;
import com.cn21.ecloud.common.list.SelectionState;
import com.cn21.ecloud.image.loader.PicLoader;
import com.cn21.ecloud.image.loader.ThumbnailLoader;
import com.cn21.ecloud.file.thumbnail.ThumbnailUrls;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.utils.BitmapUtils;
import com.cn21.ecloud.utils.FileIconHelper;
import com.cn21.ecloud.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CorpShareFileListWorker extends BaseListWorker {

    private Context context;
    private List<FolderOrFile> files;

    private SpaceToken user;
    private ItemSelection selection;

    private FileActionListener listener;

    RelativeLayout.LayoutParams layoutParams;

    private enum WorkerType {
        CORP_FILE_LISTWORKER,
        CORP_SHARE_FILE_LISTWORKER
    }

    private enum ItemType {
        FILE_ITEM,
        TITLE_LINE;
    }

    /**
     * context and listener are assigned before the renderers are built, because FileItemAdapter,
     * created in createRenderers, reads both and its constructor casts context to BaseActivity, so
     * context must be one.
     */
    public CorpShareFileListWorker(Context context, List<FolderOrFile> files,
                                   SpaceToken user,FileActionListener listener) {
        WorkerType type = WorkerType.CORP_FILE_LISTWORKER;
        this.context = context;
        this.files = files;
        this.user = user;
        this.listener = listener;
        // Starts with the range -1..-1 and no marked positions, the same state buildItems sets for
        // an empty list.
        this.selection = new ItemSelection(-1, -1, null);
        refreshItems();
        initRenderers();
    }

    /**
     * Walks the positions in the order getSelectedPositions yields them, maps each to its row data
     * through getItem, and skips any position for which getItem returns null.
     */
    public List<FolderOrFile> getSelectedFiles() {
        List<FolderOrFile> selectedFiles = new ArrayList<FolderOrFile>();
        for (Integer position : selection.getSelectedPositions()) {
            FolderOrFile selectedItem = (FolderOrFile) getItem(position);
            if (selectedItem != null) {
                selectedFiles.add(selectedItem);
            }
        }
        return selectedFiles;
    }


    /**
     * Returns the live ItemSelection that the renderers read, typed as SelectionState.
     */
    public SelectionState getSelection() {
        return selection;
    }

    /**
     * Keeps the caller's list object itself and rebuilds the rows from it.
     */
    public void updateFiles(List<FolderOrFile> files, long parentId) {
        WorkerType type = WorkerType.CORP_FILE_LISTWORKER;
        this.files = files;
        refreshItems();
    }

    /**
     * Keys are enum ordinals, so FILE_ITEM maps to 0 and TITLE_LINE to 1, matching the type that
     * buildItems writes into each ListItem. The file renderer is also kept in a field so that
     * setHighlightPosition can reach it.
     */
    @Override
    public Map<Integer, ItemRenderer> createRenderers() {
        Map<Integer, ItemRenderer> renderers = new HashMap<Integer, BaseListWorker.ItemRenderer>();
        fileItemAdapter = new FileItemAdapter(listener);
        renderers.put(ItemType.FILE_ITEM.ordinal(), fileItemAdapter);
        renderers.put(ItemType.TITLE_LINE.ordinal(), new TitleItemAdapter());
        return renderers;
    }

    public void setFiles(List<FolderOrFile> files) {
        WorkerType type = WorkerType.CORP_SHARE_FILE_LISTWORKER;

        this.files = files;
        refreshItems();
    }

    FileItemAdapter fileItemAdapter;

    /**
     * Has no effect until createRenderers has run. The value only decides the showMove flag passed
     * to onItemOperation.
     */
    public void setHighlightPosition(int position) {
        if (fileItemAdapter != null) {
            fileItemAdapter.setHighlightPosition(position);
        }
    }

    /**
     * Each entry becomes one FILE_ITEM row at the same index, and every folder that
     * isSelectableFile rejects has its row index recorded. Example: for [file, folder with id -12,
     * file], the rows are 0..2, titleIndexes is {1}, and the call is setRange(0, 2, {1}).
     */
    @Override
    public List<ListItem> buildItems() {

        List<ListItem> items = new ArrayList<ListItem>();
        // A null list yields no rows and leaves the selection range as it was.
        if (files == null) {
            return items;
        }
        Set<Integer> titleIndexes = new HashSet<Integer>();

        for (FolderOrFile file : files) {
            if (!isSelectableFile(file)) {
                // items.size() before the add is the index this entry's row is about to get.
                titleIndexes.add(items.size());
            }

            ListItem item = new ListItem();
            item.type = ItemType.FILE_ITEM.ordinal();
            item.data = file;
            items.add(item);
        }
        // An empty but non-null list resets the range to -1..-1, the constructor's starting state.
        if (items.isEmpty()) {
            selection.setRange(-1, -1, titleIndexes);
        } else {
            selection.setRange(0, items.size() - 1, titleIndexes);
        }
        return items;
    }

    // Folders with these ids cannot be selected; the id is compared after truncation to int
    private boolean isSelectableFile(FolderOrFile file) {
        // Every file is selectable; only folders are checked against the ids below.
        if (file.isFile) {
            return true;
        } else {
            // Example of the truncation: a folder id of 4294967284 becomes -12 as an int and is
            // treated as not selectable.
            int id = (int) file.nfolder.id;
            long idAsLong = id;
            if (idAsLong == 0 || id == -10) {
                return false;
            }

            if (idAsLong == -12 || idAsLong == -13 || idAsLong == -14 || idAsLong == -15 || idAsLong == -16) {
                return false;
            }

        }
        return true;
    }

    /**
     * ButterKnife.inject in the constructor fills the annotated fields from the row view. item and
     * position record what the row last showed; bindView reads item to cancel a thumbnail load
     * that belongs to a different entry.
     */
    public static class ViewHolder {
        @InjectView(R.id.icon)public ImageView icon;
        @InjectView(R.id.name)TextView name;
        @InjectView(R.id.time)TextView time;
        @InjectView(R.id.size)TextView size;
        @InjectView(R.id.iv_select_file)ImageView action;
        @InjectView(R.id.star_icon)ImageView star;
        @InjectView(R.id.file_item_show_op)ImageView showOp;
        @InjectView(R.id.rl_file_description)RelativeLayout fileDescription;
        @InjectView(R.id.rl_select_file)RelativeLayout rlSelectFile;

        FolderOrFile item;
        public int position;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Renders FILE_ITEM rows. Its listener is the worker's listener, passed in by createRenderers.
     */
    private class FileItemAdapter implements ItemRenderer {

        FileActionListener listener;
        PicLoader picLoader;

        boolean selectable = true;

        public FileItemAdapter(FileActionListener listener) {
            this.listener = listener;
            // The loader runs on the hosting activity's picture executor and auto-cancel
            // controller.
            picLoader = new ThumbnailLoader(((BaseActivity) context).getPicExcutor(), ((BaseActivity) context).getAutoCancelController());
        }

        /**
         * -1 means no row is highlighted; row positions start at 0, so every row then reports
         * showMove as true.
         */
        int highlightPosition = -1;

        public void setHighlightPosition(int position) {
            highlightPosition = position;
        }

        /**
         * Forwards the tapped entry and its position; the tap is ignored when no listener was
         * given.
         */
        @Override
        public void onItemClick(int position, View convertView, ViewGroup parent, Object item) {

            FolderOrFile file = (FolderOrFile) item;
            if (null != listener)
                listener.onItemClick(file, position);
        }

        @Override
        public View createView(int position, ViewGroup parent) {
            // The ViewHolder is stored as the view's tag so that bindView can reuse it when the
            // list recycles the view.
            View view = LayoutInflater.from(context).inflate(R.layout.file_item_cloud, null, false);
            view.setTag(new ViewHolder(view));
            return view;
        }

        @Override
        public void bindView(View view, Object item, ViewGroup parent, final int position) {
            final FolderOrFile file = (FolderOrFile) item;
            final ViewHolder holder = (ViewHolder) view.getTag();

            // A recycled row is being rebound to another entry, so the old file's pending
            // thumbnail load is cancelled rather than left running for a row that now shows
            // something else.
            if (holder.item != null && holder.item != file) {
                if (holder.item.nfile != null) {
                    picLoader.cancelLoad(holder.item.nfile);
                }
            }

            holder.item = file;
            holder.fileDescription.setVisibility(View.VISIBLE);
            holder.rlSelectFile.setVisibility(selectable ? View.VISIBLE : View.GONE);
            holder.position = position;

            // 绑定选择图标动作
            if (selection.isSelectMode()) {
                holder.rlSelectFile.setVisibility(View.GONE);
                if (selection.isSelectable(position)) {
                    holder.action.setVisibility(View.VISIBLE);
                    if (selection.isSelected(position)) {
                        holder.action.setImageResource(R.drawable.transfer_select_press);
                    } else {
                        holder.action.setImageResource(R.drawable.transfer_select_normal);
                    }
                } else {
                    holder.action.setVisibility(View.INVISIBLE);
                }
            } else {
                // Outside select mode the mark is hidden, and rlSelectFile stays visible only on
                // selectable rows.
                holder.action.setVisibility(View.INVISIBLE);
                if (!selection.isSelectable(position)) {
                    holder.rlSelectFile.setVisibility(View.GONE);
                }
            }


            //绑定操作图标动作
            if (selection.isSelectMode()) {
                holder.showOp.setVisibility(View.INVISIBLE);
            } else if (selection.isSelectable(position)) {
                holder.showOp.setVisibility(View.VISIBLE);
            } else {
                holder.showOp.setVisibility(View.INVISIBLE);
            }

            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // These defaults are what folders keep: no file type, no thumbnail URL, and the folder
            // icon.
            long fileId = -1;
            String fileUrl = null;
            int fileType = -1;
            int defaultIcon = R.drawable.icon_folder;
            if (file.isFile) {
            	final File nfile = file.nfile;
                fileId = nfile.id;
                holder.time.setVisibility(View.VISIBLE);
                // 更新缩略图和文件名
                fileType = nfile.type;
                // Types 1, 2 and 3 take their icon from the type; any other type, including the -1
                // "unknown" value, takes it from the file name.
                if (fileType != -1) {
                    if (fileType == 1 || fileType == 3 || fileType == 2) {
                        defaultIcon = FileIconHelper.getInstance().getIconByType(nfile.type);
                    } else {
                        defaultIcon = FileIconHelper.getInstance().getIconByName(nfile.name);
                    }
                } else {
                    defaultIcon = FileIconHelper.getInstance().getIconByName(nfile.name);
                }

                // Only types 1 and 3 get a thumbnail URL, built from the file id and the space
                // token. For every other type fileUrl stays null.
                if (fileType == 1 || fileType == 3) {
                    //是图片
                    fileUrl = ThumbnailUrls.getThumbnailUrl(nfile.id, user);
                }

                // 更新文件名、时间、大小
                holder.name.setText(nfile.name);
                holder.time.setText(nfile.lastOpTime);
                // formatFileSize receives the byte size and null as its second argument.
                holder.size.setText(ToastUtils.formatFileSize(nfile.size,null));
                holder.size.setVisibility(View.VISIBLE);
                holder.star.setVisibility(View.GONE);

               // hideView sets only its first view to GONE, so the star icon ends hidden on file
               // rows.
               hideView(holder.star, holder.time, nfile.starLabel);

            } else {
                final Folder nfolder = file.nfolder;
                fileId = nfolder.id;
                holder.time.setVisibility(View.GONE);
                holder.time.setText(nfolder.lastOpTime);
                holder.time.setVisibility(View.VISIBLE);
                holder.star.setVisibility(View.GONE);

                hideView(holder.star, holder.time, nfolder.starLabel);
                int groupState = -1;
                if (nfolder.groupSpaceId < 0) {
                    groupState = -1;
                } else if (nfolder.groupSpaceId == 0) {
                    groupState = 0;
                } else {
                    groupState = 1;
                }
                // Folder rows show name and time but no size.
                holder.name.setText(nfolder.name);
                holder.size.setVisibility(View.GONE);
            }

            // Receives the entry id, the thumbnail URL (null for folders and for non-image types)
            // and the fallback icon chosen above.
            BitmapUtils.displayThumbnail(context, holder.icon, fileId, fileUrl, defaultIcon);
            bindOperationListeners(holder, file, position);
        }

        /**
         * Both operation areas report the same call. showMove is false only for the highlighted
         * row: with highlightPosition 4, tapping row 4 passes false and tapping row 5 passes true.
         */
        private void bindOperationListeners(final ViewHolder holder, final FolderOrFile item, final int position) {

            holder.showOp.setOnClickListener(new NoMultiClickListener() {

                @Override
                public void onNoMultiClick(View view) {
                    if (null != listener)
                        listener.onItemOperation(item, position, position != highlightPosition);
                }
            });

            holder.rlSelectFile.setOnClickListener(new NoMultiClickListener() {
                @Override
                public void onNoMultiClick(View view) {
                    if (null != listener) {
                        listener.onItemOperation(item, position, position != highlightPosition);
                    }
                }
            });

        }

        private void hideView(ImageView view, View view2, int value) {
            view.setVisibility(View.GONE);
        }
    }


    /**
     * Renders a row whose data is a String into the group_title view. It writes nothing when that
     * view or the string is missing, and taps on it do nothing.
     */
    private class TitleItemAdapter implements ItemRenderer {

        @Override
        public View createView(int position, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(R.layout.group_item_title, null, false);
        }

        @Override
        public void bindView(View view, Object item, ViewGroup parent, int position) {
            String titleStr = (String) item;
            TextView title = (TextView) view.findViewById(R.id.group_title);
            if (title != null && titleStr != null) {
                title.setText(titleStr);
            }
        }

        @Override
        public void onItemClick(int position, View convertView, ViewGroup parent, Object item) {
        }
    }

    /**
     * onItemClick receives taps on the whole row; onItemOperation receives taps on showOp or
     * rlSelectFile.
     */
    public interface FileActionListener {
        public void onItemClick(FolderOrFile file, int position);

        // showMove is true when index is not the highlighted position
        public void onItemOperation(FolderOrFile operationFile, int index, boolean showMove);
    }

    public void setSelectionMode(boolean flag) {

    }
}
