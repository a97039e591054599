/*
 * Shows a swipeable full-screen preview of WeChat backup images and lets the user toggle selection
 * on each one. onCreate first reads the file list, start index, selector and file type from the
 * launching Intent, and wraps the paths as File entries with one blank page at each end. Only then
 * does it build the views, which depend on that state. A page listener bounces the pager off the
 * blank ends and maps a pager index to selector index minus one. Tapping a photo slides the top
 * bar in or out, and finish always returns the selector to the caller.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.WeChatFileData;
import com.cn21.ecloud.cloudbackup.api.util.FileUtils;
import com.cn21.ecloud.common.list.ItemSelector;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.ui.PhotoPagerAdapter;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.ui.widget.photoView.PhotoViewPager;
import com.cn21.ecloud.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
 * 预览微信备份图片的Activity
 */
public class WeChatImagePreviewActivity extends BaseActivity {
    /**
     * Index 0 and the last index hold blank File placeholders, and the real images occupy 1..n. So
     * pager index i matches selector index i - 1.
     */
    private final List<File> imageFiles = new ArrayList<>();
    private ViewPager viewPager;
    /**
     * This is a pager position, not a list position. After loadIntentData it equals the Intent's
     * index plus one.
     */
    private int currentIndex = 0;
    private List<WeChatFileData> fileDataList;
    /**
     * A value of 0 from the Intent gives each File type 1; any other value gives type 3.
     */
    private int fileType = 0;

    private PhotoPagerAdapter adapter = null;
    private int displayMode = 2;
    private PhotoPagerAdapter.PhotoPagerListener toggleListener = null;
    private View topBar;
    /**
     * Records which slide ran last so onTap knows which one to run next. It starts true because
     * the bar is shown on entry.
     */
    private boolean topBarVisible = true;

