/*
 * Displays a full-width bottom dialog for one shared file: a header with icon, name, share time
 * and size, a grid of share actions and a cancel button. The constructor only stores the file, the
 * actions and the list type, and onCreate builds the views. For files of some types with a
 * thumbnail URL, onCreate starts a HeadIconLoadTask through loadIcon. That task downloads the
 * image on the activity's picture executor and keeps a disk copy named from the URL's MD5. On
 * completion it caches the bitmap in memory by file id and shows it if the icon's tag still
 * matches its position.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.cache.BitmapLruCache;
import com.cn21.common.util.AsyncJob;
import com.cn21.common.util.RequestCallback;
import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.BeSharedFile;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.filemanage.ui.listworker.CloudFileListWorker;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.activity.fragment.ActionCallback;
import com.cn21.ecloud.ui.action.ShareAction;
import com.cn21.ecloud.ui.widget.MyGridView;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.BitmapUtils;
import com.cn21.ecloud.utils.DensityUtils;
import com.cn21.ecloud.utils.FileIconManager;
import com.cn21.ecloud.utils.FileUtils;
import com.cn21.ecloud.utils.Md5Helper;
import com.cn21.ecloud.utils.TimeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CancellationException;

public class ShareFileBottomDialog extends Dialog implements View.OnClickListener {
    @InjectView(R.id.bottom_icon) ImageView fileImg;
    @InjectView(R.id.bottom_name) TextView fileName;
    @InjectView(R.id.bottom_time) TextView fileTime;
    @InjectView(R.id.bottom_size) TextView fileSize;
    @InjectView(R.id.cancelBtn) TextView cancelBtn;
    @InjectView(R.id.gridview) MyGridView gridview;
    /**
     * Created in onCreate only for entries with an md5. It maps the file id as a string to a
     * decoded thumbnail; loadIcon reads it and HeadIconLoadTask's onPostExecute writes it.
     */
    private BitmapLruCache<String, Bitmap> mLinearVisibleObjectCache;
    CloudFileListWorker.WorkerType fileListType=CloudFileListWorker.WorkerType.CLOUD_FILE_LISTWORKER;

    private View dialogView;
    Context mContext;

    BeSharedFile shareFile;
    ShareActionCallback actionCallback;
    List<ShareAction> actions;

    public interface ShareActionCallback {
        void onAction(BeSharedFile cloudFile, ActionCallback callback);
    }
    public void setActionCallback(ShareActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    /**
     * Held weakly, so this field on its own does not keep a finished download task reachable.
     */
    WeakReference<RequestCallback> loadTask;


    /**
     * No views are touched here; the bound fields exist only after onCreate, which Dialog runs
     * when the dialog is first created or shown.
     */
    public ShareFileBottomDialog(Context context, BeSharedFile shareFile, List<ShareAction> actions, CloudFileListWorker.WorkerType fileListType){
        super(context, R.style.showDialogStyle);
        this.mContext = context;
        this.actions = actions;
        this.shareFile=shareFile;
        this.fileListType=fileListType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dialogView = LayoutInflater.from(mContext).inflate(
                R.layout.file_bottom_dialog, null);
        this.setContentView(dialogView);
        // setContentView comes first, and binding must precede every use of the fields below.
        ButterKnife.inject(this, dialogView);
        cancelBtn.setOnClickListener(this);

        ActionGridAdapter adapter = new ActionGridAdapter(mContext, actions);
        gridview.setAdapter(adapter);
        // A cache color hint of 0 is transparent, so the grid does not paint a solid background
        // while scrolling.
        gridview.setCacheColorHint(0);

        // An entry with an empty md5 is treated as a folder: the size is hidden and the folder
        // icon shown. Files get a size text and an icon.
        if(!TextUtils.isEmpty(shareFile.md5)){
            fileSize.setText(DensityUtils.byte2FitSize(shareFile.size, null));
            // Types 1, 2 and 3 each have a dedicated icon. Any other type, including -1, gets an
            // icon chosen from the file name.
            if(shareFile.type != -1 && (shareFile.type == 1 || shareFile.type == 3 || shareFile.type == 2)){
                fileImg.setImageResource(FileIconManager.getInstance().getIconByType(shareFile.type));

            }else{
                fileImg.setImageResource(FileIconManager.getInstance().getIconByName(shareFile.name));
            }
            // The task compares this tag with the position it was given, which is 0 here. The tag
            // must be set before loadIcon, because the task unboxes it as an Integer.
            fileImg.setTag(0);
            mLinearVisibleObjectCache = new BitmapLruCache<String, Bitmap>(50,20);
            int shareType = FileUtils.getFileType(shareFile.name);
            // Only file types 1 and 3 get a thumbnail. This path needs mContext to be a
            // BaseActivity, because of the cast.
            if (shareType == 1 || shareType == 3) {
                loadIcon((BaseActivity) mContext, fileImg, shareFile,0,false);
            }

        }else{
            fileSize.setVisibility(View.GONE);
            fileImg.setImageResource(R.drawable.icon_folder);
        }

        fileName.setText(shareFile.name);
        fileTime.setText(TimeUtils.formatTime(shareFile.shareDate));
        gridview.setOnItemClickListener(new ShareItemClickListener(this));

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = 0;
        // The dialog spans the full screen width and sits at the bottom with no offset.
        wl.width = mContext.getResources().getDisplayMetrics().widthPixels;
        dialogView.measure(0, 0);
        wl.alpha = 9.0f;
        window.setAttributes(wl);
    }

    /**
     * Returns without loading when the activity or file is null, or when a non-head load has an
     * empty smallUrl. A cached bitmap is shown at once. Otherwise a new HeadIconLoadTask runs on
     * the activity's picture executor, is passed to autoCancel and is remembered weakly in
     * loadTask. Each cache miss starts another task.
     */
    private void loadIcon(BaseActivity activity, ImageView fileImg, BeSharedFile driveFile, int childPos, boolean isHead) {
        if (activity == null || driveFile == null || (!isHead && TextUtils.isEmpty(driveFile.smallUrl))) {
            return;
        }
        // The key is the file id as a string, the same key onPostExecute uses when it stores a
        // result.
        Bitmap bitmap = mLinearVisibleObjectCache.get(driveFile.id + "");
        if (null != bitmap) {
            fileImg.setImageBitmap(bitmap);
        } else {
            AsyncJob task = new HeadIconLoadTask(activity,fileImg,driveFile,childPos,isHead).executeOnExecutor(activity.getPicExcutor());
            activity.autoCancel(task);
            this.loadTask = new WeakReference<RequestCallback>(task);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is handled; it closes the dialog.
        switch (v.getId()){
            case R.id.cancelBtn:
                this.dismiss();
                break;
        }
    }



    class HeadIconLoadTask extends BaseAsyncTask<String, Bitmap, Bitmap> {
        private WeakReference<ImageView> viewRef;
        private BeSharedFile file;
        private int position;
        private BaseActivity activity;
        /**
         * When true, the task downloads headportUrl instead of smallUrl and rounds the result.
         * loadIcon in this dialog passes false.
         */
        private boolean isUserHead;

        public HeadIconLoadTask(BaseActivity activity, ImageView imgView,
                                BeSharedFile file, int position, boolean isUserHead) {
            super(activity);
            this.activity = activity;
            this.viewRef = new WeakReference<ImageView>(imgView);
            this.file = file;
            this.position = position;
            this.isUserHead = isUserHead;
        }

        @Override
        protected void onProgressUpdate(Bitmap... values) {
            if (activity == null || activity.isFinishing()) {
                return;
            }

            Bitmap bitmap = values[0];
            if (bitmap == null || viewRef == null) {
                return;
            }
            ImageView imgView = viewRef.get();
            if (imgView == null) {
                return;
            }
            // A tag different from this task's position means the view now shows another position,
            // so the bitmap is dropped.
            int tempPos = (Integer) imgView.getTag();
            if (tempPos == position) {
                imgView.setImageBitmap(bitmap);
            }
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // The cache file name depends only on this URL: user_icon_ followed by the URL's MD5
            // and .tmp, in the icon cache directory.
            String imgUrl = isUserHead ? file.headportUrl : file.smallUrl;
            String md5TransformName = new Md5Helper().getMD5String(imgUrl);
            String fileName = "user_icon_" + md5TransformName + ".tmp";
            final String localPath = StorageManager2.getInstance().getIconCacheDir() + fileName;
            Random rdm = new Random(100);
            // The download goes first to a temp file named from the current time plus a random
            // int. Only a decodable result is moved onto the cache path.
            String tmpLocalPath = StorageManager2.getInstance().getTempDir() + System.currentTimeMillis() + rdm.nextInt() + ".tmp";

            Bitmap bitmap = null;
            FileOutputStream fos = null;
            try {
                // A cached copy is published as an early preview only for user heads. For
                // thumbnails it is not shown, and a fresh download follows either way.
                if (new File(localPath).exists()) {
                    Bitmap cachedBitmap = BitmapUtils.getBitmapWithScale(localPath, 50, 50);
                    if (cachedBitmap != null && isUserHead) {
                        Bitmap roundedBitmap = BitmapUtils.getRoundedCornerBitmap(cachedBitmap, false, 1, 1f);
                        // show the cached icon while the fresh one is downloaded
                        if (roundedBitmap != null) {
                            publishProgress(roundedBitmap);
                        }
                    }
                }

                checkCancelled();
                fos = new FileOutputStream(tmpLocalPath);

                fileService.downloadFile(imgUrl,0L,0L,fos,null);
                bitmap = BitmapUtils.getBitmapWithScale(tmpLocalPath, 50, 50);
                if (isUserHead) {
                    bitmap = BitmapUtils.getRoundedCornerBitmap(bitmap, false, 1, 1f);
                }

                // With no decoded bitmap, nothing is moved, so an existing cache file stays as it
                // was.
                if (bitmap != null) {
                    FileUtils.moveFile(tmpLocalPath,localPath);
                }
            } catch (CancellationException ce) {
                DensityUtils.printException(ce);
            } catch (ECloudResponseException e) {
                DensityUtils.printException(e);
            } catch (Exception e) {
                DensityUtils.printException(e);
            } finally {
                // Whatever remains at the temp path is deleted whether the download succeeded,
                // failed or was moved.
                FileUtils.deleteFile(tmpLocalPath);
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        DensityUtils.printException(e);
                    }
                }
            }

            return bitmap;
        }


        @Override
        protected void onPostExecute(Bitmap result) {
            // Nothing is cached when the activity is finishing or the view has been collected.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            ImageView imgView = null;
            if (viewRef != null) {
                imgView = viewRef.get();
            }
            if (imgView == null) {
                return;
            }

            int tempPos = (Integer) imgView.getTag();
            // A null result leaves both the cache and the placeholder icon unchanged. A non-null
            // one is cached even when the tag no longer matches.
            if (result != null) {
                mLinearVisibleObjectCache.put(file.id+"",result);
                if (tempPos == position) {
                    imgView.setImageBitmap(result);
                }
            }
        }
    }

}
