/*
 * Routes taps in the family upload menu of FamilyUploadMenuFragment: the close button and backdrop
 * container dismiss the menu, the member button records two tracking events and opens the VIP
 * page, and any other view goes to toggleMenuItem as an upload item.
 */
package com.cn21.ecloud.activity.fragment.upload;

import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

class FamilyUploadClickListener extends DebouncedClickListener
{

	final FamilyUploadMenuFragment fragment;
	
	FamilyUploadClickListener(FamilyUploadMenuFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onNoMultiClick(View view)
	{
		if (view.getId()==R.id.upload_close_btn || view.getId()==R.id.upload_container)
		{
			fragment.dismissMenu();
		}
		else if(view.getId() == R.id.register_ecloud_member_btn)
		{
			//开通会员入口
			CommonUtils.trackEvent("click_open_vip_upload_type_choose", null);

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("fromType", "UploadFlowTip");
			CommonUtils.recordUserAction("openVIP", map);

			CommonUtils.openVipPage(fragment.getActivity());
			// Marks the menu as not shown without running dismissMenu's animations, and posts the
			// source tag as the event under the hideUploadMenu tag.
			fragment.menuShown = false;
			EventBus.getDefault().post(fragment.uploadParam.sourceTag, "hideUploadMenu");
		}
		else
		{
			fragment.toggleMenuItem(fragment.uploadViews,view);
			// spaceToken is checked for null before it is dereferenced here. The family branch records the
			// same event name that the cloud listener uses.
			if(null != fragment.uploadParam && null != fragment.uploadParam.spaceToken && fragment.uploadParam.spaceToken.isFamilySpace())
			{
				CommonUtils.trackEvent("cloud_upload_btn_click", null);
			}
		}
	}

}
