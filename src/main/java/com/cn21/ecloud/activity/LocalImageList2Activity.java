/*
 * Screen for picking local images or videos and uploading them to a cloud folder or album
 * described by an UploadParam. onCreate and onNewIntent both read the extras, rebuild the title
 * bar and create three list fragments (state 1 uploaded, 2 not uploaded, 3 all). They then load
 * either the media of the given folder or, when no folder path came in, the folder list. switchTab
 * shows one fragment in the container and hides each other fragment the manager holds. Selected
 * items become a set of paths, may pass through a network-change dialog, and reach doUpload, which
 * launches the upload and posts a confirm event.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.api.UploadTaskLauncher;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.cloudbackup.adapter.LocalFolderBean;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.activity.fragment.ImageListFragment;
import com.cn21.ecloud.common.pathpicker.PathPicker;
import com.cn21.ecloud.filemanage.request.UploadParam;
import com.cn21.ecloud.ui.widget.ThreeTabView;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FileArrayUtils.LocalFileItem;
import com.cn21.ecloud.utils.FileUtils2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.simple.eventbus.EventBus;

public class LocalImageList2Activity extends BaseActivity {

    /**
     * Upload target (folder, album, space token); readIntentExtras creates an empty one when the
     * extras exist but carry none.
     */
    UploadParam uploadParam;
    
    ImageListFragment unUploadedFragment;
    ImageListFragment uploadedFragment;
    ImageListFragment allFragment;
    
    /**
     * Fragment now on screen; it is null until switchTab picks a state.
     */
    ImageListFragment currentFragment;
    
    String imageFolderPath;
    
    ThreeTabView tabView;

    private View bottomLayout;
    private View lineView;

    private int mState = 1;

    /**
     * Filled by ButterKnife.inject in onCreate and null before that call.
     */
    @InjectView(R.id.rl_local_backup)
    RelativeLayout mLocalBackup;
    @InjectView(R.id.rl_local_dir)
    RelativeLayout mLocDir;
    @InjectView(R.id.local_dir_txt)
    TextView mLocDirTxt;
    @InjectView(R.id.local_dir_current)
    TextView mLocDirCur;
    @InjectView(R.id.local_backup_txt)
    TextView mLocBackupTxt;
    @InjectView(R.id.local_bottom_layout)
    RelativeLayout mLocBottomLayout;
    
    /**
     * 区分图片还是视频，值为1时表示图片本地相册，值为2时表示视频本地相册
     */
    int fileType = 0;
    
    /**
     * 底部栏当前是否显示
     */
    private boolean bottomVisible = true;

    /**
     * 记录当前的已选中的列表项
     */
    List<LocalFileItem> selectedFiles = new ArrayList<LocalFileItem>();
    
    private int mCount = 0;
    private TitleBar titleBar = null;

    public List<LocalFolderBean> folderList = new ArrayList<LocalFolderBean>();
    
    
    /**
     * Returns at once when no fragment is shown or the list is null or empty. Paths go into a
     * LinkedHashSet, so a path that appears twice is uploaded once and the selection order is
     * kept; for example, items with paths a, b, a give the set {a, b}. The fragment's selection is
     * cleared before the upload starts.
     */
    final void startUploadSelected(long restId, List<LocalFileItem> selectedFiles) 
    {
        if ( currentFragment == null || selectedFiles == null || selectedFiles.isEmpty() )
        {
            return;
        }
        
        Set<String> filePathSet = new LinkedHashSet<String>();
        Iterator<LocalFileItem> iter = selectedFiles.iterator();
        while (iter.hasNext()) {
            filePathSet.add(iter.next().filePath);
        }
        
        LocalImageList2Activity.this.currentFragment.clearSelection();
        checkNetworkAndUpload(this, restId, filePathSet);
    }
    
    
    private void checkNetworkAndUpload(final BaseActivity activity, final long restId, final Set<String> localFiles)
    {
        // When the prompt flag is on, the user decides through the dialog, and both listeners
        // carry the same target and paths. Otherwise the upload starts at once with
        // uploadWithoutWifi false.
        if (AppConfig2.netChangePromptEnabled) {
            NetChangeDialogActivity.showNetChangeDialog(
                    activity,
                    new UploadClickListener2(this, activity, restId, localFiles),
                    new AddToTransferClickListener(this, activity, restId, localFiles)
                    );
        }
        else
        {
            doUpload(activity, restId, localFiles, false);
        }
    }

	final void doUpload(final BaseActivity activity, final long restId,
			final Set<String> localFiles, final boolean uploadWithoutWifi) {
		FinishResultCallback resultFinishCallback = new FinishResultCallback(this);

		UploadTaskLauncher uploadTaskLauncher = new UploadTaskLauncher();

		// An albumId above 0 or equal to -1 sends the files to that album, and restId is not used.
		// Any other value (0, or below -1) uploads into folder restId; for example, albumId 0 with
		// restId 42 takes the folder branch.
		if (uploadParam.albumId > 0 || uploadParam.albumId == -1) {
			uploadTaskLauncher.launch(activity, uploadParam.albumId, 0, localFiles,
					uploadParam.spaceToken, resultFinishCallback,
					uploadWithoutWifi);
		} else {
			uploadTaskLauncher.launch(activity, restId, localFiles, uploadParam.spaceToken,
					resultFinishCallback, uploadWithoutWifi);
		}
		
        // Posts the source tag under the confirmUpload tag, so subscribers for that tag learn that
        // an upload was confirmed.
        EventBus.getDefault().post(uploadParam.sourceTag, "confirmUpload");
	}

    /**
     * State 1 shows uploaded, 2 not uploaded and 3 all. Each fragment is added under the class
     * name plus a suffix the first time and only shown on later calls. Any other state leaves
     * currentFragment unchanged, so the previous fragment still has its selection cleared and the
     * hide pass still runs.
     */
    final void switchTab(int checkState)
    {
        FragmentTransaction ft =  getSupportFragmentManager().beginTransaction();
        String tag = getClass().getSimpleName();
        
        switch (checkState)
        {
            case 1:
            {
                tag += "uploaded";
                if ( !uploadedFragment.isAdded() )
                {
                    ft.add(R.id.imgs_container, uploadedFragment, tag);
                } else {
                    ft.show(uploadedFragment);
                }
                currentFragment = uploadedFragment;
                break;
            }
            case 2:
            {
                tag += "unUploaded";
                if ( !unUploadedFragment.isAdded() )
                {
                    ft.add(R.id.imgs_container, unUploadedFragment, tag);
                } else {
                    ft.show(unUploadedFragment);
                }
                currentFragment = unUploadedFragment;
                break;
            }
            case 3:
            {
                tag += "all";
                if ( !allFragment.isAdded() )
                {
                    ft.add(R.id.imgs_container, allFragment, tag);
                } else {
                    ft.show(allFragment);
                }
                currentFragment = allFragment;
                break;
            }
            
            default:
                break;
                
        }
                
        if ( currentFragment != null )
        {
            currentFragment.clearSelection();

            // Hides every fragment the manager holds except the current one, so only one list is
            // visible.
            List<Fragment> existFrgs = getSupportFragmentManager().getFragments();
            if ( existFrgs != null && !existFrgs.isEmpty() )
            {
                for ( Fragment frg : existFrgs )
                {
                    if ( frg != currentFragment )
                    {
                        ft.hide(frg);
                    }
                }
            }
            
            // This commit still goes through after the activity state has been saved, but the
            // change can be lost on restore.
            ft.commitAllowingStateLoss();
        }
        
        // The selection was just cleared, so the bottom bar is hidden.
        animateBottomBar(false);
    }
    
    /**
     * fileType defaults to 0 when its key is absent. The empty UploadParam fallback applies only
     * when extras exist.
     */
    private void readIntentExtras()
    {
        Bundle extras = getIntent().getExtras();
        if ( extras != null )
        {
            imageFolderPath = extras.getString("ImageFolderPath");
            fileType = extras.getInt("FileType");
            uploadParam = (UploadParam) extras.getSerializable("UploadParam");
            if ( uploadParam == null )
            {
                uploadParam = new UploadParam();
            }
        }
        setIntent(getIntent());
    }
    
    /**
     * The state codes match switchTab. Each fragment gets titleBar as its callback, so this method
     * must run after initView has created titleBar.
     */
    private void createFragments()
    {
        unUploadedFragment = ImageListFragment.newInstance(2, fileType);
        uploadedFragment = ImageListFragment.newInstance(1, fileType);
        allFragment = ImageListFragment.newInstance(3, fileType);
        
        unUploadedFragment.setCallback(titleBar);
        uploadedFragment.setCallback(titleBar);
        allFragment.setCallback(titleBar);
    }
    
    /**
     * Only a null path loads the folder list; an empty string still goes to loadImages.
     */
    private void loadFolderOrAll(String imageFolderPath, int fileType)
    {
        if ( imageFolderPath != null )
        {
            loadImages(imageFolderPath, fileType);
        
        } else {
            loadFolders();
        }
    }
    
    private void initView()
    {
        titleBar = new TitleBar(this);        
        titleBar.mHLeftImg.setVisibility(View.GONE);
        titleBar.mHTitleIcon.setVisibility(View.GONE);
        titleBar.mHRightImg.setVisibility(View.GONE);
        
        titleBar.mHLeftTxt.setVisibility(View.VISIBLE);
        titleBar.mHLeftTxt.setText(R.string.album);
        titleBar.mHLeftTxt.setOnClickListener(mOnClickListener);

        titleBar.mHRightRlyt.setVisibility(View.VISIBLE);
        titleBar.mHRightTxt.setText(R.string.cancle);
        titleBar.mHRightTxt.setOnClickListener(mOnClickListener);

        titleBar.mHBottomLine.setVisibility(View.GONE);

        titleBar.mHTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // The title shows the last part of the folder path; a null or empty path leaves the title
        // as it is.
        if ( !TextUtils.isEmpty(imageFolderPath) )
        {
            titleBar.mHTitle.setText(FileUtils2.getFileNameFromPath(imageFolderPath));
        }
        
        // Album uploads (id above 0 or -1) hide the target-folder row, because doUpload then
        // ignores the folder id.
        if ( uploadParam.albumId > 0 || uploadParam.albumId == -1) {
            mLocDir.setVisibility(View.GONE);
        } 
        
        updateUploadDir();

        mLocBackupTxt.setOnClickListener(mOnClickListener);
        TextView tvUpload = (TextView) findViewById(R.id.local_upload_txt);
        tvUpload.setOnClickListener(mOnClickListener);
        // The upload button starts disabled, with the muted bottom-button color.
        tvUpload.setEnabled(false);
        tvUpload.setTextColor(getResources().getColor(R.color.make_video_buttom_button));
        mLocDir.setOnClickListener(mOnClickListener);
        
        tabView = (ThreeTabView)findViewById(R.id.imgs_tab);
        tabView.setOnTabViewClickListener(tabClickListener);
        tabView.setTabTitles("未上传", "已上传", "全部");
        
        bottomLayout = findViewById(R.id.local_image_bottom_rlly);
        lineView = findViewById(R.id.local_image_line);
        // bottomVisible starts true, so this first call really runs the hide animation and sets
        // the line's bottom margin to 0.
        animateBottomBar(false);
    }
    
    private ThreeTabView.TabSelectListener tabClickListener = new LocalImageTabSelectListener(this);
    
    final void loadImages(String folderPath, int fileType)
    {
        // Clears the old selection so that items picked in the previous folder are not carried
        // into the new one.
        clearSelected();
        LocalMediaLoadTask task = new LocalMediaLoadTask(this, this, fileType);
        autoCancel(task.executeOn(getMainExecutor(), new String[] { folderPath }));
    }
    
    /**
     * Records a statistics event only for corporate or co-share space tokens; a null token or any
     * other space records nothing.
     */
    final void reportUploadTarget() 
    {
        // 上传目标统计
        if ( uploadParam.spaceToken != null && uploadParam.spaceToken.isCorpSpace() )
        {
            CommonUtils.trackEvent("corp_uploadCompanyFile", null);
        } 
        else if ( uploadParam.spaceToken != null && uploadParam.spaceToken.isCoshareSpace() )
        {
            CommonUtils.trackEvent("corp_uploadShareFile", null);
        }
    }
    
    private void loadFolders()
    {
        // Loads the folder list with an empty argument array; the task is registered through
        // autoCancel.
        LocalFolderLoadTask2 task = new LocalFolderLoadTask2(this, this);
        autoCancel(task.executeOn(getMainExecutor(), new String[0]));
    }
    
    /**
     * 清理已经选中的项
     */
    private void clearSelected()
    {
        if (selectedFiles != null) {
            selectedFiles.clear();
        }
    }
    
    final void showPathPicker()
    {
        // PathPickerConfig is an inner class, so it is created through a PathPicker instance. A
        // groupSpaceId above 0 picks the group picker, otherwise the cloud picker, and the current
        // upload folder is used as the root.
        PathPicker.PathPickerConfig config = new PathPicker().new PathPickerConfig();
        config.context = this;
        if ( uploadParam.groupSpaceId > 0 )
        {
        	config.pathType = PathPicker.PathPickerType.GROUP;
        } else {
        	config.pathType = PathPicker.PathPickerType.CLOUD;
        }
        config.buttonText = "确定";
        config.operation = "UPLOAD";
        config.title = "title";
        config.prefixText = "";
        config.rootFolderName = uploadParam.folderPath;
        config.rootFolderId = uploadParam.folderId;
        config.platformSpace = uploadParam.spaceToken;
        config.groupSpaceId = uploadParam.groupSpaceId;
        PathPicker.launch(config, new FolderPickCallback(this));
    }
    
    final void onFolderSelected(List<LocalFolderBean>  list) {
        // Takes the first folder of a non-empty list; a null or empty list keeps the old path.
        if (list != null && list.size() > 0) {
        	imageFolderPath = list.get(0).folderPath;
        }
        // The title is refreshed only for a non-empty path.
        if(!TextUtils.isEmpty(imageFolderPath))
        {
            titleBar.mHTitle.setText(FileUtils2.getFileNameFromPath(imageFolderPath));
        }
    }
    
    //上传参数设置
    public void setUploadParam(UploadParam uploadParam) {
    	if(uploadParam!=null){
        	// A null argument is ignored, so the current target is kept.
        	this.uploadParam = uploadParam;
        }
    }
    
    public void updateUploadDir() {
    	// Does nothing until the bound views exist. The label shows the folder path when it is
    	// non-empty, otherwise the folder name; for example, an empty path and the name X give
    	// "上传至：X".
    	if (uploadParam != null && mLocDirTxt != null && mLocDirCur != null) {
            if (!TextUtils.isEmpty(uploadParam.folderPath)) {
                mLocDirTxt.setText("上传至：" + uploadParam.folderPath);
            } else {
                mLocDirTxt.setText("上传至：" + uploadParam.folderName);
            }
            mLocDirCur.setText(uploadParam.folderName);
        }
    }
    
    public UploadParam getUploadParam() {
    	return uploadParam;
    }
    
    private View.OnClickListener mOnClickListener = new LocalImageListClickListener(this);
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_image_list2);
        
        Logger2.d("LocalImageList2Activity", "TaskId:" + getTaskId());
        // Must come before initView, which uses the bound views.
        ButterKnife.inject(this);

        // readIntentExtras supplies uploadParam and imageFolderPath to initView; createFragments
        // needs the titleBar built by initView.
        readIntentExtras();
        initView();
        createFragments();
        loadFolderOrAll(imageFolderPath, fileType);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so readIntentExtras reads its extras;
        // the views and fragments are then rebuilt.
        setIntent(intent);
        readIntentExtras();
        initView();
        createFragments();
        loadFolderOrAll(imageFolderPath, fileType);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume so that a change to the auto backup setting made elsewhere is
        // shown: the backup row is hidden while auto backup is on.
        boolean autoBackupState = Settings.getAutoBackupSetting();
        if(autoBackupState){
            mLocalBackup.setVisibility(View.GONE);
        }else{
            mLocalBackup.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 显示或隐藏底部栏
     */
    public void animateBottomBar(boolean visible){
        // Acts only when the requested state differs from the current one. Showing slides the bar
        // up from its own height (y 1 to 0) and sets the line's bottom margin to the bar's height.
        // Hiding slides the bar down (y 0 to 1) and sets the margin to 0. fillAfter keeps the bar
        // at the end position.
        if (bottomVisible != visible) {
            bottomVisible = visible;
            if(visible){
                Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
                anim.setDuration(200);
                anim.setFillAfter(true);
                bottomLayout.clearAnimation();
                bottomLayout.startAnimation(anim);
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
                params1.bottomMargin = bottomLayout.getHeight();
            }else{
                Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
                anim.setDuration(200);
                anim.setFillAfter(true);
                bottomLayout.clearAnimation();
                bottomLayout.startAnimation(anim);
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
                params1.bottomMargin = 0;
            }
        }
    }

}
