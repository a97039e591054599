package com.cn21.ecloud.smartalbum.data.service;

import com.cn21.common.task.AutoCancelController;
import com.cn21.common.util.RequestCallback;
import com.cn21.ecloud.common.base.AsyncCallback;
import com.cn21.ecloud.domain.smartalbum.AnalysisRemainChecker;
import com.cn21.ecloud.space.SpaceToken;

import java.util.concurrent.Executor;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a request of the smart album service (AnalysisRemainChecker) on the screen's executor and
 * hands its result to an AsyncCallback on the main thread. The screen's task controller cancels
 * a request still running when the screen goes away.
 */
public abstract class SmartAlbumServiceBase {
    final Executor executor;
    final AutoCancelController cancelController;
    final SpaceToken spaceToken;

    protected SmartAlbumServiceBase(Executor executor, AutoCancelController cancelController, SpaceToken spaceToken) {
        this.executor = executor;
        this.cancelController = cancelController;
        this.spaceToken = spaceToken;
    }

    protected final AnalysisRemainChecker checker() {
        return new AnalysisRemainChecker(spaceToken);
    }

    /** Where a request reports: before it starts, its result, or its error. */
    public interface Delivery {
        void onStart();

        void onResult(Object result);

        void onFailure(Exception e);
    }

    final <T> void run(Observable<T> request, Function<T, Object> toResult, final AsyncCallback callback) {
        run(request, toResult, new Delivery() {
            @Override
            public void onStart() {
                callback.onPreExecute();
            }

            @Override
            public void onResult(Object result) {
                callback.onPostExecute(result);
            }

            @Override
            public void onFailure(Exception e) {
                callback.onError(e);
            }
        });
    }

    protected final <T> void run(Observable<T> request, Function<T, Object> toResult, final Delivery callback) {
        callback.onStart();
        final Disposable[] disposable = new Disposable[1];
        final RequestCallback cancel = new RequestCallback() {
            @Override
            public void cancel() {
                if (disposable[0] != null) {
                    disposable[0].dispose();
                }
            }
        };
        // A request answering with no item (a completion only) reports a null result.
        final boolean[] delivered = new boolean[1];
        disposable[0] = request.map(toResult)
                .subscribeOn(Schedulers.from(executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    delivered[0] = true;
                    cancelController.remove(cancel);
                    callback.onResult(result);
                }, error -> {
                    cancelController.remove(cancel);
                    callback.onFailure(error instanceof Exception ? (Exception) error : new Exception(error));
                }, () -> {
                    cancelController.remove(cancel);
                    if (!delivered[0]) {
                        callback.onResult(null);
                    }
                });
        if (!disposable[0].isDisposed()) {
            cancelController.add(cancel);
        }
    }
}
