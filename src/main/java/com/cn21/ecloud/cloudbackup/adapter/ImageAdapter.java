/*
 * Lists local photo folders as rows showing a name, a photo count and a thumbnail, in one of two
 * modes picked by initCheckState. In select mode each row has a checkbox backed by mCbFlags, which
 * is seeded from the saved album setting and written back to it on every toggle. In manual mode
 * the checkbox is hidden and a go arrow is shown instead. Thumbnails load on a two-thread pool;
 * the ImageView tag marks which folder a row currently shows, so results for recycled rows are
 * dropped. In select mode initCheckState must run before rows are bound, because binding reads
 * mCbFlags for every folder.
 */
package com.cn21.ecloud.cloudbackup.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.base.concurrent.ThreadPools;
import com.cn21.ecloud.cloudbackup.R;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.ui.BackupImagesActivity;
import com.cn21.ecloud.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

@SuppressLint("DefaultLocale")
public class ImageAdapter extends BaseAdapter {
	static final Logger LOGGER = LoggerFactory.getLogger();
	
	/**
	 * Mode values for initCheckState; mShowType starts at 0x00, which matches neither, so rows get
	 * no mode-specific setup until a mode is set.
	 */
	public static final int TYPE_SELECT_IMAGE = 0x01;
	public static final int TYPE_GOTO_MANUAL = 0x02;

	public final List<LocalFolderBean> folderList;
	/**
	 * Folder path to checked state, rebuilt for every folder by initCheckState and updated by the
	 * checkbox listener.
	 */
	public HashMap<String, Boolean> mCbFlags;

	private final String Tag = "ImageAdapter";

	private final Context mContext;
	
	private int mShowType = 0x00;
	/**
	 * Loaded thumbnails keyed by thumbsNailsId; filled only when a task's bitmap reaches the row
	 * it was started for.
	 */
	private HashMap<Long, Bitmap> mVisibleObjectCache = new HashMap<Long, Bitmap>(
			20);
	
	private ExecutorService mExecutor = null;

	public ImageAdapter(Context context, List<LocalFolderBean> folderList) {
		super();
		this.mContext = context;

		mCbFlags = new HashMap<String, Boolean>();
		this.folderList = folderList;
		
		//初始化线程池，并加载本地IO对相册缩略图进行加载
		mExecutor = ThreadPools.createExecutor(2, "image_adapter");
	}

