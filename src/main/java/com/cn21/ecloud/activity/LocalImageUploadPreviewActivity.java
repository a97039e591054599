/*
 * Shows local images full-screen in a pager so the user can review them before uploading, with a
 * top bar, a bottom upload bar and a row for choosing the destination folder. onCreate reads the
 * launch extras, builds the padded page list, wires the views and sets the upload button label. It
 * must run in that order, because the views read the upload parameters and the button reads the
 * selector. Clicks, page changes, pager toggles and the folder picker are handled by helper
 * objects that receive this activity. finish() always returns the possibly changed UploadParam and
 * selector to the caller.
 */
package com.cn21.ecloud.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.common.adapter.GroupSelectable;
import com.cn21.ecloud.common.pathpicker.PathPicker;
import com.cn21.ecloud.filemanage.request.UploadParam;
import com.cn21.ecloud.ui.PhotoPagerAdapter;
import com.cn21.ecloud.ui.widget.photoView.PhotoViewPager;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.LocalMediaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地图片上传前的预览页面，可勾选图片并选择上传目录
 */
public class LocalImageUploadPreviewActivity extends BaseActivity{
    ViewPager mViewPager;
    TextSwitcher mNameSwitcher;
	/**
	 * Pages handed to the adapter: one empty File at each end around the real images, so it is
	 * empty or holds at least three entries.
	 */
	final List<File> mFiles = new ArrayList<>();
	/**
	 * Position in mFiles, not in the caller's list; readIntentParams shifts it by one to skip the
	 * leading placeholder.
	 */
	int mCurrentIndex = 0;
	int mFileType = 0;
	private PhotoPagerAdapter mAdapter = null;
    private int mViewMode = 2;
    private PhotoPagerAdapter.PhotoPagerListener mPageListener = null;

    private View mTopBar;
    private View mBottomLayer;
    /**
     * Decides between RESULT_OK and RESULT_CANCELED in finish(); nothing in this class sets it to
     * true.
     */
    boolean mResultOk = false;
    boolean mBarsVisible = true;
    /**
     * Starts true, so an initial setBottomBarVisible(false) really animates the bottom layer out.
     */
    private boolean mBottomVisible = true;

    private ImageView mSelectIcon;
    private TextView mUploadText;
    private TextView mMakeVideoText;

    private RelativeLayout mLocDir;
    private TextView mLocDirCur;
    private TextView mLocDirTxt;

	GroupSelectable mSelector = null;
	private List<LocalMediaUtils.LocalFileItem> mImageItems;
	
	UploadParam mUploadParam;
	boolean mFromMakeVideo = false;
	
