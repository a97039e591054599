/*
 * Looks up one string value in the application's manifest meta-data. It returns null when the
 * context or key is null, when there is no meta-data, when the key is absent, or when the lookup
 * throws.
 */
package com.cn21.ued.apm.util.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

public class ManifestReader {
    private static String TAG = "ManifestUtils";

    public static String getMetaData(Context context, String key) {
        String metaData = null;
        if ((context == null) || (key == null))
            return metaData;
        // Locks on the supplied context, so concurrent lookups with the same context run one at a
        // time.
        synchronized (context) {
            try {
                // 128 is PackageManager.GET_META_DATA, which is needed for
                // ApplicationInfo.metaData to be filled.
                ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
                Bundle bundle = null;
                if (ai != null) {
                    bundle = ai.metaData;
                }
                if (bundle != null)
                    metaData = bundle.getString(key);
            } catch (Exception localException) {
            }
        }
        return metaData;
    }
}
