/*
 * Defines a Binder interface with one call, getP2PJobStates, which carries a list of P2PJobState
 * objects across processes. Stub is the service-side base: it registers itself under DESCRIPTOR,
 * and onTransact checks the interface token, calls the implementation and writes the list into the
 * reply. Clients obtain an IP2PService through asInterface. In the same process they get the Stub
 * itself; otherwise they get a Proxy that writes the token, sends the transaction code and
 * rebuilds the list with P2PJobState.CREATOR.
 */
package com.cn21.ecloud.cloudbackup.api.p2p2.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IP2PService extends IInterface {

    List<P2PJobState> getP2PJobStates() throws RemoteException;

    public static abstract class Stub extends Binder implements IP2PService {

        /**
         * Proxy and onTransact must use the same code for the call to be dispatched.
         */
        static final int TRANSACTION_getP2PJobStates = IBinder.FIRST_CALL_TRANSACTION + 0;

        private static final String DESCRIPTOR = "com.cn21.ecloud.cloudbackup.api.p2p2.aidl.IP2PService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IP2PService asInterface(IBinder binder) {

            if (binder == null) {
                return null;
            }

            // Finds the object registered by attachInterface in the constructor, so callers in the
            // same process skip parceling entirely.
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if ((iInterface != null) && (iInterface instanceof IP2PService)) {
                return (IP2PService) iInterface;
            }

            return new Proxy(binder);
        }


        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

            switch (code) {

                case TRANSACTION_getP2PJobStates: {
                    // Throws SecurityException if the token that Proxy wrote with
                    // writeInterfaceToken names a different interface.
                    data.enforceInterface(DESCRIPTOR);

                    List<P2PJobState> result = getP2PJobStates();

                    // The exception header goes first because Proxy calls readException before
                    // reading the list.
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }

                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }

            // Codes not handled above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /** package */ static class Proxy implements IP2PService {

            private IBinder mRemote;

            /** package */ Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public List<P2PJobState> getP2PJobStates() throws RemoteException {

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getP2PJobStates, data, reply, 0);
                    reply.readException();
                    // Each element is rebuilt through CREATOR, so its read order must match
                    // P2PJobState.writeToParcel.
                    return reply.createTypedArrayList(P2PJobState.CREATOR);
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
