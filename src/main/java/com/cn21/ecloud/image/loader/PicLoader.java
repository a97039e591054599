package com.cn21.ecloud.image.loader;

import com.cn21.ecloud.analysis.bean.File;

/**
 * A loader of file pictures whose pending load for a file can be dropped (when a list row is
 * reused for another file).
 */
public interface PicLoader {
    void cancelLoad(File file);
}
