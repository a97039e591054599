/*
 * Handles debounced clicks on a GroupUploadMenuFragment's upload menu: the close button and the
 * container dismiss it, and the VIP button records analytics, opens the VIP page and asks the
 * source screen to hide the menu. Any other view is toggled as a menu item and tracked.
 */
package com.cn21.ecloud.activity.fragment.upload;

import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

class HostClickListener extends DebouncedClickListener {
	final GroupUploadMenuFragment host;
	HostClickListener(GroupUploadMenuFragment menuFragment){
		this.host = menuFragment;
	}
	@Override
	public void onNoMultiClick(View v) {
		if (v.getId() == R.id.upload_close_btn || v.getId() == R.id.upload_container) {
			host.dismissMenu();
		} else if (v.getId() == R.id.register_ecloud_member_btn){
			CommonUtils.trackEvent("click_open_vip_upload_type_choose", null);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("fromType", "UploadFlowTip");
			CommonUtils.recordUserAction("openVIP", params);
			CommonUtils.openVipPage(host.getActivity());
			host.menuShown = false;
			// The sourceTag string is posted as the event under the subscriber tag hideUploadMenu;
			// menuShown is reset directly, as dismissMenu is not called on this path.
			EventBus.getDefault().post(host.uploadParam.sourceTag, "hideUploadMenu");
		} else {
			host.toggleMenuItem(host.uploadViews, v);
			CommonUtils.trackEvent("group_upload_btn_click", null);
		}
	}
}
