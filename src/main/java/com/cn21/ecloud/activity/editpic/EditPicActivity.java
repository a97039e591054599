/*
 * Lets the user edit a picture stored in the cloud and uploads the edited result back to a cloud
 * folder. On start it reads the file and space token from the intent. If a downloaded copy is on
 * disk, it decodes that copy on a worker thread; if not, it shows a heavily blurred preview while
 * the full image downloads, and the blur eases as progress arrives. The loaded bitmap goes to the
 * TuSdk multi-edit component, and when editing finishes the folder is looked up, an upload is
 * queued, and a one-second polling loop on mHandler drives the circular progress view. When the
 * tracked transfer finishes, the activity either reloads the folder listing and opens DisplayMyPic
 * or navigates to the folder, then closes.
 */
package com.cn21.ecloud.activity.editpic;

import com.uber.autodispose.AutoDispose;
import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cn21.ecloud.R;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.activity.DisplayMyPic;
import com.cn21.ecloud.analysis.bean.EditTimesReportBean;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.cloudbackup.api.util.FileUtils;
import com.cn21.ecloud.common.base.AsyncCallback;
import com.cn21.ecloud.filelist.param.CloudFileRequestParam;
import com.cn21.ecloud.filemanage.core.FileTaskRunner;
import com.cn21.ecloud.filemanage.request.UploadParam;
import com.cn21.ecloud.task.file.corp.CorpFileTaskRunner;
import com.cn21.ecloud.image.loader.progress.ProgressInterceptor;
import com.cn21.ecloud.image.loader.progress.ProgressListener;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.rxjava.impl.EditTimesReportRequest;
import com.cn21.ecloud.service.PrivilegeManager;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.transfer.db.CompletionRecord;
import com.cn21.ecloud.transfer.ECloudTransferManager;
import com.cn21.ecloud.transfer.TaskQueries;
import com.cn21.ecloud.transfer.UploadContext2;
import com.cn21.ecloud.api.DownloadManager;
import com.cn21.transfer.Transfer;
import com.cn21.ecloud.transfer.TransferManagerFactory;
import com.cn21.ecloud.ui.navigation.FolderNavigator;
import com.cn21.ecloud.ui.widget.CircleProgressView;
import com.cn21.ecloud.utils.CancelableAsyncTask;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.sdk.family.netapi.bean.Folder;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import com.cn21.base.util.common.Logger2;
import com.cn21.transfer.TransferItem;
import com.cn21.transfer.TransferTask;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdk;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.seles.tusdk.FilterManager;
import org.lasque.tusdk.core.utils.image.BitmapHelper;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuEditMultipleComponent;
import org.lasque.tusdk.modules.components.TuSdkComponent;
import org.lasque.tusdk.modules.components.edit.TuEditActionType;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 图片编辑入口
 */
public class EditPicActivity extends BaseActivity implements Runnable {

    private static final String LOG_TAG = "EditPicActivity";
    /**
     * Shows newFileName once the screen switches into upload mode in operateBeforeUpload.
     */
    private TextView nameTextSwitcher;
    /**
     * Shared by download and upload progress; the handler compares its current value with rateInt
     * to decide whether to move it forward.
     */
    private CircleProgressView circleProgressView;
    private LinearLayout cancel;
    private TextView loadingText;
    private LinearLayout arrowCancel;
    private TextView complete;
    /**
     * Parent folder id of the cloud file, filled in by GetFileInfoTask and used both as the upload
     * destination and for FolderNavigator after completion.
     */
    private long folderId;
    /**
     * newFileName is derived from the source name by reNameFile during initData. targetFolderPath
     * comes from the file's parent path or, in family spaces, from the folder lookup.
     */
    private String newFileName, targetFolderPath;
    /**
     * Built by buildUploadParam just before upload; UploadWorker reads its spaceToken and
     * folderId.
     */
    private UploadParam mUploadParam;
    /**
     * Chosen in UploadWorker.onPreExecute from the upload space token and null until then, which
     * is why onDestroy checks it before removing the listener.
     */
    private ECloudTransferManager eCloudTransferManager;
    /**
     * The cloud file passed in the intent under "file"; its id, size, name, folder and URL fields
     * drive every load, lookup and upload step.
     */
    private File mFile;
    private com.cn21.ecloud.netapi.request.rxjava.impl.EditTimesReportRequest mEditPicTimesReportRequest;
    /**
     * Created in uploadCompleteAction immediately before loadLatestFileList uses it.
     */
    private FileTaskRunner mFileOperator;
    /**
     * Set by loadLatestFileList and read by jumpToDisPic to build the viewer's image list.
     */
    FileList fileList;

    /**
     * Read from the intent. When true, the upload goes to targetFolderPath and is marked as
     * private space.
     */
    private boolean mIsFromPrivateZon = false;
    /**
     * Path of an earlier download of this file, set only when the recorded file still exists on
     * disk.
     */
    private String mLocalFilePath;


    /**
     * Read from the intent; getRecordDownFileName falls back to a new SpaceToken when it is null.
     */
    private SpaceToken mSpaceToken;

    /**
     * Delegate handed to TuSdk.checkFilterManager in onCreate.
     */
    private FilterManager.FilterManagerDelegate mFilterManagerDelegate = new FilterManager.FilterManagerDelegate() {
        @Override
        public void onFilterManagerInited(FilterManager manager) {

        }
    };
    /**
     * File built from the finished upload's context; a nonzero id makes FolderNavigator target
     * that file rather than -1.
     */
    File uploadedFile;

    /**
     * Main-thread handler that runs this activity's one-second run loop and handles message 101
     * (download progress), 102 (animated upload progress) and 103 (complete and open the viewer).
     */
    private Handler mHandler;
    /**
     * True from upload() until the upload fails or completes. It gates polling in run, the back
     * button, and the background-upload toast in onDestroy.
     */
    boolean isUpload = false;


