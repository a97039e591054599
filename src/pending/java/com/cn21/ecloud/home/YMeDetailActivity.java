/*
 * Hosts two tab fragments for a gateway device in a ViewPager, with a tab row and a sliding
 * cursor: remote downloads at index 0 and gateway files at index 1. onCreate reads the intent and
 * builds both fragments with their arguments, then wires up the pager, the tabs and the title bar,
 * using listeners constructed with this activity. The fragments serve as ActionModeProvider
 * instances. applyModeToTitleBar and applyModeToFooter swap the header and footer between NORMAL
 * and EDIT, and setCurrentTab installs the selected fragment's custom title view. Back presses are
 * offered to each fragment before the activity finishes.
 */
package com.cn21.ecloud.home;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.common.base.TabFragment;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.base.Globals;
import com.cn21.ecloud.common.base.ViewMode;
import com.cn21.ecloud.common.footer.FooterViewProvider;
import com.cn21.ecloud.filemanage.param.FileListRequestParam;
import com.cn21.ecloud.filemanage.ui.ActionModeProvider;
import com.cn21.ecloud.ui.widget.TitleBar;

import java.util.ArrayList;

public class YMeDetailActivity extends BaseActivity {
    private static final String TAG = YMeDetailActivity.class.getSimpleName();

    TitleBar titleBar;

    String title;
    private String deviceId;
    private String requestUrl;

    @InjectView(R.id.tab_llyt)
    LinearLayout mTabLlyt;
    @InjectView(R.id.remote_download)
    TextView mRemoteDownloadTv;
    @InjectView(R.id.local_gateway_file)
    TextView mGatewayFileTv;
    @InjectView(R.id.bottom_cursor)
    ImageView mBottomCursor;
    @InjectView(R.id.viewpager)
    ViewPager mPager;
    @InjectView(R.id.footer_container)
    FrameLayout mFooterContainer;

    private int currentTabIndex = 0;
    private TabPagerAdapter pagerAdapter;
    private ArrayList<TabFragment> fragments;
    private View mTitleEditView;

    /**
     * 下划线的宽度
     */
    int offset = 0;

    RemoteDownloadFragment remoteDownloadFragment;
    GatewayFileFragment gatewayFileFragment;

