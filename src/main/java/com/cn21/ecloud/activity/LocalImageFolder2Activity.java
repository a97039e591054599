/*
 * Album picker screen for choosing a local folder of images or videos to upload. onCreate reads
 * the file type, the upload parameters and an earlier folder path from the intent extras, then
 * sets up the title bar and the folder list with its empty view. Folders are loaded only when the
 * storage manager reports that internal storage is not in use. Loading runs as a task on the main
 * executor, and the task is handed to autoCancel. Clicks go to a separate listener object that is
 * given this activity. When an earlier folder path was passed in, the back key leads to the image
 * list for that folder.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.cloudbackup.adapter.LocalFolderBean;
import com.cn21.ecloud.common.adapter.DataBaseAdapter;
import com.cn21.ecloud.filemanage.request.UploadParam;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.ui.listworker.LocalFolderListWorker;
import com.cn21.ecloud.ui.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class LocalImageFolder2Activity extends BaseActivity {

    ListView localFolderList;
    LocalFolderListWorker folderListWorker;
    
    private TitleBar titleBar;
    
    //上传参数
    UploadParam uploadParam;
    
    /**
     * Folder the user came from; when it is non-null, the back key reopens the image list for it
     * and this picker finishes.
     */
    private String oldImageFolderPath;

    DataBaseAdapter helper;
    public List<LocalFolderBean> folderList = new ArrayList<LocalFolderBean>();
    /**
     * 区分图片还是视频，值为1时表示图片本地相册，值为2时表示视频本地相册
     */
    int fileType = 0;

    /**
     * With no extras at all, fileType stays 0 and uploadParam and oldImageFolderPath stay null;
     * getInt also gives 0 when the key is absent.
     */
    private void readIntentExtras()
    {
        Bundle extras = getIntent().getExtras();
        if ( extras != null )
        {
            fileType = extras.getInt("FileType");
            uploadParam = (UploadParam) extras.getSerializable("UploadParam");
            
            oldImageFolderPath = extras.getString("OldImageFolderPath");
        }
    }
    
    private void initView()
    {
    	titleBar = new TitleBar(this);
        titleBar.mHTitle.setText("选择相册");
        titleBar.mHLeftRlyt.setOnClickListener(mOnClickListener);
        titleBar.mHRightRlyt.setVisibility(View.GONE);
        titleBar.mHRightImg.setVisibility(View.GONE);
        
        // The right area is then shown as a cancel button that shares the left area's click
        // listener.
        titleBar.mHRightRlyt.setVisibility(View.VISIBLE);
        titleBar.mHRightRlyt.setOnClickListener(mOnClickListener);
        titleBar.mHRightTxt.setText(R.string.cancle);
        titleBar.mHTitleIcon.setVisibility(View.GONE);
        
        localFolderList = (ListView) findViewById(R.id.lv_local_folder);
        ensureEmptyView();
    }
    
    /**
     * Builds the empty view only when the list has none yet. Its text depends on fileType: 1 gives
     * the image message, 2 gives the video message, and any other value keeps the generic one. The
     * view is added to the list's parent so that it can appear in place of the empty list. If the
     * list has no parent, the view is still set as the empty view but is not added.
     */
    private void ensureEmptyView()
    {
        if (localFolderList.getEmptyView() == null)
        {
            View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
            TextView tvEmpty = (TextView) emptyView.findViewById(R.id.empty_txt);
            tvEmpty.setText("未找到相关文件");
            if ( fileType == 1 ) {
                tvEmpty.setText("未找到相关的图片文件");
            } else if ( fileType == 2 ) {
                tvEmpty.setText("未找到相关的视频文件");
            }
            TextView btnEmpty = (TextView) emptyView.findViewById(R.id.empty_btn);
            btnEmpty.setVisibility(View.VISIBLE);
            btnEmpty.setOnClickListener(new LocalFolderActionListener(this));
            
            emptyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ((LinearLayout) emptyView).setGravity(Gravity.CENTER);
            ViewGroup vg = (ViewGroup)localFolderList.getParent();
            if ( vg != null )
            {
                vg.addView(emptyView);
            }
            localFolderList.setEmptyView(emptyView);
        }
    }
    
    
    /**
     * 检查存储卡后扫描本地图片文件夹
     */
    final void checkStorageAndLoad()
    {
        // Without external storage the toast is the only result and the list is left empty.
        if ( !StorageManager2.getInstance().isUseInternalStore() ) 
        {
            loadLocalFolders();
        }
        else 
        {
            Toast.makeText(this, "没有发现外部存储卡", Toast.LENGTH_SHORT).show();
        }
    }    
    
    /**
     * 加载本地文件列表
     */
	private void loadLocalFolders() {
		LocalFolderLoadTask task = new LocalFolderLoadTask(this, this);
		// An empty argument array is passed, and the running task is registered through
		// autoCancel.
		autoCancel(task.executeOn(getMainExecutor(), new String[0]));
	}
    
    //跳转到图片列表页面
    final void openImageList() 
    {
        // Sends the earlier folder, the file type and the upload parameters back to the image
        // list. finish() then removes this picker, so back from the list does not return here.
        Intent intent = new Intent(this, LocalImageList2Activity.class);
        intent.putExtra("ImageFolderPath", oldImageFolderPath);
        intent.putExtra("FileType", fileType);
        intent.putExtra("UploadParam", uploadParam);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_translate_right_in, R.anim.activity_translate_left_out);
        finish();
    }
    
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    	// Uses the same slide transition as openImageList.
    	overridePendingTransition(R.anim.activity_translate_right_in, R.anim.activity_translate_left_out);
    }
    
    /**
     * Set at declaration, so it exists before onCreate calls initView, which attaches it to the
     * title bar.
     */
    private View.OnClickListener mOnClickListener = new LocalFolderClickListener(this);
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views. readIntentExtras must run before
        // initView because ensureEmptyView reads fileType.
        setContentView(R.layout.local_image_folder2);
        readIntentExtras();
        initView();
        checkStorageAndLoad();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
    	boolean consume = false;
        // Back is redirected only when an earlier folder path exists; any other key, or back
        // without a path, goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && oldImageFolderPath != null) 
        {
            openImageList();
        } else {
        	consume = super.onKeyDown(keyCode, event);
        }
        return consume;
    }
}
