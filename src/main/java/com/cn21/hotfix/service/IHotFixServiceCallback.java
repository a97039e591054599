package com.cn21.hotfix.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Calls from HotFixService back to a process that registered with it: the check, download and
 * report results. Binder interface written out as the aidl tool lays it out (Stub on the
 * receiving side, Proxy on the calling side).
 */
public interface IHotFixServiceCallback extends IInterface {

    void response(Bundle bundleResult) throws RemoteException;

    void checkFinished(boolean isChecked) throws RemoteException;

    void dolownloadFinished(String filePath, boolean isSuccess) throws RemoteException;

    void reportFinished() throws RemoteException;

    abstract class Stub extends Binder implements IHotFixServiceCallback {
        private static final String DESCRIPTOR = "com.cn21.hotfix.service.IHotFixServiceCallback";
        static final int TRANSACTION_response = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_checkFinished = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_dolownloadFinished = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_reportFinished = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IHotFixServiceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IHotFixServiceCallback) {
                return (IHotFixServiceCallback) local;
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
                case TRANSACTION_response:
                    data.enforceInterface(DESCRIPTOR);
                    response(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_checkFinished:
                    data.enforceInterface(DESCRIPTOR);
                    checkFinished(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_dolownloadFinished:
                    data.enforceInterface(DESCRIPTOR);
                    String filePath = data.readString();
                    dolownloadFinished(filePath, data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_reportFinished:
                    data.enforceInterface(DESCRIPTOR);
                    reportFinished();
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IHotFixServiceCallback {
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
            public void response(Bundle bundleResult) throws RemoteException {
                Parcel data = start();
                if (bundleResult != null) {
                    data.writeInt(1);
                    bundleResult.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                call(TRANSACTION_response, data);
            }

            @Override
            public void checkFinished(boolean isChecked) throws RemoteException {
                Parcel data = start();
                data.writeInt(isChecked ? 1 : 0);
                call(TRANSACTION_checkFinished, data);
            }

            @Override
            public void dolownloadFinished(String filePath, boolean isSuccess) throws RemoteException {
                Parcel data = start();
                data.writeString(filePath);
                data.writeInt(isSuccess ? 1 : 0);
                call(TRANSACTION_dolownloadFinished, data);
            }

            @Override
            public void reportFinished() throws RemoteException {
                call(TRANSACTION_reportFinished, start());
            }
        }
    }
}
