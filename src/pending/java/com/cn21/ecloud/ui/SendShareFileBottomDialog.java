/*
 * Shows a bottom dialog for one shared file, with its icon, name, share time and size, plus a grid
 * of share actions. Tapping an action passes the file and that action's callback to the
 * ShareActionListener, then dismisses the dialog. For image-type files the icon is swapped for a
 * thumbnail: a hit in the md5-keyed memory cache is shown at once. A miss starts a
 * ThumbnailLoadTask on the activity's picture executor. That task downloads into a temp file,
 * scales it and keeps a disk copy, then fills the cache and draws only if the view's tag still
 * matches.
 */
package com.cn21.ecloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.cache.BitmapLruCache;
import com.cn21.common.util.AsyncJob;
import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.ShareFile;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.filemanage.ui.listworker.CloudFileListWorker;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.StoragePathManager;
import com.cn21.ecloud.activity.fragment.ActionCallback;
import com.cn21.ecloud.ui.action.ShareAction;
import com.cn21.ecloud.ui.widget.MyGridView;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.DensityUtils;
import com.cn21.ecloud.utils.FileHelper;
import com.cn21.ecloud.utils.FileIconHelper;
import com.cn21.ecloud.utils.ImageUtils;
import com.cn21.ecloud.utils.Md5Helper;
import com.cn21.ecloud.utils.TimeFormatter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CancellationException;

public class SendShareFileBottomDialog extends Dialog implements OnClickListener{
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
    MyGridView gridview;
    Context mContext;
    List<ShareAction> actions;
    ShareFile shareFile;
    private View contentView;
    /**
     * Created in onCreate only when md5 is non-empty, so loadThumbnail must not run before that or
     * for folders.
     */
    private BitmapLruCache<String, Bitmap> mLinearVisibleObjectCache;
    CloudFileListWorker.ListWorkerType listWorkerType = CloudFileListWorker.ListWorkerType.CLOUD_FILE_LISTWORKER;
    ShareActionListener actionListener;
    /**
     * 构造函数
     * @param context Context
     * @param shareFile ShareFile数据
     * @param actions List<ShareAction>action集合
     * @param cWorkerType CloudFileListWorker.ListWorkerType listWorker类型
     */
    public SendShareFileBottomDialog(Context context, ShareFile shareFile,List<ShareAction> actions,CloudFileListWorker.ListWorkerType cWorkerType) {
        super(context,R.style.showDialogStyle);
        mContext=context;
        this.actions = actions;
        this.shareFile=shareFile;
        this.listWorkerType = cWorkerType;
    }
    
