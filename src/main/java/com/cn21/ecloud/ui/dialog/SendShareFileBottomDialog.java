/*
 * Shows a full-width dialog at the bottom of the screen for one shared file, with a header, a grid
 * of menu actions and an info row that opens the file. onCreate fills the header from the
 * ShareFile. When the file has an md5 and its name maps to type 1 or 3, onCreate also starts
 * ThumbnailLoadTask on the activity's picture executor. The task downloads the small image,
 * decodes it to fit 50 by 50, keeps a disk copy and an md5-keyed memory copy, and sets the image
 * only while the icon's tag equals its position.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.ShareFile;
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

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CancellationException;

import org.simple.eventbus.EventBus;

import com.cn21.cache.BitmapLruCache;
import com.cn21.common.util.AsyncJob;

public class SendShareFileBottomDialog extends Dialog implements View.OnClickListener  {
	@InjectView(R.id.bottom_icon) ImageView fileImg;
	@InjectView(R.id.bottom_name)TextView fileName;
	@InjectView(R.id.bottom_time)TextView fileTime;
	@InjectView(R.id.bottom_size)TextView fileSize;
	@InjectView(R.id.cancelBtn)TextView cancelBtn;
	@InjectView(R.id.gridview)FileBottomListview gridview;
	@InjectView(R.id.info_rlly) RelativeLayout infoRlyt;


	private boolean showTransferDialog = false;

	private List<FileMenuItem> items;
	private Context context;
	private ShareFile shareFile;
	private OnShareFileSelectedListener listener;
	/**
	 * Created in onCreate only when the file has an md5, which is also the only path that calls
	 * loadThumbnail, so the cache exists before any get or put.
	 */
	private BitmapLruCache<String, Bitmap> thumbnailCache;
	
	public SendShareFileBottomDialog(Context context, ShareFile shareFile, List<FileMenuItem> items, CloudFileListWorker.ListWorkerType worker, boolean showTransferDialog){
		super(context, R.style.showDialogStyle);
		CloudFileListWorker.ListWorkerType defaultWorker = CloudFileListWorker.ListWorkerType.CLOUD_FILE_LISTWORKER;
		
		this.context = context;
		this.items = items;
		this.shareFile = shareFile;
		this.showTransferDialog = showTransferDialog;
		
	}
	
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.cancelBtn:
			dismiss();
			break;
		}
		
	}
	
	private View contentView;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		contentView = LayoutInflater.from(context).inflate(R.layout.file_bottom_dialog, null);
		setContentView(contentView);
		ButterKnife.inject(this,contentView);
		// The info row is hidden here, but its visibility is set again from the md5 at the end of
		// onCreate, so this line does not decide its final state.
		contentView.findViewById(R.id.list_text_llyt).setVisibility(View.GONE);
		contentView.findViewById(R.id.info_rlly).setVisibility(View.GONE);

		cancelBtn.setOnClickListener(this);
		FileBottomAdapter adapter = new FileBottomAdapter(context, items);
		gridview.setAdapter(adapter);
		gridview.setCacheColorHint(0);

		// A non-empty md5 gets a size and a file icon; an empty one gets a folder icon and no
		// size.
		if (!TextUtils.isEmpty(shareFile.md5)) {
			fileSize.setText(ToastUtils.formatFileSize(shareFile.size, null));
			// Types 1, 2 and 3 pick the icon by type; any other value, including -1, picks it by
			// file name.
			if (shareFile.type != -1 && (shareFile.type == 1 || shareFile.type == 3 || shareFile.type == 2)) {
				fileImg.setImageResource(FileIconHelper.getInstance()
						.getIconByType(shareFile.type));
			} else {
				fileImg.setImageResource(FileIconHelper.getInstance()
						.getIconByName(shareFile.name));
			}
			// Tag 0 matches the position 0 passed to loadThumbnail below; the task casts the tag
			// to Integer and compares it before setting a bitmap, so it must be set first.
			fileImg.setTag(0);

			// The thumbnail decision uses the type derived from the name, not shareFile.type, so
			// the two can differ.
			int type = FileUtils2.getFileType(shareFile.name);

			thumbnailCache = new BitmapLruCache<String, Bitmap>(50, 20);

			if (type == 1 || type == 3) {
				// context must be a BaseActivity here, or the cast throws.
				loadThumbnail((BaseActivity)context,fileImg, shareFile, 0, false);
			}


		}else{
			fileSize.setVisibility(View.GONE);
			fileImg.setImageResource(R.drawable.icon_folder);
		}

		fileName.setText(shareFile.name);

		fileTime.setText(context.getString(R.string.file_modify_time, DateUtils.formatDate(shareFile.shareDate)));



		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				// 检查网络
				if (!NetworkUtils.isNetworkAvailable(context)) {
					Toast.makeText(context, context.getResources().getString(R.string.network_exception_tip),
							Toast.LENGTH_SHORT).show();
					return;
				}				
				// Offline, the toast above returns early and the dialog stays open; online it is
				// dismissed first, then the listener, if set, gets the file and the tapped item's
				// menu type.
				SendShareFileBottomDialog.this.dismiss();
				
				if (listener != null){
					listener.onShareFileSelected(shareFile, items.get(position).menuType);
				}
			}
		});
		
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = 0;
		lp.width = context.getResources().getDisplayMetrics().widthPixels;
		contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		lp.alpha = 9.0f;
		dialogWindow.setAttributes(lp);
        // This step decides the info row's visibility: it is shown only when the file has an md5.
        if(TextUtils.isEmpty(shareFile.md5)){
            infoRlyt.setVisibility(View.GONE);
        }else{
            infoRlyt.setVisibility(View.VISIBLE);
        }
	}
	@OnClick(R.id.info_rlly)
	public void onDetailInfoClick(){

		File f = new File();
		f.id = shareFile.id;
		f.name = shareFile.name;
		f.createDate = shareFile.shareDate;
		f.size = shareFile.size;
		f.type = FileUtils2.getFileType( f.name );

		f.md5 = shareFile.md5;
		// largeUrl fills both sixHundredMax and largeUrl, so the opened file has the large image
		// for either field.
		String url = shareFile.largeUrl;
		f.sixHundredMax = url;
		f.smallUrl = shareFile.smallUrl;
		f.mediumUrl = shareFile.mediumUrl;
		f.largeUrl = url;
		f.shareId = shareFile.shareId;
		f.downloadType = 1L;

		ToastUtils.openFile(context,f,new SpaceToken(),null, -1L, showTransferDialog, 16);

		// Posts FileBottomDialog's simple name under the close-selection tag, then cancels rather
		// than dismisses, which also fires any cancel listener.
		EventBus.getDefault().post(FileBottomDialog.class.getSimpleName(), "EVENT_BUS_TAG_CLOSE_SELECET_STATE");
		cancel();
	}
	public void setOnShareFileSelectedListener(OnShareFileSelectedListener listener){
		this.listener = listener;
	}
	

	public static interface OnShareFileSelectedListener{
		void onShareFileSelected(ShareFile f, FileMenuType type);
	}
	
	/**
	 * Returns without work when the activity or file is null or there is no small URL. A
	 * memory-cache hit by md5 is set at once. Otherwise a task runs on the activity's picture
	 * executor and is registered with autoCancel. The params array is empty because doInBackground
	 * reads the URL from the file.
	 */
	public void loadThumbnail(BaseActivity activity, ImageView picImage, ShareFile shareFile, int postion, boolean isNeedCompress) {
		if (activity == null || shareFile == null || TextUtils.isEmpty(shareFile.smallUrl)) {
			return;
		}
		Bitmap cacheBitmap = thumbnailCache.get(shareFile.md5);
		if (cacheBitmap != null) {
			picImage.setImageBitmap(cacheBitmap);
			return;
		}
		AsyncJob task = new ThumbnailLoadTask(activity, picImage, shareFile, postion, isNeedCompress).executeOnExecutor(activity.getPicExcutor(), new String[0]);
		activity.autoCancel(task);
		WeakReference<AsyncJob> taskRef = new WeakReference<AsyncJob>(task);
	}
	
	class ThumbnailLoadTask extends CancelableAsyncTask<String, Bitmap, Bitmap> {

		private BaseActivity activity;
		private WeakReference<ImageView> imageRef;
		private int position;
		private ShareFile shareFile;
		private boolean compressImage;
		
		public ThumbnailLoadTask(BaseActivity activity, ImageView imageView, ShareFile shareFile, int position, boolean compressImage) {
			super(activity);
			this.activity = activity;
			this.imageRef =  new WeakReference<ImageView>(imageView);
			this.shareFile = shareFile;
			this.position = position;
			this.compressImage = compressImage;
		}
		
		@Override
		protected void onProgressUpdate(Bitmap... bitmaps) {
            // Shows an early bitmap only while the activity is live, the view still exists and its
            // tag still equals position.
            if (activity == null
                    || activity.isFinishing()) {
                return;
            }

            Bitmap bitmap = bitmaps[0];

            if (bitmap == null || imageRef == null)
                return;

            ImageView imageView = imageRef.get();

            if (imageView == null)
                return;

            // A tag other than position means the view now shows another item, so the stale bitmap
            // is dropped.
            if ((Integer) (imageView.getTag()) != position) {
                return;
            }
            imageView.setImageBitmap(bitmap);
        }
		
		@Override
		protected Bitmap doInBackground(String... params) {
			String url = shareFile.smallUrl;
			int targetWidth = 50;
			int targetHeight = 50;
			// The cache file name comes from a hash of the small URL, so one URL always maps to
			// one cache file; the temp name mixes the current time and a random int so that tasks
			// do not clash.
			String fileName = "user_icon_" + new HashUtils().hash(url) + ".tmp";
			String cachePath = StorageManager2.getInstance().getCacheDir() + fileName;
			
			FileOutputStream fos = null;
			String tmpFilePath = StorageManager2.getInstance().getTempDir() + System.currentTimeMillis() + new Random().nextInt() + ".tmp";
			Bitmap bitmap = null;
			
			try {
				java.io.File file = new java.io.File(cachePath);
				// The disk copy is published early only when compressImage is true; with false, as
				// passed from onCreate, the cached file is ignored and the image is downloaded
				// again.
				if (file.exists()) {
					// 已经下载过
					Bitmap cachedBitmap = BitmapUtils.decodeFile(cachePath, targetWidth, targetHeight);
					if (cachedBitmap != null && compressImage) {
						Bitmap tmp = BitmapUtils.processBitmap(cachedBitmap, false, 1, 1.0f);

						if (tmp != null) {
							// 不过期 即使不是最新读取最近的
							publishProgress(tmp);
						}
					}
				}
				
				// 下载、生成缩略图、然后压缩通知
				createDownlaodService();
				
				fos = new FileOutputStream(tmpFilePath);
				
				// The small image is written to the temp file and decoded to fit 50 by 50; only a
				// non-null result is copied into the disk cache.
				mainService.download(url, 0, 0, fos, null);
				bitmap = BitmapUtils.decodeFile(tmpFilePath, targetWidth, targetHeight);
				if (compressImage) {
					bitmap = BitmapUtils.processBitmap(bitmap, false, 1, 1.0f);
				}
				
				if (bitmap != null) {
					FileUtils2.copyFile(tmpFilePath, cachePath);
				}
			}  catch (CancellationException e) {
				// Cancellation, server errors and any other failure are only logged, and bitmap
				// keeps its last assigned value, usually null.
				ToastUtils.logException(e);
			} catch (ECloudResponseException e) {
				ToastUtils.logException(e);
			} catch (Exception e) {
				ToastUtils.logException(e);
			} finally {
				// The temp file is deleted on every path; the disk cache keeps its own copy.
				FileUtils2.deleteFile(tmpFilePath);
				if (fos != null) {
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
		protected void onPostExecute(Bitmap bitmap) {
			if (activity == null
                    || activity.isFinishing()) {
                return;
            }
			
			ImageView imgView = imageRef == null ? null : imageRef.get();

			if (imgView == null)
				return;			

			// The tag is read before the bitmap null check and must be an Integer; onCreate sets
			// it to 0.
			int tag = (Integer) (imgView.getTag());

			if (bitmap == null)
				return;
			
			// The bitmap is cached by md5 even when the tag no longer matches, so a later
			// loadThumbnail for the same md5 reuses it without downloading.
			thumbnailCache.put(shareFile.md5, bitmap);

			if (tag != position) {
                return;
            }
			imgView.setImageBitmap(bitmap);
		}
		
	}
}
