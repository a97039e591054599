/*
 * Hosts the group space screen: a title bar with message, transfer and menu buttons above a tab
 * area whose content tab holds the group list. onCreateView builds the header first, then the tab
 * content, then registers the transfer-status receiver; onDestroyView removes the receivers again.
 * The helper listeners in this package reach back through its package-private fields, such as
 * headerHolder, listFragment, tipLayout and pendingPaddingTop, and through dismissRightMenu and
 * showRightMenu. It also reports stay time from onHiddenChanged and onStop, and completes the
 * camera permission request started by the scan menu item.
 */
package com.cn21.ecloud.activity.fragment.group;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.fragment.HasMoreProvider;
import com.cn21.ecloud.activity.fragment.SignFragment;
import com.cn21.ecloud.activity.fragment.TabsContentManager;
import com.cn21.ecloud.activity.fragment.uploadmenu.OnTabSelectedListener;
import com.cn21.ecloud.analysis.bean.TransferStatusBean;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.service.TransferService;
import com.cn21.ecloud.ui.menu.RightMenuView;
import com.cn21.ecloud.ui.theme.VipThemeManager;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.zxing.activity.CaptureActivity;

import java.util.HashMap;
import java.util.Map;

public class GroupContainerFragment extends SignFragment implements HasMoreProvider {
    /**
     * Host activity, cast to BaseActivity in onCreateView. The listeners use it as their Context,
     * so it is null until the view has been created.
     */
    BaseActivity mContext;
    /**
     * Group list tab content, either found again by tag or newly created in initFragment.
     * CreateGroupMenuListener and TabPaddingListener both read it.
     */
    NetTipGroupSpaceListFragment listFragment;
    /**
     * Header height in pixels, kept across recreation. It is -1 until restoreState reads a saved
     * value, is set from the header in onSaveInstanceState, and is used by TabPaddingListener when
     * the header still measures 0.
     */
    int pendingPaddingTop = -1;
    RelativeLayout tipLayout;
    /**
     * Created in initView over the content frame and filled in initFragment, so initView must run
     * first.
     */
    private TabsContentManager tabManager;
    TitleBar headerHolder;
    /**
     * 顶部Tab的监听器
     */
    OnTabSelectedListener tabListener = new TabVisibilityListener(this);

    /**
     * A new window is created on every showRightMenu call; dismissRightMenu closes the latest one.
     */
    private PopupWindow rightMenuWindow;
    /**
     * 头部右边的三个点的窗口
     */
    private RightMenuView rightMenu;

    /**
     * One listener is shared by all four header buttons and dispatches on the clicked view id.
     */
    private View.OnClickListener mOnClickListener = new HeaderClickListener(this);
    /**
     * 头部传输图标状态的接收器
     */
    private BroadcastReceiver transferStatusReceiver = new TransferStatusReceiver(this);

    /**
     * 创建FragmentTag名称
     *
     * @param index Fragment的标识值
     */
    private String createFragmentTagName(int index) {
        // For this class, index 1 gives GroupContainerFragment_tabContent_1. A stable tag lets
        // initFragment find the fragment the manager kept after recreation instead of adding
        // another.
        return this.getClass().getSimpleName() + "_" + "tabContent" + "_" + index;
    }

    private void restoreState(Bundle savedInstanceState) {
        if (null != savedInstanceState) {
            // Reads the key written in onSaveInstanceState. getInt gives 0 when the key is absent,
            // and TabPaddingListener would then pass 0 on as the padding.
            pendingPaddingTop = savedInstanceState.getInt("mListViewPendingPaddingTop");
        }
    }