    //设置action监听器
    public void setActionListener(ShareActionListener l) {
    	actionListener = l;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView=LayoutInflater.from(mContext).inflate(R.layout.file_bottom_dialog, null);
        setContentView(contentView);
        // Must follow inflation and precede every use of the bound fields below, which are null
        // until then.
        ButterKnife.inject(this,contentView);
        
        cancelBtn.setOnClickListener(this);
        ActionGridAdapter adapter=new ActionGridAdapter(mContext,actions);
        gridview.setAdapter(adapter);
        // A zero cache color hint is transparent, so the grid does not paint an opaque background
        // while scrolling.
        gridview.setCacheColorHint(0);
        //显示信息
        if(!TextUtils.isEmpty(shareFile.md5)){
            fileSize.setText(DensityUtils.formatFileSize(shareFile.size, null));
            // Types 1, 2 and 3 take an icon by type; any other type, including -1, falls back to
            // an icon chosen from the file name.
            if(shareFile.type != -1 &&  (shareFile.type == 1 || shareFile.type == 3 || shareFile.type == 2)) {//非这几种类型的文件因为没有缩图，根据文件名来扩展就行
            	fileImg.setImageResource(FileIconHelper.getInstance().getIconByType(shareFile.type));
            } else {//得到文件的类型
            	int typeIcon = FileIconHelper.getInstance().getIconByName(shareFile.name);
            	fileImg.setImageResource(typeIcon);
            }
            // Tag 0 matches the position 0 passed to loadThumbnail; the task draws only when the
            // view's tag equals its position, so changing either value stops thumbnails from
            // appearing.
            fileImg.setTag(0);
            int fileType=FileHelper.getFileType(shareFile.name);
            mLinearVisibleObjectCache = new BitmapLruCache<String, Bitmap>(50,20);
            // Only FileHelper types 1 and 3 load a thumbnail, and this path casts mContext, so the
            // dialog's context must then be a BaseActivity.
            if(fileType==1||fileType==3){//图片缩略图
                loadThumbnail((BaseActivity) mContext, fileImg,shareFile, 0, false);
            }
        }else{
            fileSize.setVisibility(View.GONE);
            fileImg.setImageResource(R.drawable.icon_folder);
        }
        fileName.setText(shareFile.name);
        fileTime.setText(TimeFormatter.formatTime(shareFile.shareDate));
        
        gridview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,long id) {
            	// pos indexes the same list given to the adapter, so list order is grid order.
            	ShareAction action = actions.get(pos);
            	if(actionListener != null) {
            		actionListener.onAction(shareFile,action.callback);
            	}
                // Dismisses even when no listener is set.
                dismiss();
            }
        });
        
        Window window = getWindow();
        // Bottom gravity plus a width equal to the display's widthPixels stretches the dialog
        // across the bottom of the screen.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = 0;
        //设置窗口宽度全屏
        wl.width = mContext.getResources().getDisplayMetrics().widthPixels;
        contentView.measure(0, 0);
        wl.alpha = 9f;
        window.setAttributes(wl);
    }
    
	/**
	 * Returns silently without an activity, a file or a smallUrl. A cache hit sets the bitmap
	 * synchronously; a miss runs the task on the activity's picture executor and registers it
	 * through autoCancel.
	 */
	public void loadThumbnail(BaseActivity activity, ImageView view,ShareFile shareFile, int position, boolean roundCorner) {
        if (activity == null || shareFile == null || TextUtils.isEmpty(shareFile.smallUrl)) {
            return;
        }
        // The key is the file's md5, not its URL, so files with equal content share one cached
        // bitmap.
        Bitmap bm = mLinearVisibleObjectCache.get(shareFile.md5);
        if (bm==null) {
        	ThumbnailLoadTask task = new ThumbnailLoadTask(activity, view,shareFile, position, roundCorner);
            AsyncJob imageLoadTask = task.executeOnExecutor(activity.getPicExcutor(), new String[0]);
            activity.autoCancel(imageLoadTask);
            WeakReference<AsyncJob> taskRef = new WeakReference<AsyncJob>(imageLoadTask);
        }else{
        	view.setImageBitmap(bm);
        }
    }

    @Override
    public void onClick(View v) {
    	// In the shown code only cancelBtn registers this listener.
    	switch (v.getId()) {
        case R.id.cancelBtn:
            dismiss();
            break;
        default:
            break;
    	}
    }
    /**
     * Holds the ImageView weakly so a pending download does not keep the view alive, and compares
     * position with the view's tag before drawing.
     */
    class ThumbnailLoadTask extends BaseAsyncTask<String, Bitmap, Bitmap> {
        private WeakReference<ImageView> imageViewRef;
        private int position;
        private BaseActivity activity;
        private boolean roundCorner;
        private ShareFile shareFile;
        
        public ThumbnailLoadTask(BaseActivity activity, ImageView imageView,ShareFile shareFile,int position,boolean roundCorner) {
        	super(activity);
            this.activity=activity;
            imageViewRef=new WeakReference<ImageView>(imageView);
            this.shareFile=shareFile;
            this.position = position;
            this.roundCorner=roundCorner;
        }
        
        @Override
        protected void onProgressUpdate(Bitmap... progresses) {
        	// Runs on the UI thread; returning when the activity is finishing avoids touching
        	// views of a closing screen.
        	if(activity == null || activity.isFinishing()) {
        		return;
        	}
        	Bitmap bm = progresses[0];
            if (bm == null || imageViewRef == null) {
                return;
            }
            ImageView imageView = imageViewRef.get();
            if(imageView == null) {
            	return;
            }
            // The tag must be an Integer, because unboxing a null tag would throw; onCreate sets
            // it to 0.
            int tag = (Integer) imageView.getTag();
            if(tag == position) {
            	imageView.setImageBitmap(bm);
            }
        }
        
		@Override
		protected Bitmap doInBackground(String... fileUrls) {
    		// The varargs URLs are ignored; the URL always comes from shareFile.smallUrl.
    		String fileUrl = shareFile.smallUrl;
            // Naming by the MD5 of the URL maps the same URL to the same disk file,
            // "user_icon_<md5>.tmp" in the thumbnail directory.
            String thumbnailFilename = "user_icon_" + new Md5Helper().getMD5String(fileUrl) + ".tmp";
            String smallPath = StoragePathManager.getInstance().getThumbnailDir() + thumbnailFilename;
            Random random = new Random(100);
            // The download lands at a time-plus-random temp path, so a partial file never sits at
            // smallPath.
            String tempFilename = StoragePathManager.getInstance().getTempDir()+System.currentTimeMillis()+random.nextInt()+".tmp";
            FileOutputStream fos = null;
            Bitmap bm = null;
            try {
            	// An existing disk thumbnail is scaled and, only with roundCorner, published
            	// early; the network download below runs in either case.
            	if (new File(smallPath).exists()) {
                    Bitmap cachedBm = ImageUtils.getBitmapWithScale(smallPath,50,50);
                    if(cachedBm!=null &&roundCorner){
                    	Bitmap roundedBm=ImageUtils.getRoundedCornerBitmap(cachedBm,false,1,1f);
                    	if(roundedBm!=null){
                    		publishProgress(roundedBm);
                    	}
                    }
                }
                prepareService();
                fos = new FileOutputStream(tempFilename);
                platformService.downloadFile(fileUrl, 0, 0, fos, null);
                //调整图片大小
                bm = ImageUtils.getBitmapWithScale(tempFilename,50,50);
                if(roundCorner){
                	bm=ImageUtils.getRoundedCornerBitmap(bm,false,1,1f);
	            }
	           // Renaming only after a successful decode keeps an undecodable download from
	           // replacing the disk thumbnail; finally removes whatever remains at the temp path.
	           if (bm != null) {
	               FileHelper.renameFile(tempFilename, smallPath);
	           }
            } catch (CancellationException e) {
                DensityUtils.logException(e);
            } catch (ECloudResponseException ecloude) {
            	DensityUtils.logException(ecloude);
            } catch (Exception e) {
            	DensityUtils.logException(e);
            } finally {
                FileHelper.deleteFile(tempFilename);
                // The stream is closed even when the download threw.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                    	DensityUtils.logException(e);
                    }
                }
            }
            return bm;
		}
		
		@Override
	    protected void onPostExecute(Bitmap bitmap) {
	        if(activity == null || activity.isFinishing()) {
	        	return;
	        }
	        ImageView imageView=null;
	        if(imageViewRef!=null){
	        	imageView=imageViewRef.get();
	        }
	        if(imageView==null){
	        	return;
	        }
	        int tag = (Integer) imageView.getTag();
	        if(bitmap==null){
	        	return;
	        }
	        // Cached by md5 before the tag check, so a later loadThumbnail for this file hits the
	        // cache even if the view was reused.
	        mLinearVisibleObjectCache.put(shareFile.md5, bitmap);
	        if(tag == position){
	        	imageView.setImageBitmap(bitmap);
	        }
		}
    }
    
    /**
     * Receives the selected action's callback together with the shared file; the dialog dismisses
     * itself right after calling it.
     */
    public interface ShareActionListener {
    	/**
    	 * 相应menu选中事件
    	 * @param shareFile 分享的文件
    	 * @param callback	action回调动作
    	 */
    	public void onAction(ShareFile shareFile, ActionCallback callback);
    }
}
