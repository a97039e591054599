/*
 * Wraps a camera media library object behind RxJava Observables that each emit one
 * DeviceStatusResult (code 0 on success, -1 on failure) and then complete. Most operations call
 * the library directly and map its integer return value to a result. Operations whose outcome
 * arrives later (connecting, live play, SD playback, snapshots, recording) store their emitter in
 * the shared DeviceEmitter, and MessageHandler resolves it when the library posts a status
 * message. initMedia must run first: it builds and opens the media object, and only a connect
 * message sets the connected flag that startVideoPlay checks. closeCamera and the error handlers
 * release the media object, after which direct operations fail with -1.
 */
package com.cn21.yjdevice.subscriber;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.TextureView;

import com.cn21.yjdevice.YjDevice;
import com.cn21.yjdevice.data.DeviceStatusResult;
import com.cn21.yjdevice.data.DownloadSDVideoResult;
import com.cn21.yjdevice.util.CipherUtil;
import com.cn21.hotfix.util.LogUtil2;
import com.selvenex.ipcam.MediaFetch;
import com.selvenex.ipcam.MediaFetchFactory;
import com.selvenex.ipcam.VideoInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.lang.ref.WeakReference;

public class YjObserable {
    private static final String TAG = YjObserable.class.getSimpleName();
    /**
     * The live media object; null until initMedia creates it and again after closeCamera.
     * Operations that call it without a null check throw inside their try block and report -1.
     */
    MediaFetch mMediaFetch;
    /**
     * Receives the library's status messages; it is passed to the factory in initMedia so the
     * library can post to it.
     */
    MessageHandler mHandler;
    /**
     * One pending-result slot shared by every operation whose result comes back asynchronously; a
     * newer subscription replaces the older one's emitter.
     */
    DeviceEmitter mEmitter = new DeviceEmitter();
    /**
     * Key and vector for credential encryption; when both are non-empty at the time initMedia
     * subscribes, the encrypted opencamera path is used.
     */
    public String mKey;
    public String mVector;

    /**
     * Holds the emitter of the latest asynchronous operation so the handler can deliver that
     * operation's outcome.
     */
    public class DeviceEmitter<T> {
        /**
         * Not cleared after emit, so a later message reaches an emitter that has already
         * completed, and RxJava's create emitter drops that value.
         */
        public ObservableEmitter observer;
        public  void setObserver(ObservableEmitter observer) {
            this.observer = observer;
        }

        /**
         * Sends one value and completes, so each subscription receives a single result; does
         * nothing until setObserver has been called.
         */
        public void emit(T value) {
            LogUtil2.debug(TAG, "DeviceEmitter,onNext");
            if (observer != null) {
                observer.onNext(value);
                observer.onComplete();
            }
        }
    }

    /**
     * Same single-value-then-complete contract as DeviceEmitter.emit, used by the operations that
     * know their result immediately.
     */
    private void emitterCallBack(ObservableEmitter emitter, DeviceStatusResult deviceStatusResult) {
        if (emitter != null) {
            emitter.onNext(deviceStatusResult);
            emitter.onComplete();
        }
    }

    /**
     * Builds the result object every Observable emits; msg carries either the library's text, a
     * numeric value as a string, or a fixed success or failure phrase.
     */
    private DeviceStatusResult getDeviceStatusResult(int code, String msg) {
        DeviceStatusResult deviceStatusResult = new DeviceStatusResult();
        deviceStatusResult.setCode(code);
        deviceStatusResult.setMsg(msg);
        return deviceStatusResult;
    }


    /**
     * Translates library status codes into results for the pending emitter and updates the
     * connected flag. The default Handler constructor binds it to the Looper of the thread that
     * runs the YjObserable constructor, so that thread needs a Looper and messages are handled on
     * it.
     */
    private class MessageHandler extends Handler {
        /**
         * Messages are handled only while the owning instance is still reachable; once it has been
         * collected, handleMessage does nothing.
         */
        WeakReference<YjObserable> ownerRef;

