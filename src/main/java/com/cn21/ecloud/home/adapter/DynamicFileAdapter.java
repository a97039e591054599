package com.cn21.ecloud.home.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cn21.ecloud.R;
import com.cn21.ecloud.bean.DynamicAdapterSelectdController;
import com.cn21.ecloud.home.fragment.DetailDynamicFragment.FileItem;
import com.cn21.sdk.family.netapi.bean.FileDynamicV2;

import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Files of one family dynamic (documents, music and other files), each row with its name, size
 * and time.
 * Rows are the items of fileFragment; selected rows are kept in selectedMap by file id. A long
 * press starts selection from the list and posts "switchSelectState". In normal mode a tap on a
 * row shows its name, size and time in a popup.
 */
public class DynamicFileAdapter extends BaseAdapter {

    /**
     * Reports the selection to the screen.
     */
    public interface FileAdapterListener {
        void onSelectChanged(int selectSize, boolean all);

        void onCancel();

        void onEditModeChanged(boolean editMode);
    }

    /**
     * Receives row actions of the file list; the screen adds none.
     */
    public interface ItemListener {
    }

    private final Context context;
    /** The rows shown, in order. */
    public final List<FileItem> fileFragment = new ArrayList<FileItem>();
    /** Selected rows by file id. */
    public final Map<Long, FileItem> selectedMap = new LinkedHashMap<Long, FileItem>();
    private FileAdapterListener listener;
    private long dynamicId;
    private boolean editMode = false;
    private boolean loaded = false;
    private PopupWindow popup;
    private final ItemListener itemListener;

    public DynamicFileAdapter(Context context, ItemListener itemListener) {
        this.context = context;
        this.itemListener = itemListener;
    }

    public void setDynamicId(long dynamicId) {
        this.dynamicId = dynamicId;
    }

    public void setListener(FileAdapterListener listener) {
        this.listener = listener;
    }

    /** Replaces the rows; the selection keeps only the rows that are still there. */
    public void setData(List<FileDynamicV2> dynamics) {
        fileFragment.clear();
        addItems(dynamics);
        Map<Long, FileItem> kept = new LinkedHashMap<Long, FileItem>();
        for (FileItem item : fileFragment) {
            FileItem old = selectedMap.get(item.dynamicFile.fileId);
            if (old != null) {
                item.isSelected2 = true;
                kept.put(item.dynamicFile.fileId, item);
            }
        }
        selectedMap.clear();
        selectedMap.putAll(kept);
        refresh();
    }

    public void addData(List<FileDynamicV2> dynamics) {
        addItems(dynamics);
        refresh();
    }

    private void addItems(List<FileDynamicV2> dynamics) {
        if (dynamics == null) {
            return;
        }
        loaded = true;
        for (FileDynamicV2 dynamic : dynamics) {
            FileItem item = new FileItem();
            item.dynamicFile = dynamic;
            if (dynamic.icon != null) {
                item.setThumbnailUrl(dynamic.icon.smallUrl);
            }
            fileFragment.add(item);
        }
    }

    /** Redraws the rows and reports the selection of the rows left. */
    public void refresh() {
        selectedMap.keySet().retainAll(currentIds());
        notifyDataSetChanged();
        notifySelection();
    }

    /** Drops the rows of the given file ids and their selection; refresh() redraws. */
    public void removeFiles(List<Long> fileIds) {
        if (fileIds == null) {
            return;
        }
        for (int i = fileFragment.size() - 1; i >= 0; i--) {
            long id = fileFragment.get(i).dynamicFile.fileId;
            if (fileIds.contains(id)) {
                fileFragment.remove(i);
                selectedMap.remove(id);
            }
        }
    }

