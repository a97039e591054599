/*
 * Lets the user pick local files from one or more filtered list pages and passes the picked paths
 * to the upload flow. The launch extra picks the layout: six document-type pages, five pages for
 * source 4, or one page for music or archives with the tab bar hidden. Each page is a
 * FileListFragment in a ViewPager whose position is kept in step with a CommonTabLayout, and the
 * fragments report checks back through the two listener callbacks. Two lists are shared state:
 * selectedFiles mirrors the visible page's checks, while checkedFiles gathers checks from all
 * pages and drives the button looks and the upload. Pressing upload stores the deduplicated paths
 * in AppConstants.pendingFilePaths and opens UploadShareAgentActivity.
 */
package com.cn21.ecloud.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.fragment.FileListFragment;
import com.cn21.ecloud.activity.login.UploadShareAgentActivity;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.TabEntity;
import com.cn21.ecloud.filemanage.request.UploadParam;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.ClickGuard;
import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.ecloud.skin.tint.ViewTintUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Every page gets this activity as both of its listeners, so each check or selection change on any
 * page is reported here.
 */
public class FileCollectionActivity extends BaseActivity implements FileListFragment.FragmentSelectionListener,FileListFragment.FragmentCheckListener {
    //文档文件类型
    public static final String[] englishTabTitles = new String[]{"全部", "DOC", "XLS", "PPT", "PDF", "TXT"};
    //微信文件类型
    public static final String[] chineseTabTitles = new String[]{"全部", "图片", "文档", "视频", "音频"};

    private int sourceType;//入口类型 文档（0），音乐（1），压缩包（2），微信（4）

    private TitleBar titleBar;
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Pages in pager order; an index here is also the ViewPager position and the tab index, which
     * currentIndex relies on.
     */
    private List<FileListFragment> fragments;
    /**
     * Set by both the tab and the pager callbacks; it starts at 0, the pager's first page.
     */
    private int currentIndex;//fragment index
    private TextView selectAllButton, uploadButton;
    //fragment中已选择的文件集合
    private ArrayList<File> selectedFiles = new ArrayList<File>();
    //选择过的文件集合
    private List<File> checkedFiles = new ArrayList<File>();

    /**
     * Read from the launch intent and forwarded unchanged to the upload screen; it is null when
     * the launcher put no value under that key.
     */
    private UploadParam uploadParam;


