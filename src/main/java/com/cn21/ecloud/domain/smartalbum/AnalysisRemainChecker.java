package com.cn21.ecloud.domain.smartalbum;

import android.text.TextUtils;

import com.cn21.ecloud.bean.ClientBean;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.smartphoto.netapi.exception.SmartPhotoServiceException;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.smartphotosdk.bean.BaseResponse;
import com.cn21.smartphotosdk.bean.CoverBean;
import com.cn21.smartphotosdk.bean.PicFile;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.apache.http.client.ClientProtocolException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The smart album service of one space (personal, or the family of a family token): the class
 * covers and their photos, the classification opening (its status and the application), the
 * number of photos still waiting for analysis, and the changes a user makes to a class (rename,
 * cover, photos taken out). Each call is an Observable that runs the request on the I/O
 * scheduler and delivers on the main thread. A reply whose code is not "success" is reported as
 * a SmartPhotoServiceException (reason -1, with the service's code and message), except by
 * loadCovers and listPhotos, which hand the reply to the caller as it came.
 */
public class AnalysisRemainChecker {

    private static final String SERVICE_URL = "https://netdisk.example/smartAlbum/";

    private final SpaceToken spaceToken;

    public AnalysisRemainChecker(SpaceToken spaceToken) {
        this.spaceToken = spaceToken;
    }

    /** One page of the class covers of a big class; itemId null asks for the first page. */
    public Observable<BaseResponse<List<CoverBean>>> loadCovers(String bigClassId, int pageSize, String itemId) {
        final SmartAlbumRequest request = newRequest("listClassCovers.action");
        request.param("bigClassId", bigClassId);
        request.param("pageSize", String.valueOf(pageSize));
        request.param("itemId", itemId);
        return reply(request, new TypeToken<BaseResponse<List<CoverBean>>>() { }.getType());
    }

    /** One page of the photos of a class; itemId null asks for the first page. */
    public Observable<BaseResponse<List<PicFile>>> listPhotos(String tagType, String classId, int pageSize, String itemId) {
        final SmartAlbumRequest request = newRequest("listClassPhotos.action");
        request.param("bigClassId", tagType);
        request.param("classId", classId);
        request.param("pageSize", String.valueOf(pageSize));
        request.param("itemId", itemId);
        return reply(request, new TypeToken<BaseResponse<List<PicFile>>>() { }.getType());
    }

    /** The classification opening: 1 opened, 0 not opened. */
    public Observable<Integer> checkStatus() {
        return content(newRequest("getClassifyStatus.action"), new TypeToken<BaseResponse<Integer>>() { }.getType());
    }

    /** Applies for the classification of this space for the given device. */
    public Observable<Void> apply(ClientBean client) {
        SmartAlbumRequest request = newRequest("applyClassify.action");
        if (client != null) {
            request.param("imei", client.imei);
            request.param("model", client.model);
            request.param("osFamily", client.osFamily);
            request.param("osVersion", client.osVersion);
            request.param("clientVersion", client.version);
        }
        return done(request);
    }

    /** Applies for the classification of this space for the client with the given id. */
    public Observable<Void> applyClassify(String clientId) {
        SmartAlbumRequest request = newRequest("applyClassify.action");
        request.param("clientId", clientId);
        return done(request);
    }

    /** The number of photos still waiting for analysis. */
    public Observable<Integer> queryRemain() {
        return content(newRequest("getAnalysisRemain.action"), new TypeToken<BaseResponse<Integer>>() { }.getType());
    }

    /** Takes the photos out of a class (they are not that person or thing). */
    public Observable<Void> removePhotos(String tagType, String classId, List<Long> fileIds) {
        SmartAlbumRequest request = newRequest("removeClassPhotos.action");
        request.param("bigClassId", tagType);
        request.param("classId", classId);
        request.param("fileIds", TextUtils.join(",", fileIds));
        return done(request);
    }

    /** Gives a class (a person) a new name. */
    public Observable<Void> renamePerson(String tagType, String classId, String newName) {
        SmartAlbumRequest request = newRequest("renameClass.action");
        request.param("bigClassId", tagType);
        request.param("classId", classId);
        request.param("className", newName);
        return done(request);
    }

    /** Makes the photo the cover of the class; emits the cover file id the service now has. */
    public Observable<Long> changeCover(String tagType, String classId, long coverFileId) {
        SmartAlbumRequest request = newRequest("setClassCover.action");
        request.param("bigClassId", tagType);
        request.param("classId", classId);
        request.param("coverFileId", String.valueOf(coverFileId));
        return content(request, new TypeToken<BaseResponse<Long>>() { }.getType());
    }

    private SmartAlbumRequest newRequest(String action) {
        SmartAlbumRequest request = new SmartAlbumRequest(action);
        if (spaceToken != null && spaceToken.isFamilySpace()) {
            request.param("familyId", String.valueOf(spaceToken.familyId));
        }
        return request;
    }

    private <T> Observable<T> reply(final SmartAlbumRequest request, final Type replyType) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                return request.<T>call(replyType);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private <T> Observable<T> content(final SmartAlbumRequest request, final Type replyType) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                BaseResponse<T> response = request.call(replyType);
                checkSucceeded(response);
                if (response.content == null) {
                    throw new SmartPhotoServiceException(-1, response.code, "no content in the reply");
                }
                return response.content;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Completes without an item when the service accepts the change. */
    private Observable<Void> done(final SmartAlbumRequest request) {
        return Observable.create(new ObservableOnSubscribe<Void>() {
            @Override
            public void subscribe(ObservableEmitter<Void> emitter) throws Exception {
                try {
                    BaseResponse<Object> response = request.call(new TypeToken<BaseResponse<Object>>() { }.getType());
                    checkSucceeded(response);
                } catch (Exception e) {
                    emitter.tryOnError(e);
                    return;
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static void checkSucceeded(BaseResponse<?> response) throws SmartPhotoServiceException {
        if (response == null) {
            throw new SmartPhotoServiceException(-1, null, "empty reply");
        }
        if (!response.succeeded()) {
            throw new SmartPhotoServiceException(-1, response.code, response.message);
        }
    }

    /**
     * One call of the service, signed with the current session; the JSON reply is read into the
     * type asked for.
     */
    static final class SmartAlbumRequest extends ApiRequest<Object> {
        private final String action;

        SmartAlbumRequest(String action) {
            super("GET");
            this.action = action;
            setJsonResponse(true);
        }

        void param(String name, String value) {
            if (value != null) {
                setRequestParam(name, value);
            }
        }

        <T> T call(Type replyType) throws ECloudResponseException, IOException, CancellationException {
            ApiSession session = SessionHolder.getInstance().getSession();
            if (session == null) {
                throw new IllegalStateException("no session");
            }
            InputStream is = (InputStream) execute(session);
            if (is == null) {
                return null;
            }
            try {
                return new Gson().fromJson(new InputStreamReader(is, "UTF-8"), replyType);
            } finally {
                is.close();
            }
        }

        @Override
        public Object execute(ApiSession session) throws ECloudResponseException, ClientProtocolException,
                IOException, CancellationException, IllegalArgumentException {
            addUrlParam(session, action);
            InputStream is = send(SERVICE_URL + action);
            if (mbCancelled) {
                throw new CancellationException();
            }
            return is;
        }
    }
}