    View.OnClickListener clickListener = new DetailClickListener(this);

    ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yme_detail);

        // Falls back to a fixed default title when the intent has no deviceName. The title must be
        // read before initFragments, which copies it into both fragments' arguments.
        title = getIntent().getStringExtra("deviceName") != null ? getIntent().getStringExtra("deviceName") : "悦me网关文件";
        deviceId = getIntent().getStringExtra("deviceId");
        requestUrl = getIntent().getStringExtra("requestUrl");

        // initFragments must run first because it fills fragments and offset, which initView
        // passes to the adapter and to the cursor's layout width.
        initFragments();
        initView();

    }

    private void initView() {
        titleBar = new TitleBar(this);

        titleBar.h_title.setText(title);

        titleBar.h_left_rlyt.setOnClickListener(clickListener);
        titleBar.h_right.setVisibility(View.GONE);
        titleBar.h_right_custom.setOnClickListener(clickListener);

        ButterKnife.inject(this);

        // The cursor is one tab wide: offset is half the screen width, so a 1080 px screen gives a
        // 540 px cursor.
        mBottomCursor.setLayoutParams(new LinearLayout.LayoutParams(offset, ViewGroup.LayoutParams.WRAP_CONTENT));
        mBottomCursor.setScaleType(ImageView.ScaleType.CENTER);

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        mPager.setAdapter(pagerAdapter);
        mPager.setCurrentItem(0);

        // Marks tab 0 as selected and installs its title custom view before the page listener is
        // attached.
        setCurrentTab(0);

        mPager.setOnPageChangeListener(pageChangeListener);

        mRemoteDownloadTv.setOnClickListener(clickListener);
        mGatewayFileTv.setOnClickListener(clickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // titleBar is null only before initView. The title then follows Globals.ymeDeviceName,
        // although the fragments keep the name they were given at creation.
        if (titleBar != null) {
            title = Globals.ymeDeviceName;
            titleBar.h_title.setText(title);
        }
    }

    private void initFragments() {
        Bundle args ;

        remoteDownloadFragment = new RemoteDownloadFragment();

        args = new Bundle() ;
        args.putString("deviceName", title);
        args.putString("deviceId", deviceId);

        remoteDownloadFragment.setArguments(args);
        remoteDownloadFragment.setCallback(new RemoteDownloadCallback(this));

        gatewayFileFragment = new GatewayFileFragment();

        args = new Bundle() ;
        args.putString("deviceName", title);
        args.putString("deviceId", deviceId);
        args.putString("requestUrl", requestUrl);

        // 网关根目录
        FileListRequestParam param = new FileListRequestParam() ;
		// An empty path with page 1 and a page size of 10000 asks for the root listing.
		param.folderPath = "" ;
        param.pageNum = 1 ;
        param.pageSize = 10000 ;

        args.putSerializable("RequestParam", param);

        // 网关根目录
        Folder folder = new Folder();
        folder._path = "";
        folder._name = title;

        args.putSerializable("folder", folder);

        gatewayFileFragment.setArguments(args);
        gatewayFileFragment.setCallback(new GatewayFileCallback(this));
        // Selection changes in the file list are reported to this activity through a separate
        // callback.
        gatewayFileFragment.getSelectionManager().setListener(new GatewayFileSelectionCallback(this));

        // The list order defines the pager positions and must match setCurrentTab: remote
        // downloads at 0 and gateway files at 1.
        fragments = new ArrayList<>();

        fragments.add(remoteDownloadFragment);
        fragments.add(gatewayFileFragment) ;

        offset = Globals.screenWidth / 2;
    }

    /**
     * In EDIT mode, hides the title and tabs and places the provider's edit view in the title
     * container; NORMAL shows them and removes that view. The view added in EDIT is kept so that
     * NORMAL removes that same instance.
     */
    final void applyModeToTitleBar(ActionModeProvider provider, ViewMode currentMode) {
        // createTitleEditView is called in both modes, but its result is used only in EDIT. If it
        // returns null there, the title and tabs stay visible.
        View footerView = provider.getViewProvider().createTitleEditView(getLayoutInflater(), mFooterContainer) ;

        switch (currentMode) {
            case NORMAL: {
                titleBar.h_main_layout.setVisibility(View.VISIBLE);
                mTabLlyt.setVisibility(View.VISIBLE);

                // Nulling the reference makes a second NORMAL call do nothing.
                if(null != mTitleEditView) {
                    titleBar.h_container.removeView(mTitleEditView) ;
                    mTitleEditView = null ;
                }
                break;
            }
            case EDIT: {
                if(null != footerView) {
                    titleBar.h_main_layout.setVisibility(View.GONE);
                    mTabLlyt.setVisibility(View.GONE);

                    FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                    ) ;
                    p.gravity = Gravity.CENTER_VERTICAL ;

                    titleBar.h_container.addView(footerView, p) ;
                    mTitleEditView = footerView ;
                }
                break;
            }
        }
    }

    /**
     * Rebuilds the footer on each call by emptying the container first. In NORMAL the container is
     * hidden. In EDIT it shows the provider's footer view only when one was created; otherwise the
     * container is left empty and keeps its prior visibility.
     */
    final void applyModeToFooter(ActionModeProvider provider, ViewMode currentMode) {
        View footView = null ;

        FooterViewProvider footerProvider = provider.getViewProvider() ;
        if(null != footerProvider) {
            footView = footerProvider.createFooterView(getLayoutInflater(), mFooterContainer);
        }

        mFooterContainer.removeAllViews();
        switch (currentMode) {
            case NORMAL: {
                mFooterContainer.setVisibility(View.GONE);
                break;
            }
            case EDIT: {
                if(null != footView) {
                    FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                    ) ;
                    p.gravity = Gravity.CENTER_VERTICAL ;

                    mFooterContainer.addView(footView, p);
                    mFooterContainer.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }

    /**
     * Replaces the contents of the title bar's right custom area with the provider's custom view.
     * The area ends up empty when the provider or its view is null.
     */
    final void setTitleBarCustomView(ActionModeProvider provider) {
        titleBar.h_right_custom.removeAllViews();
        FooterViewProvider footViewProvider = provider.getViewProvider() ;
        if(null != footViewProvider) {
            View customView = footViewProvider.createTitleCustomView(getLayoutInflater(), titleBar.h_right_custom);
            if (null != customView) {
				FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.MATCH_PARENT);
                p.gravity = Gravity.CENTER ;
                titleBar.h_right_custom.addView(customView, p);
            }
        }
    }

    /**
     * Only 0 and 1 change the tab state; other indexes are stored but leave the selection and the
     * custom view as they were. For example, index 1 deselects the downloads text, selects the
     * gateway text and installs gatewayFileFragment's custom view.
     */
    final void setCurrentTab(int index) {
        currentTabIndex = index;
        if (currentTabIndex == 0) {
            mRemoteDownloadTv.setSelected(true);
            mRemoteDownloadTv.setGravity(Gravity.CENTER);

            mGatewayFileTv.setSelected(false);
            setTitleBarCustomView(remoteDownloadFragment);
        } else if (currentTabIndex == 1) {
            mRemoteDownloadTv.setSelected(false);

            mGatewayFileTv.setGravity(Gravity.CENTER);
            mGatewayFileTv.setSelected(true);
            setTitleBarCustomView(gatewayFileFragment);
        }
    }

    @Override
    public void onBackPressed() {
        // Each fragment may consume the back press, remote downloads first and gateway files
        // second, whichever tab is visible. The activity finishes only when neither fragment
        // handles it.
        if (null != remoteDownloadFragment && remoteDownloadFragment.handleBackPressed()) {

        } else if (null != gatewayFileFragment && gatewayFileFragment.handleBackPressed()) {

        } else {
            finish();
        }
    }

}
