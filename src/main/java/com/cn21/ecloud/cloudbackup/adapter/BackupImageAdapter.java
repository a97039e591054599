/*
 * Adapter that lists local image folders for backup, with each row showing the folder name, the
 * image count and a thumbnail. getView binds a row through a ViewHolder, then initViewWithType
 * shows either the checkbox or the go arrow according to mShowType, and loadThumbsImage fills the
 * icon from an in-memory bitmap cache or starts a LoadThumbTask on a two-thread executor. In
 * select mode, initCheckState must run before rows are bound, because it fills mCbFlags from saved
 * settings and binding unboxes those flags. Toggling a box updates mCbFlags and saves the whole
 * selected-path list.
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

import com.cn21.ecloud.R;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.ui.BackupImagesActivity;
import com.cn21.ecloud.utils.BitmapUtils;

import com.cn21.base.concurrent.ExecutorFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

/**
 * 显示可选择备份的本地图片文件夹,缩略图带缓存
 */
@SuppressLint("DefaultLocale")
public class BackupImageAdapter extends BaseAdapter {
    private static final Logger LOGGER      = LoggerFactory.getLogger();

	private final String Tag = "ImageAdapter";
	private final Context mContext;

	public static final int TYPE_SELECT_IMAGE = 0x01;
	public static final int TYPE_GOTO_MANUAL = 0x02;
	/**
	 * Starts at 0, which matches neither type, so initViewWithType leaves the inflated views
	 * untouched until initCheckState sets a type.
	 */
	private int mShowType = 0;
	/**
	 * Maps each folder path to its checked state; initCheckState fills it, the toggle listener
	 * updates it and selects reads it.
	 */
	public HashMap<String, Boolean> mCbFlags;

	/**
	 * Thumbnail cache keyed by thumbsNailsId; it is written only from onPostExecute on the main
	 * thread.
	 */
	private HashMap<Long,Bitmap> mVisibleObjectCache = new HashMap<>(20);
	private ExecutorService mExecutor = null;
	public final List<LocalFolderBean> folderList;

