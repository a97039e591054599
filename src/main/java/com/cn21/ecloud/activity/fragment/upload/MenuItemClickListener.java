/*
 * One debounced click handler for the clickable views of AlbumUploadMenuFragment, choosing what to
 * do by view id.
 */
package com.cn21.ecloud.activity.fragment.upload;

import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

class MenuItemClickListener extends DebouncedClickListener {

    final AlbumUploadMenuFragment menuFragment;

    MenuItemClickListener(AlbumUploadMenuFragment menuFragment) {
        this.menuFragment = menuFragment;
    }

    @Override
    public void onNoMultiClick(View v) {
        // Ids are checked in order. The close button or the container background dismisses the
        // menu with its animation. Any id other than these and the register button, including the
        // limit text, goes through toggleMenuItem, and onMenuAction then ignores ids it does not
        // handle.
        if (v.getId() == R.id.upload_close_btn
                || v.getId() == R.id.upload_container) {
            menuFragment.dismissMenu();

        } else if (v.getId() == R.id.register_ecloud_member_btn) {
            // The register button records tracking events, opens the VIP page, and then closes the
            // menu straight away without playing the hide animation.
            CommonUtils.trackEvent("click_open_vip_upload_type_choose", null);

            Map<String, Object> parameters = new HashMap<>();
            parameters.put("fromType", "UploadFlowTip");
            CommonUtils.recordUserAction("openVIP", parameters);
            CommonUtils.openVipPage(menuFragment.getActivity());

            menuFragment.menuShown = false;
            // 发出关闭菜单的消息，以便Parent处理事务
            EventBus.getDefault().post(menuFragment.uploadParam.sourceTag, "hideUploadMenu");
        } else {
            // 点击菜单中的选项
            menuFragment.toggleMenuItem(menuFragment.menuItems, v);
        }
    }
}