        public MessageHandler(YjObserable owner) {
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            final YjObserable owner = ownerRef.get();
            if (owner != null) {
                // Each message code is written both to standard output and to the debug log before
                // dispatch.
                System.out.println("msg.what==>" + msg.what);
                LogUtil2.debug(TAG, "msg.what==>" + msg.what);
                // Codes not listed here are ignored and leave the pending emitter unresolved.
                switch (msg.what) {
                    // info text from the camera library
                    case 3:
                        // A null payload becomes an empty string, which the next check skips, so
                        // nothing is emitted.
                        String msd_info_result = msg.obj != null ? msg.obj.toString() : "";
                        LogUtil2.debug(TAG, "handleMessage: MSG_INFO-" + msd_info_result);
                        // The text is matched against known phrases in order: open-video failure,
                        // snapshot failure, snapshot saved, recording failure or unsupported,
                        // recording saved. Failures give -1, saves give 0, and the library's full
                        // text is kept as msg. Text matching none of them emits nothing.
                        if (msd_info_result != null && !msd_info_result.isEmpty()) {
                            if (msd_info_result.contains("打开视频失败")) {
                                // A return here leaves handleMessage entirely, not only the
                                // switch.
                                if (mEmitter == null) {
                                    return;
                                }
                                mEmitter.emit(getDeviceStatusResult(-1, msd_info_result));
                            } else if (msd_info_result.contains("截图失败")) {
                                if (mEmitter == null) {
                                    return;
                                }
                                mEmitter.emit(getDeviceStatusResult(-1, msd_info_result));
                            } else if (msd_info_result.contains("图片已保存到")) {
                                if (mEmitter == null) {
                                    return;
                                }
                                mEmitter.emit(getDeviceStatusResult(0, msd_info_result));
                            } else if (msd_info_result.contains("录像失败") || msd_info_result.contains("不支持手机录像")) {
                                if (mEmitter == null) {
                                    return;
                                }
                                mEmitter.emit(getDeviceStatusResult(-1, msd_info_result));
                            } else if (msd_info_result.contains("录像已保存到")) {
                                if (mEmitter == null) {
                                    return;
                                }
                                mEmitter.emit(getDeviceStatusResult(0, msd_info_result));
                            }
                        }

                        break;

                    // error reported by the camera library
                    case 4:
                        // Unlike the other cases, this one does not return when the emitter is
                        // missing, so the device listener is still told about the error.
                        connected = false;
                        // Releasing the media object means later direct operations fail until
                        // initMedia runs again.
                        closeCamera();
                        String msg_err_result = msg.obj != null ? msg.obj.toString() : "";
                        if (mEmitter != null)
                            mEmitter.emit(getDeviceStatusResult(-1, msg_err_result));
                        // Only the error code reaches the listener; connection failures (21 and
                        // 63) are reported solely through the emitter.
                        if (mDeviceListener != null)
                            mDeviceListener.onError(msg_err_result);
                        LogUtil2.error(TAG, "handleMessage: MSG_ERROR-" + msg_err_result);
                        break;

                    // camera connected
                    case 20:
                        Log.i(TAG, "摄像头连接成功");
                        // startVideoPlay checks this flag, so live play is accepted only after
                        // this message.
                        connected = true;
                        if (mEmitter == null)
                            return;
                        mEmitter.emit(getDeviceStatusResult(0, "摄像头连接成功"));
                        break;

                    // camera connection failed
                    case 21:
                        // Clears the connected flag and releases the media object, so the caller
                        // must run initMedia again before playing.
                        connected = false;
                        closeCamera();
                        Log.e(TAG, "摄像头连接失败");
                        if (mEmitter == null)
                            return;
                        mEmitter.emit(getDeviceStatusResult(-1, "摄像头连接失败"));
                        break;

                    // camera connection failed because of a wrong password
                    case 63:
                        // Handled the same way as a plain connection failure; only the message
                        // text differs.
                        connected = false;
                        closeCamera();
                        LogUtil2.error(TAG, "摄像头连接失败(密码错误)");
                        if (mEmitter == null)
                            return;
                        mEmitter.emit(getDeviceStatusResult(-1, "摄像头连接失败(密码错误)"));
                        break;

                    // playback started
                    case 1:
                        // Ends a pending live-play or SD-playback subscription with success; this
                        // is logged at error level even though it reports success.
                        LogUtil2.error(TAG, "Code.MSG_START_PLAY=1");
                        if (mEmitter == null) return;
                        mEmitter.emit(getDeviceStatusResult(0, "操作成功"));
                        break;

                    // Codes 23 and 24 map directly to success and failure for whichever operation
                    // currently holds the shared emitter.
                    case 23:
                        if (mEmitter == null) return;
                        mEmitter.emit(getDeviceStatusResult(0, "操作成功"));
                        break;

                    case 24:
                        if (mEmitter == null) return;
                        mEmitter.emit(getDeviceStatusResult(-1, "操作失败"));
                        break;

                }
            }
        }

    }


    /**
     * Connection parameters; initMedia passes it to the factory and reads its username and
     * password for the encrypted login.
     */
    VideoInfo mVidoInfo;
    SurfaceView mSurfaceView;
    TextureView mTextureView;

    /**
     * The handler is created here, so the constructing thread decides where library messages are
     * handled.
     */
    public YjObserable(VideoInfo mVidoInfo, SurfaceView surfaceView) {
        this.mVidoInfo = mVidoInfo;
        this.mSurfaceView = surfaceView;
        this.mTextureView = null;


        this.mHandler = new MessageHandler(this);
    }