    /** True once rows were loaded and every one of them has been removed. */
    public boolean isAllDeleted() {
        return loaded && fileFragment.isEmpty();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!editMode) {
            clearSelection();
        }
        if (listener != null) {
            listener.onEditModeChanged(editMode);
        }
    }

    public void setSelectAll(boolean all) {
        clearSelection();
        if (all) {
            for (FileItem item : fileFragment) {
                item.isSelected2 = true;
                selectedMap.put(item.dynamicFile.fileId, item);
            }
        }
        notifyDataSetChanged();
        notifySelection();
    }

    public List<FileItem> getSelectedItems() {
        return new ArrayList<FileItem>(selectedMap.values());
    }

    public boolean isPopupShowing() {
        return popup != null && popup.isShowing();
    }

    public PopupWindow getPopup() {
        return popup;
    }

    private List<Long> currentIds() {
        List<Long> ids = new ArrayList<Long>(fileFragment.size());
        for (FileItem item : fileFragment) {
            ids.add(item.dynamicFile.fileId);
        }
        return ids;
    }

    private void clearSelection() {
        for (FileItem item : selectedMap.values()) {
            item.isSelected2 = false;
        }
        selectedMap.clear();
    }

    private void notifySelection() {
        if (listener != null) {
            int size = selectedMap.size();
            listener.onSelectChanged(size, size > 0 && size == fileFragment.size());
        }
    }

    private void toggle(FileItem item) {
        if (item.isSelected2) {
            item.isSelected2 = false;
            selectedMap.remove(item.dynamicFile.fileId);
        } else {
            item.isSelected2 = true;
            selectedMap.put(item.dynamicFile.fileId, item);
        }
        notifyDataSetChanged();
        notifySelection();
    }

    private void startSelection(FileItem item) {
        setEditMode(true);
        toggle(item);
        DynamicAdapterSelectdController controller = new DynamicAdapterSelectdController();
        controller.selectSize = selectedMap.size();
        controller.isFolder = item.dynamicFile.mediaType < 0 ? 1 : 0;
        EventBus.getDefault().post(controller, "switchSelectState");
    }

    private void showPopup(View anchor, FileItem item) {
        if (isPopupShowing()) {
            popup.dismiss();
        }
        View content = LayoutInflater.from(context).inflate(R.layout.dynamic_preview_popup, null);
        ImageView image = (ImageView) content.findViewById(R.id.dynamic_preview_image);
        TextView title = (TextView) content.findViewById(R.id.dynamic_preview_name);
        image.setVisibility(View.GONE);
        title.setText(item.dynamicFile.fileName + "\n" + Formatter.formatFileSize(context, item.dynamicFile.fileSize)
                + "\n" + (item.dynamicFile.lastOpTime != null ? item.dynamicFile.lastOpTime : ""));
        popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0x99000000));
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    @Override
    public int getCount() {
        return fileFragment.size();
    }

    @Override
    public FileItem getItem(int position) {
        return fileFragment.get(position);
    }

    @Override
    public long getItemId(int position) {
        return fileFragment.get(position).dynamicFile.fileId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dynamic_file_item, parent, false);
        }
        final FileItem item = fileFragment.get(position);
        ImageView thumb = (ImageView) convertView.findViewById(R.id.dynamic_item_thumb);
        TextView name = (TextView) convertView.findViewById(R.id.dynamic_item_name);
        ImageView check = (ImageView) convertView.findViewById(R.id.dynamic_item_check);
        name.setText(item.dynamicFile.fileName);
        String thumbUrl = item.dynamicFile.icon != null ? item.dynamicFile.icon.smallUrl : null;
        Glide.with(context).load(thumbUrl).placeholder(R.drawable.family_member_icon).into(thumb);
        TextView info = (TextView) convertView.findViewById(R.id.dynamic_item_info);
        info.setText(Formatter.formatFileSize(context, item.dynamicFile.fileSize));
        check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        check.setSelected(item.isSelected2);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    toggle(item);
                } else {
                    showPopup(v, item);
                }
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (editMode) {
                    return false;
                }
                startSelection(item);
                return true;
            }
        });
        return convertView;
    }
}
