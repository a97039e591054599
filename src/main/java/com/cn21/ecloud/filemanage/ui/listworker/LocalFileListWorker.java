/*
 * Shows a list of local File objects as one row type, with a check mark per row taken from a
 * SelectableList. createItems wraps each file in an Item and resets the selection range to cover
 * the new rows. createRenderers builds the FileItemAdapter, which fills each row and wires its
 * select controls to FileOpClickListener. setFiles swaps the list and rebuilds the items.
 */
package com.cn21.ecloud.filemanage.ui.listworker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.common.adapter.ListDataAdapter;
import com.cn21.ecloud.common.adapter.Selectable;
import com.cn21.ecloud.common.adapter.SelectableList;
import com.cn21.ecloud.utils.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class LocalFileListWorker extends ListDataAdapter {

	private Context mContext;

	private List<File> files;

	/**
	 * Handed to the FileItemAdapter when the renderers are created; the adapter keeps its own
	 * reference.
	 */
	private FileActionListener listener;

	private SelectableList selection;


	FileItemAdapter itemAdapter;

	public LocalFileListWorker(Context context, List<File> files, FileActionListener listener) {
		this.mContext = context;
		this.files = files;

		// These fields must be set before loadItems and loadRenderers run, because createItems
		// reads files and selection and createRenderers reads listener.
		this.listener = listener;
		// Starts with the empty range -1 to -1 until createItems sets one from the file count.
		this.selection = new SelectableList(-1, -1, null);
		loadItems();
		loadRenderers();
	}

	public void setFiles(List<File> files) {
		this.files = files;
		// Only the items are rebuilt; the renderer and its listener stay as they were created in
		// the constructor.
		loadItems();
	}

	@Override
	protected List<Item> createItems() {
		List<Item> items = new ArrayList<Item>();

		// A null list yields no items and leaves the selection range unchanged.
		if (files != null) {
			HashSet<Integer> emptySet = new HashSet<>();
			for (File file : files) {
				Item item = new Item();
				item.type = FileItemType.FILE_ITEM.ordinal();
				item.obj = file;
				items.add(item);
			}

			if (items.isEmpty()) {
				// Range example: five files give 0 to 4, and no files give -1 to -1, the same
				// empty range as at construction. Each call passes a fresh empty set.
				selection.setRange(-1, -1, emptySet);
			} else {
				selection.setRange(0, items.size() - 1, emptySet);
			}
		}

		return items;
	}

	@Override
	protected Map<Integer, ItemRenderer> createRenderers() {
		Map<Integer, ItemRenderer> renderers = new HashMap<Integer, ItemRenderer>();
		// Kept in itemAdapter so other code in the package can reach the renderer and its
		// listener.
		itemAdapter = new FileItemAdapter(listener);
		renderers.put(FileItemType.FILE_ITEM.ordinal(), itemAdapter);
		return renderers;
	}

	public Selectable getSelection() {
		return selection;
	}

	class FileItemAdapter implements ItemRenderer {

		FileActionListener listener;

		public FileItemAdapter(FileActionListener listener) {
			this.listener = listener;
		}

		private void bindActions(FileViewHolder holder, File file, int position) {
			// The select icon and the surrounding select area each get their own listener instance
			// with the same file and position, so either one reports the same row.
			holder.action.setOnClickListener(new FileOpClickListener(this, file, position));
			holder.rlSelectFile.setOnClickListener(new FileOpClickListener(this, file, position));
		}

		@Override
		public View createView(int position, ViewGroup parent) {
			// Inflated without a parent, so the row does not take layout params from the list; the
			// holder is stored as the tag for reuse.
			View v = LayoutInflater.from(mContext).inflate(R.layout.local_file_item, null, false);
			v.setTag(new FileViewHolder(v));
			return v;
		}

		@Override
		public void bindView(int position, View view, ViewGroup parent, Object obj) {
			File file = (File)obj;
			if(listener != null){
				listener.onFileClick(file, position);
			}
		}

		@Override
		public void handleClick(View pane, Object obj, ViewGroup viewGroup, int position) {
			File file = (File) obj;
			// The holder comes from the tag set in createView, so pane must be a view created
			// there.
			FileViewHolder holder = (FileViewHolder) pane.getTag();

			//设置选择状态
			if(selection.isItemChecked(position)){
				holder.action.setImageResource(R.drawable.local_file_select_press);
			}else{
				holder.action.setImageResource(R.drawable.transfer_select_normal);
			}

			holder.name.setText(file.getName());
			// Shows lastModified as year-month-day hours:minutes:seconds.
			holder.time.setText(DateUtils.formatMillis(file.lastModified(), "yyyy-MM-dd HH:mm:ss"));
			holder.action.setVisibility(View.VISIBLE);


			// Listeners are rebound on every call so that a reused row reports its current file
			// and position.
			bindActions(holder, file, position);
		}

	}

	/**
	 * Callbacks raised by the rows; onFileLongClick receives the taps from the select icon and the
	 * select area.
	 */
	public interface FileActionListener {

		void onFileClick(File file, int index);

		void onFileLongClick(File file, int index);

	}

	/**
	 * The only row type; its ordinal 0 is the key shared by the items and the renderer map.
	 */
	private enum FileItemType {
		FILE_ITEM;
	}

	public class FileViewHolder {
		public ImageView icon;
		public TextView name;
		public TextView time;
		public TextView size;
		public ImageView action;
		public RelativeLayout rlSelectFile;

		/**
		 * findViewById returns null for ids missing from the inflated layout, so any of these
		 * fields can be null if the layout changes.
		 */
		public FileViewHolder(View view) {
			icon = (ImageView) view.findViewById(R.id.icon);
			name = (TextView) view.findViewById(R.id.name);
			time = (TextView) view.findViewById(R.id.time);
			size = (TextView) view.findViewById(R.id.size);
			action = (ImageView) view.findViewById(R.id.iv_select_file);
			rlSelectFile = (RelativeLayout) view.findViewById(R.id.rl_select_file);
		}
	}
}
