/*
 * Runs on the main thread after a failed search: it ends the loading state, shows the error code
 * and message, and sets the has-more flag to false.
 */
package com.cn21.ecloud.activity.filesearch;

class SearchErrorRunnable implements Runnable {
    final SearchResultHandler handler;
    final int errorCode;
    final String errorMessage;

    SearchErrorRunnable(SearchResultHandler handler, int errorCode, String errorMessage) {
        this.handler = handler;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        handler.presenter.view.setLoading(false);
        handler.presenter.view.showError(errorCode, errorMessage);
        handler.presenter.view.setHasMore(false);
    }
}
