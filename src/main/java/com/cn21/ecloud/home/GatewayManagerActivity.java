/*
 * Hosts a two-tab screen for one gateway: a remote-download list and a gateway-file list in a
 * ViewPager, with a text view per tab and a cursor underneath. onCreate reads the device name, id
 * and request URL from the intent. initFragment then builds both fragments with those values as
 * arguments. Only after that does initView inject the views and give the fragment list to the
 * pager adapter. The tab, swipe and fragment callback objects each receive this activity; the
 * package-private methods switch the title bar, tab row and footer between normal and edit mode,
 * and keep tab selection and title actions matched to the visible fragment.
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
import com.cn21.ecloud.common.base.BaseFragment;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.base.GlobalConfig;
import com.cn21.ecloud.common.base.ModeChangeListener;
import com.cn21.ecloud.display.header.FileListAdapter;
import com.cn21.ecloud.filemanage.param.FileListRequestParam;
import com.cn21.ecloud.filemanage.ui.BaseFileFragment;
import com.cn21.ecloud.home.adapter.GatewayPagerAdapter;
import com.cn21.ecloud.home.fragment.GatewayFileFragment2;
import com.cn21.ecloud.home.fragment.RemoteDownloadFragment;
import com.cn21.ecloud.ui.widget.TitleBar;

import java.util.ArrayList;

public class GatewayManagerActivity extends BaseActivity {
    private static final String TAG = GatewayManagerActivity.class.getSimpleName();
    TitleBar titleBar;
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
    private GatewayPagerAdapter pagerAdapter;
    private ArrayList<BaseFragment> fragments;
    String title;
    private String deviceId;
    private String requestUrl;
    /**
     * Pager position of the visible tab: 0 is the remote-download fragment, 1 the gateway-file
     * fragment, matching the order of the fragments list.
     */
    private int currentTab = 0;
    RemoteDownloadFragment remoteDownloadFragment;
    GatewayFileFragment2 gatewayFileFragment;
    /**
     * Cursor width in pixels, half the screen for two tabs. On a 1080-pixel-wide screen this is
     * 540. It is set in initFragment, so initView must run afterwards or the cursor gets width 0.
     */
    int offset = 0;

    /*标题点击事件*/
    View.OnClickListener tabClickListener = new GatewayTabClickListener(this);

    /*页面滑动监听事件*/
    ViewPager.OnPageChangeListener pageChangeListener = new GatewayPageChangeListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yme_detail);
        // Falls back to a default title when the intent carries no device name.
        title = getIntent().getStringExtra("deviceName") != null ? getIntent().getStringExtra("deviceName") : "天翼网关文件";
        deviceId = getIntent().getStringExtra("deviceId");
        requestUrl = getIntent().getStringExtra("requestUrl");
        // The order matters: initView hands fragments to the adapter and uses offset, and both are
        // set only by initFragment.
        initFragment();
        initView();
    }

    private void initView(){
        titleBar = new TitleBar(this);
        titleBar.h_title.setText(title);
        titleBar.h_left_rlyt.setOnClickListener(tabClickListener);
        titleBar.titleAccessory.setVisibility(View.GONE);
        titleBar.titleActions.setOnClickListener(tabClickListener);

        // The @InjectView fields stay null until this call, so nothing above it may touch them.
        ButterKnife.inject(this);
        mBottomCursor.setLayoutParams(new LinearLayout.LayoutParams(offset, ViewGroup.LayoutParams.WRAP_CONTENT));
        mBottomCursor.setScaleType(ImageView.ScaleType.CENTER);
        pagerAdapter = new GatewayPagerAdapter(getSupportFragmentManager(), fragments);
        mPager.setAdapter(pagerAdapter);
        // The page-change listener is attached only after this, so the initial tab state is set by
        // the explicit setCurrentTab call instead of by the listener.
        mPager.setCurrentItem(0);
        setCurrentTab(0);
        mPager.setOnPageChangeListener(pageChangeListener);

        mRemoteDownloadTv.setOnClickListener(tabClickListener);
        mGatewayFileTv.setOnClickListener(tabClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(titleBar!=null) {
            // On each resume the title is replaced by the global current device name, overriding
            // the name taken from the intent.
            title = GlobalConfig.currentDeviceName;
            titleBar.h_title.setText(title);
        }
    }

    private void initFragment() {
        Bundle remoteBundle = new Bundle();
        // Both fragments receive the same device name and id; title here still holds the intent
        // value from onCreate.
        remoteBundle.putString("deviceName", title);
        remoteBundle.putString("deviceId", deviceId);
        remoteDownloadFragment = new RemoteDownloadFragment();
        remoteDownloadFragment.setArguments(remoteBundle);
        remoteDownloadFragment.setRemoteDownloadCallback(new RemoteDownloadCallback(this));

        gatewayFileFragment = new GatewayFileFragment2();
        Bundle bundle1 = new Bundle();
        bundle1.putString("deviceName", title);
        bundle1.putString("deviceId", deviceId);
        bundle1.putString("requestUrl", requestUrl);
        // Requests the root folder (empty path) as page 1 with a page size of 10000.
        FileListRequestParam requestParam = new FileListRequestParam();
        requestParam.folderPath = "";
        requestParam.pageNum = 1;
        requestParam.pageSize = 10000;
        bundle1.putSerializable("RequestParam", requestParam);
        // The root folder is described by an empty path, and it is labelled with the device title.
        Folder _folder=new Folder();
        _folder.path="";
        _folder.name=title;

        bundle1.putSerializable("folder", _folder);
        gatewayFileFragment.setArguments(bundle1);
        gatewayFileFragment.setGatewayFileCallback(new GatewayFileCallback(this));
        gatewayFileFragment.getPages().setFolderLoadCallback(new FolderLoadCallback(this));

        // Adding order fixes the pager positions that setCurrentTab and onBackPressed rely on:
        // index 0 is remote download, index 1 is gateway file.
        fragments = new ArrayList<BaseFragment>();
        fragments.add(remoteDownloadFragment);
        fragments.add(gatewayFileFragment);
        offset = GlobalConfig.screenWidth /2 ;
    }

    /**
     * Swaps the title bar between tabs and a selection header from the fragment's view provider.
     * EDIT hides the title content and tab row, then places the header in the title container.
     * NORMAL shows both again and removes the header view that the provider returns.
     */
    final void switchEditView(BaseFileFragment fragment, ModeChangeListener.ListMode mode) {
        View editBar = fragment.getViewProvider().getSelectHeaderView(getLayoutInflater(), mFooterContainer);
        switch (mode) {
            case EDIT:
                // With no selection header, EDIT leaves the title bar and tabs as they are.
                if(editBar != null){
                    titleBar.titleMainContent.setVisibility(View.GONE);
                    mTabLlyt.setVisibility(View.GONE);
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    lp.gravity = Gravity.CENTER_VERTICAL;
                    titleBar.titleContainer.addView(editBar, lp);
                }
                break ;
            case NORMAL:
                titleBar.titleMainContent.setVisibility(View.VISIBLE);
                mTabLlyt.setVisibility(View.VISIBLE);
                if(editBar!=null)titleBar.titleContainer.removeView(editBar);
                break ;
        }
    }

    final void switchFooterView(BaseFileFragment fragment, ModeChangeListener.ListMode mode) {
        FileListAdapter viewProvider = fragment.getViewProvider();
        View footView = null;
        if (viewProvider != null) {
            footView = viewProvider.getFooterView(getLayoutInflater(), mFooterContainer);
        }
        // The container is cleared on every call, so it holds at most one footer view. In EDIT
        // with no footer view it stays empty, with its visibility unchanged.
        mFooterContainer.removeAllViews();
        switch (mode) {
            case EDIT:
                if (footView != null) {
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    lp.gravity = Gravity.CENTER_VERTICAL;
                    mFooterContainer.addView(footView, lp);
                    mFooterContainer.setVisibility(View.VISIBLE);
                }
                break;
            case NORMAL:
                // NORMAL only hides the container; its views were already removed above.
                mFooterContainer.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Rebuilds the title action area from the fragment's header view, centred. If the fragment has
     * no provider or no header view, the area is left empty.
     */
    final void showTitleActions(BaseFileFragment fragment) {
        titleBar.titleActions.removeAllViews();
        FileListAdapter viewProvider = fragment.getViewProvider();
        if (viewProvider != null) {
            View view = viewProvider.getHeaderView(getLayoutInflater(), titleBar.titleActions);
            if (view != null) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                lp.gravity = Gravity.CENTER;
                titleBar.titleActions.addView(view, lp);
            }
        }
    }

    /**
     * Marks the matching tab text view as selected and shows that fragment's title actions.
     * Positions other than 0 and 1 only store currentTab and change nothing on screen.
     */
    final void setCurrentTab(int position) {
        currentTab = position;
        if (currentTab == 0) {
            mRemoteDownloadTv.setSelected(true);
            mRemoteDownloadTv.setGravity(Gravity.CENTER);
            mGatewayFileTv.setSelected(false);
            showTitleActions(remoteDownloadFragment);
        } else if (currentTab == 1) {
            mRemoteDownloadTv.setSelected(false);
            mGatewayFileTv.setGravity(Gravity.CENTER);
            mGatewayFileTv.setSelected(true);
            showTitleActions(gatewayFileFragment);
        }

    }

    @Override
    public void onBackPressed() {
        // Back is consumed while either fragment is in edit mode, not only the visible one.
        // Otherwise the activity finishes.
        if ((remoteDownloadFragment != null && remoteDownloadFragment.isEditing()) || (gatewayFileFragment != null && gatewayFileFragment.isEditing())) {
            return;
        }
        finish();
    }

}
