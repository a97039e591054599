/*
 * Export screen: reuses the shared transfer progress activity and only changes its title to the
 * exporting text.
 */
package com.cn21.ecloud.cloudbackup.ui.p2p;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public class P2PSendActivity extends P2PSendAndReceiveBaseActivity {

    private final static Logger LOGGER = LoggerFactory.getLogger();

    @Override
    protected void initViews() {
        super.initViews();

        titleText.setText("正在导出数据");
    }
}