    /**
     * Full-resolution downloaded image after conversion to ARGB_8888, as given to the editor.
     */
    Bitmap bitmap;
    /**
     * Blurred preview currently shown; replaced at each blur step and recycled in onDestroy.
     */
    private Bitmap blurBitmap;
    /**
     * Downsampled preview that every blur step starts from; it must be set by the preview callback
     * before RSBlurAction can run.
     */
    private Bitmap resourceBitmap;

    boolean isCheck = false;
    /**
     * Latest progress percentage, 0 to 100. The download listener and updateProgress write it, and
     * the handler reads it as the target for the progress view.
     */
    int rateInt = 0;

    /**
     * Id returned by addUpload for the queued edited file; the transfer observer ignores finished
     * tasks with any other id.
     */
    private long transferID = 0L;
    /**
     * Preview source picked by getThumbUrl; when it is empty the activity finishes.
     */
    private String url;
    /**
     * Optional listing parameters from the intent. When present, completion reloads the listing
     * and opens DisplayMyPic; otherwise it navigates to the folder.
     */
    private CloudFileRequestParam requestParams;

    /**
     * Path of the edited image saved by the editor; it is uploaded once the destination folder is
     * resolved.
     */
    private String editedPath;
    /**
     * Makes a failed full-image load post the error event and finish only once.
     */
    boolean isShowToast = false;
    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }




    /**
     * Decodes mLocalFilePath on a single-thread executor so the UI thread is not blocked, then
     * returns to the UI thread with runOnUiThread to show the image and open the editor. Calling
     * shutdown right after execute still lets the submitted task run to the end, and the
     * executor's thread ends after that task.
     */
    private void getBitmapInThread() {
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                final TuSdkResult result = new TuSdkResult();
                result.image = BitmapHelper.getBitmap(new java.io.File(mLocalFilePath));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        editImg.setImageBitmap(result.image);
                        openEditMultiple(result);
                    }
                });
            }
        });
        executorService.shutdown();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_pic);

        // Registration here is paired with unregister in onDestroy; it lets any component close
        // this screen by posting to the tag handled by toFinfish.
        EventBus.getDefault().register(this);
        TuSdk.checkFilterManager(mFilterManagerDelegate);
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Messages that arrive while the activity is finishing are dropped, so no view is
                // touched during teardown.
                if (isFinishing()){
                    return;
                }
                // Download progress only moves forward: a value at or below the current progress
                // is ignored. Each forward step also rechecks whether the blur should ease.
                if (msg.what == 101){
                    try {
                        if (rateInt > circleProgressView.getProgress()) {
                            circleProgressView.setProgress(rateInt);
                            RSBlurAction();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 102) {
                    // Upload progress is animated: every 10 ms the view gains arg1/100 while it is
                    // below rateInt. With arg1 = 40 the step is 0.4, so going from 0 to 40 takes
                    // about 100 ticks, roughly one second. The chain stops once the view reaches
                    // rateInt.
                    float progress = circleProgressView.getProgress();
                    try {
                        if (rateInt > circleProgressView.getProgress()) {
                            progress = progress + msg.arg1/100f;
                            circleProgressView.setProgress(progress);
                            Message nextMsg = Message.obtain();
                            nextMsg.what = 102;
                            nextMsg.obj = msg.obj;
                            nextMsg.arg1 = msg.arg1;
                            mHandler.sendMessageDelayed(nextMsg,10);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 103) {
                    // Fills the progress view and hands over to the viewer.
                    circleProgressView.setProgress(100);
                    jumpToDisPic();
                }
            }
        };

        // Starts the run loop that repeats every second. Because this is the main thread, the
        // first run happens only after onCreate returns and the views exist.
        mHandler.post(this);
        initView();
        // Must follow initView, because initData writes to loadingText and editImg.
        initData();
    }

    // 随下载进度逐步减小模糊半径
    private int lastRate = -1;

    /**
     * Replaces the preview with a less blurred copy as download progress rises. The radius is 25
     * up to 5%, 18 for 7–20%, 12 for 22–50%, 6 for 52–80% and 1 from 81%. lastRate records the
     * last band applied, and each band fires only when the band before it has, so bands run in
     * order and at most once each. For example, 3% with lastRate -1 blurs at 25 and sets lastRate
     * to 5; a later 12% then blurs at 18 and sets it to 20.
     */
    private void RSBlurAction() {
        if (rateInt <= 5) {
            if (lastRate == -1){
                lastRate = 5;
                blurBitmap = jp.wasabeef.glide.transformations.internal.RSBlur.blur(mContext, resourceBitmap, 25);
                editImg.setImageBitmap(blurBitmap);
            }
        } else if (rateInt > 6 && rateInt <=20) {
            if (lastRate == 5){
                lastRate = 20;
                blurBitmap = jp.wasabeef.glide.transformations.internal.RSBlur.blur(mContext, resourceBitmap, 18);
                editImg.setImageBitmap(blurBitmap);
            }
        } else if (rateInt >21 && rateInt <=50) {
            if (lastRate == 20){
                lastRate = 50;
                blurBitmap = jp.wasabeef.glide.transformations.internal.RSBlur.blur(mContext, resourceBitmap, 12);
                editImg.setImageBitmap(blurBitmap);
            }
        }else if (rateInt > 51 &&rateInt <=80) {
            if (lastRate == 50){
                lastRate = 80;
                blurBitmap = jp.wasabeef.glide.transformations.internal.RSBlur.blur(mContext, resourceBitmap, 6);
                editImg.setImageBitmap(blurBitmap);
            }
        } else if (rateInt >=81) {
            if (lastRate == 80){
                lastRate = 100;
                blurBitmap = jp.wasabeef.glide.transformations.internal.RSBlur.blur(mContext, resourceBitmap, 1);
                editImg.setImageBitmap(blurBitmap);
            }
        }
    }

    // RGB565 转 ARGB8888
    private Bitmap RGB565toARGB888(Bitmap img) {
        // Copies every pixel through an int array into a new ARGB_8888 bitmap, so RSBlur and the
        // editor receive 32-bit input; the input bitmap is not modified. The array costs four
        // bytes per pixel: a 4000×3000 image needs 12,000,000 ints, about 48 MB, on top of both
        // bitmaps.
        int numPixels = img.getWidth() * img.getHeight();
        int[] pixels = new int[numPixels];

        //Get pixels.  Each int is the color values for one pixel.
        img.getPixels(pixels, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());

        //Create a Bitmap of the appropriate format.
        Bitmap result = Bitmap.createBitmap(img.getWidth(), img.getHeight(), Bitmap.Config.ARGB_8888);

        //Set RGB pixels.
        result.setPixels(pixels, 0, result.getWidth(), 0, 0, result.getWidth(), result.getHeight());
        return result;
    }

    /**
     * Shows the blurred preview first, then the loaded image, then the edited result during
     * upload.
     */
    private ImageView editImg;
    /**
     * Looks up this file's id in the transfer records of the current space. It returns the
     * recorded local path only when that path is non-empty and null otherwise; the caller still
     * checks that the file exists.
     */
    private String getRecordDownFileName(File file) {
        if (mSpaceToken == null) {
            mSpaceToken = new SpaceToken();
        }
        CompletionRecord downloadRecord = TaskQueries.findTaskById(
                TransferManagerFactory.getTransferForNetwork(DownloadManager.toPlatformSpaceToken(mSpaceToken)), file.id);
        if (downloadRecord != null && !TextUtils.isEmpty(downloadRecord.localFilePath)) {
            return downloadRecord.localFilePath;
        }
        return null;

    }

    /**
     * Binds the views and starts the progress view at 0 with its number hidden. Both cancel
     * controls only finish the activity; operateBeforeUpload later swaps the plain cancel control
     * for arrowCancel.
     */
    private void initView(){
        editImg = (ImageView) findViewById(R.id.edit_img);
        cancel = (LinearLayout) findViewById(R.id.cancel_ly);
        loadingText = (TextView) findViewById(R.id.loading_text);
        circleProgressView = (CircleProgressView) findViewById(R.id.progress_bar);
        circleProgressView.setProgress(0);
        circleProgressView.setShowProgress(false);
        nameTextSwitcher = (TextView) findViewById(R.id.photo_name_text);
        arrowCancel = (LinearLayout) findViewById(R.id.cancel_arrow);
        complete = (TextView) findViewById(R.id.complete);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        arrowCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }



    private void initData() {
        if (getIntent() == null) {
            return;
        } else {
            // The intent carries the private-space flag, the cloud file, the space token and,
            // optionally, listing parameters.
            mIsFromPrivateZon = getIntent().getBooleanExtra("mIsFromPrivateZon", false);
            mFile = (File) getIntent().getSerializableExtra("file");
            mSpaceToken = (SpaceToken) getIntent().getSerializableExtra("spaceToken");
            Serializable serializableExtra = getIntent().getSerializableExtra("requestParams");
            if (serializableExtra instanceof CloudFileRequestParam) {
                requestParams = (CloudFileRequestParam) serializableExtra;
            }
            //判断原图大小
            if (mFile.size / 1048576D < 10) {
                // Size is in bytes, and 1048576 is one MiB. A 15,728,640-byte file gives 15, so
                // the wait hint is shown; anything under 10 MiB clears the text.
                loadingText.setText("");
            } else {
                loadingText.setText("原图较大\n请耐心等候");
            }
            // Without any preview source there is nothing to show, so the activity finishes before
            // doing any work.
            url = getThumbUrl(mFile);
            if (TextUtils.isEmpty(url)) {
                finish();
                return;
            }
            // The upload name is computed now and reused later by UploadWorker and
            // operateBeforeUpload.
            newFileName = reNameFile(mFile.name);
            String localFileName = getRecordDownFileName(mFile);
            // A still-present local download skips both network loads and goes straight to the
            // editor.
            if (localFileName != null && FileUtils2.isFileExists(localFileName)) {
                mLocalFilePath = localFileName;
                getBitmapInThread();
            } else {
                // Preview path: Glide fetches the url as raw bytes with the source cached on disk.
                // The callback decodes the bytes at 1/8 scale, converts them to ARGB_8888 and
                // blurs at radius 25 as the starting point for RSBlurAction.
                BitmapRequestBuilder<String, byte[]> builder = Glide.with(mContext).load(url).asBitmap().toBytes();
                builder.diskCacheStrategy(DiskCacheStrategy.SOURCE);
                builder.placeholder(R.drawable.album_error_photo);
                builder.error(R.drawable.tusdk_empty_bg);
                builder.into(new SimpleTarget<byte[]>() {
                    @Override
                    public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> glideAnimation) {
                        resourceBitmap = byteToBlurBitmap(resource);
                        resourceBitmap = RGB565toARGB888(resourceBitmap);
                        blurBitmap =jp.wasabeef.glide.transformations.internal.RSBlur.blur(mContext, resourceBitmap, 25);
                        editImg.setImageBitmap(blurBitmap);
                    }
                });
                // The full download starts alongside the queued preview request; its progress
                // messages call RSBlurAction, which works on the resourceBitmap that the preview
                // callback sets.
                loadPic(mFile);
            }
        }
    }


    /**
     * With a download URL, registers a progress listener keyed by that URL and loads the full
     * image through Glide. Without one, it asks the server for the URL, and QueryFileDownloadUrl
     * calls this method again once the URL is known.
     */
    private void loadPic(File file) {
        if(!TextUtils.isEmpty(file.downloadUrl)){
            //绑定进度回调
            ProgressInterceptor.addListener(file.downloadUrl, new ProgressListener() {
                @Override
                public void onProgress(int progress) {
                    // Runs off the UI thread: it only stores the percentage and posts message 101,
                    // and the handler applies it on the main thread.
                    rateInt =progress;
                    Message msg = new Message();
                    msg.what = 101;
                    msg.obj = progress;
                    if (!EditPicActivity.this.isFinishing())
                        mHandler.sendMessage(msg);
                }
            });
            // Without a network connection this returns after registering the listener, leaving
            // the blurred preview on screen.
            if (!ToastUtils.isNetworkAvailable(mContext)) return;
            BitmapTypeRequest<String> builder = Glide.with(mContext).load(file.downloadUrl).asBitmap();
            // ALL caches both the source data and the decoded result on disk.
            builder.diskCacheStrategy(DiskCacheStrategy.ALL);
            builder.into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // Converts the image, opens the editor on the UI thread, then hides the
                    // progress overlay and resets the progress view to 0 for the upload stage.
                    bitmap = RGB565toARGB888(resource);
                    final TuSdkResult result = new TuSdkResult();
                    result.image = bitmap;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            editImg.setImageBitmap(result.image);
                            openEditMultiple(result);
                            findViewById(R.id.progress_rl).setVisibility(View.GONE);
                            circleProgressView.setProgress(0);
                        }
                    });
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    // Only the first failure posts the error event and finishes.
                    if (!isShowToast){
                        isShowToast = true;
                        EventBus.getDefault().post("", "EditPicShowErrorToast");
                        finish();
                    }
                }
            });
        } else {
            queryFileInfoAndDownload();
        }
    }




    /**
     * Opens DisplayMyPic on the uploaded folder's images. The image list is handed over through
     * ApplicationEx under the viewer's class name, and the viewer starts at index 0. It reads
     * fileList, which loadLatestFileList sets, and clears isUpload so onDestroy shows no
     * background-upload toast.
     */
    private void jumpToDisPic(){
        if (isFinishing())
            return;
        isUpload = false;
        final ApplicationEx applicationEx = (ApplicationEx) getApplication();
        String key = DisplayMyPic.class.getName();
        ArrayList<File> list = ToastUtils.filterFiles(fileList.fileList, 1);
        applicationEx.setInternalActivityParam(key, list);
        Intent intent = new Intent();
        intent.putExtra("activeImageIndex", 0);
        intent.putExtra("imageListKey", key);
        intent.putExtra("isBottomMenuDisable",false);

        intent.putExtra("fromwhere", getIntent().getIntExtra("fromwhere", -1));

        intent.putExtra("platformSpaceToken", mSpaceToken);
        // The viewer gets one page that covers everything the caller had loaded. For example,
        // pageNum 3 with pageSize 30 becomes page 1 with size 90. Hidden files are excluded and
        // onlyFolders is set to true.
        if (requestParams != null) {
            CloudFileRequestParam requestParamsTemp = requestParams.copy();
            requestParamsTemp.pageNum = 1;
            requestParamsTemp.pageSize = requestParams.pageNum * requestParams.pageSize;
            requestParamsTemp.includeHidden = false;
            requestParamsTemp.onlyFolders = true;
            intent.putExtra("requestParams", requestParamsTemp);
        }
        intent.setClass(EditPicActivity.this, DisplayMyPic.class);
        // If the viewer cannot be started, the same key is passed back to
        // ApplicationEx.receiveInternalActivityParam before the activity finishes.
        try {
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.logException(e);
            applicationEx.receiveInternalActivityParam(key);
        }

        finish();
    }

    /**
     * Reloads the listing of mFile's folder, widened the same way as in jumpToDisPic, so the
     * viewer includes the new upload. A null result or list goes through onError, which shows a
     * toast and finishes; success stores the list and opens the viewer.
     */
    private void loadLatestFileList() {
        CloudFileRequestParam realRequestParam = requestParams.copy();
        realRequestParam.pageNum = 1;
        realRequestParam.pageSize = requestParams.pageNum * requestParams.pageSize;
        realRequestParam.includeHidden = false;
        realRequestParam.onlyFolders = true;
        mFileOperator.loadFileList(mFile.folderId, realRequestParam, new AsyncCallback<FileList>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute(FileList result) {
                if (result == null || result.fileList == null) {
                    onError(new NullPointerException());
                    return;
                }
                fileList = result;
                jumpToDisPic();
                circleProgressView.setProgress(100);
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.showToast(EditPicActivity.this, "");
                finish();
            }

            @Override
            public void afterDoInBackground(FileList result) {
            }
        });
    }

    /**
     * Configures and shows the TuSdk multi-edit component on the loaded image, using this
     * package's fragments and layouts for the root, text, filter and cutter screens. A null result
     * opens nothing. When editing completes, the callback starts the upload chain, records
     * analytics with photoFrom 0 for family spaces and 1 otherwise, and decrements the edit
     * allowance through reportTimes.
     */
    private void openEditMultiple(TuSdkResult result) {
        if (result == null) return;
        TuEditMultipleComponent multipleComponent = TuSdkGeeV1.editMultipleCommponent(this, new TuSdkComponent.TuSdkComponentDelegate() {
            @Override
            public void onComponentFinished(TuSdkResult result, Error error, final TuFragment lastFragment) {
                Logger2.debug(LOG_TAG, "Edit Pic finish");
                operateBeforeUpload(result);
                ToastUtils.trackClick("click_photo_editComplete");
                Map<String, Object> parameters = new HashMap<>();
                if (mSpaceToken != null && mSpaceToken.isFamilySpace()) {
                    parameters.put("photoFrom", 0);
                    ToastUtils.trackEvent("photoEditComplete", parameters);
                } else {
                    parameters.put("photoFrom", 1);
                    ToastUtils.trackEvent("photoEditComplete", parameters);
                }
                reportTimes();
            }
        });
        multipleComponent.componentOption().editMultipleOption().setComponentClazz(EditPicFragment.class);
        multipleComponent.componentOption().editMultipleOption().setRootViewLayoutId(R.layout.edit_multiple_by_tusdk_fragment);


        // Calls disableModule for each listed type, including the four that are appended to the
        // module list just below.
        multipleComponent.componentOption().editMultipleOption().disableModule(TuEditActionType.TypeAdjust);
        multipleComponent.componentOption().editMultipleOption().disableModule(TuEditActionType.TypeAperture);
        multipleComponent.componentOption().editMultipleOption().disableModule(TuEditActionType.TypeHDR);
        multipleComponent.componentOption().editMultipleOption().disableModule(TuEditActionType.TypeHolyLight);
        multipleComponent.componentOption().editMultipleOption().disableModule(TuEditActionType.TypeSharpness);
        multipleComponent.componentOption().editMultipleOption().disableModule(TuEditActionType.TypeSkin);
        multipleComponent.componentOption().editMultipleOption().disableModule(TuEditActionType.TypeTurn);
        multipleComponent.componentOption().editMultipleOption().disableModule(TuEditActionType.TypeVignette);
        multipleComponent.componentOption().editMultipleOption().disableModule(TuEditActionType.TypeSticker);
        multipleComponent.componentOption().editMultipleOption().disableModule(TuEditActionType.TypeWipeFilter);
        multipleComponent.componentOption().editMultipleOption().disableModule(TuEditActionType.TypeSmudge);
        multipleComponent.componentOption().editMultipleOption().disableModule(TuEditActionType.TypeCuter);
        multipleComponent.componentOption().editMultipleOption().disableModule(TuEditActionType.TypeText);
        multipleComponent.componentOption().editMultipleOption().disableModule(TuEditActionType.TypeFilter);

        // Appends smudge, text, cutter and filter to the module list in that order after the
        // disable calls.
        multipleComponent.componentOption().editMultipleOption().getModules().add(TuEditActionType.TypeSmudge);
        multipleComponent.componentOption().editMultipleOption().getModules().add(TuEditActionType.TypeText);
        multipleComponent.componentOption().editMultipleOption().getModules().add(TuEditActionType.TypeCuter);
        multipleComponent.componentOption().editMultipleOption().getModules().add(TuEditActionType.TypeFilter);

        multipleComponent.componentOption().editTextOption().setComponentClazz(EditPicTextFragment.class);
        multipleComponent.componentOption().editTextOption().setRootViewLayoutId(R.layout.edit_text_by_tusdk_fragment);

        multipleComponent.componentOption().editFilterOption().setComponentClazz(EditPicFliterFragment.class);
        multipleComponent.componentOption().editFilterOption().setRootViewLayoutId(R.layout.edit_fliter_by_tusdk_fragment);

        multipleComponent.componentOption().editCuterOption().setComponentClazz(EditPicCutterFragment.class);
        // Passes the image, its metadata and temp file from the result; auto-dismiss closes the
        // component when editing completes.
        multipleComponent.setImage(result.image).setImageSqlInfo(result.imageSqlInfo).setTempFilePath(result.imageFile)
                .setAutoDismissWhenCompleted(true).showComponent();
    }

    /**
     * 操作上传前的准备，例如显示UI更改等
     *
     * @param result
     */

    private void operateBeforeUpload(TuSdkResult result) {

        // Needs a saved edited-image path. With one, it switches the screen into upload mode,
        // shows the edited image from the result file, and looks up the cloud file by id to find
        // the upload folder. Without one, it shows a toast and finishes.
        if (result != null && result.imageSqlInfo != null && !TextUtils.isEmpty(result.imageSqlInfo.path)) {
            findViewById(R.id.progress_rl).setVisibility(View.VISIBLE);
            loadingText.setText("");
            nameTextSwitcher.setText(newFileName);

            arrowCancel.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.GONE);
            complete.setVisibility(View.INVISIBLE);

            editedPath = result.imageSqlInfo.path;
            editImg.setImageBitmap(BitmapHelper.getBitmap(result.imageFile));
            new GetFileInfoTask(EditPicActivity.this, mFile.id).execute();

        } else {
            //如果上传原图失败
            try {
                ToastUtils.showToast(EditPicActivity.this, "上传失败，图片已保存到本地");
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        }
    }

    /**
     * Fetches the cloud file's details in the background, by id when an id was given and by path
     * otherwise. The parent path and folder id then set the upload target. For family spaces it
     * chains to GetFolderInfoTask before uploading.
     */
    class GetFileInfoTask extends CancelableAsyncTask<File, Void, File> {
        Exception exception;
        Long id;
        com.cn21.ecloud.analysis.bean.Folder folder;
        String path;

        public GetFileInfoTask(BaseActivity callback, String path) {
            super(callback);
            this.path = path;
        }

        public GetFileInfoTask(BaseActivity callback, Long id) {
            super(callback);
            this.id = id;
        }

        @Override
        protected void onCancelled() {
            // Cancellation is routed through onPostExecute(null), so it follows the same
            // error-event-and-finish branch as a failed lookup.
            if (exception == null) {
                exception = new CancellationException("user cancel the task");
            }
            onPostExecute(null);
        }

        @Override
        protected File doInBackground(File... params) {
            try {
                // The platform service is initialised for this space before each lookup.
                initPlatformService(DownloadManager.toPlatformSpaceToken(mSpaceToken));
                File file = null;
                if(id!=null){
                    file = mPlatformService.getFileInfo(id, null,0,0);
                }else{
                    Logger2.debug(LOG_TAG, "" + path);
                    file = mPlatformService.getFileInfo(null, path,0,0);
                }
                return file;
            } catch (Exception e) {
                exception = e;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(File file) {
            if (folder != null) {
                Logger2.debug("xxx", String.valueOf(mFile.id));
                Logger2.debug("xxx", String.valueOf(folder.path));
            }
            if (file != null){
                // Non-family spaces upload immediately using the parent path taken from the file
                // path. Family spaces first need the folder's path from the family service.
                targetFolderPath = FileUtils.getFileParentAbsPath(file.path);
                folderId = file.folderId;
                if (!mSpaceToken.isFamilySpace()) {
                    findViewById(R.id.progress_rl).setVisibility(View.VISIBLE);

                    buildUploadParam();

                    upload(editedPath);
                } else {
                    new GetFolderInfoTask(EditPicActivity.this, folderId).execute();
                }
            } else {
                // A failed lookup clears isUpload, so onDestroy shows no background-upload toast,
                // then posts the error event and finishes.
                isUpload = false;
                EventBus.getDefault().post("", "EditPicShowErrorToast");
                EditPicActivity.this.finish();
            }
        }
    }

    /**
     * Resolves the family-space folder by id through the family service and uses its path as the
     * upload target; a null id or result takes the failure branch.
     */
    class GetFolderInfoTask extends CancelableAsyncTask<Folder, Void, Folder> {
        Exception exception;
        Long id;

        public GetFolderInfoTask(BaseActivity callback, Long id) {
            super(callback);
            this.id = id;
        }

        @Override
        protected void onCancelled() {
            // As in GetFileInfoTask, cancellation ends in the failure branch.
            if (exception == null) {
                exception = new CancellationException("user cancel the task");
            }
            onPostExecute(null);
        }

        @Override
        protected Folder doInBackground(Folder... params) {
            try {
                createFamilyService();
                Folder folder = null;
                if (id != null) {
                    folder = mFamilyService.getFolderInfo(FamilyService2.getInstance().getFamilyId(), id);
                }
                return folder;
            } catch (Exception e) {
                exception = e;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Folder folder) {

            if (folder != null){
                targetFolderPath = folder.path;
                Log.v("xxx", String.valueOf(targetFolderPath));




                // Same upload start as the non-family branch of GetFileInfoTask, but with the
                // family folder's path.
                findViewById(R.id.progress_rl).setVisibility(View.VISIBLE);
                buildUploadParam();
                upload(editedPath);
            } else {
                isUpload = false;
                EventBus.getDefault().post("", "EditPicShowErrorToast");
                EditPicActivity.this.finish();
            }
        }
    }

    /**
     * Builds the upload parameters from the folder lookup results. The folder id always comes from
     * the lookup. The folder path is targetFolderPath, except for files whose folderId is -11
     * outside the private space.
     */
    private void buildUploadParam() {
        mUploadParam = new UploadParam();
        mUploadParam.uploadMode = 1;
        mUploadParam.sourceTag = "EditPicActivity";
        mUploadParam.fromType = 0;
        if (mIsFromPrivateZon) {
            mUploadParam.folderPath = targetFolderPath;

        } else {
            // For folderId -11 the path is set empty, and targetFolderPath is updated to match so
            // navigation after completion uses the same path.
            if (mFile.folderId == -11){
                mUploadParam.folderPath = "";
                mUploadParam.folderPath = "";
                targetFolderPath = mUploadParam.folderPath;
            }
            else{
                mUploadParam.folderPath = targetFolderPath;

            }
        }
        mUploadParam.folderId = folderId;
        mUploadParam.isPrivateSpace = mIsFromPrivateZon;
        mUploadParam.spaceToken = DownloadManager.toPlatformSpaceToken(mSpaceToken);
    }


    private void upload(String filePath) {
        // isUpload is set before the worker starts, so the one-second run loop begins polling
        // progress once transferID is assigned.
        isUpload = true;
        Set<String> filePaths = new HashSet<>();
        filePaths.add(filePath);
        new UploadWorker(EditPicActivity.this, filePaths).execute();
    }

    /**
     * Fallback when mFile has no download URL; loadPic is called again once the URL is fetched.
     */
    private void queryFileInfoAndDownload() {
        // 定位到对应的文件
        new QueryFileDownloadUrl(EditPicActivity.this, mFile).execute();
    }

    /**
     * Fetches the file's download URL, from the family service in family spaces and from the
     * platform service otherwise.
     */
    class QueryFileDownloadUrl extends CancelableAsyncTask<Void, Void, String> {
        Exception exception;
        File file;

        public QueryFileDownloadUrl(BaseActivity callback, File file) {
            super(callback);
            this.file = file;
        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                if (mSpaceToken != null && mSpaceToken.isFamilySpace()) {
                    createFamilyService();
                    return mFamilyService.getFileDownloadUrl(FamilyService2.getInstance().getFamilyId(), mFile.id);
                } else {
                    createPlatformService();
                    return mPlatformService.getFileDownloadUrl(mFile.id);
                }
            } catch (Exception e) {
                exception = e;
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String fileDownloadUrl) {
            // Stores the URL on mFile and posts loadPic to the handler, so the load runs on the
            // main thread after this callback returns. A null URL leaves the screen as it is and
            // only prints the exception.
            if (fileDownloadUrl != null) {
                isCheck = true;

                if (mFile != null) {
                    mFile.downloadUrl = fileDownloadUrl;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadPic(mFile);
                    }
                });

            } else {
                if (exception != null) {
                    if (exception instanceof ECloudResponseException) {
                        if (((ECloudResponseException) exception).getReason() == 3) {
                            exception.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Queues each local path as an upload into mUploadParam.folderId under newFileName and resumes
     * every task that got a positive id. transferID keeps the id of the last path; upload passes
     * exactly one path.
     */
    class UploadWorker extends CancelableAsyncTask<Object, Long, Boolean> {

        private BaseActivity activity;
        // 保存的文件列表(本地完整路径)
        private Set<String> filePaths;
        private int progress;
        private Exception mException;

        public UploadWorker(BaseActivity activity, Set<String> filePaths) {
            super(activity);

            this.activity = activity;
            this.filePaths = filePaths;
        }

        @Override
        protected void onCancelled() {
            if (mException == null) {
                mException = new CancellationException("user cancel the task");
            }

            onPostExecute(false);
        }

        @Override
        protected void onPreExecute() {
            // The transfer manager is picked by space on the UI thread before the background work
            // needs it.
            eCloudTransferManager = TransferManagerFactory.getTransferForNetwork(mUploadParam.spaceToken);

            circleProgressView.setVisibility(View.VISIBLE);
            circleProgressView.setProgress(0);
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            boolean success = false;

            try {
                if (filePaths != null && eCloudTransferManager != null) {
                    for (String filePath : filePaths) {
                        transferID = 0l;
                        transferID = eCloudTransferManager.addUpload(mUploadParam.folderId, filePath, newFileName, -1);
                        // Only tasks with a positive id are resumed.
                        if (transferID > 0) {
                            eCloudTransferManager.resumeTask(transferID);
                        }
                    }
                    success = true;
                }
            } catch (Exception e) {
                mException = e;
                e.printStackTrace();
                onPostExecute(false);
                ToastUtils.logException(e);
            }
            return success;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // On success it attaches the transfer observer and shows progress right away rather
            // than waiting for the next tick of run. On failure it clears isUpload, posts the
            // error event and finishes.
            if (result) {
                eCloudTransferManager.addListener(transferObserver);
                updateUploadInfo();
            } else {
                isUpload = false;
                EventBus.getDefault().post("", "EditPicShowErrorToast");
                EditPicActivity.this.finish();
            }
        }
    }

    /**
     * Follows transfers in the manager. An ended task with status 5 counts as failure and closes
     * the screen. A finished task matching transferID stores the uploaded file and runs the
     * completion flow. Other callbacks do nothing.
     */
    ECloudTransferManager.TransferListener transferObserver = new ECloudTransferManager.TransferListener() {
        @Override
        public void onTaskStarted(Transfer transfer, long taskId) {
        }

        @Override
        public void onTaskStopped(Transfer transfer, long taskId) {
        }

        @Override
        public void onTaskEnded(Transfer transfer, TransferTask task) {
            // Any task reported here with status 5 triggers the failure path; taskId is not
            // compared with transferID.
            if (task != null && task.status == 5) {
                isUpload = false;
                EventBus.getDefault().post("", "EditPicShowErrorToast");
                finish();
            }
        }

        @Override
        public void onTaskFinished(Transfer transfer, TransferTask task) {
            // Finished transfers other than this activity's upload are ignored.
            if (task == null || transferID != task.taskId) {
                return;
            }
            EventBus.getDefault().post("DisPlayFinish", "DisPlayFinish");
            // The task context is cast to UploadContext2 to recover the uploaded file, whose id is
            // used for navigation.
            uploadedFile = ((UploadContext2) task.context).toFile();
            uploadCompleteAction();
        }

        @Override
        public void onTaskChanged(Transfer transfer, long taskId) {
        }

        @Override
        public void onRestored(Transfer transfer) {
        }
    };

    // 定时更新UI
    private void updateUploadInfo() {
        if (isFinishing())
            return;
        // Called every second by run while uploading, and once by UploadWorker; it reads the task
        // by transferID and posts message 102 through updateProgress. It returns quietly when the
        // task is not found.
        TransferTask transferTask = eCloudTransferManager.getTask(transferID);
        if (transferTask == null) {
            return;
        }

        int status = transferTask.status;
        updateProgress(transferTask, 102);
    }

    /**
     * Runs after the tracked upload finishes. With listing parameters it reloads the folder and
     * opens the viewer. Otherwise it clears isUpload, navigates to the target folder on the UI
     * thread, and finishes.
     */
    private void uploadCompleteAction() {
        mFileOperator = new CorpFileTaskRunner(getMainExecutor(), getAutoCancelController(), DownloadManager.toPlatformSpaceToken(mSpaceToken));
        if (requestParams != null) {
            loadLatestFileList();
        } else {
            isUpload = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    circleProgressView.setProgress(100);
                    // Mirrors the folderId -11 rule in buildUploadParam, so navigation uses the
                    // empty path.
                    if (EditPicActivity.this.folderId == -11) {
                        EditPicActivity.this.targetFolderPath = "";
                    }
                    // An uploaded file with id 0 is treated as unknown, and navigation passes -1
                    // instead of a file id.
                    if (uploadedFile != null && uploadedFile.id != 0 ) {
                        FolderNavigator.navigateTo(EditPicActivity.this, mSpaceToken, uploadedFile.id, folderId, targetFolderPath);
                    } else {
                        FolderNavigator.navigateTo(EditPicActivity.this, mSpaceToken, -1, folderId, targetFolderPath);
                    }

                }
            });
            finish();
        }
    }

    /**
     * 更新上传进度
     *
     * @param transferTask
     * @param what
     */

    private void updateProgress(TransferTask transferTask, int what) {
        // Computes the percentage in long integer arithmetic before converting to float, so it is
        // truncated. For example, 512,000 of 2,048,000 bytes gives 25. The result is stored in
        // rateInt and sent to the handler. A zero content length leaves progress at 0.
        if (transferTask == null || transferTask.context == null) {
            return;
        }
        TransferItem context = transferTask.context;
        String detailSize = ToastUtils.formatSize(context.getTransferredLength(), null) + "/" + ToastUtils.formatSize(context.getContentLength(), null);
        float progress = 0;
        if (context.getContentLength() > 0 && context.getTransferredLength() >= 0) {
            progress = context.getTransferredLength() * 100 / context.getContentLength();
        }

        String finalProgress = detailSize + "  " + (int) progress + "%";
        rateInt= (int)progress;
        Message msg = new Message();
        msg.what = what;
        // For message 102, arg1 carries the percentage, and the handler uses it both as the target
        // and to size each animation step.
        if (what == 102) {
            msg.obj = transferTask;
            msg.arg1 = rateInt;//进度
        } else {
            msg.obj = progress;
        }

        if (!isFinishing())
            mHandler.sendMessage(msg);
    }

    @Override
    public void onDestroy() {
        // Removing every callback and message also stops the one-second run loop. The upload
        // itself stays in the transfer manager after the observer is removed, which is why the
        // toast shows while isUpload is still true.
        mHandler.removeCallbacksAndMessages(null);
        if (eCloudTransferManager != null)
            eCloudTransferManager.removeListener(transferObserver);
        if (blurBitmap != null) {
            blurBitmap.recycle();
        }
        if (resourceBitmap != null) {
            resourceBitmap.recycle();
        }
        EventBus.getDefault().unregister(this);
        if (isUpload) {
            ToastUtils.showToast(EditPicActivity.this, "图片已转至后台上传，可前往传输列表查看");

        }
        super.onDestroy();
    }

    /**
     * Decrements the local edit allowance right away, then reports the edit to the server with the
     * platform session for corp spaces or the default session otherwise. A non-null reply
     * overwrites the local count with the server's remaining times. Errors are ignored, so the
     * local decrement stands. AutoDispose drops the subscription at ON_DESTROY.
     */
    private void reportTimes() {
        long picEditTimes = PrivilegeManager.getInstance().getPicEditTimes();
        picEditTimes--;
        PrivilegeManager.getInstance().setPicEditTimes(picEditTimes);
        ApiSession session;
        if (mSpaceToken.isCorpSpace()) {
            session = SessionHolder.platform().getSession();
        } else {
            session = SessionHolder.getInstance().getSession();
        }
        mEditPicTimesReportRequest = new EditTimesReportRequest(session);
        mEditPicTimesReportRequest.execute()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.<EditTimesReportBean>autoDisposable(AndroidLifecycleScopeProvider.from(this,
                        Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<EditTimesReportBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(EditTimesReportBean editTimesReportBean) {
                        if (editTimesReportBean != null) {
                            PrivilegeManager.getInstance().setPicEditTimes(editTimesReportBean.picEditRemainTimes);
                            Logger2.debug("EditPicActivty", "times:" + String.valueOf(editTimesReportBean.picEditRemainTimes));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    /**
     * Back is ignored unless an upload is in progress, in which case it finishes and leaves the
     * upload running in the background.
     */
    @Override
    public void onBackPressed() {
        if (!isUpload) {
            return;
        } else finish();
    }

    /**
     * Prefers the local file named after the cloud file in the storage directory for its type,
     * when that file exists and the name is non-empty. Otherwise it takes the first non-empty of
     * locationname, sixHundredMax, largeUrl, mediumUrl and thumbnailUrl, and returns null when all
     * are empty.
     */
    private String getThumbUrl(File file) {
        String url = StorageManager2.getInstance().getDirByType(file.type)
                + file.name;
        if (FileUtils2.isFileExists(url) && !TextUtils.isEmpty(file.name)) {

        } else {
            if (!TextUtils.isEmpty(file.locationname)) {
                url = file.locationname;
            } else if (!TextUtils.isEmpty(file.sixHundredMax)) {
                url = file.sixHundredMax;
            } else if (!TextUtils.isEmpty(file.largeUrl)) {
                url = file.largeUrl;
            } else if (!TextUtils.isEmpty(file.mediumUrl)) {
                url = file.mediumUrl;
            } else if (!TextUtils.isEmpty(file.thumbnailUrl)) {
                url = file.thumbnailUrl;
            }else{
                url = null;
            }
        }
        return url;
    }

    /**
     * Decodes the preview bytes at 1/8 width and height, so a 4000×3000 source gives 500×375,
     * which keeps blurring cheap. BitmapFactory returns null for undecodable bytes, and that null
     * passes through. The SoftReference is read straight away, and the returned value is a normal
     * strong reference.
     */
    private Bitmap byteToBlurBitmap(byte bytes[]) {
        Bitmap bitmap;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 8;
        InputStream stream = new ByteArrayInputStream(bytes);
        SoftReference<Bitmap> sr = new SoftReference<Bitmap>(BitmapFactory.decodeStream(stream, null, opts));
        bitmap = sr.get();
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Builds the upload name from the source name. A name without a dot is returned as it is.
     * Otherwise the name is split at the last dot, with the extension keeping its dot, so
     * "a.b.jpg" gives "a.b" and ".jpg". When the pattern matches inside the name, number holds the
     * match length and reName holds the match parsed as an integer plus one; a failed parse leaves
     * 0.
     */
    private static String reNameFile(String fileName){
        if (!fileName.contains(".")){
            fileName = fileName + "";
            return fileName;
        }

        int reName = 0;
        String ext, name;
        int index = fileName.lastIndexOf(".");
        ext = fileName.substring(index);
        name = fileName.substring(0, index);

        int number = 0;
        String regEx="";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(name);
        if (m.find()){
            number = m.group().length();
            try {
                reName = Integer.parseInt(m.group()) + 1;
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // Names whose part before the matched text is shorter than five characters are returned
        // with their extension, without renumbering.
        if (name.length() - number < 5){
            name = name + "" + ext;
            return name;
        }


        // Takes the five characters just before the matched text, and only when they equal the
        // literal below is the matched text replaced with reName.
        String lastForNumber = name.substring(name.length() - 5 - number, name.length() - number);

        if (lastForNumber.equals("")){
            try {
                name = name.substring(0, name.length() - number) + String.valueOf(reName) + ext;
            }catch (Exception e){
                name = name + "" + ext;
                e.printStackTrace();
            }
            return name;
        }
        name = name +"" + ext;
        return name;
    }
    /**
     * The handler's recurring task: it polls upload progress while isUpload is true and
     * reschedules itself every 1000 ms until onDestroy removes it.
     */
    @Override
    public void run() {
        if (isUpload){
            updateUploadInfo();
        }

        mHandler.postDelayed(this,1000);

    }

    /**
     * Any String posted to the EventBus with this tag closes the screen, whatever the value.
     */
    @Subscriber(tag = "EditPicActivity")
    public void toFinfish(String value){
        finish();
    }
}
