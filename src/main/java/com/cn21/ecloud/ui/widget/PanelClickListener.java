/*
 * Handles clicks on the user panel by view id. The VIP button and VIP text record an open or renew
 * action, depending on current VIP status, and then open the VIP page. The more-space text records
 * an open action from a different source and opens the same page. The avatar opens the
 * account-safety screen, and any other id does nothing.
 */
package com.cn21.ecloud.ui.widget;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.AccountSafeActivity;
import com.cn21.ecloud.service.PrivilegeManager;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

class PanelClickListener implements View.OnClickListener {

    final UserPanelView panel;

    PanelClickListener(UserPanelView panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.my_go_vip_btn:
            case R.id.user_vip_tv:
                // Only non-VIP users also get the tracking event; both branches record the source
                // as "PersonCenter".
                if (!PrivilegeManager.getInstance().isVip()) {
                    CommonUtils.trackEvent("click_open_vip_person_center", null);
                    Map<String, Object> maps1 = new HashMap<String, Object>();
                    maps1.put("fromType", "PersonCenter");
                    CommonUtils.recordUserAction("openVIP", maps1);
                } else {
                    Map<String, Object> maps1 = new HashMap<String, Object>();
                    maps1.put("fromType", "PersonCenter");
                    CommonUtils.recordUserAction("renewVIP", maps1);
                }
                CommonUtils.openVipPage(panel.mContext);
                break;
            case R.id.get_more_space:
                CommonUtils.trackEvent("click_obtain_space_person_center", null);
                Map<String, Object> maps2 = new HashMap<String, Object>();
                maps2.put("fromType", "ObtainSpacePersonCenter");
                // Recorded as openVIP like the VIP button case and told apart only by its fromType
                // value.
                CommonUtils.recordUserAction("openVIP", maps2);
                CommonUtils.openVipPage(panel.mContext);
                break;
            case R.id.menu_user_icon:
                intent.setClass(panel.mContext, AccountSafeActivity.class); //头像点击跳到帐号安全界面
                panel.mContext.startActivity(intent);
                break;
        }
    }
}
