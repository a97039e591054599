/*
 * Single-method contract for cancelling the pending request tied to a file.
 */
package com.cn21.ecloud.common.task;

import com.cn21.ecloud.analysis.bean.File;

public interface ImageLoader {
    void cancelTask(File file);
}