	private void initViewWithType(final ViewHolder holder,
			final String folderPath) {
		// The listener is replaced before setChecked so that, on a recycled row, a state change
		// fired by setChecked is stored under this row's folder path and not the previous one's.
		if (mShowType == TYPE_SELECT_IMAGE) {
			holder.cloudbackupAlbumToggle
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (holder.cloudbackupAlbumToggle.isChecked()) {
								holder.cloudbackupAlbumToggle
										.setBackgroundResource(R.drawable.cloudbackup_auto_s);
							} else {
								holder.cloudbackupAlbumToggle
										.setBackgroundResource(R.drawable.cloudbackup_auto_n);

								// Only unchecking sets the restart flag; checking a folder does
								// not.
								BackupImagesActivity.needRestartService = true;
							}

							mCbFlags.put(folderPath, isChecked);
							LOGGER.debug("Setting folder " + folderPath
									+ " to " + isChecked);
							// Saves the whole selection on each toggle, e.g. folders A, B, C with
							// A and C checked saves [A, C] in folderList order.
							Settings.changePhotoAlbumSetting(selects());
						}
					});
			holder.cloudbackupAlbumToggle.setChecked(mCbFlags.get(folderPath));
		} else if (mShowType == TYPE_GOTO_MANUAL) {
			holder.cloudbackupAlbumToggle.setVisibility(View.GONE);
			holder.cloudbackupAlbumGo.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Loads a folder thumbnail off the UI thread and applies it only if the row still shows the
	 * same folder.
	 */
	private class LoadThumbTask extends AsyncTask<LocalFolderBean, Void, Bitmap> {

		private ViewHolder mHolder;
		private LocalFolderBean mCurrFolderBean;

		public LoadThumbTask(ViewHolder holder, LocalFolderBean folderBean) {
			this.mHolder = holder;
			this.mCurrFolderBean = folderBean;
		}

		@Override
		protected Bitmap doInBackground(LocalFolderBean... params) {
			LocalFolderBean folderBean = params[0];
			return BitmapUtils.loadFolderThumbnail(mContext, folderBean);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);

			if (result == null || mHolder == null
					|| mHolder.cloudbackupLocalFolderIcon == null) {
				return;
			}

			ImageView mImageView = mHolder.cloudbackupLocalFolderIcon;

			// Identity check against the tag set in loadThumbsImage; if the row was rebound to
			// another folder, the bitmap is neither shown nor cached.
			if (mImageView.getTag() instanceof LocalFolderBean) {
				if (mCurrFolderBean == (LocalFolderBean) mImageView.getTag()) {
					mImageView.setImageBitmap(result);
					mVisibleObjectCache.put(mCurrFolderBean.thumbsNailsId,
							result);
				}
			}
		}

	}

	private void loadThumbsImage(final ViewHolder holder,
			final LocalFolderBean folderBean) {
		final ImageView cloudbackup_local_folder_icon = holder.cloudbackupLocalFolderIcon;
		// Reference comparison, so the load is skipped only when this exact bean object is already
		// on the row.
		if (cloudbackup_local_folder_icon.getTag() instanceof LocalFolderBean) {
			if (folderBean == (LocalFolderBean) cloudbackup_local_folder_icon
					.getTag()) {
				//如果显示对象已经加载缩略图，直接退出
				return;
			}
		}

		// The tag is set before the load starts so that onPostExecute can tell whether the row was
		// reused meanwhile.
		cloudbackup_local_folder_icon.setTag(folderBean);

		Bitmap mappedBitmap = mVisibleObjectCache.get(folderBean.thumbsNailsId);
		if (mappedBitmap != null) {
			cloudbackup_local_folder_icon.setImageBitmap(mappedBitmap);
		} else {
			//加载相册缩略图
			LoadThumbTask task = new LoadThumbTask(holder, folderBean);
			// On API 11 and up the task runs on this adapter's pool; older versions use the
			// default AsyncTask executor.
			if (Build.VERSION.SDK_INT >= 11) {
				task.executeOnExecutor(mExecutor, folderBean);
			} else {
				task.execute(folderBean);
			}
		}
	}

	/**
	 * Returns the checked folder paths in folderList order; it depends on mCbFlags holding an
	 * entry for every folder.
	 */
	final ArrayList<String> selects() {
		ArrayList<String> result = new ArrayList<String>();
		for (LocalFolderBean folder : folderList) {
			String path = folder.folderPath;
			if (mCbFlags.get(path)) {
				result.add(path);
			}
		}
		return result;
	}

	@Override
	public int getCount() {
		return folderList.size();
	}

	@Override
	public Object getItem(int position) {
		return folderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself is used as the id, so ids are not stable if folderList changes.
		return position;
	}

	public class ViewHolder {
		public ImageView cloudbackupLocalFolderIcon;
		public CheckBox cloudbackupAlbumToggle;
		public ImageView cloudbackupAlbumGo;

		public TextView cloudbackupTvLocalFolder;
		public TextView cloudbackupTvFolderCount;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final LocalFolderBean folderBean = (LocalFolderBean) getItem(position);
		final String folderPath = folderBean.folderPath;

		ViewHolder holder;

		// New rows are inflated without a parent, and their holder is stored in the view tag for
		// reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.cloudbackup_local_image_folder_item, null);

			holder = new ViewHolder();
			holder.cloudbackupLocalFolderIcon = (ImageView) convertView
					.findViewById(R.id.cloudbackup_local_folder_icon);
			holder.cloudbackupAlbumToggle = (CheckBox) convertView
					.findViewById(R.id.cloudbackup_album_toggle);
			holder.cloudbackupAlbumGo = (ImageView) convertView
					.findViewById(R.id.cloudbackup_album_go);
			holder.cloudbackupTvLocalFolder = (TextView) convertView
					.findViewById(R.id.cloudbackup_tv_local_folder);
			holder.cloudbackupTvFolderCount = (TextView) convertView
					.findViewById(R.id.cloudbackup_tv_folder_count);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.cloudbackupTvLocalFolder.setText(folderBean.folderSimpleName);
		holder.cloudbackupTvLocalFolder.setSelected(true);
		// The count text is the number followed by a fixed unit suffix.
		holder.cloudbackupTvFolderCount.setText(folderBean.fileCount + "张");

		// Mode setup runs before the thumbnail load, and both run on every bind, including for
		// recycled rows.
		initViewWithType(holder, folderPath);

		loadThumbsImage(holder, folderBean);

		return convertView;
	}

	/**
	 * Any type other than select only records the mode and leaves mCbFlags as it is.
	 */
	public void initCheckState(int type) {
		mShowType = type;

		if (mShowType == TYPE_SELECT_IMAGE) {
			ArrayList<String> folders = Settings.getPhotoAlbumSetting();
			mCbFlags.clear();
			for (LocalFolderBean folderBean : folderList) {
				String folderPath = folderBean.folderPath;
				// A folder counts as selected only if its exact path is in the saved list; all
				// others are stored as false, so every folder gets an entry.
				if (folders.contains(folderPath)) {
					mCbFlags.put(folderPath, true);
				} else {
					mCbFlags.put(folderPath, false);
				}
			}
		}

	}

	/**
	 * 关闭线程池
	 */
	public void shutdownExecutor() {
		// shutdown stops new tasks from being accepted and lets tasks already queued finish.
		if (mExecutor != null) {
			mExecutor.shutdown();
		}
	}
}
