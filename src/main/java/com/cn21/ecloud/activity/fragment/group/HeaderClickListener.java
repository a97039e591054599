/*
 * Routes clicks on the group space header by view id. The left button opens the message center,
 * the transfer area opens the transfer screen, and the right frame or icon opens the menu through
 * showRightMenu. Any other id is ignored.
 */
package com.cn21.ecloud.activity.fragment.group;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.MsgCenter2Activity;
import com.cn21.ecloud.activity.TransportActivityV2;

/**
 * Header上面的点击事件监听器
 *
 * @see View.OnClickListener
 */
class HeaderClickListener implements View.OnClickListener {
    final GroupContainerFragment groupFragment;

    HeaderClickListener(GroupContainerFragment groupFragment){
        this.groupFragment = groupFragment;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left:
                // 消息中心
                Intent intentMessage = new Intent(groupFragment.mContext, MsgCenter2Activity.class);
                // Started from the activity, while the transfer screen is started from the
                // fragment; neither waits for a result.
                groupFragment.mContext.startActivity(intentMessage);
                break;
            case R.id.head_transfer_rlyt:
                // 传输管理
                Intent intent = new Intent(groupFragment.mContext, TransportActivityV2.class);
                groupFragment.startActivity(intent);
                break;
            case R.id.head_right_flyt:
            case R.id.head_right:
                groupFragment.showRightMenu();
                break;
            default:
                break;
        }
    }
}