    /**
     * 注册传输状态广播接收器，用于接收传输状态更新广播
     */
    private void registerTransferReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cn21.ecloud.action.UPDATE_TRANSFER_STATUS");
        filter.setPriority(1000);
        // Registered in onCreateView and removed in onDestroyView, so transfer updates reach the
        // header only while the view exists.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(transferStatusReceiver, filter);
    }

    /**
     * 注销传输状态广播接收器
     */
    private void unregisterTransferReceiver() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(transferStatusReceiver);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the saved padding before onCreateView, so it is ready for the first layout
        // pass.
        restoreState(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null parent, so the layout root's parameters are not resolved against
        // the container.
        View view = inflater.inflate(R.layout.group_container_fragment, null);
        mContext = (BaseActivity) getActivity();
        initView(view);
        // The order matters: initView creates tabManager and headerHolder, which initFragment and
        // the receiver then rely on.
        initFragment();
        registerTransferReceiver();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both unregistrations pair with registrations made while building the view. Leaving them
        // out would keep receivers holding this fragment.
        unregisterTransferReceiver();
        this.headerHolder.unregisterReceiver3(mContext);
    }

    private void initFragment() {
        String tab = createFragmentTagName(1);
        // After recreation the fragment manager may still hold the list fragment; reusing it
        // avoids a second instance under the same tag.
        listFragment = (NetTipGroupSpaceListFragment) mContext.getSupportFragmentManager().findFragmentByTag(tab);
        if (listFragment == null) {
            listFragment = new NetTipGroupSpaceListFragment();
        }

        tabManager.setContent(1, listFragment, tab);
        // Selecting tab 1 makes the group list the visible content.
        tabManager.onTabSelected(1);
    }

    private void initView(View view) {
        ViewGroup topHeader = (ViewGroup) view.findViewById(R.id.header);
        this.headerHolder = new TitleBar(topHeader);
        this.headerHolder.mHTitle.setText("群空间");
        this.headerHolder.messageIcon.setImageResource(R.drawable.common_message_icon);
        // The frame and the icon both open the right menu through HeaderClickListener.
        this.headerHolder.rightFrame.setOnClickListener(mOnClickListener);
        this.headerHolder.rightIcon.setOnClickListener(mOnClickListener);
        this.headerHolder.messageIcon.setOnClickListener(mOnClickListener);
        this.headerHolder.transferLayout.setOnClickListener(mOnClickListener);

        // Sets the unread marker from the current state. registerReceiver3 keeps it updated
        // afterwards and is undone in onDestroyView.
        this.headerHolder.setNewMsgVisible(CommonUtils.hasUnreadMessages());
        this.headerHolder.registerReceiver3(mContext);

        VipThemeManager.getInstance().applyMessageIcon(this.headerHolder.messageIcon);
        VipThemeManager.getInstance().applyHeaderBackground(this.headerHolder.headerBackground);
        VipThemeManager.getInstance().applyTopRightMenuIcon(this.headerHolder.rightIcon);

        tipLayout = (RelativeLayout) view.findViewById(R.id.dynamic_tip_llyt);
        View contentView = view.findViewById(R.id.group_tabs_content_frame);
        tabManager = new TabsContentManager((ViewGroup) contentView, mContext);

        // 设置传输状态的图标
        TransferStatusBean status = TransferService.getStatus(0);
        // Seeds the transfer icon from space type 0. Later changes arrive through
        // TransferStatusReceiver, which filters on the same type.
        if (status != null) {
            this.headerHolder.updateTransfer(status);
        }

        // The header height is known only after layout, so TabPaddingListener applies it as the
        // list's top padding at that point.
        this.headerHolder.headerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new TabPaddingListener(this));
    }

    /**
     * 关闭头部右边的三个点窗口
     */
    final void dismissRightMenu() {
        // Does nothing before the first showRightMenu call.
        if (rightMenuWindow != null) {
            rightMenuWindow.dismiss();
        }
    }
    /**
     * 点击头部右边的三个点，展示出群空间的弹窗
     */
    final void showRightMenu() {
        // The menu view and its three items are built once and reused; only the PopupWindow is
        // recreated each time.
        if (null == rightMenu) {
            rightMenu = new RightMenuView(mContext)
                    .addItem(R.drawable.group_search_normal, "查找群", new SearchGroupMenuListener(this))
                    .addItem(R.drawable.group_add_normal, "创建群", new CreateGroupMenuListener(this))
                    .addItem(R.drawable.menu_scan_normal, "扫一扫", new ScanMenuItemListener(this));
            VipThemeManager.getInstance().applyGroupSearchMenu(rightMenu.getContentView());
        }

        rightMenuWindow = new PopupWindow(rightMenu.getContentView(), ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // A background drawable is set so that outside touches and the back key can dismiss the
        // focusable popup.
        rightMenuWindow.setBackgroundDrawable(new ColorDrawable());

        // Dims the whole activity window while the menu is shown; MenuDismissListener sets alpha
        // back to 1.
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        // 设置窗口背景色透明度
        params.alpha = AppConfig2.popupBackgroundAlpha;
        getActivity().getWindow().setAttributes(params);
        rightMenuWindow.setOnDismissListener(new MenuDismissListener(this));

        // Shifts the menu left so its corner sits under the icon centre. With a 150px menu width,
        // a 20px corner edge and a 40px icon, paddingX = -150 + 20 + 20 = -110.
        int paddingX = -getResources().getDimensionPixelSize(R.dimen.right_top_menu_width) +
                getResources().getDimensionPixelSize(R.dimen.right_top_menu_sharp_corner_edge)
                + headerHolder.rightIcon.getWidth() / 2;

        // The negative y offset pulls the menu up by the configured amount.
        int paddingY = -getResources().getDimensionPixelSize(R.dimen.right_top_menu_yoff);
        rightMenuWindow.showAsDropDown(headerHolder.rightIcon, paddingX, paddingY);
    }

    /**
     * 获取头部传输图标显示的位置
     */
    public int[] getTransferIconLocation() {
        int[] location = new int[2];
        // Fills x and y with the screen position of the top-left corner of the transfer area.
        headerHolder.transferLayout.getLocationOnScreen(location);
        return location;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When the screen becomes hidden, the stay time is reported as a groupSpace module event.
        // Becoming visible again reports nothing, and a duration of 0 or less sends no event.
        super.onHiddenChanged(hidden);
        // hidden为false，说明群空间显示出来，隐藏了其他的fragment
        if(hidden){
            // 群空间统计
            long groupDuration = consumeStayedSeconds();
            if(groupDuration > 0) {
                Map<String, Object> groupMap = new HashMap<String, Object>();
                groupMap.put("moduleCode", "groupSpace");
                groupMap.put("stayTime", groupDuration);
                CommonUtils.trackEvent("firstLevelModuleUse", groupMap);
            }
        }
    }
    /**
     * 提供hasMore方法,供统一返回消息调用
     */
    @Override
    public boolean hasMore() {
        // Returns true only when an open drawer was closed, so the caller treats back as consumed;
        // false lets the caller go on.
        boolean ret = false;
        if (isDrawerOpen()){
            closeDrawer();
            ret = true;
        }
        return ret;
    }

    @Override
    public void onStop() {
        super.onStop();
        // 群空间停留时长统计
        long groupDuration = consumeStayedSeconds();
        // Sends the same event as onHiddenChanged, so a stay that ends with the activity stopping
        // is also counted.
        if(groupDuration > 0) {
            Map<String, Object> groupMap = new HashMap<String, Object>();
            groupMap.put("moduleCode", "groupSpace");
            groupMap.put("stayTime", groupDuration);

            CommonUtils.trackEvent("firstLevelModuleUse", groupMap);
        }
    }
    /**
     * Activity保存状态，用于Activity重新启动界面数据回复
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the current header height rather than the stored field, so TabPaddingListener can
        // fall back on this saved value after recreation.
        pendingPaddingTop = headerHolder.headerLayout.getHeight();
        outState.putInt("mListViewPendingPaddingTop", pendingPaddingTop);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // 66 is the request code ScanMenuItemListener uses for the camera permission. A grant
            // opens the scanner; a denial or an empty result shows a toast asking for camera
            // permission.
            case 66:
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // 同意权限申请
                Intent intent = new Intent(mContext, CaptureActivity.class);
                startActivity(intent);
            } else { // 拒绝权限申请
                Toast.makeText(getActivity(), "需要授予拍照权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