	public BackupImageAdapter(Context ctx,
							  List<LocalFolderBean> folderList){
		mContext = ctx;
		mCbFlags = new HashMap<String, Boolean>();
		this.folderList = folderList;
		mExecutor = ExecutorFactory.newExecutor(2,"image_adapter");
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final LocalFolderBean item = (LocalFolderBean) getItem(position);
		final String folderPath = item.folderPath;
		final ViewHolder holder;
		// A recycled row keeps its ViewHolder in the view tag, so the findViewById lookups happen
		// only once per inflated view.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).
					inflate(R.layout.cloudbackup_local_image_new_folder_item, null);
			holder = new ViewHolder();
			holder.cloudbackupLocalFolderIcon = (ImageView) convertView.
					findViewById(R.id.cloudbackup_local_folder_icon);
			holder.cloudbackupAlbumToggle = (CheckBox) convertView.
					findViewById(R.id.cloudbackup_album_toggle);
			holder.cloudbackupAlbumGo = (ImageView) convertView.
					findViewById(R.id.cloudbackup_album_go);
			holder.cloudbackupTvLocalFolder = (TextView) convertView.
					findViewById(R.id.cloudbackup_tv_local_folder);
			holder.cloudbackupTvFolderCount = (TextView) convertView.
					findViewById(R.id.cloudbackup_tv_folder_count);
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder) convertView.getTag();
		}

		holder.cloudbackupTvLocalFolder.setText(item.folderSimpleName);
		holder.cloudbackupTvLocalFolder.setSelected(true);
		holder.cloudbackupTvFolderCount.setText(item.fileCount + "张");
		initViewWithType(holder, folderPath);
		loadThumbsImage(holder, item);
		return convertView;
	}

	private void initViewWithType(final ViewHolder holder, final String folderPath){
		if (mShowType == TYPE_SELECT_IMAGE){
			// The listener is set before setChecked so that, if setChecked on a recycled box fires
			// it, the callback uses this row's path and not the previous row's. It then writes
			// back the same value and saves the selection again.
			holder.cloudbackupAlbumToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// An uncheck sets needRestartService; a check does not.
					if (!holder.cloudbackupAlbumToggle.isChecked()) {
						BackupImagesActivity.needRestartService = true;
					}

					mCbFlags.put(folderPath, isChecked);
					LOGGER.debug("Setting folder " + folderPath + " to " + isChecked);
					// Saves the full selection rebuilt from every folder, not only the change.
					Settings.changePhotoAlbumSetting(selects());
				}
			});
			holder.cloudbackupAlbumToggle.setChecked(mCbFlags.get(folderPath));
		} else if(mShowType == TYPE_GOTO_MANUAL){
			holder.cloudbackupAlbumToggle.setVisibility(View.GONE);
			holder.cloudbackupAlbumGo.setVisibility(View.VISIBLE);
		}
	}

	private void loadThumbsImage(final ViewHolder holder, LocalFolderBean item) {
		final ImageView iconImage = holder.cloudbackupLocalFolderIcon;
		// The comparison is by object identity, so rebinding the same bean skips the reload, while
		// an equal but separate object loads again.
		if (iconImage.getTag() instanceof LocalFolderBean) {
			if (item == (LocalFolderBean) iconImage.getTag()) {
				return;
			}
		}

		// The tag is set before loading so that a finishing task can tell whether this icon still
		// belongs to the same folder.
		iconImage.setTag(item);
		// 选取缓存
		Bitmap cacheThum = mVisibleObjectCache.get(item.thumbsNailsId);
		if(cacheThum != null){
			iconImage.setImageBitmap(cacheThum);
		}
		// 如果没有缓存则生成缓存
		else{
			AsyncTask<LocalFolderBean, Void, Bitmap> task = new LoadThumbTask(holder,item);
			// On API 11 and later the task runs on mExecutor; older versions fall back to
			// AsyncTask's default execute.
			if(Build.VERSION.SDK_INT >= 11) {
				task.executeOnExecutor(mExecutor,item);
			} else {
				task.execute(item);
			}
		}
	}

	/**
	 * shutdownNow attempts to stop running thumbnail loads and discards queued ones.
	 */
	public void shutdownExecutor(){
		if (mExecutor != null)
			mExecutor.shutdownNow();
	}

	public class ViewHolder{
		public ImageView cloudbackupLocalFolderIcon;
		public CheckBox cloudbackupAlbumToggle;
		public ImageView cloudbackupAlbumGo;
		public TextView cloudbackupTvLocalFolder;
		public TextView cloudbackupTvFolderCount;
	}

    /**
     * Decodes one folder thumbnail off the main thread and applies it only if the row has not been
     * rebound in the meantime.
     */
    private class LoadThumbTask extends AsyncTask<LocalFolderBean, Void, Bitmap> {
    	private ViewHolder mHolder;
    	private LocalFolderBean mCurrFolderBean;

    	public LoadThumbTask(ViewHolder holder, LocalFolderBean folder){
    		mHolder = holder;
    		mCurrFolderBean = folder;
    	}
		@Override
		protected Bitmap doInBackground(LocalFolderBean... params) {
			LocalFolderBean item = params[0];
			return BitmapUtils.getThumbnail(mContext, item);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// A null result is neither shown nor cached, so the next bind tries again; the cache
			// is written only when the bitmap is actually shown.
			if(result != null && mHolder != null){
				ImageView previewImage = mHolder.cloudbackupLocalFolderIcon;
				if(previewImage != null){
					if(previewImage.getTag() instanceof LocalFolderBean){
						if (mCurrFolderBean == (LocalFolderBean)previewImage.getTag()){
							previewImage.setImageBitmap(result);
							mVisibleObjectCache.put(mCurrFolderBean.thumbsNailsId, result);
						}
					}
				}
			}
		}
    }

	/**
	 * Sets the display mode. In select mode it rebuilds the flags so every listed path has a
	 * non-null value, e.g. saved [A] with folders A and B gives {A:true, B:false}.
	 */
	public void initCheckState(int type){
		mShowType = type;
		if (mShowType == TYPE_SELECT_IMAGE){
			ArrayList<String> currAlbums = Settings.getPhotoAlbumSetting();
			mCbFlags.clear();
			for(final LocalFolderBean albumBean: folderList){
				final String path = albumBean.folderPath;
				if(currAlbums.contains(path)){
					mCbFlags.put(path, true);
				}
				else{
					mCbFlags.put(path, false);
				}
			}
		}
	}

	/**
	 * Walks folderList in order, so {A:true, B:false} yields [A]. Every path needs a flag, or
	 * unboxing fails.
	 */
	private ArrayList<String> selects(){
		ArrayList<String> selects = new ArrayList<>();
		for(final LocalFolderBean albumBean : folderList){
			final String path = albumBean.folderPath;
			if(mCbFlags.get(path)){
				selects.add(path);
			}
		}
		return selects;
	}
}
