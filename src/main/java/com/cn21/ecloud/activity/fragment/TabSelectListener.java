/*
 * Records each selected tab id on MainCenterFragment and in UploadConstants.currentTabId, then
 * reports analytics for ids 3, 1 and 4; other ids only update the stored id.
 */
package com.cn21.ecloud.activity.fragment;

import android.view.View;

import com.cn21.ecloud.activity.fragment.uploadmenu.OnTabSelectedListener;
import com.cn21.ecloud.analysis.bean.UserPrivilege;
import com.cn21.ecloud.base.UploadConstants;
import com.cn21.ecloud.service.PrivilegeManager;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

class TabSelectListener implements OnTabSelectedListener {

    final MainCenterFragment owner;

    TabSelectListener(MainCenterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTabSelected(int id) {
        owner.selectedTabId = id;
        UploadConstants.currentTabId = owner.selectedTabId;

        if (id == 3) {
            CommonUtils.trackEvent("ClickCloudAlbumActivity", null);

        } else if (id == 1) {
            CommonUtils.trackEvent("fileManage", null);

        } else if (id == 4) {
            CommonUtils.reportEvent("main_my_page_click", null);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("username", AppPreferences.getUserName(owner.getContext()));
            UserPrivilege privilege = PrivilegeManager.getInstance().getUserPrivilege();
            // Falls back to level 0 when PrivilegeManager has no privilege loaded.
            params.put("level", privilege != null ? privilege.userLevel : 0L);
            CommonUtils.trackEvent("openMyPage", null);

            // For id 4, hides discoverNewMsgIcon only if the showMineRedPoint flag is enabled and
            // the icon is visible; INVISIBLE keeps its layout space.
            if (CommonUtils.isFlagEnabled("showMineRedPoint") && owner.discoverNewMsgIcon.getVisibility() == View.VISIBLE) {
                owner.discoverNewMsgIcon.setVisibility(View.INVISIBLE);
            }
        }
    }
}