    /**
     * Must run after fragments is filled, because the tab listener indexes into it. Sources other
     * than 0 and 4 still get one blank tab so the bar has data, and the bar is then hidden.
     */
    private void setupTabs() {
        ArrayList<CustomTabEntity> mTabEntities = new ArrayList<CustomTabEntity>();
        if (sourceType == 0) {
            for (int i = 0; i < englishTabTitles.length; i++) {
                mTabEntities.add(new TabEntity(englishTabTitles[i], 0, 0));
            }
        } else if (sourceType == 4) {
            for (int i = 0; i < chineseTabTitles.length; i++) {
                mTabEntities.add(new TabEntity(chineseTabTitles[i], 0, 0));
            }
        } else {
            mTabEntities.add(new TabEntity("", 0, 0));
            tabLayout.setVisibility(View.GONE);
        }
        tabLayout.setTabData(mTabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // selectedFiles is rebuilt from the chosen page's own checks before the pager
                // moves. The pager's onPageSelected then does the same sync and sets the tab it is
                // already on.
                currentIndex = position;
                selectedFiles.clear();
                selectedFiles.addAll(fragments.get(currentIndex).getCheckedFiles());
                refreshButtons();
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    //全选或取消全选当前页的文件
    private void toggleSelectAll() {
        // Only counts are compared. With 4 files on the page and 4 selected, a tap clears the
        // page; with 4 and 2, it selects all. An empty page does nothing.
        int total = fragments.get(currentIndex).getFiles().size();
        if (total <= 0) return;
        if (total == selectedFiles.size()) {
            fragments.get(currentIndex).selectAll(false);
            // One entry is removed per selected file, so a file also checked on another page
            // stays in checkedFiles.
            for (File file : selectedFiles) {
                checkedFiles.remove(file);
            }
            selectedFiles.clear();
        } else {
            fragments.get(currentIndex).selectAll(true);
            // The page's old selection is taken out first, one entry per file, so re-adding the
            // whole page does not leave them twice and a file checked on another page stays.
            for (File file : selectedFiles) {
                checkedFiles.remove(file);
            }
            selectedFiles.clear();
            // Example: the page holds a, b and c, and a is checked. One a entry is removed from
            // checkedFiles, then a, b and c are appended, so this page adds a once.
            selectedFiles.addAll(fragments.get(currentIndex).getFiles());
            checkedFiles.addAll(selectedFiles);
        }
        refreshButtons();
    }

    /**
     * Runs after every change to either list. The upload button looks active when a file is
     * checked on any page. The select-all label comes from the visible page alone and reads
     * unselect-all when its file count equals selectedFiles' count.
     */
    private void refreshButtons() {
        if (checkedFiles.size() > 0) {
            uploadButton.setTextColor(getResources().getColor(R.color.white));
            uploadButton.setBackground(getResources().getDrawable(R.drawable.blue_round_rectangle_selector));
        } else {
            uploadButton.setTextColor(getResources().getColor(R.color.button_diable_txt));
            uploadButton.setBackground(getResources().getDrawable(R.drawable.white_round_rectangle_selector));
        }
        if (fragments.get(currentIndex).getFiles().size() == 0) {
            selectAllButton.setText(R.string.select_all);
            selectAllButton.setTextColor(getResources().getColor(R.color.button_diable_txt));
        } else {
            ViewTintUtils.tint(selectAllButton, R.color.upload_bottom_change_album); // 值为R.color下颜色值id
            if (fragments.get(currentIndex).getFiles().size() == selectedFiles.size()) {
                selectAllButton.setText(R.string.unselect_all);
            } else {
                selectAllButton.setText(R.string.select_all);
            }
        }
    }

    /**
     * Matches the tag FragmentPagerAdapter gives the fragments it adds (view id plus item id,
     * which defaults to the position). After recreation, this lets the fragment manager's restored
     * fragment for a position be found and reused.
     */
    private String createFragmentTagName(int index) {
        return "android:switcher:" + viewPager.getId() + ":" + index;
    }

    /**
     * Each page first looks for a restored fragment by its position tag and only creates a new one
     * when none exists. The number given to newInstance is the page's argument, while the tag uses
     * the pager position.
     */
    private void initFragment() {
        fragments = new ArrayList<FileListFragment>();
        if (sourceType == 0) {
            titleBar.titleText.setText("文档");
            //for All tab
            String allTag = createFragmentTagName(0);
            FileListFragment allFragment = (FileListFragment) getSupportFragmentManager().findFragmentByTag(allTag);
            // A restored fragment is reused; listeners are set on every listed fragment below.
            if (allFragment == null) {
                allFragment = FileListFragment.newInstance(0);
                allFragment.setListeners(this,this);
            }
            //for doc tab
            String docTag = createFragmentTagName(1);
            FileListFragment docFragment = (FileListFragment) getSupportFragmentManager().findFragmentByTag(docTag);
            if (docFragment == null) {
                docFragment = FileListFragment.newInstance(1);
                docFragment.setListeners(this,this);
            }
            //for xls tab
            String xlsTag = createFragmentTagName(2);
            FileListFragment xlsFragment = (FileListFragment) getSupportFragmentManager().findFragmentByTag(xlsTag);
            if (xlsFragment == null) {
                xlsFragment = FileListFragment.newInstance(2);
                xlsFragment.setListeners(this,this);
            }
            //for ppt tab
            String pptTag = createFragmentTagName(3);
            FileListFragment pptFragment = (FileListFragment) getSupportFragmentManager().findFragmentByTag(pptTag);
            if (pptFragment == null) {
                pptFragment = FileListFragment.newInstance(3);
                pptFragment.setListeners(this,this);
            }
            //for pdf tab
            String pdfTag = createFragmentTagName(4);
            FileListFragment pdfFragment = (FileListFragment) getSupportFragmentManager().findFragmentByTag(pdfTag);
            if (pdfFragment == null) {
                pdfFragment = FileListFragment.newInstance(4);
                pdfFragment.setListeners(this,this);
            }
            String txtTag = createFragmentTagName(5);
            FileListFragment txtFragment = (FileListFragment) getSupportFragmentManager().findFragmentByTag(txtTag);
            if (txtFragment == null) {
                txtFragment = FileListFragment.newInstance(6);
                txtFragment.setListeners(this,this);
            }
            fragments.add(allFragment);
            fragments.add(docFragment);
            fragments.add(xlsFragment);
            fragments.add(pptFragment);
            fragments.add(pdfFragment);
            fragments.add(txtFragment);
        } else if (sourceType == 1) {
            titleBar.titleText.setText("音乐");
            String musicTag = createFragmentTagName(0);
            FileListFragment musicFragment = (FileListFragment) getSupportFragmentManager().findFragmentByTag(musicTag);
            if (musicFragment == null) {
                // Single page at position 0; setupTabs hides the bar for this source.
                musicFragment = FileListFragment.newInstance(7);
                musicFragment.setListeners(this,this);
            }
            fragments.add(musicFragment);
        } else if (sourceType == 2) {
            titleBar.titleText.setText("压缩包");
            String zipTag = createFragmentTagName(0);
            FileListFragment zipFragmen = (FileListFragment) getSupportFragmentManager().findFragmentByTag(zipTag);
            if (zipFragmen == null) {
                zipFragmen = FileListFragment.newInstance(8);
                zipFragmen.setListeners(this,this);
            }
            fragments.add(zipFragmen);
        } else if (sourceType == 4) {
            titleBar.titleText.setText("微信");
            // Positions 0 to 4 follow chineseTabTitles, so tab and page indexes agree.
            String imageTag = createFragmentTagName(0);
            FileListFragment imageFragment = (FileListFragment) getSupportFragmentManager().findFragmentByTag(imageTag);
            if (imageFragment == null) {
                imageFragment = FileListFragment.newInstance(10);
                imageFragment.setListeners(this,this);
            }
            String docTag_w = createFragmentTagName(1);
            FileListFragment docFragment_w = (FileListFragment) getSupportFragmentManager().findFragmentByTag(docTag_w);
            if (docFragment_w == null) {
                docFragment_w = FileListFragment.newInstance(11);
                docFragment_w.setListeners(this,this);
            }
            String videoTag = createFragmentTagName(2);
            FileListFragment videoFragment = (FileListFragment) getSupportFragmentManager().findFragmentByTag(videoTag);
            if (videoFragment == null) {
                videoFragment = FileListFragment.newInstance(12);
                videoFragment.setListeners(this,this);
            }
            String musicTag_w = createFragmentTagName(3);
            FileListFragment musicFragment_w = (FileListFragment) getSupportFragmentManager().findFragmentByTag(musicTag_w);
            if (musicFragment_w == null) {
                musicFragment_w = FileListFragment.newInstance(13);
                musicFragment_w.setListeners(this,this);
            }
            String zipTag_w = createFragmentTagName(4);
            FileListFragment zipFragmen_w = (FileListFragment) getSupportFragmentManager().findFragmentByTag(zipTag_w);
            if (zipFragmen_w == null) {
                zipFragmen_w = FileListFragment.newInstance(14);
                zipFragmen_w.setListeners(this,this);
            }
            fragments.add(imageFragment);
            fragments.add(docFragment_w);
            fragments.add(videoFragment);
            fragments.add(musicFragment_w);
            fragments.add(zipFragmen_w);
        }
        // Restored fragments come back without listeners, so every listed one gets them.
        for (FileListFragment listed : fragments) {
            listed.setListeners(this, this);
        }
        // getItem only looks up the prebuilt list, so its positions must match the tags built
        // above.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                if (sourceType == 0) {
                    return englishTabTitles[position];
                } else if (sourceType == 4) {
                    return chineseTabTitles[position];
                }
                return "";
            }

            // Left empty, so a page that leaves the offscreen range is not detached by the
            // fragment manager and keeps its view.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }
        };
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                // Both dragging and settling count as scrolling for ClickGuard; only the idle
                // state clears it.
                ClickGuard.setScrolling(state != ViewPager.SCROLL_STATE_IDLE);
            }

            @Override
            public void onPageSelected(int position) {
                // Fires for swipes and for tab taps. selectedFiles is replaced, not merged, with
                // the new page's checks, so it never keeps files from the page just left;
                // checkedFiles is not touched.
                currentIndex = position;
                selectedFiles.clear();
                selectedFiles.addAll(fragments.get(currentIndex).getCheckedFiles());
                refreshButtons();
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        // Runs last because its tab listener reads fragments and the pager.
        setupTabs();
    }

    /**
     * Must run before initFragment, which uses titleBar, viewPager and tabLayout. The upload
     * button starts in its inactive look because nothing is checked yet.
     */
    private void initView() {
        titleBar = new TitleBar(this);
        titleBar.backLayout.setOnClickListener(itemClickListener);
        titleBar.rightIcon.setVisibility(View.GONE);
        titleBar.rightImage.setVisibility(View.GONE);
        titleBar.cancelLayout.setVisibility(View.VISIBLE);
        titleBar.cancelText.setText(R.string.cancle);
        titleBar.cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        uploadButton = (TextView) findViewById(R.id.upload_layout);
        selectAllButton = (TextView) findViewById(R.id.sel_all_layout);
        uploadButton.setOnClickListener(itemClickListener);
        selectAllButton.setOnClickListener(itemClickListener);
        uploadButton.setTextColor(getResources().getColor(R.color.button_diable_txt));
        uploadButton.setBackground(getResources().getDrawable(R.drawable.white_round_rectangle_selector));
        tabLayout = (CommonTabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.files_viewpager);
    }

    /**
     * Handles the back area, select-all and upload.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.head_left:
                case R.id.head_left_rlyt:
                    finish();
                    break;
                case R.id.sel_all_layout:
                    toggleSelectAll();
                    break;
                case R.id.upload_layout:
                    //将选中文件的path传入AppConstants.pendingFilePaths中
                    Set<String> filesPath = new LinkedHashSet<String>();
                    ArrayList<String> uploadFilesPath = new ArrayList<String>();
                    for (File file : checkedFiles) {
                        filesPath.add(file.getPath());
                    }
                    for (String path : filesPath) {
                        uploadFilesPath.add(path);
                    }
                    //通过AppConstants.pendingFilePaths来传递, 来衔接之前的上传流程
                    if (filesPath.size() > 0) {
                        // The paths go through this static field, not the intent; the intent
                        // carries only the flags and the upload parameter under key mUploadParam.
                        AppConstants.pendingFilePaths = uploadFilesPath;
                        Intent upload_intent = new Intent(FileCollectionActivity.this, UploadShareAgentActivity.class);
                        upload_intent.putExtra("isFromOutSide", false);
                        upload_intent.putExtra("mUploadParam", uploadParam);
                        upload_intent.putExtra("isPending", false);
                        startActivity(upload_intent);
                    } else {
                        ToastUtils.showToast(ApplicationEx.app,"请选择文件");
                    }

                    break;
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView comes before initView so findViewById finds the views. The registration
        // here is balanced by the unregister in onDestroy.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdcard_file_collection_layout);
        EventBus.getDefault().register(this);
        // A missing come_from extra gives 0, the six-page document layout.
        sourceType = getIntent().getIntExtra("come_from", 0);
        uploadParam = (UploadParam) getIntent().getSerializableExtra("UploadParam");
        initView();
        initFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onFileCheckChanged(File file, boolean isCheck) {
        if (isCheck) {
            checkedFiles.add(file);
            selectedFiles.add(file);
        } else {
            if (checkedFiles.contains(file)) {
                checkedFiles.remove(file);
                selectedFiles.remove(file);
            }
        }
        refreshButtons();
    }

    @Override
    public void onSelectionChanged() {
        // Only restyles the buttons; neither file list changes here.
        refreshButtons();
    }

    //接受退出本界面的广播
    @Subscriber(tag = "finfishFromSystemFileShare")
    public void toFinish(String finfishFromSystemFileShare){
        // Any event posted under this tag closes the screen; the string payload is not read.
        finish();
    }


    /**
     * Launch entry point: comeFrom picks the layout (0, 1, 2 or 4, as listed on sourceType), and
     * uploadParam is kept for the upload screen.
     */
    public static void start(Activity activity, int comeFrom, UploadParam uploadParam) {
        Intent intent = new Intent(activity, FileCollectionActivity.class);
        intent.putExtra("UploadParam", uploadParam);
        intent.putExtra("come_from", comeFrom);
        activity.startActivity(intent);
    }
}
