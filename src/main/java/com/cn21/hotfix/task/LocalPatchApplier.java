/*
 * Checks a stored patch file against its expected checksum and, if it matches, loads it into the
 * running app. The outcome is returned as a PatchResult code: 0 on success, -2 when the file is
 * missing or fails verification, and -3 when loading throws.
 */
package com.cn21.hotfix.task;

import android.content.Context;
import android.text.TextUtils;

import com.cn21.hotfix.loader.DexLoader;
import com.cn21.hotfix.util.LogUtil2;
import com.cn21.hotfix.util.PatchVerifier;
import com.cn21.hotfix.model.PatchInfo;
import com.cn21.hotfix.model.PatchResult;

import java.io.File;

/**
 * LocalPatchApplier : apply patch
 */

public class LocalPatchApplier implements PatchApplier {

    private static final String TAG =  LocalPatchApplier.class.getSimpleName();

    public Context context;
    public PatchInfo patchInfo;

    public LocalPatchApplier(Context context, PatchInfo patch) {
        this.context = context;
        this.patchInfo = patch;
    }

    @Override
    public PatchResult apply() {
        // A null result means there is nothing to apply, and PatchLoader passes that null straight
        // through.
        if (patchInfo == null || patchInfo.detail == null) {
            return null;
        }
        PatchResult result = new PatchResult();
        result.patID = patchInfo.detail.patID;

        LogUtil2.debug(TAG, "mPatchInfo.filePath -->" + patchInfo.filePath);
        if (!TextUtils.isEmpty(patchInfo.filePath) && new File(patchInfo.filePath).exists()) {
            File patchFile = new File(patchInfo.filePath);
            // Verification runs before loading, so a file whose contents don't match xchk never
            // reaches DexLoader.
            boolean result2 = PatchVerifier.verify(context, patchFile, patchInfo.detail.xchk);
            if (result2) { // patch file checked
                try {
                    DexLoader.loadPatch(context, patchInfo.filePath);
                    result.ec = 0; // success
                    LogUtil2.debug("补丁成功");
                } catch (Exception e) {
                    e.printStackTrace();
                    result.ec = -3; // loading failed
                    LogUtil2.debug("补丁文件过程异常");
                }
            } else {
                result.ec = -2; // verification failed
                LogUtil2.debug("补丁文件与校验码不符");
            }
        } else {
            // This shares -2 with a failed verification, so the code alone can't tell a missing
            // file from a mismatched one.
            result.ec = -2; // patch file missing
            LogUtil2.debug("找不到补丁文件");
        }

        return result;
    }
}
