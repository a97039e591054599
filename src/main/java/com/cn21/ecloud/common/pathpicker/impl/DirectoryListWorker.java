package com.cn21.ecloud.common.pathpicker.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.common.adapter.ListDataAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The folder rows of the path picker: one row per folder of the current level, showing its name
 * and last change; tapping a row opens that folder.
 */
public class DirectoryListWorker extends ListDataAdapter {
    private static final int FOLDER_ROW = 0;

    /** Told which row (folder index of the level) was tapped. */
    public interface ItemClickListener {
        void onLevelSelected(int level);
    }

    private final Context context;
    private final ItemClickListener listener;
    private List<PathPickerWorker.PathDisplayParam> folders;

    public DirectoryListWorker(Context context, List<PathPickerWorker.PathDisplayParam> folders, ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.folders = folders;
        loadItems();
        loadRenderers();
    }

    /** Shows the folders of another level; the adapter shows them after notifyDataSetChanged. */
    public void setData(List<PathPickerWorker.PathDisplayParam> folders) {
        this.folders = folders;
        loadItems();
    }

    @Override
    protected List<Item> createItems() {
        List<Item> items = new ArrayList<Item>();
        if (folders != null) {
            for (PathPickerWorker.PathDisplayParam folder : folders) {
                Item item = new Item();
                item.type = FOLDER_ROW;
                item.obj = folder;
                items.add(item);
            }
        }
        return items;
    }

    @Override
    protected Map<Integer, ItemRenderer> createRenderers() {
        Map<Integer, ItemRenderer> renderers = new HashMap<Integer, ItemRenderer>();
        renderers.put(FOLDER_ROW, new FolderRenderer());
        return renderers;
    }

    class FolderRenderer implements ItemRenderer {
        @Override
        public View createView(int position, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(R.layout.path_picker_folder_item, parent, false);
        }

        /** Binds a row (ListDataAdapter calls this from bindView). */
        @Override
        public void handleClick(View view, Object obj, ViewGroup parent, int position) {
            PathPickerWorker.PathDisplayParam folder = (PathPickerWorker.PathDisplayParam) obj;
            ((TextView) view.findViewById(R.id.folder_name)).setText(folder.name);
            ((TextView) view.findViewById(R.id.folder_time)).setText(folder.lastOpTime);
        }

        /** A tap on a row (ListDataAdapter calls this from onItemClick). */
        @Override
        public void bindView(int position, View view, ViewGroup parent, Object obj) {
            if (listener != null) {
                listener.onLevelSelected(position);
            }
        }
    }
}