    /**
     * Choosing this constructor makes initMedia use the TextureView factory overload, provided no
     * SurfaceView is set later.
     */
    public YjObserable(VideoInfo mVidoInfo, TextureView textureView) {
        this.mVidoInfo = mVidoInfo;
        this.mTextureView = textureView;
        this.mSurfaceView = null;


        this.mHandler = new MessageHandler(this);
    }

    /**
     * 释放硬件资源
     */
    public void closeCamera() {
        // Returns early when nothing is open; closing twice is a no-op.
        if (mMediaFetch == null)
            return;
        // Exceptions from the library's close are printed and ignored.
        try {
            mMediaFetch.closecamera();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The reference is dropped whether or not close succeeded, so a half-closed object is
            // never reused.
            mMediaFetch = null;
        }
    }


    /**
     * Delegates to YjObserableClosure21, passing this instance and the arguments in the order
     * fileName, s, downloadPath, type.
     */
    public Observable<DownloadSDVideoResult> downloadSDVideo(String fileName, int s, int type, String downloadPath) {
        return Observable.create(new YjObserableClosure21(this, fileName, s, downloadPath, type));
    }

    /**
     * A download stream emitter that stopDownloadSDVideo completes and clears; it is not assigned
     * anywhere in this class.
     */
    ObservableEmitter mSdDownloadEmitter;

