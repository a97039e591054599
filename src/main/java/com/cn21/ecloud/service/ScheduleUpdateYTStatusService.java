/*
 * Polls the remaining analysis count once a minute from a started service and reports it on
 * EventBus under the tag analysisYTRemain. The static startPolling, continuePolling and
 * stopPolling helpers send intents, and onStartCommand disposes any running poll before it starts
 * a new one, so pollingDisposable holds at most one subscription. Each tick queries
 * AnalysisRemainChecker with the stored spaceToken. The first result is posted whatever it is,
 * later results only when they reach zero, and a zero result ends the poll.
 */
package com.cn21.ecloud.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.TimeUnit;

import org.simple.eventbus.EventBus;

import com.cn21.ecloud.net.rx.ApiObserver;
import com.cn21.ecloud.domain.smartalbum.AnalysisRemainChecker;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.base.util.common.Logger2;

/**
 * 描述：后台定时轮询分析剩余数量，并通过 EventBus 通知结果
 */
public class ScheduleUpdateYTStatusService extends Service {

    /**
     * Set to the service in onStartCommand and handed to each new ApiObserver.
     */
    private Context context;


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pollingDisposable != null && !pollingDisposable.isDisposed()) {
            pollingDisposable.dispose();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Starts true and is cleared after the first result. Nothing shown sets it back, so only the
     * first result this service instance receives takes the first-poll branch.
     */
    boolean firstPoll = true;
    private SpaceToken spaceToken;


    /**
     * Set in onSubscribe, and disposed by onStartCommand, by onDestroy, or by onNext on a zero
     * result.
     */
    public io.reactivex.disposables.Disposable pollingDisposable = null;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context = this;
        if (pollingDisposable != null) {
            //停止掉正在进行的一个轮询请求
            pollingDisposable.dispose();
            pollingDisposable = null;
            Logger2.log("ScheduleUpdateYTStatusService", "停止正在轮询的请求");
        }
        // Under START_STICKY the system may recreate the service and pass a null intent. The old
        // poll is then gone, and none starts until another intent arrives.
        if (intent != null) {
            boolean startPolling = intent.getBooleanExtra("startPolling", false);
            // A missing extra keeps the earlier token, which continuePolling relies on.
            if (intent.hasExtra("spaceToken")) {
                spaceToken = (SpaceToken) intent.getSerializableExtra("spaceToken");
            }
            if (startPolling) {
                startSimplePolling();
                Logger2.log("ScheduleUpdateYTStatusService", "onStartCommand mPollingTask.start");

            }
        }
        return Service.START_STICKY;
    }

    /**
     * Set by startPolling and left set by stopPolling; continuePolling compares against it.
     */
    private static String pollingSpaceId;

    public static void startPolling(Context context, String spaceId, SpaceToken spaceToken) {
        pollingSpaceId = spaceId;
        Intent intent = new Intent(context, ScheduleUpdateYTStatusService.class);
        intent.putExtra("startPolling", true);
        intent.putExtra("spaceToken", spaceToken);
        context.startService(intent);
    }

    //spaceId 与正在轮询的空间不同时不启动服务
    public static void continuePolling(Context context, String spaceId) {
        // With no space recorded yet, any spaceId is accepted, but there is no poll to continue.
        // For the space being polled, the intent restarts polling with the service's token.
        if (pollingSpaceId != null && !pollingSpaceId.equals(spaceId)) {
            return;
        }
        Intent intent = new Intent(context, ScheduleUpdateYTStatusService.class);
        // False when no space is recorded, so the intent only disposes a running poll.
        intent.putExtra("startPolling", pollingSpaceId != null);
        context.startService(intent);
    }


    public static void stopPolling(Context context) {
        context.stopService(new Intent(context, ScheduleUpdateYTStatusService.class));
    }

    private void startSimplePolling() {
        Logger2.log("ScheduleUpdateYTStatusService", "startSimplePolling");
        // The first tick comes after 60 seconds, and each tick builds a new checker from the
        // current spaceToken.
        io.reactivex.Observable.interval(60L, TimeUnit.SECONDS)
                .flatMap(new io.reactivex.functions.Function<Long, io.reactivex.ObservableSource<Integer>>() {
                    @Override
                    public io.reactivex.ObservableSource<Integer> apply(Long num) throws Exception {
                        return new AnalysisRemainChecker(spaceToken).queryRemain();
                    }
                })
                .subscribe(new ApiObserver<Integer>(context, false) {


                    @Override
                    public void onNext(Integer integer) {
                        super.onNext(integer);
                        // Example: results 3, 2, 0 post analysis_first_remain_1, then nothing,
                        // then analysis_remain_0 and dispose. A first result of 0 posts
                        // analysis_first_remain_0 and disposes at once.
                        if (firstPoll) {
                            notifyRemain(integer);
                            firstPoll = false;
                            if (integer == 0) {
                                //第一次如果返回 0 不用再轮询了
                                if (pollingDisposable != null && !pollingDisposable.isDisposed()) {
                                    pollingDisposable.dispose();
                                }
                                return;
                            }
                            return;
                        }


                        if (integer != null && 0 == integer) {
                            Logger2.log("ScheduleUpdateYTStatusService", "report analysis finish" + "  result.getRemain:" + integer);
                            notifyRemain(integer);
                        }
                        if (integer == 0) {
                            if (pollingDisposable != null && !pollingDisposable.isDisposed()) {
                                pollingDisposable.dispose();
                            }
                            return;
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        super.onSubscribe(d);
                        pollingDisposable = d;
                    }
                });
    }


    /**
     * Posts the string as the event under the tag analysisYTRemain. A non-zero count maps to
     * analysis_first_remain_1, which is reached only from the first result.
     */
    private void notifyRemain(int result) {
        if (result == 0) {
            if (firstPoll) {
                EventBus.getDefault().post("analysis_first_remain_0", "analysisYTRemain");
            } else {
                EventBus.getDefault().post("analysis_remain_0", "analysisYTRemain");
            }
        } else {
            EventBus.getDefault().post("analysis_first_remain_1", "analysisYTRemain");
        }
    }
}
