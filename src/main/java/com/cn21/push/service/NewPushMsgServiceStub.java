/*
 * Server side of the INewPushMsgService binder. The constructor registers this object under the
 * interface descriptor. onTransact unpacks each numbered call from the incoming Parcel, invokes
 * the matching method that NewPushBinder implements, and writes the reply. A client proxy must use
 * the same code numbers, descriptor and read order, or its calls land on the wrong method or fail
 * the interface check.
 */
package com.cn21.push.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class NewPushMsgServiceStub extends Binder implements INewPushMsgService {

    public NewPushMsgServiceStub() {
        // Attaching the descriptor lets a caller in the same process get this object back from
        // queryLocalInterface instead of going through parcels.
        attachInterface(this, "com.cn21.push.service.INewPushMsgService");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            // This code is answered with the descriptor alone, without an interface check or
            // exception header.
            case 1598968902:
                reply.writeString("com.cn21.push.service.INewPushMsgService");
                return true;
            case 1: {
                // enforceInterface rejects a Parcel whose leading descriptor differs from this
                // one; the arguments follow in the order written: a long, then a string.
                data.enforceInterface("com.cn21.push.service.INewPushMsgService");
                long time = data.readLong();
                String host = data.readString();
                this.connetMqtt(time, host);
                // The no-exception header is written before any result, so a caller reads the
                // header first and then the value.
                reply.writeNoException();
                return true;
            }
            case 2: {
                data.enforceInterface("com.cn21.push.service.INewPushMsgService");
                String _result = this.getDeviceId();
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
            case 3: {
                data.enforceInterface("com.cn21.push.service.INewPushMsgService");
                boolean _result = this.isMqttOnline();
                reply.writeNoException();
                // Booleans travel as ints: 1 for true and 0 for false.
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 4: {
                data.enforceInterface("com.cn21.push.service.INewPushMsgService");
                String _result = this.getSdkVersionName();
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
            case 5: {
                data.enforceInterface("com.cn21.push.service.INewPushMsgService");
                int _result = this.getSdkVersionCode();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case 6: {
                data.enforceInterface("com.cn21.push.service.INewPushMsgService");
                boolean _result = this.isAdmin();
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case 7: {
                data.enforceInterface("com.cn21.push.service.INewPushMsgService");
                this.cancelAdmin();
                reply.writeNoException();
                return true;
            }
            case 8: {
                data.enforceInterface("com.cn21.push.service.INewPushMsgService");
                this.appointAdmin();
                reply.writeNoException();
                return true;
            }
            case 9: {
                data.enforceInterface("com.cn21.push.service.INewPushMsgService");
                this.stopMyself();
                reply.writeNoException();
                return true;
            }
            case 10: {
                data.enforceInterface("com.cn21.push.service.INewPushMsgService");
                String _result = this.getPackageName();
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
            default:
        }
        // Unrecognised codes go to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
