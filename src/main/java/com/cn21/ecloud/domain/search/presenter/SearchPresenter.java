package com.cn21.ecloud.domain.search.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.domain.search.bean.SearchTag;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.request.rxjava.impl.SearchTagListRequest;
import com.cn21.ecloud.service.SessionHolder;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Fetches the tag suggestions of the photo search screen while the user types. A new request
 * drops the answer of the one before, so only the suggestions for the latest words arrive;
 * destroy drops the pending one when the screen closes.
 */
public class SearchPresenter {

    private static final String TAG = "SearchPresenter";

    /** The screen the suggestions go to. */
    public interface SearchCallback {
        void onTagLoaded(SearchTag tags);

        void onError(Throwable e);
    }

    private final Context context;
    private SearchCallback callback;
    private Disposable pending;

    public SearchPresenter(Context context, SearchCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Asks for the tags matching the keywords and the tags already chosen; spaceId is the family
     * to search in, or null for the user's own photos.
     */
    public void searchTags(String keywords, String cityTag, String dateTag, String customTag, Long spaceId) {
        ApiSession session = SessionHolder.getInstance().getSession();
        if (session == null || TextUtils.isEmpty(session.getSessionKey())) {
            Logger2.e(TAG, "no session, the tag search is not sent");
            return;
        }
        cancelPending();
        new SearchTagListRequest(session, keywords, cityTag, dateTag, customTag, spaceId).toObservable()
                .subscribe(new Observer<SearchTag>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        pending = d;
                    }

                    @Override
                    public void onNext(SearchTag tags) {
                        if (callback != null) {
                            callback.onTagLoaded(tags);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        pending = null;
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                        pending = null;
                    }
                });
    }

    private void cancelPending() {
        if (pending != null) {
            pending.dispose();
            pending = null;
        }
    }

    /** Drops the pending request and the screen; no answer arrives afterwards. */
    public void destroy() {
        cancelPending();
        callback = null;
    }
}
