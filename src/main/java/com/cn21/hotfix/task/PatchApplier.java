/*
 * A single operation that applies a stored patch and returns its result.
 */
package com.cn21.hotfix.task;

import com.cn21.hotfix.model.PatchResult;

public interface PatchApplier {
    public PatchResult apply();
}
