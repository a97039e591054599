/*
 * Background job that requests a file listing for a given session and then reports one
 * requestFileList user action to the platform. Both calls use one platform service built from the
 * session. Any exception is logged, and the job always returns null.
 */
package com.cn21.ecloud.login;

import com.cn21.common.util.AsyncJob;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.bean.UserActionBeanV2;
import com.cn21.ecloud.netapi.ApiFactory;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.PlatformService2;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.UserActionReportHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

class FileListReportTask extends AsyncJob {
    final LoginManager manager;
    final ApiSession session;

    FileListReportTask(LoginManager manager, ApiSession session) {
        this.manager = manager;
        this.session = session;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        try {
            PlatformService2 mPlatformService = ApiFactory.getInstance().createPlatformService(session);
            // If this listing throws, the report below is skipped, because both calls sit in the
            // same try block.
            mPlatformService.listFiles(-11L, 0, 0, 0, 0, 0, null, null, 1, 30);

            
            List<UserActionBeanV2> actionList = new ArrayList<UserActionBeanV2>(2);
            // 获取文件列表记录
            {
                UserActionBeanV2 actionBean = new UserActionBeanV2();
                actionBean.actionKey = "requestFileList";
                actionBean.actionTime = DateUtils.getNowDate("yyyy-MM-dd HH:mm:ss");
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("from", 1);
                // The same map is stored as a map and serialised to JSON through Gson, so the
                // entry carries from=1 in both forms.
                actionBean.actionInfoMap = map;
                actionBean.actionInfo = new com.google.gson.Gson().toJson(map);
                actionList.add(actionBean);
            }
            UserActionReportHelper helper = new UserActionReportHelper(ApplicationEx.app);
            // Client parameters are built for the login name with its email domain stripped.
            String json = helper.buildActionJson(actionList,
                    helper.buildClientParams(CommonUtils.stripEmailDomain(session.getLoginName())));

            mPlatformService.reportUserAction(new StringEntity(json));
        } catch (Exception e) {
            CommonUtils.logException(e);
        }

        return null;
    }
}
