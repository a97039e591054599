package com.cn21.ecloud.netapi.request.rxjava.impl;

import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;
import com.google.gson.Gson;

import org.apache.http.client.ClientProtocolException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A request of the photo search service that answers JSON: the subclass names the action and
 * sets the parameters; toObservable runs the call with the session on the I/O scheduler and
 * delivers the parsed reply on the main thread.
 */
public abstract class RxJsonRequest<T> extends ApiRequest<T> {

    private static final String SERVICE_URL = "https://netdisk.example/";

    private final ApiSession session;
    private final String action;
    private final Class<T> replyType;

    protected RxJsonRequest(ApiSession session, String action, Class<T> replyType) {
        super("GET");
        this.session = session;
        this.action = action;
        this.replyType = replyType;
        setJsonResponse(true);
    }

    /** Sets a parameter; a null value leaves it out. */
    public final void param(String name, Object value) {
        if (value != null) {
            setRequestParam(name, String.valueOf(value));
        }
    }

    @Override
    public T execute(ApiSession session) throws ECloudResponseException, ClientProtocolException,
            IOException, CancellationException, IllegalArgumentException {
        addUrlParam(session, action);
        InputStream is = send(SERVICE_URL + action);
        if (mbCancelled) {
            throw new CancellationException();
        }
        if (is == null) {
            throw new IOException("no reply to " + action);
        }
        try {
            return new Gson().fromJson(new InputStreamReader(is, "UTF-8"), replyType);
        } finally {
            is.close();
        }
    }

    public Observable<T> toObservable() {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                return execute(session);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
