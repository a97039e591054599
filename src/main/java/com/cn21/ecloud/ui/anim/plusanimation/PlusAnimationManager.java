/*
 * Keeps one shared list of PlusAnimation objects and starts the first one whose layout is
 * currently shown. showPlusAnimation checks visibility on an io thread, delivers the chosen index
 * to the main thread and starts that animation there. While the network is up and nothing has been
 * started, it checks again every 5 seconds; with forceStart set it makes a single pass. The
 * startShow flag is reset by each call and set once an animation is started, and that flag ends
 * the polling.
 */
package com.cn21.ecloud.ui.anim.plusanimation;

import android.content.Context;
import android.widget.RelativeLayout;

import com.cn21.ecloud.utils.NetworkUtils;

import com.cn21.base.util.common.Logger2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PlusAnimationManager {
    private static PlusAnimationManager instance;
    private List<PlusAnimation> list;

    private static final String TAG = "PlusAnimationManager";

    private boolean startShow;

    private PlusAnimationManager() {

    }

    /**
     * Created lazily on first call and kept in a static field that is never cleared.
     */
    public static PlusAnimationManager get() {
        if (instance == null) {
            instance = new PlusAnimationManager();
        }
        return instance;
    }

    /**
     * Returns the index of the first registered animation whose layout is shown, or -1 when none
     * is or nothing has been registered.
     */
    private int whichPAVisible() {
        int index = -1;
        if (list != null) {
            for (int i = 0;i < list.size();i++) {
                PlusAnimation plusAnimation = list.get(i);
                if (plusAnimation.isVisible()) {
                    Logger2.log(TAG,"find an object,index is "+i);
                    index = i;
                    break;
                }
            }
        }

        if (index == -1) {
            Logger2.log(TAG,"find zero object is visible");
        }

        return index;
    }

    /**
     * Entries are only ever appended, in call order; a layout registered twice gets two entries,
     * and the earlier one wins in whichPAVisible.
     */
    public void addPlusAnimation(RelativeLayout view, Context context, String tag) {
        if (list == null) {
            list = new ArrayList<>(9);
        }
        PlusAnimation plusAnimation = new PlusAnimation(view,context,tag);
        list.add(plusAnimation);
        Logger2.log(TAG,"PlusAnimationList.size()="+list.size());
    }

    public void showPlusAnimation(final Context context, final boolean forceStart) {
        Logger2.log(TAG,"forceStart:" + String.valueOf(forceStart));
        startShow = false;
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                // Each subscription emits exactly one index and completes; that completion is what
                // repeatWhen reacts to.
                e.onNext(whichPAVisible());
                e.onComplete();
            }
        }).repeatWhen(new Function<Observable<Object>, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Observable<Object> objectFlowable) throws Exception {
                return objectFlowable
                        .flatMap(new Function<Object, ObservableSource<?>>() {
                            @Override
                            public ObservableSource<?> apply(Object o) throws Exception {
                                Logger2.log(TAG,"startShow ; "+ startShow);
                                // Retry after 5 seconds while online and not yet shown
                                if (NetworkUtils.isNetworkConnected(context) && !startShow) {
                                    // A forced call takes one pass: returning an empty source from
                                    // this function triggers no resubscription.
                                    if (forceStart) {
                                        return Observable.empty();
                                    }
                                    return Observable.timer(5L, TimeUnit.SECONDS);
                                }

                                // When offline, or once startShow is set, polling stops the same
                                // way.
                                return Observable.empty();
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<Integer>() {
                @Override
                public void onSubscribe(Disposable d) {
                    Logger2.log(TAG,"onSubscribe");
                }

                @Override
                public void onNext(Integer integer) {
                    Logger2.log(TAG,"onNext:"+integer);
                    // -1 means no registered layout was shown on this pass; the repeat logic
                    // decides whether to try again.
                    if (integer == -1) {
                        return;
                    }

                    if (NetworkUtils.isNetworkConnected(context)) {
                        PlusAnimation plusAnimation = list.get(integer);
                        // startShow is set even when startAnimation returns early because of its
                        // 15-minute limit, so a throttled run still ends the polling.
                        plusAnimation.startAnimation(forceStart);
                        startShow = true;
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {
                    Logger2.log(TAG,"onComplete");
                }
            });
    }

}
