/*
 * Reuses the parent's crop and optional play-icon overlay and changes only the cache id. With mode
 * 1 the id is "LocalFolderListWorkerTransform_PictureDateListWorkerTransform_1", so it never
 * matches the parent's key.
 */
package com.cn21.ecloud.transform;

import android.content.Context;

public class LocalFolderListWorkerTransform extends PictureDateListWorkerTransform {

    public LocalFolderListWorkerTransform(Context ctx, int mode) {
        super(ctx, mode);
    }

    @Override
    public String getId() {
        return "LocalFolderListWorkerTransform_" + super.getId();
    }
}
