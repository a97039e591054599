/*
 * Adapter for the completed tab of the transfer list. It wraps each CompletionRecord in a ListItem
 * that carries an expanded flag, and createItems turns that list into rows, optionally headed by
 * one backup-summary row. createRenderers maps each row type to a renderer. CompleteItemRenderer
 * fills task rows and loads thumbnails through a per-adapter bitmap cache and asynchronous jobs
 * tied to the hosting BaseActivity, while ManualTaskRenderer fills the backup row. Selection lives
 * in a SelectableList whose range is reset on every createItems, and refreshItems keeps expansion
 * state by matching record ids.
 */
package com.cn21.ecloud.ui.listworker;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.cache.BitmapLruCache;
import com.cn21.common.util.AsyncJob;
import com.cn21.common.util.RequestCallback;
import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.AutoBackupState;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.AutoSyncManagerV2;
import com.cn21.ecloud.common.adapter.ListDataAdapter;
import com.cn21.ecloud.common.adapter.SelectableList;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.transfer.db.CompletionRecord;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.FileIconResolver;
import com.cn21.ecloud.utils.FileUtils2;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 传输列表已完成页面的Item渲染
 */
public class TransferCompletedListWorker extends ListDataAdapter {
	
	PlatformSpaceToken netApi;
    /**
     * Thumbnail cache keyed by CompletionRecord.recordId, so a reused row can find its bitmap
     * without starting a new load.
     */
    BitmapLruCache<Long, Bitmap> mLinearVisibleObjectCache;
    /**
     * Must be a BaseActivity. Thumbnail loading and row rebinding cast it to reach the picture
     * executor and the auto-cancel list, and any other Context fails with ClassCastException.
     */
    private Context mContext;
    
	private final int loadLimit = 200;
	private final int displayLimit = 200;

	private ItemListener listener;

	/**
	 * Only mode 1 can show the backup-summary row in createItems.
	 */
	private int mode;
	List<ListItem> items;
	/**
	 * Checked row positions. The same set object is passed to selectionState at creation and again
	 * on each range reset in createItems.
	 */
	Set<Integer> selectedPositions;
	SelectableList selectionState;
	
	/**
	 * Set by createRenderers; until then setShowMoreEnabled has no effect.
	 */
	CompleteItemRenderer taskItemDelegate;
	
	public TransferCompletedListWorker(Context context,ArrayList<CompletionRecord> downloadItems,
			PlatformSpaceToken netApi, int mode, ItemListener itemListener){
		super();
        this.mContext = context;
        this.netApi = netApi;
        this.mode = mode;
        this.listener = itemListener;
        mLinearVisibleObjectCache = new BitmapLruCache<Long, Bitmap>(50, 20);
        
        this.items = new ArrayList<ListItem>();
        this.selectedPositions = new HashSet<Integer>(5);
        this.selectionState = new SelectableList(-1, -1, selectedPositions);
        
        // Every record starts collapsed.
        for (CompletionRecord task: downloadItems) {
        	ListItem item = new ListItem();
        	item.task = task;
        	item.expanded = false;
        	items.add(item);
        }
        
        loadItems();
        loadRenderers();
	}
	
	/**
	 * Fills the single backup-summary row, whose picked object is the AutoSyncManagerV2 instance
	 * that createItems places there.
	 */
	class ManualTaskRenderer implements ListDataAdapter.ItemRenderer{
		
		ItemListener listener;
		
		public ManualTaskRenderer(ItemListener listener) {
			super();
			this.listener = listener;
		}

		@Override
		public View createView(int position, ViewGroup parent) {
			// Each call inflates a new row and stores its holder as the tag. handleClick reads
			// that tag back, so the tag must stay a ManualViewHolder.
			View convertView = LayoutInflater.from(mContext).inflate(R.layout.transfer_manual_task_completed, null,false);
			ManualViewHolder holder = new ManualViewHolder(convertView);
			
			convertView.setTag(holder);
			return convertView;
		}

		@Override
		public void bindView(int position, View itemView, ViewGroup parent,
				Object picked) {
			// Only the backup-summary object triggers onBackupInfoClick; any other picked object
			// is ignored.
			if(picked instanceof AutoSyncManagerV2 ){
				listener.onBackupInfoClick();
			}
		}

