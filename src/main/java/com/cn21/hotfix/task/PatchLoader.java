/*
 * Looks up the stored patch record for this device and applies it through a LocalPatchApplier only
 * when its status is 1 (downloaded). Otherwise load returns null, as it also does when the applier
 * itself returns null.
 */
package com.cn21.hotfix.task;

import android.content.Context;

import com.cn21.hotfix.model.DeviceId;
import com.cn21.hotfix.model.PatchInfo;
import com.cn21.hotfix.model.PatchResult;
import com.cn21.hotfix.storage.PatchInfoDao;

public class PatchLoader {
    public PatchResult load(Context context) {

        PatchApplier applier = createApplier(context);
        if (applier != null) {
            return applier.apply();
        }
        return null;
    }

    public PatchApplier createApplier(Context context) {

        PatchApplier applier = null;
        PatchInfo p = PatchInfoDao.getInstance().getPatchInfo(context, DeviceId.getDeviceId(context));
        if (p != null && p.status == 1) {
            applier = new LocalPatchApplier(context, p);
        }

        return applier;
    }
}
