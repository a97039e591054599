package com.cn21.ued.apm.upload;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.cn21.ued.apm.constants.ApiConstants2;
import com.cn21.ued.apm.constants.AppInfo2;
import com.cn21.ued.apm.constants.UedApplicaionData;
import com.cn21.ued.apm.pbmodel.response.ServerResponse;
import com.cn21.ued.apm.util.ApmUtils;
import com.cn21.ued.apm.util.db.dao.SqliteDao;
import com.cn21.ued.apm.util.logging.LogUtil2;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads the screenshot of one page (JPEG) for the page map of the report. A page whose
 * screenshot the server accepted is stored in page_info, so it is not captured again. When done,
 * it clears UedApplicaionData.screenshotEnabled so the next page can be captured.
 */
public class ReportConfig extends Thread {

    private static final String TAG = "uxSDK";

    private final Context context;

    private final String pageMark;

    private final Bitmap bitmap;

    public ReportConfig(Activity activity, String pageMark, Bitmap bitmap) {
        this.context = activity.getApplicationContext();
        this.pageMark = pageMark;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out)) {
                LogUtil2.logError(TAG, "------> screenshot compress failed: " + pageMark);
                return;
            }
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("v", ApiConstants2.getConfigVersion());
            params.put("pid", AppInfo2.getPid());
            params.put("t", String.valueOf(ApmUtils.currentServerTime()));
            params.put("SDKVersion", AppInfo2.getSDKVersion());
            params.put("sid", UedApplicaionData.deviceId);
            params.put("pageMark", pageMark);
            params.put("data", out.toByteArray());
            ServerResponse.ServerResponseMessage resp = DataUploader.postRequest(ApiConstants2.getScreenshotUrl(), params, 10000);
            if (resp != null && resp.getCode() == 0) {
                SqliteDao.insertPageInfo(context, pageMark, "1", null);
                LogUtil2.logWarn(TAG, "------> screenshot uploaded: " + pageMark);
            } else {
                LogUtil2.logError(TAG, "------> screenshot upload failed: " + pageMark);
            }
        } catch (Exception e) {
            LogUtil2.logError(TAG, "------> screenshot upload error: " + e);
        } finally {
            UedApplicaionData.screenshotEnabled = false;
        }
    }
}
