/*
 * Lets the user browse local files for upload: it reads a folder path, file type, upload
 * parameters and an include-all flag from the launching intent, then either scans that folder or
 * runs a general local-file load. Both paths run as cancelable background tasks that show a
 * loading dialog, and cancelling the dialog cancels the task. onCreate and onNewIntent follow the
 * same order: read extras, set up views, then load, so a new intent reloads with its own values.
 */
package com.cn21.ecloud.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.filemanage.ui.LocalFileFragment;
import com.cn21.ecloud.filemanage.request.UploadParam;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.CancelableAsyncTask;
import com.cn21.ecloud.utils.FileItemUtils.FileItem;
import com.cn21.ecloud.utils.FileLister;
import com.cn21.ecloud.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class LocalFileListActivity extends BaseActivity{
    
    private String imageFolderPath;//当前需要显示的文件夹路径
	
    private int fileType;//文件类型
    
	private UploadParam uploadParam;
	
	private FileLister fileLister;
    
    /**
     * Starts with room for 200 entries and is emptied before each folder scan.
     */
    private List<FileItem> fileItems = new ArrayList<FileItem>(200);
    
    /**
     * Defaults to true both here and when the intent has no "isAll" extra, and is handed to the
     * FileLister before each scan.
     */
    private boolean includeAll = true;
    
    private void clearFileItems(){
        if(fileItems != null)
            fileItems.clear();
    }
    
    private void showLocalFileFragment() {
        LocalFileFragment.newInstance(3, fileType);
    }

    /**
     * When the intent has no extras, every field keeps its earlier value, so on a new intent
     * without extras the previous folder is loaded again.
     */
    private void readIntentExtras()
    {
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            imageFolderPath = extras.getString("ImageFolderPath");
            fileType = extras.getInt("FileType");
            uploadParam = (UploadParam)extras.getSerializable("UploadParam");
            //是否显示 全部 选项
            includeAll = extras.getBoolean("isAll", true);
            
            // A default UploadParam is created only when extras exist but carry no "UploadParam",
            // so later code in that case never sees a null.
            if(uploadParam == null){
            	uploadParam = new UploadParam();
            }
        }
        setIntent(getIntent());
    }
    
    /**
     * 初始化数据
     */
    private void loadLocalFiles()
    {
        FileLoadTask<Void, Void, Void> loadTask = new FileLoadTask<Void, Void, Void>(this, fileType);
        loadTask.executeOnExecutor(getMainExecutor());
        autoCancel(loadTask);
    }
    
    /**
     * 打开一个文件夹，路径为空时加载全部本地文件
     * @param imageFolderPath
     */
    private void loadFiles(String imageFolderPath)
    {
        // TextUtils.isEmpty treats both null and "" as empty, so a missing "ImageFolderPath" leads
        // to the general load rather than a folder scan.
        if(!TextUtils.isEmpty(imageFolderPath))
            scanFolder(imageFolderPath);
        else
            loadLocalFiles();
    }
    
    private void scanFolder(String folder){
        clearFileItems();
        FileScanTask<String, Void, Void> fst = new FileScanTask<String, Void, Void>(LocalFileListActivity.this, fileType){
        };
        // The folder is passed as the task's single parameter and read back as params[0] in
        // doInBackground.
        fst.executeOnExecutor(getMainExecutor(), folder);
        autoCancel(fst);
    }
    
    /**
     * 扫描目录
     */
    class FileScanTask<Params, Progress, Result> extends CancelableAsyncTask<Params, Progress, Result> {
        private LoadingDialog progressDialog;

        private Exception exception;

        public FileScanTask(BaseActivity activity, int fileType){
            super(activity);
        }

        @Override
        protected Result doInBackground(Params... params) {
            String folderPath = "";

            // At least one parameter is required; a non-String parameter leaves the path as "",
            // which is then passed to the lister as is.
            Params param = params[0];
            if (param instanceof String){
                folderPath = (String)param;
            }

            ArrayList<FileItem> fileItems = new ArrayList<FileItem>();
            // Any exception from listing is stored so onPostExecute can tell a failed run from a
            // normal one.
            try {
                scanFiles(fileItems, folderPath, 0);
            } catch (Exception e) {
                exception = e;
                ToastUtils.showError(exception);
            }
            return null;
        }

        private void scanFiles(List<FileItem> fileItems, String folderPath, int sort) {
            // One FileLister is created lazily and reused by later scans, so its settings are
            // refreshed on every call.
            if(fileLister == null)
                fileLister = new FileLister(LocalFileListActivity.this.mContext);
            fileLister.setIncludeAll(includeAll);
            // This passes the cancel state as it is at this moment; a cancel that comes after
            // listing has started does not reach the lister through this call.
            fileLister.setCancelled(isCancelled());
            // Sort value 0 is always used here.
            fileLister.listFiles(fileItems, folderPath, sort);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is built once per task instance; cancelling it, for example with the back
            // key, cancels this task.
            if (progressDialog == null) {
                progressDialog = new LoadingDialog(LocalFileListActivity.this);
                progressDialog.setLoadingText("正在加载数据...");
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancel();
                    }
                });
            }
            progressDialog.showLoading();
        }

        @Override
        protected void onPostExecute(Result result) {
            super.onPostExecute(result);
            // The null check covers a run where onPreExecute never created the dialog.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (exception == null && isCancelled()) {
            }
        }
    }
    class FileLoadTask<Params, Progress, Result> extends CancelableAsyncTask<Params, Progress, Result> {

        private LoadingDialog progressDialog;

        public FileLoadTask(BaseActivity activity, int fileType){
            super(activity);
        }

        @Override
        protected Result doInBackground(Params... params) {
            // All background work is delegated to CancelableAsyncTask.
            return super.doInBackground(params);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressDialog == null) {
                progressDialog = new LoadingDialog(LocalFileListActivity.this);
                progressDialog.setLoadingText("正在加载数据...");
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancel();
                    }
                });
            }
            progressDialog.showLoading();
        }

        @Override
        protected void onPostExecute(Result result) {
            super.onPostExecute(result);
        }
    }
    
    //用来初始化视图控件
    private void initView(){
        TitleBar titleBar = new TitleBar(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.inject, because injection looks up views
        // in that layout.
        setContentView(getContentLayoutId());
        ButterKnife.inject(this);
        // Registration here is balanced by the unregister call in onDestroy, so the activity is
        // not left registered after it is destroyed.
        EventBus.getDefault().register(this);
        //**************读取跳转数据
        readIntentExtras();
        //**************逻辑初始化
        initView();
        
        showLocalFileFragment();
        // This runs after readIntentExtras, because imageFolderPath decides whether a folder scan
        // or a general load runs.
        loadFiles(imageFolderPath);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before readIntentExtras, which reads getIntent(); otherwise the old
        // intent's extras would be read again.
        setIntent(intent);
        readIntentExtras();
        initView();
        
        showLocalFileFragment();
        loadFiles(imageFolderPath);
    }
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private int getContentLayoutId() {
        return R.layout.local_image_list2;
    }
}
