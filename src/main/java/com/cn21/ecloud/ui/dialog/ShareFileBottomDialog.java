/*
 * Bottom dialog for a shared entry: it shows the entry's icon, name, share date and size, lists
 * share targets as menu items, and reports a tapped target to a listener set through setListener.
 * onCreate binds the views, fills them and places the window at the bottom edge at full screen
 * width. Entries with an md5 are treated as files: they get a size, a details row and possibly a
 * thumbnail. The thumbnail comes from an async task that checks an in-memory LRU cache first and
 * keeps a copy on disk. Entries without an md5 show a folder icon.
 */
package com.cn21.ecloud.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.BeSharedFile;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.filemanage.ui.listworker.CloudFileListWorker;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.ui.FileBottomListview;
import com.cn21.ecloud.ui.adapter.FileBottomAdapter;
import com.cn21.ecloud.ui.menu.FileMenuItem;
import com.cn21.ecloud.ui.menu.FileMenuType;
import com.cn21.ecloud.utils.BitmapUtils;
import com.cn21.ecloud.utils.CancelableAsyncTask;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.FileIconHelper;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.utils.HashUtils;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.ecloud.utils.ToastUtils;

import com.cn21.cache.BitmapLruCache;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CancellationException;

import org.simple.eventbus.EventBus;

public class ShareFileBottomDialog extends Dialog implements View.OnClickListener  {

	@InjectView(R.id.bottom_icon)
	ImageView fileImg;
	@InjectView(R.id.bottom_name)
	TextView fileName;
	@InjectView(R.id.bottom_time)
	TextView fileTime;
	@InjectView(R.id.bottom_size)
	TextView fileSize;
	@InjectView(R.id.cancelBtn)
	TextView cancelBtn;
	@InjectView(R.id.gridview)
	FileBottomListview gridview;
	
	@InjectView(R.id.list_text_llyt)
	LinearLayout listTextLlyt;

	@InjectView(R.id.info_rlly)
	RelativeLayout infoRlyt;
	
	private View dialogView;

	private Context context;
	/**
	 * Menu entries shown in the grid; a tap at position p reports items.get(p).menuType, and the
	 * adapter is built from this same list, so the positions match.
	 */
	private List<FileMenuItem> items;
	/**
	 * May stay null; an item tap then only dismisses the dialog.
	 */
	private OnTargetSelectedListener listener;
	private BeSharedFile sharedFile;
	/**
	 * Created in onCreate only for entries with an md5, before loadThumbnail reads it; keyed by
	 * the entry's id as a string.
	 */
	private BitmapLruCache<String, Bitmap> thumbnailCache;

	public interface OnTargetSelectedListener{
		public void onTargetSelected(BeSharedFile bFile, FileMenuType type);
	}

	/**
	 * Context must be a BaseActivity when a thumbnail is loaded, since onCreate casts it for that
	 * call.
	 */
	public ShareFileBottomDialog(Context context, BeSharedFile sFile, List<FileMenuItem> items, CloudFileListWorker.ListWorkerType listType) {
		super(context, R.style.showDialogStyle);
		CloudFileListWorker.ListWorkerType defaultType = CloudFileListWorker.ListWorkerType.CLOUD_FILE_LISTWORKER;
		this.context = context; 
		this.items = items;
		this.sharedFile = sFile;
	}

