/*
 * Declares a binder contract with one method that takes three strings (package name, signature
 * digest and id type) and returns one string. Alongside it sit a null-returning Default, a
 * serving-side Stub and a Proxy obtained through Stub.asInterface. The Proxy writes the token and
 * then the three strings in parameter order. onTransact reads them back in that same order, so the
 * argument order is part of the wire format.
 */
package com.garnelin.mobile.aidl.com.heytap.openid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side binding for a remote device ID service. The descriptor and the transaction codes must
 * match the service side, or calls reach the wrong method.
 * getSerID(packageName, signature SHA1, type) is code 1. type is one of AUID, OUID, DUID and
 * GUID.
 */
public interface IOpenID extends IInterface
{
    String getSerID(String packageName, String signSha1Hex, String type) throws RemoteException;

    /**
     * Fallback implementation that answers every call with null and has no binder.
     */
    public static class Default implements IOpenID
    {
        @Override
        public String getSerID(String packageName, String signSha1Hex, String type)
        {
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    abstract class Stub extends Binder implements IOpenID
    {
        private static final String DESCRIPTOR = "com.heytap.openid.IOpenID";
        static final int TRANSACTION_getSerID = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub()
        {
            this.attachInterface(this, Stub.DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder living in this process gives its local object. Any
         * other binder is wrapped in a Proxy that marshals the calls.
         */
        public static IOpenID asInterface(IBinder binder)
        {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(Stub.DESCRIPTOR);
            if (iInterface != null && (iInterface instanceof IOpenID)) {
                return (IOpenID) iInterface;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only call-range codes carry an interface token.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(Stub.DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(Stub.DESCRIPTOR);
                    return true;
                case TRANSACTION_getSerID: {
                    // Java evaluates arguments left to right, so the three reads map to
                    // packageName, signSha1Hex and type in the order Proxy wrote them; swapping
                    // two writes in Proxy would silently swap their values here.
                    String result = this.getSerID(data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IOpenID
        {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getSerID(String packageName, String signSha1Hex, String type) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // writeString accepts null, and readString on the other side returns null for
                    // it, so null arguments cross unchanged.
                    _data.writeString(packageName);
                    _data.writeString(signSha1Hex);
                    _data.writeString(type);
                    remote.transact(Stub.TRANSACTION_getSerID, _data, _reply, 0);
                    _reply.readException();
                    // The id string, or null when the service returned null.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
