package com.cn21.ecloud.ui.listworker.similar;

/**
 * The screen's part in the similar-photo list: whether a selection change is blocked just now,
 * and what to do once the user changed the selection by hand.
 */
public interface ListWorkerCallback {
    boolean isSelectBlocked();

    void onSelectionCleared();
}