		@Override
		public void handleClick(View view, Object picked,ViewGroup parent,
				int position) {
			ManualViewHolder holder = (ManualViewHolder) view.getTag();
			
			// The texts are bound only when the picked object is the backup manager; otherwise the
			// row keeps whatever it showed before.
			if(picked instanceof AutoSyncManagerV2){
				bindManualTask((AutoSyncManagerV2)picked,holder);
			}
		}
		
		private void bindManualTask(AutoSyncManagerV2 manager,ManualViewHolder holder){
			//设置备份时间：
			SharedPreferences sp = ApiEnvironment.getSharedPreferences();
			// A missing or empty stored time hides the time view instead of showing a blank. A
			// non-empty value is reformatted by DateUtils with the minute-precision pattern.
			String time = sp.getString("lastImagesBackupTime", "");
			if(!TextUtils.isEmpty(time)){
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				time = DateUtils.formatTime(sdf,time);
				holder.tvManualTaskTime.setText(time);
				holder.tvManualTaskTime.setVisibility(View.VISIBLE);
			}else{
				holder.tvManualTaskTime.setVisibility(View.GONE);
			}
			
			// The destination path is rebuilt on each bind from the current custom device name
			// setting.
			String path = "(备份至：个人文件/我的图片/"+Settings.getCustomedDeviceNameSetting() + "相册" +")";
			holder.tvManualTaskPath.setText(path);
			
			//仅在有已忽略的图片时显示其数量
			if(manager != null && manager.getUnsecureCount() > 0){
				String ignoreinfo = String.format("（已忽略%d个违规内容）", manager.getUnsecureCount());
				holder.tvManualTaskUnsafe.setText(ignoreinfo);
				holder.tvManualTaskUnsafe.setVisibility(View.VISIBLE);
			}else{
				// Hidden when the manager is null or the count is zero, so a reused view never
				// keeps an old count.
				holder.tvManualTaskUnsafe.setVisibility(View.GONE);
			}
		}
		
	}
	
	/**
	 * Fills task rows from a ListItem and wires their buttons. showMoreEnabled, set through the
	 * adapter's setShowMoreEnabled, decides whether the expand control and its panel can appear.
	 */
	class CompleteItemRenderer implements ListDataAdapter.ItemRenderer {
		/** The worker whose rows this renderer makes; its click listener changes their state. */
		final TransferCompletedListWorker worker = TransferCompletedListWorker.this;
		ItemListener listener;
        boolean showMoreEnabled = true;
        
		public CompleteItemRenderer(ItemListener listener) {
			super();
			this.listener = listener;
		}

		@Override
		public View createView(int position, ViewGroup parent) {
			// As with the backup row, the holder is stored in the view's tag, and the holder's
			// constructor binds all of its views at once.
			View convertView = LayoutInflater.from(mContext).inflate(R.layout.uploaditem_new2, null,false);
			CompleteViewHolder holder = new CompleteViewHolder(convertView);
			
			convertView.setTag(holder);
			return convertView;
		}

		@Override
		public void bindView(int position, View view, ViewGroup parent,
				Object picked) {
			ListItem item = (ListItem) picked;
			
			// Only reports the row and its position to the listener, when one is set; no view is
			// changed here.
			if(listener != null)
				listener.onItemCheck(item,position);
		}

