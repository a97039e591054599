/*
 * Lists WeChat files as selectable rows in a list driven by BaseListWorker, showing each file's
 * icon, name, date, size and backup state. The caller's files are copied into an owned list, and
 * buildItems turns each one into a file row and sets the ItemSelection range to cover every row.
 * FileItemBinder inflates and fills rows, choosing between select-mode checkbox and normal
 * controls from that shared selection. Row clicks, long presses and the row's action buttons are
 * passed to a FileItemListener with the file and its position.
 */
package com.cn21.ecloud.ui.listworker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.WeChatFileData;
import com.cn21.ecloud.common.list.BaseListWorker;
import com.cn21.ecloud.common.list.ItemSelection;
import com.cn21.ecloud.common.list.SelectionState;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.utils.BitmapUtils;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.FileIconHelper;
import com.cn21.ecloud.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WeChatFilesListWork extends BaseListWorker {
    /**
     * Used for inflating rows, blank views and image loading.
     */
    private Context context;
    /**
     * Shared by buildItems, which sets its range, and by bindView and getSelectedFiles, which read
     * it.
     */
    private ItemSelection selection;
    private FileItemListener listener;
    /**
     * Owned copy of the caller's list; its indices are the item positions, since every item is a
     * file row.
     */
    private List<WeChatFileData> files;
    FileItemBinder fileItemBinder;

    /**
     * In the constructor this.files is still null, so the else branch runs and a fresh list is
     * made; a null files argument throws at addAll.
     */
    public WeChatFilesListWork(Context context, List<WeChatFileData> files, FileItemListener listener, boolean openSelect) {
        this.context = context;
        if(null != this.files) {
            this.files.clear();
        } else {
            this.files = new ArrayList<>();
        }
        this.files.addAll(files);
        this.listener = listener;
        // Starts with an empty range and no exclusions until buildItems sets the real range.
        selection = new ItemSelection(-1, -1, null);
        selection.setSelectEnabled(openSelect);
        // The selection is built first because buildItems, which writes its range, would fail on a
        // null selection.
        refreshItems();
        initRenderers();
    }

    /**
     * Maps each selected position back to its item through getItem; for example, selected
     * positions {0, 2} over three files give the first and third file, in the set's iteration
     * order. Positions with no item are skipped.
     */
    public List<WeChatFileData> getSelectedFiles() {
        List<WeChatFileData> selectedFiles = new ArrayList<>();

        Set<Integer> selected = selection.getSelectedPositions();
        for(Iterator it = selected.iterator(); it.hasNext();) {
            // The raw iterator yields Object, so the cast unboxes the stored Integer.
            int pos = (int) it.next();
            WeChatFileData data = (WeChatFileData) getItem(pos);
            if(data != null) {
                selectedFiles.add(data);
            }
        }

        return selectedFiles;
    }

    public SelectionState getSelectionState() {
        return selection;
    }

    /**
     * The ordinals are the view-type keys shared by createRenderers and buildItems: FILE_ITEM is 0
     * and TITLE_LINE is 1.
     */
    private enum ItemType {
        FILE_ITEM,
        TITLE_LINE,
    }

    /**
     * Copies the new list so later changes to the caller's list do not alter the rows, then
     * rebuilds them; a null argument throws at addAll.
     */
    public void setFiles(List<WeChatFileData> files) {
        if(null != this.files) {
            this.files.clear();
        } else {
            this.files = new ArrayList<>();
        }
        this.files.addAll(files);
        refreshItems();
    }

    @Override
    public Map<Integer, ItemRenderer> createRenderers() {
        Map<Integer, ItemRenderer> map = new HashMap<>();
        // Kept in a field so the file renderer can be reached after the map is built.
        fileItemBinder = new FileItemBinder(listener);
        map.put(ItemType.FILE_ITEM.ordinal(), fileItemBinder);
        map.put(ItemType.TITLE_LINE.ordinal(), new TitleLineBinder());
        return map;
    }

    /**
     * Changes only the flag; bindView reads it, so rows show the change when they are bound again.
     */
    public void setSelectMode(boolean selectMode) {
        selection.setSelectMode(selectMode);
    }

    @Override
    public List<ListItem> buildItems() {
        List<ListItem> items = new ArrayList<>();
        if (files == null) {
            return items;
        }
        // Nothing is ever added, so no row is excluded from selection.
        HashSet<Integer> excluded = new HashSet<>();
        for (WeChatFileData data : files) {
            ListItem item = new ListItem();
            item.type = ItemType.FILE_ITEM.ordinal();
            item.data = data;
            items.add(item);
        }
        // every file row is selectable
        if (items.isEmpty()) {
            // With no rows, the range is -1 to -1, as in the constructor.
            selection.setRange(-1, -1, excluded);
        } else {
            // For example, three files give a selectable range of 0 to 2.
            selection.setRange(0, items.size() - 1, excluded);
        }
        return items;
    }

    /**
     * Renders an empty plain View with no binding or click handling.
     */
    class TitleLineBinder implements ItemRenderer {

        @Override
        public View createView(int position, ViewGroup parent) {
            return new View(context);
        }

        @Override
        public void bindView(View view, Object item, ViewGroup parent, int position) {

        }

        @Override
        public void onItemClick(int position, View view, ViewGroup parent, Object item) {

        }
    }

    class FileItemBinder implements GridItemRenderer {
        FileItemListener listener;
        /**
         * One animation object shared by every row shown as uploading, so all their spinners run
         * on the same timing.
         */
        private Animation rotateAnimation;

        public FileItemBinder(FileItemListener listener) {
            this.listener = listener;
            // Turns a full 360 degrees about the view's centre, one turn per 350 ms, repeating
            // forever at constant speed.
            rotateAnimation = new RotateAnimation(0.0f, 360.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setDuration(350);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setInterpolator(new LinearInterpolator());
        }

        @Override
        public View createView(int position, ViewGroup parent) {
            // Inflating with a null parent means the root element's layout_ attributes are not
            // applied from a parent.
            View view = LayoutInflater.from(context).inflate(R.layout.file_item_cloud, null);
            // The holder is kept as the view's tag so bindView reuses the looked-up child views
            // instead of finding them again.
            view.setTag(new ViewHolder(view));
            return view;
        }

        @Override
        public void bindView(View view, final Object item, ViewGroup parent, final int position) {
            final WeChatFileData data = (WeChatFileData) item;
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            viewHolder.data = data;
            viewHolder.fileDescription.setVisibility(View.VISIBLE);

            viewHolder.position = position;
            // In select mode the checkbox icon replaces the select button, and it shows the
            // pressed image when the position is selected.
            if (selection.isSelectMode()) {
                viewHolder.rlSelectFile.setVisibility(View.GONE);
                viewHolder.action.setVisibility(View.VISIBLE);
                if(selection.isSelectable(position)) {
                    if (selection.isSelected(position)) {
                        viewHolder.action.setImageResource(R.drawable.transfer_select_press);
                    } else {
                        viewHolder.action.setImageResource(R.drawable.transfer_select_big_normal);
                    }
                }
            } else {
                viewHolder.rlSelectFile.setVisibility(View.VISIBLE);
                viewHolder.action.setVisibility(View.GONE);
            }

            // 2: backed up, 0: not backed up, 1: uploading
            int state = data.uploadState;
            if(state == 2) {
                viewHolder.backup_state_icon.setVisibility(View.VISIBLE);
                viewHolder.backup_state_icon.setImageResource(R.drawable.backuped_icon);
                // Removes a spinner that a reused view may still have from an uploading row.
                viewHolder.backup_state_icon.setAnimation(null);
                viewHolder.backup_state_txt.setVisibility(View.GONE);
            } else if(state == 0) {
                viewHolder.backup_state_icon.setVisibility(View.GONE);
                viewHolder.backup_state_txt.setVisibility(View.VISIBLE);
            } else if(state == 1) {
                viewHolder.backup_state_icon.setVisibility(View.VISIBLE);
                viewHolder.backup_state_icon.setImageResource(R.drawable.we_chat_file_uploading);
                viewHolder.backup_state_icon.setAnimation(rotateAnimation);
                viewHolder.backup_state_txt.setVisibility(View.GONE);
            }

            viewHolder.time.setVisibility(View.VISIBLE);
            // The icon is chosen from the file name alone.
            int fileIconResource = FileIconHelper.getInstance().getIconResId(data.name);

            viewHolder.name.setText(data.name);
            viewHolder.time.setText(DateUtils.formatDate(data.createDate));
            viewHolder.size.setText(ToastUtils.formatFileSize(data.contentLength,null));
            viewHolder.size.setVisibility(View.VISIBLE);

            viewHolder.star.setVisibility(View.GONE);

            // Loads the type icon resource chosen above into the row's icon view.
            BitmapUtils.loadImage(context, viewHolder.icon, 0L, null, fileIconResource);
            bindClickListeners(viewHolder, data, position);
            // Listeners are replaced on each bind so that they report the item and position of the
            // current binding, not those of a previous row.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WeChatFileData fileData = (WeChatFileData) item;
                    if(listener != null) {
                        listener.onItemClick(fileData, v, position);
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    WeChatFileData fileData = (WeChatFileData) item;
                    if(listener != null) {
                        listener.onItemAction(fileData, position);
                    }
                    // Returning true consumes the long press so it does not also trigger the
                    // click.
                    return true;
                }
            });
        }

        @Override
        public void onViewAttached(int position, View view, ViewGroup parent, Object item) {

        }

        @Override
        public void onItemClick(int position, View view, ViewGroup parent, Object item) {

        }

        /**
         * Both the options button and the select button report onItemAction, the same callback as
         * a long press, through NoMultiClickListener.
         */
        private void bindClickListeners(ViewHolder viewHolder, final WeChatFileData data, final int position) {
            viewHolder.showOp.setOnClickListener( new NoMultiClickListener() {
                @Override
                public void onNoMultiClick(View v) {
                    if (listener != null) {
                        listener.onItemAction(data, position);
                    }
                }
            });
            viewHolder.rlSelectFile.setOnClickListener(new NoMultiClickListener() {
                @Override
                public void onNoMultiClick(View v) {
                   if (listener != null) {
                        listener.onItemAction(data, position);
                    }
                }
            });
        }
    }

    /**
     * Implemented by the caller; every callback passes the file and its list position.
     */
    public interface FileItemListener {
        void onItemClick(WeChatFileData fileData, View v, int position);

        void onItemAction(WeChatFileData fileData, int position);
    }

    static public class ViewHolder {
        @InjectView(R.id.icon)
        public ImageView icon;
        @InjectView(R.id.star_icon)
        ImageView star;
        @InjectView(R.id.name)
        TextView name;
        @InjectView(R.id.time)
        TextView time;
        @InjectView(R.id.size)
        TextView size;
        @InjectView(R.id.we_chat_backup_icon)
        public ImageView backup_state_icon;
        @InjectView(R.id.we_chat_backup_txt)
        TextView backup_state_txt;

        @InjectView(R.id.iv_select_file)
        ImageView action;
        @InjectView(R.id.file_item_show_op)
        ImageView showOp;
        @InjectView(R.id.rl_file_description)
        RelativeLayout fileDescription;
        @InjectView(R.id.rl_select_file)
        RelativeLayout rlSelectFile;
        @InjectView(R.id.file_llyt)
        RelativeLayout bg;
        /**
         * Both are rewritten on every bindView, so they always describe the row last bound to this
         * view.
         */
        public int position;
        WeChatFileData data;

        /**
         * Fills the annotated fields from the given row view; inflation must have produced every
         * required id.
         */
        public ViewHolder(View parent) {
            ButterKnife.inject(this, parent);
        }
    }
}
