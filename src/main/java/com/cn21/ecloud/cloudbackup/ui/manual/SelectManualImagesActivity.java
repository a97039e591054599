/*
 * Lists the device's local image folders and opens ManualBackupActivity for the folder the user
 * taps. onCreate starts LoadImageTask, which shows a cancelable progress dialog, reads and sorts
 * the folders in the background, then sets up ImageAdapter on the list. Cancelling the dialog
 * cancels the task and closes the screen. The tapped folder's path is passed in the extra
 * "ManualPath". onDestroy dismisses any dialog still open and shuts down the adapter's executor.
 */
package com.cn21.ecloud.cloudbackup.ui.manual;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cn21.base.concurrent.ThreadPools;
import com.cn21.ecloud.cloudbackup.R;
import com.cn21.ecloud.cloudbackup.adapter.ImageAdapter;
import com.cn21.ecloud.cloudbackup.adapter.LocalFolderBean;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.base.ecloud.BaseActivity;
import com.cn21.ecloud.cloudbackup.util.LocalAlbumUtil;
import com.cn21.ecloud.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class SelectManualImagesActivity extends BaseActivity implements DialogInterface.OnCancelListener,
        View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = "SelectImagesActivity";
    /**
     * Starts empty, so taps made before loading finishes fail the bounds check in onItemClick.
     */
    public List<LocalFolderBean> folderList = new ArrayList<LocalFolderBean>();
    private ListView cloudbackupImageFolderLv;
    private ImageAdapter imageAdapter;
    private LinearLayout cloudbackupFolderBackHeaderLl;
    private ProgressDialog dialog;
    public static final String RESULT_DATA = "result_data";
    private LoadImageTask imageTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudbackup_local_image_folder);
        cloudbackupImageFolderLv = (ListView)findViewById(R.id.cloudbackup_image_folder_lv);
        cloudbackupImageFolderLv.setOnItemClickListener(this);
        cloudbackupFolderBackHeaderLl = (LinearLayout)findViewById(R.id.cloudbackup_folder_back_header_ll);
        cloudbackupFolderBackHeaderLl.setOnClickListener(this);
        imageTask = new LoadImageTask();
        // executeOnExecutor exists only from API 11 (Honeycomb). Older releases fall back to
        // execute().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Each onCreate creates a new executor just for this task.
            ExecutorService executorService = ThreadPools.createExecutor("selectManualImages");
            imageTask.executeOnExecutor(executorService);
        } else {
            imageTask.execute();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // cancel(true) may interrupt the background thread. The screen closes either way.
        if(imageTask != null) {
            imageTask.cancel(true);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.cloudbackup_folder_back_header_ll) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Dismissing here keeps the dialog window from outliving the activity.
        if(dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // The adapter exists only once loading has finished, so it may still be null here.
        if(imageAdapter != null) {
            imageAdapter.shutdownExecutor();
        }

        super.onDestroy();
    }

    class LoadImageTask extends AsyncTask<Void, Void, List<LocalFolderBean>> {

        private boolean mbCancelled;

        @Override
        protected List<LocalFolderBean> doInBackground(Void... params) {
            List<LocalFolderBean> list = new ArrayList<LocalFolderBean>();
            // Without the external-storage permission an empty list is returned, and the screen
            // shows no folders.
            if (PermissionUtils.hasPermission(ApiEnvironment.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                LocalAlbumUtil.getImageData(SelectManualImagesActivity.this, list);
                LocalAlbumUtil.sortFolderList(list);
            }
            return list;
        }

        @Override
        protected void onCancelled() {  
            mbCancelled = true;
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(List<LocalFolderBean> result) {
            super.onPostExecute(result);
            // Nulling the field after dismissing keeps onDestroy from dismissing the same dialog
            // again.
            if(dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            // Replaces the placeholder list, so onItemClick checks bounds against the loaded
            // folders.
            folderList = result;
            imageAdapter = new ImageAdapter(SelectManualImagesActivity.this, folderList);
            imageAdapter.initCheckState(2);
            cloudbackupImageFolderLv.setAdapter(imageAdapter);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The cancel listener sends a back-key dismissal of the dialog to onCancel, which
            // stops the load.
            if(dialog == null) {
                dialog = new ProgressDialog(SelectManualImagesActivity.this);
                dialog.setMessage("正在获取相册");
                dialog.setOnCancelListener(SelectManualImagesActivity.this);
                dialog.show();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rejects any position outside the current folder list.
        if (position < 0 || position >= folderList.size()) {
            return;
        }
        LocalFolderBean folderBean = folderList.get(position);
        Intent intent = new Intent(this, ManualBackupActivity.class);
        intent.putExtra("ManualPath", folderBean.folderPath);
        startActivity(intent);
    }
}
