/*
 * Import screen: reuses the shared transfer progress activity, sets the importing title, and shows
 * the layout's android.R.id.empty view while the job list has no rows.
 */
package com.cn21.ecloud.cloudbackup.ui.p2p;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public class P2PReceiveActivity extends P2PSendAndReceiveBaseActivity {

    private final static Logger LOGGER = LoggerFactory.getLogger();

    @Override
    protected void initViews() {
        super.initViews();

        titleText.setText("正在导入数据");
        taskList.setEmptyView(findViewById(android.R.id.empty));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

}