		@Override
		public void handleClick(View view, Object picked, ViewGroup parent,
				int position) {
			ListItem item = (ListItem)picked;
			CompletionRecord task = item.task;
			CompleteViewHolder hodler = (CompleteViewHolder) view.getTag();
			
			// The icon is rebuilt when the holder has never shown an item, when it shows a
			// different serverFileId, or when no load is in flight. Otherwise a running thumbnail
			// job for the same file is left alone.
			if (hodler.item == null || item != null && item.task.serverFileId != hodler.item.task.serverFileId
					|| hodler.pendingLoad == null) {
				
				// A job started for another file is cancelled and unregistered from the activity
				// before a new one starts, so it is not left running for a row that now shows a
				// different file.
				if (hodler.pendingLoad != null) {
					hodler.pendingLoad.cancel();
					((BaseActivity)mContext).removeAutoCancel(hodler.pendingLoad);
					hodler.pendingLoad = null;
				}
				// 设置文件类型图标
				int fileType = FileUtils2.getFileType(item.task.localFilePath);
				// The type icon is set first so the row shows something while a thumbnail loads.
				// Types 1 and 3 then go on to loadThumbnail.
				hodler.uploaditemFileImg.setImageResource(FileIconResolver.getInstance().getIconId(item.task.localFilePath));
				// 这两种文件类型加载缩略图
				if (fileType == 1 || fileType == 3)
					loadThumbnail(hodler.uploaditemFileImg, hodler, task, position);
				// When the thumbnail came from the cache, pendingLoad stays null. The next bind
				// therefore enters this block again and repeats the cache lookup.
				hodler.item = item;
			}
			ImageView img = hodler.uploaditemFileImg;
			// Tags the icon with the row's current position, because the same holder is reused for
			// other positions.
			img.setTag(position);
			hodler.uploadFilenameTxt.setText(task.taskName);
			
			// 不需要开始，暂停按钮
			hodler.transportStartLayout.setVisibility(View.GONE);
			// 取消/移除图标始终显示
			hodler.transportCancelLayout.setVisibility(View.VISIBLE);
			// Completed rows never show progress: the bar is hidden, and the size and waiting text
			// are shown instead.
			hodler.llTransferProgress.setVisibility(View.GONE);
			hodler.loadAndAllSize.setVisibility(View.VISIBLE);
			hodler.tvTransferWaiting.setVisibility(View.VISIBLE);
			
			//显示完成时间
			Date date = new Date(task.completeTime);
			// The waiting label is reused to show the completion time, which is formatted from
			// completeTime in milliseconds with the shared dateFormat.
			hodler.tvTransferWaiting.setText(dateFormat.format(date));
			hodler.tvTransferWaiting.setTextColor(Color.parseColor("#999999"));
			// formatSize picks KB, MB or G; worked examples are given at that method.
			hodler.loadAndAllSize.setText(formatSize(task.contentLength));
			// INVISIBLE rather than GONE keeps the status image's space in the layout.
			hodler.itemStatusImg.setVisibility(View.INVISIBLE);

			// The check box shows only in select mode, and its image follows selectionState for
			// this position.
			hodler.ivSelectFile.setVisibility(selectionState.isSelectMode() ? View.VISIBLE : View.GONE);
			if (selectionState.isItemChecked(position)) {
				hodler.ivSelectFile.setImageResource(R.drawable.transfer_select_press);
			} else {
				hodler.ivSelectFile.setImageResource(R.drawable.transfer_select_normal);
			}
			
			hodler.ivTransferShowMore.setVisibility(showMoreEnabled ? View.VISIBLE : View.GONE);
            hodler.rlTransferShowMore.setVisibility(showMoreEnabled ? View.VISIBLE : View.GONE);
            
            // Disabling show-more also clears the item's expanded flag, so a row shows collapsed
            // when show-more is enabled again.
            if ((!showMoreEnabled)) {
            	item.expanded = false;
            }
            // All four expand-related views follow item.expanded, so the panel, its operations,
            // the arrow image and the divider always change together.
            hodler.llTransferMore.setVisibility(item.expanded ? View.VISIBLE : View.GONE);
            hodler.llTransferFileOperate.setVisibility(item.expanded ? View.VISIBLE : View.GONE);
            hodler.ivTransferShowMore.setImageResource(item.expanded ? R.drawable.transfer_operate_pressed : R.drawable.transfer_operate_normal);
            hodler.transferExpandLine.setVisibility(item.expanded ? View.VISIBLE : View.GONE);
            
            // A new listener is made on every bind and captures this renderer, the position and
            // the item. Clicks therefore act on what the row shows now, not on a record the reused
            // view showed before.
            TransferCompletedItemClickListener clickListener = new TransferCompletedItemClickListener(this,position,item);
            hodler.ivSelectFile.setOnClickListener(clickListener);
            hodler.transportCancelLayout.setOnClickListener(clickListener);
            hodler.ivTransferShowMore.setOnClickListener(clickListener);
            hodler.rlTransferShowMore.setOnClickListener(clickListener);
		}

		/**
		 * 设置是否可以显示操作详情
		 * 
		 * @param enabled
		 */
		public void setShowMoreEnabled(boolean enabled) {
			// Takes effect on the next bind; rows already on screen keep their look until they are
			// rebound.
			showMoreEnabled = enabled;
		}

		
	}
	
