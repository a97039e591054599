/*
 * Upload menu shown over the album screen, with two entries: pick local images, or add cloud
 * pictures to an album. onCreateView builds the views and wires the clickable ones to one
 * debounced MenuItemClickListener, then waits for the first layout pass before running the base
 * class's show animation; the menu shows again whenever the fragment becomes visible. The top
 * banner, the register button and the limit text fade in and out with the menu, and their
 * visibility is chosen by VIP status each time the menu shows. uploadParam must already be set,
 * because the layout choice and both menu actions read it.
 */
package com.cn21.ecloud.activity.fragment.upload;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.AddPicToAlbumActivity;
import com.cn21.ecloud.activity.LocalImageList2Activity;
import com.cn21.ecloud.activity.fragment.MainCenterFragment;
import com.cn21.ecloud.service.PrivilegeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 看相簿的上传入口
 */
public class AlbumUploadMenuFragment extends AbstractUploadFragment {

    ViewGroup container;
    private TextView topText;
    private TextView vipTopText;
    private TextView limitText;
    private LinearLayout vipTopLayout;
    private LinearLayout topLayout;
    private TextView registerButton;
    /**
     * Filled in initView with the cloud and local entries. It is cleared before refilling, so a
     * recreated view does not add duplicates.
     */
    protected List<View> menuItems = new ArrayList<>();
    // 防止重复点击
    View.OnClickListener mOnClickListener = new MenuItemClickListener(this);

    private void initView(View view) {
        topText = (TextView) view.findViewById(R.id.uploadTopTv);
        vipTopText = (TextView) view.findViewById(R.id.uploadVipTopTv);
        vipTopLayout = (LinearLayout) view.findViewById(R.id.uploadVipTopLayout);
        topLayout = (LinearLayout) view.findViewById(R.id.uploadTopLayout);
        container = (ViewGroup) view.findViewById(R.id.upload_container);
        closeButton = (ImageView) view.findViewById(R.id.upload_close_btn);
        limitText = (TextView) view.findViewById(R.id.upload_limit_text);
        registerButton = (TextView) view.findViewById(R.id.register_ecloud_member_btn);

        view.findViewById(R.id.cloud_upload_tv).setOnClickListener(mOnClickListener);
        view.findViewById(R.id.local_upload_tv).setOnClickListener(mOnClickListener);
        closeButton.setOnClickListener(mOnClickListener);
        // Taps on the container background are handled like the close button and dismiss the menu.
        container.setOnClickListener(mOnClickListener);
        limitText.setOnClickListener(mOnClickListener);
        registerButton.setOnClickListener(mOnClickListener);

        // 进入一级菜单与二级菜单布局显示
        if (!MainCenterFragment.class.getCanonicalName().equals(uploadParam.sourceTag)) {
            // 二级上传布局
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // When the menu is opened from anywhere other than MainCenterFragment, the close
            // button is pinned to the bottom-right corner with the configured right and bottom
            // margins.
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.setMargins(0, 0, (int) getActivity().getResources().getDimension(R.dimen.upload_button_margin_right),
                    (int) getActivity().getResources().getDimension(R.dimen.upload_button_margin_bottom));
            closeButton.setLayoutParams(params);
            container.setBackgroundResource(R.drawable.second_grade_upload_bg);

        } else {
            // 一级上传布局
            container.setBackgroundResource(R.drawable.first_grade_upload_bg);
        }

        // toggleMenuItem and the show and hide animations work only on these entries; the close
        // button, banners and register button are not in the list.
        menuItems.clear();
        menuItems.add(view.findViewById(R.id.cloud_upload_tv));
        menuItems.add(view.findViewById(R.id.local_upload_tv));

        ViewTreeObserver vto = container.getViewTreeObserver();
        // Showing waits for the container's first global layout. MenuLayoutListener then removes
        // itself, so later layouts do not call showMenu again.
        vto.addOnGlobalLayoutListener(new MenuLayoutListener(this));
    }

    private void updateTopLayout() {
        // VIP users get the VIP banner and see neither the limit text nor the register button;
        // others get the plain banner and the register button. The limit text ends up hidden in
        // both branches.
        if (PrivilegeManager.getInstance().isVip()) {
            topLayout.setVisibility(View.GONE);
            vipTopLayout.setVisibility(View.VISIBLE);

            limitText.setVisibility(View.GONE);
            registerButton.setVisibility(View.GONE);

        } else {
            topLayout.setVisibility(View.VISIBLE);
            vipTopLayout.setVisibility(View.GONE);

            registerButton.setVisibility(View.VISIBLE);
            super.hideTextView(limitText);
        }
    }

    @Override
    protected void onMenuAction(View v) {
        final Intent intent = new Intent();

        switch (v.getId()) {
            case R.id.local_upload_tv:
                // Local upload opens the image picker with FileType 1 and the current UploadParam.
                intent.setClass(getActivity(), LocalImageList2Activity.class);
                intent.putExtra("FileType", 1);
                intent.putExtra("UploadParam", uploadParam);
                startActivity(intent);
                break;

            case R.id.cloud_upload_tv:
                intent.setClass(getActivity(), AddPicToAlbumActivity.class);
                intent.putExtra("album", (Parcelable) uploadParam.album);
                // Started through the host activity with request code 102, so the result goes to
                // the activity's onActivityResult, not to this fragment's.
                getActivity().startActivityForResult(intent, 102);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.album_upload_menu_layout, null);
        initView(view);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // The base class updates the status bar first; a fragment that becomes visible again
        // re-runs the show animation, which showMenu skips if the menu is still marked open.
        if (!isHidden()) {
            showMenu(menuItems);
        }
    }

    @Override
    protected void onMenuShowing() {
        // Visibility is refreshed first, so only the parts that apply to the current VIP state
        // fade in over 500 ms.
        updateTopLayout();

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setInterpolator(new LinearInterpolator());

        if (limitText.getVisibility() == View.VISIBLE)
            limitText.startAnimation(alphaAnimation);

        if (registerButton.getVisibility() == View.VISIBLE)
            registerButton.startAnimation(alphaAnimation);

        if (topLayout.getVisibility() == View.VISIBLE) {
            topLayout.startAnimation(alphaAnimation);
        }

        if (vipTopLayout.getVisibility() == View.VISIBLE) {
            vipTopLayout.startAnimation(alphaAnimation);
        }
    }

    @Override
    protected void onMenuHiding() {
        // Fades the same parts out over 300 ms while the menu items leave; only the parts visible
        // at that moment are animated.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(300);

        if (limitText.getVisibility() == View.VISIBLE)
            limitText.startAnimation(alphaAnimation);

        if (registerButton.getVisibility() == View.VISIBLE)
            registerButton.startAnimation(alphaAnimation);

        if (topLayout.getVisibility() == View.VISIBLE) {
            topLayout.startAnimation(alphaAnimation);
        }

        if (vipTopLayout.getVisibility() == View.VISIBLE) {
            vipTopLayout.startAnimation(alphaAnimation);
        }
    }

    @Override
    public void dismissMenu() {

        // Starts the item hide animation, and after 200 ms fades the whole container out over 500
        // ms. The parent is told to close the menu by HideMenuListener, not here.
        hideMenu(menuItems);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setStartOffset(200);
        container.startAnimation(alphaAnimation);
    }

}