    /**
     * Like most direct operations here, a library return of 1 maps to code 0 and anything else,
     * including an exception, maps to -1.
     */
    public Observable<DeviceStatusResult> endSound() {
        return Observable.create(new ObservableOnSubscribe<DeviceStatusResult>() {
            @Override
            public void subscribe(ObservableEmitter<DeviceStatusResult> e) {
                try {
                    int ret = mMediaFetch.endAudio();
                    emitterCallBack(e, getDeviceStatusResult(ret == 1 ? 0 : -1, ret == 1 ? "操作成功" : "操作失败"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    emitterCallBack(e, getDeviceStatusResult(-1, "操作失败"));
                }
            }
        });
    }

    public Observable<DeviceStatusResult> endTalk() {
        return Observable.create(new ObservableOnSubscribe<DeviceStatusResult>() {
            @Override
            public void subscribe(ObservableEmitter<DeviceStatusResult> e) {
                try {
                    int ret = mMediaFetch.endTalk();
                    emitterCallBack(e, getDeviceStatusResult(ret == 1 ? 0 : -1, ret == 1 ? "操作成功" : "操作失败"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    emitterCallBack(e, getDeviceStatusResult(-1, "操作失败"));
                }
            }
        });
    }

    /**
     * On success msg holds the timestamp as text; for example, a return of 1234 becomes code 0
     * with msg "1234". Zero or a negative value becomes -1 with the failure phrase.
     */
    public Observable<DeviceStatusResult> getRecordCurrentTime() {
        return Observable.create(new ObservableOnSubscribe<DeviceStatusResult>() {
            @Override
            public void subscribe(ObservableEmitter<DeviceStatusResult> e) {
                try {
                    int ret = mMediaFetch.VODGetCurrentTimestamp();
                    emitterCallBack(e, getDeviceStatusResult(ret > 0 ? 0 : -1, ret > 0 ? ret + "" : "操作失败"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    emitterCallBack(e, getDeviceStatusResult(-1, "操作失败"));
                }
            }
        });
    }

    /**
     * Synchronous variant: returns the library value unchanged, or -1 when no media object is
     * open.
     */
    public int getRecordCurrentTime2() {
        int ret = -1;
        if (mMediaFetch != null){
            ret = mMediaFetch.VODGetCurrentTimestamp();
        }
        return ret;
    }

    /**
     * Issues the query first, then polls for the answer only if the query returned 1; any other
     * return leaves ret empty and yields -1.
     */
    public Observable<DeviceStatusResult> getRecordStatus() {
        return Observable.create(new ObservableOnSubscribe<DeviceStatusResult>() {
            @Override
            public void subscribe(ObservableEmitter<DeviceStatusResult> e) {
                try {
                    int r = mMediaFetch.QueryRecordStatus();
                    String ret = "";
                    if (r == 1) {
                        int count = 10;
                        // Up to 10 polls with a 500 ms sleep after each null answer, so it can
                        // block the subscribing thread for about 5 seconds.
                        while (TextUtils.isEmpty(ret) && count > 0) {
                            ret = mMediaFetch.GetRecordStatus();
                            count--;
                            // Any non-null answer ends polling, including an empty string, which
                            // then produces -1 without retrying.
                            if (ret != null) break;
                            Thread.sleep(500);
                        }
                    }

                    // The status string from the library becomes msg unchanged; the success test
                    // is only whether it is non-empty.
                    emitterCallBack(e, getDeviceStatusResult(!TextUtils.isEmpty(ret) ? 0 : -1, !TextUtils.isEmpty(ret) ? ret : "操作失败"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    emitterCallBack(e, getDeviceStatusResult(-1, "操作失败"));
                }
            }
        });
    }

    /**
     * Same mapping as getRecordCurrentTime: a positive total becomes code 0 with the number as
     * msg.
     */
    public Observable<DeviceStatusResult> getRecordTotalTime() {
        return Observable.create(new ObservableOnSubscribe<DeviceStatusResult>() {
            @Override
            public void subscribe(ObservableEmitter<DeviceStatusResult> e) {
                try {
                    int ret = mMediaFetch.VODGetRecordTotalTime();
                    emitterCallBack(e, getDeviceStatusResult(ret > 0 ? 0 : -1, ret > 0 ? ret + "" : "操作失败"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    emitterCallBack(e, getDeviceStatusResult(-1, "操作失败"));
                }
            }
        });
    }

    /**
     * Returns -1 when no media object is open, otherwise whatever the library reports.
     */
    public int getRecordTotalTime2() {
        int ret = -1;
        if (mMediaFetch != null){
            ret = mMediaFetch.VODGetRecordTotalTime();
        }
        return ret;
    }

    /**
     * Searches recordings with the first argument fixed at 0 and channel and type narrowed to
     * short, then polls for the search data.
     */
    public Observable<DeviceStatusResult> getSDVideo(String startTime, String endTime, int channel, int type_index) {
        return Observable.create(new ObservableOnSubscribe<DeviceStatusResult>() {
            @Override
            public void subscribe(ObservableEmitter<DeviceStatusResult> e) {
                try {
                    int r = mMediaFetch.VODSearch((short) 0, startTime, endTime, (short) channel, (short) type_index);
                    String ret = "";
                    if (r == 1) {
                        // Polls up to 300 times with a 10 ms sleep after each null answer, so the
                        // wait is about 3 seconds at most before reporting -1.
                        int count = 300;
                        while (TextUtils.isEmpty(ret) && count > 0) {
                            ret = mMediaFetch.getVODSearchData();
                            count--;
                            if (ret != null) break;
                            Thread.sleep(10);
                        }
                    } else {
                        emitterCallBack(e, getDeviceStatusResult(-1, "操作失败"));
                    }

                    emitterCallBack(e, getDeviceStatusResult(!TextUtils.isEmpty(ret) ? 0 : -1, !TextUtils.isEmpty(ret) ? ret : "操作失败"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    emitterCallBack(e, getDeviceStatusResult(-1, "操作失败"));
                }
            }
        });
    }

    /**
     * The answer arrives through a callback, which emits 0 with the info text or -1 if the text is
     * empty.
     */
    public Observable<DeviceStatusResult> getSDcardInfo() {
        return Observable.create(new ObservableOnSubscribe<DeviceStatusResult>() {
            @Override
            public void subscribe(ObservableEmitter<DeviceStatusResult> e) {
                try {
                    int retn = mMediaFetch.GetSDCardInfo(new MediaFetch.sdCardInfoCallback() {

                        @Override
                        public void onSDCardInfo(String info) {
                            if (!TextUtils.isEmpty(info)) {
                                emitterCallBack(e, getDeviceStatusResult(0, info));
                            } else {
                                emitterCallBack(e, getDeviceStatusResult(-1, "查询失败"));
                            }
                        }
                    });

                    // A return of 0 means the request was not accepted, so failure is emitted
                    // immediately.
                    if (retn == 0) {
                        emitterCallBack(e, getDeviceStatusResult(-1, "操作失败"));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    emitterCallBack(e, getDeviceStatusResult(-1, "操作失败"));
                }
            }
        });
    }

    /**
     * Always emits code 0 when the call returns; msg is the raw status integer as text, and the
     * caller must interpret it.
     */
    public Observable<DeviceStatusResult> getStatus() {
        return Observable.create(new ObservableOnSubscribe<DeviceStatusResult>() {
            @Override
            public void subscribe(ObservableEmitter<DeviceStatusResult> e) {
                try {
                    int ret = mMediaFetch.QueryCameraStatus();
                    emitterCallBack(e, getDeviceStatusResult(0, ret + ""));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    emitterCallBack(e, getDeviceStatusResult(-1, "操作失败"));
                }
            }
        });
    }

    /**
     * Requests the WiFi list and, if the request returned 1, polls for the result data.
     */
    public Observable<DeviceStatusResult> getWiFiInfo() {
        return Observable.create(new ObservableOnSubscribe<DeviceStatusResult>() {
            @Override
            public void subscribe(ObservableEmitter<DeviceStatusResult> e) {
                try {
                    int r = mMediaFetch.getWifiList();
                    String ret = "";
                    if (r == 1) {
                        // Up to 5 polls with a 1 second sleep after each null answer, about 5
                        // seconds of blocking in the worst case.
                        int count = 5;
                        while (TextUtils.isEmpty(ret) && count > 0) {
                            ret = mMediaFetch.getWifiInfoDatas();
                            count--;
                            if (ret != null) break;
                            Thread.sleep(1000);
                        }
                    }

                    emitterCallBack(e, getDeviceStatusResult(!TextUtils.isEmpty(ret) ? 0 : -1, !TextUtils.isEmpty(ret) ? ret : "操作失败"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    emitterCallBack(e, getDeviceStatusResult(-1, "操作失败"));
                }
            }
        });
    }

    /**
     * Opens the camera; success is not emitted here but arrives later as handler message 20, and
     * failure arrives as 21, 63 or 4, or through the catch block below.
     */
    public Observable<DeviceStatusResult> initMedia() {
        return Observable.create(new ObservableOnSubscribe<DeviceStatusResult>() {
            @Override
            public void subscribe(ObservableEmitter<DeviceStatusResult> e) {
                try {
                    Log.i(TAG, "initMedia");
                    // Registered before the media object exists so that connection messages posted
                    // during opencamera already reach this subscriber.
                    mEmitter.setObserver(e);

                    // Any previous media object is closed and dropped first, so repeated initMedia
                    // calls do not leave an old connection open.
                    if (mMediaFetch != null) {
                        try {
                            mMediaFetch.closecamera();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            mMediaFetch = null;
                        }
                    }

                    // Uses the TextureView overload only when a TextureView is set and no
                    // SurfaceView is; in every other case, including both views null, the
                    // SurfaceView overload is used.
                    if (mTextureView == null && mSurfaceView != null) {
                        mMediaFetch = MediaFetchFactory.makeMeidaFetch(mHandler, mSurfaceView, mVidoInfo);
                    } else if (mTextureView != null && mSurfaceView == null) {
                        mMediaFetch = MediaFetchFactory.makeMeidaFetch(mHandler, mTextureView, mVidoInfo);
                    } else {
                        mMediaFetch = MediaFetchFactory.makeMeidaFetch(mHandler, mSurfaceView, mVidoInfo);
                    }
                    Log.i(TAG, "initMedia,mMediaFetch");

                    // Requires both mKey and mVector to be non-empty; otherwise the plain
                    // opencamera call is used.
                    if (!TextUtils.isEmpty(mKey) && !TextUtils.isEmpty(mVector)) {
                        byte[] username = CipherUtil.encrypt(mVidoInfo.getUsername(),
                                mKey, mVector);
                        byte[] pwd = CipherUtil.encrypt(mVidoInfo.getPassword(),
                                mKey, mVector);
                        // After encryption, the stored username and password in mVidoInfo are
                        // replaced with fixed literal values while opencamera runs, then restored.
                        String realUsername = mVidoInfo.getUsername();
                        String realPassword = mVidoInfo.getPassword();
                        mVidoInfo.setUsername("username");
                        mVidoInfo.setPassword("password");
                        Log.i(TAG, "initMedia,openCamera");
                        // The finally block restores the real credentials even if opencamera
                        // throws, so mVidoInfo is never left holding the literal values.
                        try {
                            mMediaFetch.opencamera(username, pwd);
                        } finally {
                            mVidoInfo.setUsername(realUsername);
                            mVidoInfo.setPassword(realPassword);
                        }
                    } else {
                        Log.i(TAG, "initMedia,opencamera");
                        mMediaFetch.opencamera();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.i(TAG, "initMedia,Exception=" + ex.getMessage());
                    emitterCallBack(e, getDeviceStatusResult(-1, "摄像头连接失败"));
                }
            }
        });
    }

    /**
     * The orientate value is passed through unchanged to the library's pan-tilt call; a return of
     * 1 counts as success.
     */
    public Observable<DeviceStatusResult> moveCamera(int orientate) {
        return Observable.create(new ObservableOnSubscribe<DeviceStatusResult>() {
            @Override
            public void subscribe(ObservableEmitter<DeviceStatusResult> e) {
                try {
                    int ret = mMediaFetch.ptzGo(orientate);
                    emitterCallBack(e, getDeviceStatusResult(ret == 1 ? 0 : -1, ret == 1 ? "操作成功" : "操作失败"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    emitterCallBack(e, getDeviceStatusResult(-1, "操作失败"));
                }
            }
        });
    }

    /**
     * pauseSDVideo passes 1 and resumeSDVideo passes 0 to the same library call.
     */
    public Observable<DeviceStatusResult> pauseSDVideo() {
        return Observable.create(new ObservableOnSubscribe<DeviceStatusResult>() {
            @Override
            public void subscribe(ObservableEmitter<DeviceStatusResult> e) {
                try {
                    int result = mMediaFetch.VODPauseResumePlayRecord(1);
                    emitterCallBack(e, getDeviceStatusResult(result == 1 ? 0 : -1, result == 1 ? "操作成功" : "操作失败"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    emitterCallBack(e, getDeviceStatusResult(-1, "操作失败"));
                }
            }
        });
    }

    /**
     * Starts playback of a recorded file; the outcome normally arrives later through the shared
     * emitter.
     */
    public Observable<DeviceStatusResult> playSDVideo(String fileName) {
        return Observable.create(new ObservableOnSubscribe<DeviceStatusResult>() {
            @Override
            public void subscribe(ObservableEmitter<DeviceStatusResult> e) {
                try {
                    // A render target is required; without one, failure is reported before the
                    // shared emitter is replaced.
                    if (mSurfaceView == null && mTextureView == null) {
                        emitterCallBack(e, getDeviceStatusResult(-1, "操作失败"));
                        return;
                    }
                    mEmitter.setObserver(e);
                    int ret = mMediaFetch.VODStartPlayRecord(fileName);
                    // A return of 0 is treated as an immediate failure; any other value waits for
                    // a handler message to resolve the subscription.
                    if (ret == 0){
                        emitterCallBack(e, getDeviceStatusResult(-1, "操作失败"));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    emitterCallBack(e, getDeviceStatusResult(-1, "操作失败"));
                }
            }
        });
    }

    /**
     * Moves the camera to a stored preset; preSet below stores one at the same index.
     */
    public Observable<DeviceStatusResult> preMove(int index) {
        return Observable.create(new ObservableOnSubscribe<DeviceStatusResult>() {
            @Override
            public void subscribe(ObservableEmitter<DeviceStatusResult> e) {
                try {
                    int r = mMediaFetch.preGo(index);
                    emitterCallBack(e, getDeviceStatusResult(r == 1 ? 0 : -1, r == 1 ? "操作成功" : "操作失败"));
                } catch (Exception exception) {
                    exception.printStackTrace();
                    emitterCallBack(e, getDeviceStatusResult(-1, "操作失败"));
                }
            }
        });
    }

    public Observable<DeviceStatusResult> preSet(int index) {
        return Observable.create(new ObservableOnSubscribe<DeviceStatusResult>() {
            @Override
            public void subscribe(ObservableEmitter<DeviceStatusResult> e) {
                try {
                    int r = mMediaFetch.preSet(index);
                    emitterCallBack(e, getDeviceStatusResult(r == 1 ? 0 : -1, r == 1 ? "操作成功" : "操作失败"));
                } catch (Exception exception) {
                    exception.printStackTrace();
                    emitterCallBack(e, getDeviceStatusResult(-1, "操作失败"));
                }
            }
        });
    }

    /**
     * Reverses pauseSDVideo by passing 0 to the shared pause and resume call.
     */
    public Observable<DeviceStatusResult> resumeSDVideo() {
        return Observable.create(new ObservableOnSubscribe<DeviceStatusResult>() {
            @Override
            public void subscribe(ObservableEmitter<DeviceStatusResult> e) {
                try {
                    int result = mMediaFetch.VODPauseResumePlayRecord(0);
                    emitterCallBack(e, getDeviceStatusResult(result == 1 ? 0 : -1, result == 1 ? "操作成功" : "操作失败"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    emitterCallBack(e, getDeviceStatusResult(-1, "操作失败"));
                }
            }
        });
    }

    /**
     * Requests a snapshot to the given path; the result comes from the info-text branch of the
     * handler, as saved or failed.
     */
    public Observable<DeviceStatusResult> savePic(String path) {
        return Observable.create(new ObservableOnSubscribe<DeviceStatusResult>() {
            @Override
            public void subscribe(ObservableEmitter<DeviceStatusResult> e) {
                try {
                    mEmitter.setObserver(e);
                    mMediaFetch.snap(path);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    emitterCallBack(e, getDeviceStatusResult(-1, "截图失败"));
                }
            }
        });
    }

    /**
     * Seeks within the recording now playing; the timestamp is passed through unchanged as a
     * double.
     */
    public Observable<DeviceStatusResult> seekPlayRecord(double timestamp) {
        return Observable.create(new ObservableOnSubscribe<DeviceStatusResult>() {
            @Override
            public void subscribe(ObservableEmitter<DeviceStatusResult> e) {
                try {
                    int r = mMediaFetch.VODSeekPlayRecord(timestamp);
                    emitterCallBack(e, getDeviceStatusResult(r == 1 ? 0 : -1, r == 1 ? "操作成功" : "操作失败"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    emitterCallBack(e, getDeviceStatusResult(-1, "操作失败"));
                }
            }
        });
    }

    /**
     * Passes direction to the library and maps a return of 1 to success.
     */
    public Observable<DeviceStatusResult> setCameraDeriction(int direction) {
        return Observable.create(new ObservableOnSubscribe<DeviceStatusResult>() {
            @Override
            public void subscribe(ObservableEmitter<DeviceStatusResult> e) {
                try {
                    int ret = mMediaFetch.setCameraDirection(direction);
                    emitterCallBack(e, getDeviceStatusResult(ret == 1 ? 0 : -1, ret == 1 ? "操作成功" : "操作失败"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    emitterCallBack(e, getDeviceStatusResult(-1, "操作失败"));
                }
            }
        });
    }

    /**
     * Receives only library error messages (code 4); it is never called for connection failures.
     */
    private YjDevice.DeviceListener mDeviceListener;

    /**
     * 监听摄像头状态改变事件（如摄像头断开连接）
     */
    public void setDeviceListener(YjDevice.DeviceListener listener) {
        this.mDeviceListener = listener;
    }

    /**
     * Sets the camera's on-screen display text; a return of 1 counts as success.
     */
    public Observable<DeviceStatusResult> setOSD(String osdstr) {
        return Observable.create(new ObservableOnSubscribe<DeviceStatusResult>() {
            @Override
            public void subscribe(ObservableEmitter<DeviceStatusResult> e) {
                try {
                    int r = mMediaFetch.setCameraOSD(osdstr);
                    emitterCallBack(e, getDeviceStatusResult(r == 1 ? 0 : -1, r == 1 ? "操作成功" : "操作失败"));
                } catch (Exception exception) {
                    exception.printStackTrace();
                    emitterCallBack(e, getDeviceStatusResult(-1, "操作失败"));
                }
            }
        });
    }

    /**
     * Only takes effect when a media object exists; otherwise the call is ignored and the stored
     * views stay as they were.
     */
    public void setSurfaceView(SurfaceView mSurfaceView) {
        if (mMediaFetch != null) {
            this.mSurfaceView = mSurfaceView;
            mMediaFetch.setView(mSurfaceView);
            // Clearing the other view keeps exactly one view set, so the next initMedia picks the
            // SurfaceView factory overload.
            mTextureView = null;
        }
    }

    /**
     * Ignored when no media object exists; on success it switches rendering to the TextureView and
     * clears the SurfaceView.
     */
    public void setTextureView(TextureView mTextureView) {
        if (mMediaFetch != null) {
            this.mTextureView = mTextureView;
            mMediaFetch.setView(mTextureView);
            mSurfaceView = null;
        }
    }

    /**
     * 设置WIFI
     */
    public Observable<DeviceStatusResult> setWifi(final String wifMact, final String wifipsw, final int wifiauthr, final int wifiencr, final int wifinr, final int wifilen) {
        // All six arguments are passed to the library unchanged, and a return of 1 counts as
        // success.
        return Observable.create(new ObservableOnSubscribe<DeviceStatusResult>() {
            @Override
            public void subscribe(ObservableEmitter<DeviceStatusResult> e) {
                try {
                    int r = mMediaFetch.setwifi(wifMact, wifipsw, wifiauthr, wifiencr, wifinr, wifilen);
                    emitterCallBack(e, getDeviceStatusResult(r == 1 ? 0 : -1, r == 1 ? "操作成功" : "操作失败"));
                } catch (Exception exception) {
                    exception.printStackTrace();
                    emitterCallBack(e, getDeviceStatusResult(-1, "操作失败"));
                }
            }
        });
    }

    /**
     * Starts recording to the given path; the result arrives through the info-text branch of the
     * handler, as saved or failed.
     */
    public Observable<DeviceStatusResult> startRecord(String path) {
        return Observable.create(new ObservableOnSubscribe<DeviceStatusResult>() {
            @Override
            public void subscribe(ObservableEmitter<DeviceStatusResult> e) {
                try {
                    mEmitter.setObserver(e);
                    mMediaFetch.startRecord(path);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    emitterCallBack(e, getDeviceStatusResult(-1, "录像失败"));
                }
            }
        });
    }

    /**
     * Maps a return of 1 to success, like endSound, which undoes it.
     */
    public Observable<DeviceStatusResult> startSound() {
        return Observable.create(new ObservableOnSubscribe<DeviceStatusResult>() {
            @Override
            public void subscribe(ObservableEmitter<DeviceStatusResult> e) {
                try {
                    int ret = mMediaFetch.startAudio();
                    emitterCallBack(e, getDeviceStatusResult(ret == 1 ? 0 : -1, ret == 1 ? "操作成功" : "操作失败"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    emitterCallBack(e, getDeviceStatusResult(-1, "操作失败"));
                }
            }
        });
    }

    /**
     * Maps a return of 1 to success, like endTalk, which undoes it.
     */
    public Observable<DeviceStatusResult> startTalk() {
        return Observable.create(new ObservableOnSubscribe<DeviceStatusResult>() {
            @Override
            public void subscribe(ObservableEmitter<DeviceStatusResult> e) {
                try {
                    int ret = mMediaFetch.startTalk();
                    emitterCallBack(e, getDeviceStatusResult(ret == 1 ? 0 : -1, ret == 1 ? "操作成功" : "操作失败"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    emitterCallBack(e, getDeviceStatusResult(-1, "操作失败"));
                }
            }
        });
    }


    /**
     * Starts live play on the given channel; success arrives later as handler message 1.
     */
    public Observable<DeviceStatusResult> startVideoPlay(int channel) {
        return Observable.create(new ObservableOnSubscribe<DeviceStatusResult>() {
            @Override
            public void subscribe(ObservableEmitter<DeviceStatusResult> e) {
                try {
                    // Fails immediately unless a view is set and message 20 has marked the camera
                    // connected.
                    if ((mSurfaceView == null && mTextureView == null) || !connected) {
                        emitterCallBack(e, getDeviceStatusResult(-1, "操作失败"));
                        return;
                    }
                    // Set only after the checks pass, so a rejected call does not replace another
                    // operation's pending emitter.
                    mEmitter.setObserver(e);
                    mMediaFetch.StartRealPlay(channel);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    emitterCallBack(e, getDeviceStatusResult(-1, "操作失败"));
                }
            }
        });
    }

    /**
     * Written by the message handler and read by startVideoPlay; it starts false until a connect
     * message arrives.
     */
    private boolean connected;

    /**
     * The library returns a long here, and only 1 counts as success.
     */
    public Observable<DeviceStatusResult> stopDownloadSDVideo(long taskId) {
        return Observable.create(new ObservableOnSubscribe<DeviceStatusResult>() {
            @Override
            public void subscribe(ObservableEmitter<DeviceStatusResult> e) {
                try {
                    long ret = mMediaFetch.VODStopDownload(taskId);
                    emitterCallBack(e, getDeviceStatusResult(ret == 1 ? 0 : -1, ret == 1 ? "操作成功" : "操作失败"));
                    // The download stream is completed and cleared even when the stop call itself
                    // reports failure.
                    if (mSdDownloadEmitter != null) {
                        mSdDownloadEmitter.onComplete();
                        mSdDownloadEmitter = null;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    emitterCallBack(e, getDeviceStatusResult(-1, "操作失败"));
                }
            }
        });
    }

    /**
     * Stops the recording started by startRecord; unlike startRecord, the result comes straight
     * from the return value.
     */
    public Observable<DeviceStatusResult> stopRecord() {
        return Observable.create(new ObservableOnSubscribe<DeviceStatusResult>() {
            @Override
            public void subscribe(ObservableEmitter<DeviceStatusResult> e) {
                try {
                    int retn = mMediaFetch.stopRecord();
                    emitterCallBack(e, getDeviceStatusResult(retn == 1 ? 0 : -1, retn == 1 ? "操作成功" : "操作失败"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    emitterCallBack(e, getDeviceStatusResult(-1, "操作失败"));
                }
            }
        });
    }

    /**
     * Stops playback started by playSDVideo; a return of 1 counts as success.
     */
    public Observable<DeviceStatusResult> stopSDVideo() {
        return Observable.create(new ObservableOnSubscribe<DeviceStatusResult>() {
            @Override
            public void subscribe(ObservableEmitter<DeviceStatusResult> e) {
                try {
                    int ret = mMediaFetch.VODStopPlayRecord();
                    emitterCallBack(e, getDeviceStatusResult(ret == 1 ? 0 : -1, ret == 1 ? "操作成功" : "操作失败"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    emitterCallBack(e, getDeviceStatusResult(-1, "操作失败"));
                }
            }
        });
    }

    /**
     * Stops live play started by startVideoPlay.
     */
    public Observable<DeviceStatusResult> stopVideoPlay() {
        return Observable.create(new ObservableOnSubscribe<DeviceStatusResult>() {
            @Override
            public void subscribe(ObservableEmitter<DeviceStatusResult> e) {
                try {
                    // Checks for a missing media object explicitly, so calling this after
                    // closeCamera reports -1 without raising an exception.
                    if (mMediaFetch == null) {
                        emitterCallBack(e, getDeviceStatusResult(-1, "操作失败"));
                        return;
                    }
                    int ret = mMediaFetch.StopRealPlay();
                    emitterCallBack(e, getDeviceStatusResult(ret == 1 ? 0 : -1, ret == 1 ? "操作成功" : "操作失败"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    emitterCallBack(e, getDeviceStatusResult(-1, "操作失败"));
                }
            }
        });
    }
}