    /**
     * 用于选择的集合
     */
    private ItemSelector selector = null;
    private View localBottomLayer;
    /**
     * 选中图标
     */
    private ImageView selectImage;
    private TextSwitcher nameSwitcher;

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Because of the padding, any non-empty list has at least three entries, so this guard
            // only skips the empty case.
            if (imageFiles != null && imageFiles.size() > 2) {
                // Example with three images (list size 5): landing on 0 jumps to 1, and landing on
                // 4 jumps to 3. setCurrentItem then fires this listener again for the corrected
                // page, which takes the else branch.
                if (position == 0) {
                    currentIndex = position + 1; // 第二张作为第一张的图片
                    viewPager.setCurrentItem(currentIndex);
                } else if (position == imageFiles.size() - 1) {
                    currentIndex = position - 1; // 倒数第二张作为最后一张的图片
                    viewPager.setCurrentItem(currentIndex);
                } else {
                    currentIndex = position;
                }

                // Pager page 1 is selector item 0, hence the minus one.
                refreshSelectState(currentIndex - 1);
                // Reads position, not the corrected currentIndex, so on a blank end the File has no
                // locationname and the name is not updated here.
                File file = imageFiles.get(position);
                if (file != null && file.locationname != null) {
                    String filename = FileUtils.getFileName(file.locationname);
                    nameSwitcher.setText(filename);
                }
            }
        }

    };

    /**
     * 根据对应的index个跟新图片选择状态
     */
    public void refreshSelectState(int index) {
        if (selector == null)
            return;
        selectImage.setSelected(selector.isSelected(index));
    }

    /**
     * Handles both the back button and the select icon, choosing by view ID.
     */
    private View.OnClickListener clickListener = new NoMultiClickListener() {
        @Override
        public void onNoMultiClick(View v) {
            switch (v.getId()) {
                case R.id.back:
                    finish();
                    break;
                case R.id.photo_select_iv:
                    if (null != selector) {
                        // Converts the pager position to a selector index; for example,
                        // currentIndex 2 toggles item 1.
                        final int position = currentIndex - 1;
                        boolean select = !selector.isSelected(position);
                        selector.setSelected(position, select);
                        refreshSelectState(position);
                    }
                    break;
            }
        }
    };

    /**
     * Every finish, including the one from the back button, hands the selector back with
     * RESULT_OK, so the caller can read any selection changes made here.
     */
    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra("Selector", (Serializable) selector);
        setResult(RESULT_OK, data);
        super.finish();
    }

    private void hideTopBar() {
        // Moves from the bar's own position to one full bar height above it, which takes it off
        // the top.
        TranslateAnimation hideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        hideAnim.setDuration(200);
        // fillAfter keeps the bar drawn at the end offset instead of snapping back when the 200 ms
        // run ends.
        hideAnim.setFillAfter(true);

        // Cancelling any running slide first lets a quick second tap reverse the direction at
        // once.
        topBar.clearAnimation();
        topBar.startAnimation(hideAnim);
        // The flag flips when the slide starts, not when it ends, so onTap reads the intended
        // state even in the middle of a slide.
        topBarVisible = false;
    }

    private void showTopBar() {
        // Reverses hideTopBar: starts one bar height above and ends at the bar's own position.
        TranslateAnimation showAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        showAnim.setDuration(200);
        showAnim.setFillAfter(true);


        topBar.clearAnimation();
        topBar.startAnimation(showAnim);
        topBarVisible = true;
    }

    /**
     * Supplies the TextViews that the TextSwitcher alternates between. Each comes from the same
     * name-style layout and gets a fixed text color.
     */
    class TextSwitcherViewFactory implements ViewSwitcher.ViewFactory {

        @Override
        public View makeView() {
            TextView textView = (TextView) getLayoutInflater().inflate(R.layout.picture_display_name_style,
                    null);
            if (textView != null) {
                textView.setTextColor(Color.parseColor("#030303"));
            }
            return textView;
        }
    }

    private void initView() {
        topBar = findViewById(R.id.photo_look_topbar);
        localBottomLayer = findViewById(R.id.local_bottom_layer);
        // The bottom layer and the album-change text are both hidden in this preview.
        localBottomLayer.setVisibility(View.GONE);
        selectImage = (ImageView) findViewById(R.id.photo_select_iv);
        selectImage.setOnClickListener(clickListener);
        // The select icon is shown only when the selector allows selection.
        if (selector.isSelectEnabled()) {
            selectImage.setVisibility(View.VISIBLE);
        } else {
            selectImage.setVisibility(View.GONE);
        }
        findViewById(R.id.back).setOnClickListener(clickListener);

        nameSwitcher = (TextSwitcher) findViewById(R.id.photo_name_text_switcher);
        nameSwitcher.setFactory(new TextSwitcherViewFactory());

        findViewById(R.id.local_change_album_txt).setVisibility(View.GONE);
        viewPager = (PhotoViewPager) findViewById(R.id.viewpager_display_content);
        viewPager.setOnPageChangeListener(pageChangeListener);

        toggleListener = new PhotoPagerAdapter.PhotoPagerListener() {
            @Override
            public void onTap() {
                if (!topBarVisible) {
                    showTopBar();
                } else {
                    hideTopBar();
                }
            }
        };

        // With no data the pager gets no adapter and stays empty. An adapter that already exists
        // is reused, and only the tap listener is set again.
        if (imageFiles != null && !imageFiles.isEmpty()) {
            if (null == adapter) {
                adapter = new PhotoPagerAdapter(this, imageFiles, displayMode, new PlatformSpaceToken());
            }
            adapter.setListener(toggleListener);
            viewPager.setAdapter(adapter);
            // Opens on the image the caller chose rather than on the leading blank page.
            viewPager.setCurrentItem(currentIndex);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_upload_mypic);
        ToastUtils.setStatusBarColor(this, getResources().getColor(R.color.local_upload_bar_bg));
        // Must run before initView, which reads selector, imageFiles and currentIndex.
        loadIntentData(savedInstanceState);
        initView();
    }

    private void loadIntentData(Bundle bundle) {
        Intent intent = getIntent();
        if (null != intent) {
            String imageListKey = intent.getStringExtra("imageListKey");
            // The list arrives through the Application object under the key from the Intent, not
            // inside the Intent itself.
            fileDataList = (List) ((ApplicationEx)getApplication()).receiveInternalActivityParam(imageListKey);
            currentIndex = intent.getIntExtra("index", 0);
            selector = (ItemSelector) intent.getSerializableExtra("Selector");
            fileType = intent.getIntExtra("FileType", 0);
        }
        // With no data nothing is padded, imageFiles stays empty and currentIndex keeps the
        // Intent's value.
        if (fileDataList == null || fileDataList.isEmpty())
            return;
        //首位增加空白页
        imageFiles.add(new File());
        for(WeChatFileData data : fileDataList) {
            File imgFile = new File();
            imgFile.locationname = data.path;
            imgFile.type = fileType == 0 ? 1 : 3;
            imageFiles.add(imgFile);
        }
        //尾位增加空白页
        imageFiles.add(new File());

        // Shifts past the leading blank page, so Intent index 0 becomes pager index 1, the first
        // real image.
        currentIndex += 1;
    }
}