	private void readIntentParams(Bundle savedInstanceState) {
		Intent intent = getIntent();
		if (intent != null) {
		    String key = intent.getStringExtra("imageListKey");
		    // The image list is not passed in the Intent; the extra only carries a key that the
		    // application object resolves to the list.
		    mImageItems = (List)((ApplicationEx)getApplication()).receiveInternalActivityParam(key);
		    mCurrentIndex = intent.getIntExtra("index", 0);
		    mUploadParam = (UploadParam)intent.getSerializableExtra("UploadParam");
		    // A missing extra gets a default UploadParam so later reads of its fields do not hit
		    // null.
		    if (mUploadParam == null) {
		        mUploadParam = new UploadParam();
            }

		    mSelector = (GroupSelectable)intent.getSerializableExtra("Selector");
		    mFileType = intent.getIntExtra("FileType", 0);
		    mFromMakeVideo = intent.getBooleanExtra("fromMakeVideo", false);
		}
		
		// With no images, mFiles stays empty and the index is not shifted, so initView skips the
		// adapter setup.
		if (mImageItems != null && !mImageItems.isEmpty()) {
		    // 首尾各补一个空文件作为占位页
    		mFiles.add(new File());
    		for (LocalMediaUtils.LocalFileItem item : mImageItems) {
    			File file = new File();
    			file.locationname = item.filePath;
    			// Any FileType other than 1 is stored as type 3.
    			file.type = mFileType == 1 ? 1 : 3;
    			mFiles.add(file);
    		}
    		mFiles.add(new File());
    		// Moves the index onto the same image in the padded list: caller index 0 with three
    		// images gives five pages and mCurrentIndex 1.
    		++mCurrentIndex;
		}
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_upload_mypic);
        CommonUtils.setStatusBarColor(this, getResources().getColor(R.color.local_upload_bar_bg));  // 设置状态栏颜色
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,     
        					 WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        // Must come before initView, which reads mUploadParam, mFiles and mSelector.
        readIntentParams(savedInstanceState);
        initView();
        // Runs after initView because it writes to mUploadText, which initView looks up.
        updateUploadButton();
    }

    @SuppressWarnings("deprecation")
	private void initView(){
        mTopBar = findViewById(R.id.photo_look_topbar);
        mBottomLayer = findViewById(R.id.local_bottom_layer);
        
        mSelectIcon = (ImageView) findViewById(R.id.photo_select_iv);
        mSelectIcon.setOnClickListener(mOnClickListener);
        
        findViewById(R.id.back).setOnClickListener(mOnClickListener);
        
        mNameSwitcher = (TextSwitcher)findViewById(R.id.photo_name_text_switcher);
        mNameSwitcher.setFactory(new NameViewFactory());

        mLocDirCur = (TextView)findViewById(R.id.local_dir_current);
        mLocDirTxt = (TextView)findViewById(R.id.local_dir_txt);
        
        mUploadText = (TextView)findViewById(R.id.local_upload_txt);
        
        mLocDir = (RelativeLayout)findViewById(R.id.rl_local_dir);
        mLocDir.setOnClickListener(mOnClickListener);
       
        mUploadText.setOnClickListener(mOnClickListener);
        
        // The folder row is hidden when albumId is positive or exactly -1; other values such as 0
        // keep it visible.
        if (mUploadParam.albumId > 0 || mUploadParam.albumId == -1) {
            mLocDir.setVisibility(View.GONE);
        }
        mViewPager = (PhotoViewPager)(findViewById(R.id.viewpager_display_content));
        mViewPager.setOnPageChangeListener(mOnPageChangeListener);
        mPageListener = new UploadPreviewToggleCallback(this);
        if(mFiles != null && !mFiles.isEmpty()) {
            // The adapter is created only once and reused if initView runs again.
            if (mAdapter == null) {
                mAdapter = new PhotoPagerAdapter(this, mFiles, mViewMode, mUploadParam.spaceToken);
            }
            mAdapter.setListener(mPageListener);
            mViewPager.setAdapter(mAdapter);
            // Uses the padded index, so the pager opens on the image the caller chose rather than
            // on a placeholder.
            mViewPager.setCurrentItem(mCurrentIndex);
            this.updateUploadDirText();
        }
        
        if (!mFromMakeVideo) {
            // The bottom layer slides away when nothing is checked or there is no selector; in
            // make-video mode it is left as is.
            setBottomBarVisible(mSelector != null && mSelector.getCheckedPositions().size() > 0);
        }

		// Make-video mode swaps the upload bar for the make-video bar and gives its button the
		// shared click listener.
		if (mFromMakeVideo) {
            findViewById(R.id.make_video_bottom_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.local_bottom_layout).setVisibility(View.GONE);
			mMakeVideoText = (TextView)findViewById(R.id.make_video_txt);
			mMakeVideoText.setOnClickListener(mOnClickListener);
		}
    }
    
	final void updateUploadDirText() {
        // Prefers the display name for the label; the second text view always shows the plain
        // folder name.
        if (!TextUtils.isEmpty(mUploadParam.targetDisplayName)) {
            mLocDirTxt.setText("上传至：" + mUploadParam.targetDisplayName);    
        }
        else {
            mLocDirTxt.setText("上传至：" + mUploadParam.folderName);
        }
        
        mLocDirCur.setText(mUploadParam.folderName);
    }

    final void openPathPicker() {
        PathPicker.PathPickerConfig config = new PathPicker().new PathPickerConfig();
        config.context = this;
        // The picker browses group space or cloud folders depending on isGroupUpload, and starts
        // at the current root folder, folder, owner and group space.
        if (mUploadParam.isGroupUpload) {
            config.pathType = PathPicker.PathPickerType.GROUP;
        }
        else {
            config.pathType = PathPicker.PathPickerType.CLOUD;
        }
        config.buttonText = "确定";
        config.operation = "UPLOAD";
        config.title = "title";
        config.prefixText = "";
        config.rootFolderId = mUploadParam.rootFolderId;
        config.folderId = mUploadParam.folderId;
        config.ownerId = mUploadParam.ownerId;
        config.groupSpaceId = mUploadParam.groupSpaceId;
        
        PathPicker.launch(config, new UploadPreviewFolderPickCallback(this));
    }

    /**
     * Field initializers run when the activity is constructed, before onCreate, so initView can
     * attach these listeners even though they are declared below it.
     */
    private View.OnClickListener mOnClickListener = new UploadPreviewClickListener(this);
  
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new UploadPreviewPageChangeListener(this);

    @SuppressWarnings("deprecation")
    class NameViewFactory implements ViewSwitcher.ViewFactory
    {
        @Override
        public View makeView()
        {
            // Inflated without a parent view; each view the switcher requests gets the same fixed
            // text colour.
            TextView tv = (TextView)getLayoutInflater().inflate(R.layout.picture_display_name_style, null);
            if (tv != null){
                tv.setTextColor(Color.parseColor("#030303"));
            }
            return tv;
        }
    }
    
    /**
     * Does nothing without a selector or in make-video mode. Labels: 1 to 99 shows the count, so 5
     * gives "上传(5)"; 100 or more gives "上传(99+)"; 0 disables the button and greys its text.
     */
    final void updateUploadButton() {
        if (mSelector != null) {
            int count = mSelector.getCheckedPositions().size();
            if (!mFromMakeVideo) {
                if (count > 0 && count < 100) {
                    mUploadText.setText("上传(" + count + ")");
                    mUploadText.setEnabled(true);
                    mUploadText.setTextColor(getResources().getColor(R.color.white));
                }
                else if (count >= 100) {
                    mUploadText.setText("上传(99+)");
                    mUploadText.setEnabled(true);
                    mUploadText.setTextColor(getResources().getColor(R.color.white));
                }
                else {
                    mUploadText.setText("上传");
                    mUploadText.setEnabled(false);
                    mUploadText.setTextColor(getResources().getColor(R.color.make_video_buttom_button));
                }
            }
        }
    }

    /**
     * Slides the top bar down from one bar height above its place, and the bottom layer up from
     * one height below, but only if the bottom layer is meant to be visible; 200 ms each.
     */
    final void showBars() {
        TranslateAnimation anim;
        anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0f);
        anim.setDuration(200);
        // View animations do not move the view, so fill-after is what keeps the bar at its end
        // position once the animation is over.
        anim.setFillAfter(true);
        // Clearing first cancels a slide still running, so quick toggles start from a clean state.
        mTopBar.clearAnimation();
        mTopBar.startAnimation(anim);
        
        if (mBottomVisible) {
            anim = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1f,
                    Animation.RELATIVE_TO_SELF, 0f);
            anim.setDuration(200);
            anim.setFillAfter(true);
            mBottomLayer.clearAnimation();
            mBottomLayer.startAnimation(anim);
        }
        mBarsVisible = true;
    }

    /**
     * Mirrors showBars: the top bar slides up out of view and the visible bottom layer slides
     * down, then the flag records the hidden state.
     */
    final void hideBars() {
        TranslateAnimation anim;
        anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f);
        anim.setDuration(200);
        anim.setFillAfter(true);
        mTopBar.clearAnimation();
        mTopBar.startAnimation(anim);
        
        if (mBottomVisible) {
            anim = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1f);
            anim.setDuration(200);
            anim.setFillAfter(true);
            mBottomLayer.clearAnimation();
            mBottomLayer.startAnimation(anim);
        }
        mBarsVisible = false;
    }
    
    final void setBottomBarVisible(boolean visible) {
        // Repeated calls with the same value are ignored, so the bottom layer is never animated
        // twice in the same direction.
        if (mBottomVisible != visible) {
            mBottomVisible = visible;
            TranslateAnimation anim;
            if (visible) {
                anim = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 1f,
                        Animation.RELATIVE_TO_SELF, 0f);
                anim.setDuration(200);
                anim.setFillAfter(true);
                mBottomLayer.clearAnimation();
                mBottomLayer.startAnimation(anim);
            }
            else {
                anim = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 1f);
                anim.setDuration(200);
                anim.setFillAfter(true);
                mBottomLayer.clearAnimation();
                mBottomLayer.startAnimation(anim);
            }
        }
    }

    /**
     * Sets the tick icon from whether the selector marks this index as checked; without a selector
     * the icon is left unchanged.
     */
    public void updateSelectState(int index) {
        if (mSelector != null) {
            mSelectIcon.setSelected(mSelector.isItemChecked(index));
        }
    }

    @Override
    public void finish() {
        // Every exit path goes through here, including back, so the caller always receives the
        // current upload parameters and selection.
        Intent data = new Intent();
        data.putExtra("UploadParam", mUploadParam);
        data.putExtra("Selector", (Serializable)mSelector);
        setResult(mResultOk ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        super.finish();
    }   
}
