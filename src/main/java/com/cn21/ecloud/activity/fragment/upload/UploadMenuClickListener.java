/*
 * Handles debounced clicks for UploadMenuFragment: the close button and the container dismiss the
 * menu, and the VIP button records analytics, opens the VIP page and posts hideUploadMenu. Any
 * other clicked view, including the limit text, is toggled against menuViews.
 */
package com.cn21.ecloud.activity.fragment.upload;

import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

class UploadMenuClickListener extends DebouncedClickListener {
	final UploadMenuFragment host;
	UploadMenuClickListener(UploadMenuFragment uploadMenuFragment) {
		this.host = uploadMenuFragment;
	}
	@Override
	public void onNoMultiClick(View v) {
		if (v.getId() == R.id.upload_close_btn || v.getId() == R.id.upload_container) {
			host.dismissMenu();
		} else if (v.getId() == R.id.register_ecloud_member_btn) {
			CommonUtils.trackEvent("click_open_vip_upload_type_choose", null);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("fromType", "UploadFlowTip");
			CommonUtils.recordUserAction("openVIP", params);
			CommonUtils.openVipPage(host.getActivity());
			host.menuShown = false;
			// The sourceTag string is the event payload and hideUploadMenu the subscriber tag;
			// menuShown is reset directly, as dismissMenu is not called on this path.
			EventBus.getDefault().post(host.uploadParam.sourceTag, "hideUploadMenu");
		} else {
			host.toggleMenuItem(host.menuViews, v);
		}
	}
}
