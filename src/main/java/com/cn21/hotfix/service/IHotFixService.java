package com.cn21.hotfix.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * What a process of the app asks of HotFixService over its binder: register for results, and
 * tell whether the patch it loaded let it start. Binder interface written out as the aidl tool
 * lays it out (Stub on the service side, Proxy on the client side).
 */
public interface IHotFixService extends IInterface {

    void downloadRequest() throws RemoteException;

    void checkRequest() throws RemoteException;

    void registerCallback(Bundle optional, IHotFixServiceCallback callback) throws RemoteException;

    void applyPatchEnd(String processName, boolean isSuccess) throws RemoteException;

    void reportStat() throws RemoteException;

    abstract class Stub extends Binder implements IHotFixService {
        private static final String DESCRIPTOR = "com.cn21.hotfix.service.IHotFixService";
        static final int TRANSACTION_downloadRequest = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_checkRequest = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_applyPatchEnd = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_reportStat = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IHotFixService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IHotFixService) {
                return (IHotFixService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_downloadRequest:
                    data.enforceInterface(DESCRIPTOR);
                    downloadRequest();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_checkRequest:
                    data.enforceInterface(DESCRIPTOR);
                    checkRequest();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_registerCallback:
                    data.enforceInterface(DESCRIPTOR);
                    Bundle optional = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    registerCallback(optional, IHotFixServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_applyPatchEnd:
                    data.enforceInterface(DESCRIPTOR);
                    String processName = data.readString();
                    applyPatchEnd(processName, data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_reportStat:
                    data.enforceInterface(DESCRIPTOR);
                    reportStat();
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IHotFixService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            private void call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public void downloadRequest() throws RemoteException {
                call(TRANSACTION_downloadRequest, start());
            }

            @Override
            public void checkRequest() throws RemoteException {
                call(TRANSACTION_checkRequest, start());
            }

            @Override
            public void registerCallback(Bundle optional, IHotFixServiceCallback callback) throws RemoteException {
                Parcel data = start();
                if (optional != null) {
                    data.writeInt(1);
                    optional.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                call(TRANSACTION_registerCallback, data);
            }

            @Override
            public void applyPatchEnd(String processName, boolean isSuccess) throws RemoteException {
                Parcel data = start();
                data.writeString(processName);
                data.writeInt(isSuccess ? 1 : 0);
                call(TRANSACTION_applyPatchEnd, data);
            }

            @Override
            public void reportStat() throws RemoteException {
                call(TRANSACTION_reportStat, start());
            }
        }
    }
}
