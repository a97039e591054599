/*
 * Entry screen for phone-to-phone transfer. It asks for any missing permissions on creation,
 * relabels the inherited header and two buttons, and sends taps to the cloud transfer screen, the
 * receive preparation screen or the send preparation screen, reporting import and export taps. If
 * permissions are still missing after the request, it disables all three entry points. On
 * destruction it broadcasts how long the screen stayed open.
 */
package com.cn21.ecloud.cloudbackup.ui.p2p;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.mibevan.agent.android.instrumentation.UiEventCollector;
import com.cn21.ecloud.cloudbackup.App;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.p2p2.WifiConnectivityStateHolder;
import com.cn21.ecloud.cloudbackup.api.report.SubEvent.OneKeyNewAction;
import com.cn21.ecloud.cloudbackup.api.security.SecurityHelper;
import com.cn21.ecloud.cloudbackup.task.UXActionReporter;
import com.cn21.ecloud.cloudbackup.ui.BTNmove;
import com.cn21.ecloud.cloudbackup.ui.p2p.preparereceive.P2PPrepareReceiveActivity;
import com.cn21.ecloud.cloudbackup.ui.p2p.preparesend.P2PPrepareSendActivity;
import com.cn21.ecloud.cloudbackup.util.PermissionUtil;

import java.util.HashMap;
import java.util.List;

public class P2PMainActivity extends P2PBaseActivity {

    /**
     * Matched in onRequestPermissionsResult to pick out the answer to this screen's own request.
     */
    private static final int REQUEST_CODE_ALL_PERMISSION = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A request is made only when something is missing, so the result callback never fires
        // when everything is already granted.
        List<String> lackPerms = PermissionUtil.checkAllLackPermission(this);
        if(!lackPerms.isEmpty()) {
            PermissionUtil.requestLackPermissions(this, lackPerms, REQUEST_CODE_ALL_PERMISSION);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        mRightTV.setText("云换机");
        mButton1.setText("导入数据");
        mButton2.setText("导出数据");

        mMessageText.setText("免流量 一键换机");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The holder lives in App, so resumes alternate: one with no holder creates and
        // initialises it, and the next one restores the Wi-Fi state where possible and drops the
        // holder, leaving null for the one after.
        if (App.wifiStateHolder == null) {
            App.wifiStateHolder = new WifiConnectivityStateHolder(ApiEnvironment.getAppContext());
            App.wifiStateHolder.init();
        } else {
            if (App.wifiStateHolder.canRestore()) {
                App.wifiStateHolder.restore(null);
            }
            App.wifiStateHolder = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadPic(SecurityHelper.getCurrentShortUsername(),mHostImage);
    }

    @Override
    public void onClick(View v) {
        // Records the click for instrumentation before the base class handles it; mRightTV,
        // mButton1 and mButton2 are inherited fields.
        UiEventCollector.callOnClick(v);
        super.onClick(v);
        if (v == mRightTV) {
            Intent btnIntent=new Intent(P2PMainActivity.this,BTNmove.class);
            startActivity(btnIntent);
        }else if(v == mButton1){
            startActivity(new Intent(this, P2PPrepareReceiveActivity.class));
            UXActionReporter.reportAction(this, OneKeyNewAction.ImportExecute);
        }else if(v == mButton2){
            startActivity(new Intent(this, P2PPrepareSendActivity.class));
            UXActionReporter.reportAction(this, OneKeyNewAction.ExportExecute);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_ALL_PERMISSION) {
            // Rechecks the real permission state instead of reading grantResults, so a partial
            // grant still disables all three buttons.
            List<String> lackPermission = PermissionUtil.checkAllLackPermission(this);
            if(!lackPermission.isEmpty()) {
                Toast.makeText(this, "需要授予权限", Toast.LENGTH_SHORT).show();
                mRightTV.setEnabled(false);
                mButton1.setEnabled(false);
                mButton2.setEnabled(false);
            }
        }

    }

    @Override
    protected void onDestroy() {
        // The stay time and the module code phoneHelper travel as a serializable map extra under
        // actionInfo.
        HashMap<String,Object> actionInfo = new HashMap<String,Object>();
        actionInfo.put("stayTime", getStayTime());
        actionInfo.put("moduleCode", "phoneHelper");
        
        Intent action = new Intent("com.cn21.ecloud.cloudbackup.ui.firstLevelModuleUse");
        action.putExtra("actionKey", "firstLevelModuleUse");
        action.putExtra("actionInfo", actionInfo);
        sendBroadcast(action);
        super.onDestroy();
    }
}