	/**
	 * One formatter shared by every task row of this adapter.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	private void loadThumbnail(final ImageView img,
            final CompleteViewHolder viewHolder,
            final CompletionRecord task,
            final int position) {
        // Lookup bitmap from cache
        Bitmap bitmap = mLinearVisibleObjectCache.get(task.recordId);
        
        if (bitmap != null) {
            img.setImageBitmap(bitmap);
        } else {
        	// On a cache miss the job runs on the activity's picture executor and is stored in the
        	// holder, so handleClick can cancel it when the row is reused. autoCancel also
        	// registers the job with the activity.
        	viewHolder.pendingLoad = new TransferCompletedThumbTask(this, (BaseActivity) mContext, task, viewHolder).execute(
        			((BaseActivity)mContext).getPicExcutor(), 
        			img, viewHolder, task, position
        	);
        	((BaseActivity)mContext).autoCancel((AsyncJob) viewHolder.pendingLoad);
        }
    }
	
	public static interface ItemListener {
		void onItemClick(ListItem item);

		void onItemCheck(ListItem item, int position);

		void onItemShowMore(ListItem item, int position);

		void onBackupStateChanged(Boolean state);
		
		void onBackupInfoClick();
	}
	
	public static class ListItem {
		public CompletionRecord task;
		public boolean expanded;
	}
	
	/**
	 * Keeps at most one row expanded: the item identical to o flips its flag, and every other item
	 * collapses. Passing null, or an item that is not in the list, collapses all rows.
	 */
	final void toggleExpanded(ListItem o) {
        for (int i = 0, s = items.size(); i < s; i++) {
            ListItem v = items.get(i);
            if (o != null && o == v) {
                v.expanded = !v.expanded;
            } else {
                v.expanded = false;
            }
        }
    }
	
	/**
	 * Uses binary units with one decimal. 1536 bytes is about 0.0015 MB, not above 1, so it prints
	 * 1536/1024 = "1.5KB". 3145728 bytes is 3 MB, about 0.003 GB, so it prints "3.0MB". Exactly
	 * 1048576 bytes gives mb = 1, which is not above 1, so it prints "1024.0KB".
	 */
	private String formatSize(long length) {
        double mb = (double) length / 1024 / 1024;
        if (mb > 1) {
            double gb = mb / 1024;
            if (gb > 1)
                return new DecimalFormat("#.0").format(gb) + "G";
            else
                return new DecimalFormat("#.0").format(mb) + "MB";
        } else {
            return new DecimalFormat("#0.0").format((double) length / 1024) + "KB";
        }
    }
	
	/**
	 * Row types. Their ordinal values are the keys that link the rows from createItems to the
	 * renderers from createRenderers.
	 */
	public static enum ViewType{
		TASK_ITEM,
		BACKUP_TASK_INFO
	}
	
	class CompleteViewHolder {
        //task对应的项
        ListItem item;
        @InjectView(R.id.uploaditem_file_img)
        ImageView uploaditemFileImg;
        
        @InjectView(R.id.item_status_img)
        ImageView itemStatusImg;
        
        @InjectView(R.id.rl_trans_img)
        RelativeLayout rlTransImg;
        
        @InjectView(R.id.upload_filename_txt)
        TextView uploadFilenameTxt;
        
        @InjectView(R.id.upload_progressIv)
        ProgressBar uploadProgressIv;
        
        @InjectView(R.id.load_percent)
        TextView loadPercent; 
        
        @InjectView(R.id.tv_transfer_load_and_all_size)
        TextView loadAndAllSize;
        
        @InjectView(R.id.ll_transfer_progress)
        LinearLayout llTransferProgress;
        
        @InjectView(R.id.tv_transfer_waiting)
        TextView tvTransferWaiting;
        
        @InjectView(R.id.iv_select_file)
        ImageView ivSelectFile;
        
        @InjectView(R.id.rl_transfer_show_more)
        RelativeLayout rlTransferShowMore;
        
        @InjectView(R.id.iv_transfer_show_more)
        ImageView ivTransferShowMore;
        
        @InjectView(R.id.transport_start_layout)
        LinearLayout transportStartLayout;
        
        @InjectView(R.id.transport_cancel_layout)
        LinearLayout transportCancelLayout;
        
        @InjectView(R.id.ll_transfer_more)
        LinearLayout llTransferMore;
        
        @InjectView(R.id.ll_transfer_file_operate)
        LinearLayout llTransferFileOperate;
        