	@Override
	public void onClick(View v) {
		// Only the cancel button is routed here.
		if(v.getId() == R.id.cancelBtn) {
			dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialogView = LayoutInflater.from(context).inflate(R.layout.file_bottom_dialog, null);
		setContentView(dialogView);
		
		// Must run after setContentView and before any field is used, since every @InjectView
		// field stays null until then.
		ButterKnife.inject(this, dialogView);
		
		cancelBtn.setOnClickListener(this);

		FileBottomAdapter adapter = new FileBottomAdapter(context, items);
		gridview.setAdapter(adapter);
		// 0 is a fully transparent colour for the list's cache hint.
		gridview.setCacheColorHint(0);
		
		// An md5 marks a file; without one the entry is shown as a folder and its size row is
		// hidden.
		if (!TextUtils.isEmpty(sharedFile.md5)){
			fileSize.setText(ToastUtils.formatFileSize(sharedFile.size, null));
			
			// Types 1, 2 and 3 pick the icon by type; -1 and any other value fall back to an icon
			// chosen from the file name.
			if (sharedFile.type==-1){
				fileImg.setImageResource(FileIconHelper.getInstance().getIconByName(sharedFile.name));
			}else if (sharedFile.type==1 ||
					  sharedFile.type==3 || 
					  sharedFile.type==2){
				fileImg.setImageResource(FileIconHelper.getInstance().getIconByType(sharedFile.type));
			}else {
				fileImg.setImageResource(FileIconHelper.getInstance().getIconByName(sharedFile.name));
			}
			
			// Tag 0 matches the tag passed to loadThumbnail; the task sets a bitmap only while the
			// view's tag still equals it.
			fileImg.setTag(0);
			thumbnailCache = new BitmapLruCache<String, Bitmap>(50,20);
			// The thumbnail decision uses the type derived from the name, not sharedFile.type, so
			// an entry with type 2 still loads one if its name maps to 1 or 3.
			int type = FileUtils2.getFileType(sharedFile.name);
			if (type == 1 || type == 3) {
				loadThumbnail((BaseActivity)context, fileImg, sharedFile, 0, false);
			}
		} else {
			fileSize.setVisibility(View.GONE);

			fileImg.setImageResource(R.drawable.icon_folder);
		}

		fileName.setText(sharedFile.name);
		fileTime.setText(context.getString(R.string.file_modify_time,DateUtils.formatDate(sharedFile.shareDate)));
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(!NetworkUtils.isNetworkAvailable(context)){
					Toast.makeText(context, context.getResources().getString(R.string.network_exception_tip), Toast.LENGTH_SHORT).show();
					return;
				}
				
				// Dismisses before notifying, so the listener runs with the dialog already closed;
				// with no network the dialog stays open and only a toast appears.
				dismiss();
				if(listener != null){
					listener.onTargetSelected(sharedFile, items.get(position).menuType);
				}
			}
		});
		
		Window mWindow = getWindow();
		if (mWindow != null) {
			mWindow.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams wl = mWindow.getAttributes();
			wl.x = 0;
			wl.y = 0;
			// Full display width in pixels; x and y of 0 keep the window flush with the bottom
			// edge under BOTTOM gravity.
			wl.width = context.getResources().getDisplayMetrics().widthPixels;
			dialogView.measure(0, 0);
			wl.alpha = 9.0f; // 透明度
			mWindow.setAttributes(wl);
		}
		
		listTextLlyt.setVisibility(View.GONE);
		
		// The details row is shown only for md5-bearing file entries.
		if (TextUtils.isEmpty(sharedFile.md5)){
			infoRlyt.setVisibility(View.GONE);
		}else{
			infoRlyt.setVisibility(View.VISIBLE);
		}
	}
	
	@OnClick(R.id.info_rlly)
	public void onDetailInfoClick(){
		File file = new File();
		file.id = sharedFile.id;
		file.name = sharedFile.name;
		file.createDate = sharedFile.shareDate;
		file.size = sharedFile.size;
		file.type = FileUtils2.getFileType(file.name);
		
		file.md5 = sharedFile.md5;
		file.sixHundredMax = sharedFile.largeUrl;
		file.smallUrl = sharedFile.smallUrl;
		file.mediumUrl = sharedFile.mediumUrl;
		file.largeUrl = sharedFile.largeUrl;
		
		file.shareId = sharedFile.shareId;
		file.downloadType = 1;
		ToastUtils.openFileDetail(context, file, new SpaceToken(), null, -1, false, 13);

		// Posts FileBottomDialog's simple name under the tag string; only subscribers registered
		// for that tag receive it.
		EventBus.getDefault().post(FileBottomDialog.class.getSimpleName(), "EVENT_BUS_TAG_CLOSE_SELECET_STATE");
		
		cancel();
	}

	public void setListener(OnTargetSelectedListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Returns early on a null activity or file, or on an empty smallUrl unless headportUrl is set.
	 * A cached bitmap for the id is shown at once; otherwise a task runs on the activity's picture
	 * executor and is handed to autoCancel.
	 */
	private void loadThumbnail(BaseActivity activity ,ImageView view, BeSharedFile file, int tag, boolean headportUrl) {
		if (activity == null || file == null) {
			return;
		}
		if (!headportUrl) {
			if (TextUtils.isEmpty(file.smallUrl)) {
				return;
			}
		}
		// The key is the id as a string, so entries with the same id share one cached bitmap.
		Bitmap bitmap = thumbnailCache.get(""+file.id);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
			return;
		}
		ThumbnailLoadTask task = new ThumbnailLoadTask(activity, view, file, tag, headportUrl);
		task.executeOnExecutor(activity.getPicExcutor());
		activity.autoCancel(task);
		new WeakReference<ThumbnailLoadTask>(task);
	}

	/**
	 * position is the view tag captured at creation and is compared with the view's current tag
	 * before any bitmap is set; the view is held weakly so the task does not keep it alive.
	 */
	class ThumbnailLoadTask extends CancelableAsyncTask<String, Bitmap, Bitmap> {
		private BaseActivity activity;
		private WeakReference<ImageView> imageViewRef;
		private BeSharedFile file;
		private int position;
		private boolean original; 
		public ThumbnailLoadTask(BaseActivity activity, ImageView view, BeSharedFile file, int tag, boolean original) {
			super(activity);
			this.activity = activity;
			this.imageViewRef = new WeakReference<ImageView>(view);
			this.file = file;
			this.position = tag;
			this.original = original;
		}
		
		@Override
		protected void onProgressUpdate(Bitmap[] values) {
			if (activity == null || activity.isFinishing())
				return;
			Bitmap bitmap = values[0];
			if (bitmap == null || imageViewRef == null)
				return;
			ImageView imageView = imageViewRef.get();
			if (imageView == null)
				return;
			// The unboxing needs an Integer tag; onCreate sets it to 0 before starting the task.
			if ((Integer)imageView.getTag() == position) {
				imageView.setImageBitmap(bitmap);
			}
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			// The only caller in this file passes false, so smallUrl is the URL used.
			String url = original ? file.headportUrl : file.smallUrl;
			String md5 = new HashUtils().hash(url);
			// The disk cache name comes from a hash of the URL, so the same URL always maps to the
			// same cache file.
			String cacheFileName = "user_icon_" + md5 + ".tmp";
			String thumbnailPath = StorageManager2.getInstance().getCacheDir()
					+ cacheFileName; // 本地缩略图地址
			Random r = new Random();
			// Timestamp plus a random int gives each task its own temp file, so parallel downloads
			// do not write to the same path.
			String downloadPath = StorageManager2.getInstance().getTempDir()
					+ System.currentTimeMillis() + r.nextInt() + ".tmp";
			FileOutputStream fos = null;
			Bitmap bitmap = null;
			try {
				java.io.File oldFile = new java.io.File(thumbnailPath);
				if (oldFile.exists()) {
					// Show the locally cached thumbnail while the fresh one downloads
					Bitmap cachedBitmap = BitmapUtils.decodeFile(thumbnailPath, 50, 50);
					// The preview is published only when original is set; otherwise the download
					// runs without showing the disk copy first.
					if (cachedBitmap != null && original) {
						Bitmap previewBitmap = BitmapUtils.processBitmap(cachedBitmap, false, 1, 1.0F);
						if (null != previewBitmap) {
							this.publishProgress(previewBitmap);
						}
					}
				}

				createDownlaodService();

				fos = new FileOutputStream(downloadPath);

				mainService.download(url, 0, 0, fos, null);
				// Decoded at 50 by 50; a result that does not decode is null and is not copied to
				// the cache path.
				bitmap = BitmapUtils.decodeFile(downloadPath, 50, 50);
				if (original) {
					bitmap = BitmapUtils.processBitmap(bitmap, false, 1, 1.0F);
				}
				if (null != bitmap) {
					FileUtils2.copyFile(downloadPath, thumbnailPath);
				}
			} catch (CancellationException e) {
				ToastUtils.logException(e);
			} catch (ECloudResponseException e) {
				ToastUtils.logException(e);
			} catch (Exception e) {
				ToastUtils.logException(e);
			} finally {
				// The temp download is deleted on success and failure alike; after an exception,
				// whatever bitmap was decoded so far, possibly null, is returned.
				FileUtils2.deleteFile(downloadPath);
				if (null != fos) {
					try {
						fos.close();
					} catch (IOException e) {
						ToastUtils.logException(e);
					}
				}
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (activity == null || activity.isFinishing())
				return;
			ImageView imageView = null;
			if (imageViewRef != null) {
				imageView = imageViewRef.get();
			}
			if (imageView == null)
				return;
			// The cache is filled even if the view now carries another tag, but the view is
			// updated only when its tag still matches.
			int index = (Integer) imageView.getTag();
			if (result != null) {
				thumbnailCache.put(""+file.id, result);
				if (index == position) {
					imageView.setImageBitmap(result);
				}
			}
		}

	}
	
}
