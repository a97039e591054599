/*
 * Routes taps in the cloud upload menu of CloudUploadMenuFragment: the close button and the
 * backdrop container dismiss the menu, the member button records two tracking events and opens the
 * VIP page, and every other view is passed to toggleMenuItem as an upload item.
 */
package com.cn21.ecloud.activity.fragment.upload;

import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

class CloudUploadClickListener extends DebouncedClickListener
{
	CloudUploadClickListener(CloudUploadMenuFragment fragment)
	{
		this.fragment = fragment;
	}
	
	final CloudUploadMenuFragment fragment;
	
	@Override
	public void onNoMultiClick(View view)
	{
		if (view.getId()==R.id.upload_close_btn || view.getId()==R.id.upload_container)
		{
			fragment.dismissMenu();
		}
		else if (view.getId() == R.id.register_ecloud_member_btn)
		{
			CommonUtils.trackEvent("click_open_vip_upload_type_choose", null);

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("fromType", "UploadFlowTip");
			CommonUtils.recordUserAction("openVIP", map);

			CommonUtils.openVipPage(fragment.getActivity());
			// Clears the fragment's shown flag directly instead of running dismissMenu, then posts
			// the source tag as the event under the hideUploadMenu tag.
			fragment.menuShown = false;
			EventBus.getDefault().post(fragment.uploadParam.sourceTag, "hideUploadMenu");
		}
		else
		{
			fragment.toggleMenuItem(fragment.uploadViews,view);
			// spaceToken is null-checked on this path, as in onMenuAction.
			if(null != fragment.uploadParam && null != fragment.uploadParam.spaceToken && fragment.uploadParam.spaceToken.isPersonalSpace())
			{
				CommonUtils.trackEvent("cloud_upload_btn_click", null);
			}
		}
	}
}