        @InjectView(R.id.transfer_line)
        View transferExpandLine;
        
        /**
         * The thumbnail job for this row, or null when none has started or the icon came from the
         * cache. handleClick cancels it before rebinding the icon.
         */
        RequestCallback pendingLoad;
        
        CompleteViewHolder(View view){
        	ButterKnife.inject(this,view);
        }
    }
	
	class ManualViewHolder {
		@InjectView(R.id.manual_file_img)
		ImageView manualFileIcon;
		
		@InjectView(R.id.manual_task_time)
		TextView tvManualTaskTime;
		
		@InjectView(R.id.manual_task_path)
		TextView tvManualTaskPath;
		
		@InjectView(R.id.manual_task_unsafe)
		TextView tvManualTaskUnsafe;
		
		ManualViewHolder(View view){
			ButterKnife.inject(this,view);
		}
	}
	
	public SelectableList getSelectionState() {
        return selectionState;
    }
	
	/**
     * 设置是否可以显示操作详情
     * @param enabled
     */
    public void setShowMoreEnabled(boolean enabled) {
        if (taskItemDelegate != null) {
        	taskItemDelegate.setShowMoreEnabled(enabled);
        }
    }

    /**
     * 刷新列表的项目
     * @param tasks
     */
	public void refreshItems(List<CompletionRecord> tasks) {
		// Builds a new list and copies expanded from an old item with the same recordId, so new
		// records start collapsed. Each new record scans the whole old list, so the cost grows
		// with the product of both sizes.
		List<ListItem> newList = new ArrayList<ListItem>();
		for (CompletionRecord task: tasks) {
			ListItem item = new ListItem();
			item.task = task;
			item.expanded = false;
			for (ListItem oldItem: items) {
				if (oldItem.task.recordId == item.task.recordId) {
					item.expanded = oldItem.expanded;
					break;
				}
			}
			newList.add(item);
			
		}
		// Replaced before loadItems runs, so the rebuilt rows use the new list.
		this.items = newList;
		loadItems();
	}
	
	/**
     * 获取选中项目
     */
    public List<CompletionRecord> getSelectedItems() {
    	// Positions come from selectionState. Only positions whose adapter item is a ListItem add
    	// their record; any other row is skipped.
    	List<CompletionRecord> selectedTasks = new ArrayList<CompletionRecord>();
        if (selectionState != null) {
            for (Integer index : selectionState.getCheckedPositions()) {
                Object item = getItem(index);
                if (item instanceof ListItem) {
                	selectedTasks.add(((ListItem)item).task);
                }
            }
        }
        return selectedTasks;
    }
    
	@Override
	public List<Item> createItems() {
		List<Item> result = new ArrayList<Item>();
		if (items != null) {
			// The backup-summary row is added first, and only for the personal space, mode 1 and a
			// completed automatic backup. When present it shifts every task row down by one
			// position.
			if(netApi.isPersonalSpace() 
					&& mode == 1
					&& AutoSyncManagerV2.getInstance().getStatus() == AutoBackupState.COMPLETED){
				Item item = new Item();
				item.type = ViewType.BACKUP_TASK_INFO.ordinal();
				item.obj = AutoSyncManagerV2.getInstance();
				result.add(item);
			}
			
			for (ListItem task: items){
				Item item = new Item();
                item.type = ViewType.TASK_ITEM.ordinal();
                item.obj = task;
                result.add(item);
			}
			
			// The selectable range covers every row, including the summary row: three tasks plus
			// the summary give 0..3, and no rows give -1..-1. When items is null the range is left
			// untouched.
			if(result.isEmpty()){
				selectionState.setRange(-1, -1, selectedPositions);
			}else{
				selectionState.setRange(0, result.size() - 1, selectedPositions);
			}
		}
		return result;
	}

	@Override
	public Map<Integer, ItemRenderer> createRenderers() {
		final Map<Integer, ItemRenderer> map = new HashMap<Integer, ItemRenderer>();
		// 后台任务详情的渲染
		map.put(ViewType.BACKUP_TASK_INFO.ordinal(), new ManualTaskRenderer(listener));
        taskItemDelegate = new CompleteItemRenderer(listener);
		map.put(ViewType.TASK_ITEM.ordinal(), taskItemDelegate);
		return map;
	}
	
}
