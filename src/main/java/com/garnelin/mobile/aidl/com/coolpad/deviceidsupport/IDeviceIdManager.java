/*
 * Declares a binder contract for fetching device identifiers by caller package name. It has three
 * parts: a null-returning Default, a Stub that the serving side extends, and a Proxy that clients
 * get through Stub.asInterface. A client call goes through Proxy, which writes the interface token
 * and package name into pooled Parcels, transacts with the method's code, rethrows any exception
 * recorded in the reply, then reads one string. On the serving side, onTransact checks the token,
 * reads the package name, calls the matching abstract method and writes a no-exception marker
 * followed by the string.
 */
package com.garnelin.mobile.aidl.com.coolpad.deviceidsupport;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side binding for a remote device ID service. The descriptor and the transaction codes must
 * match the service side, or calls reach the wrong method.
 * Codes follow the vendor service: 1 getUDID, 2 getOAID, 3 getVAID, 4 getAAID; each call carries the
 * caller's package name.
 */
public interface IDeviceIdManager extends IInterface
{
    /**
     * Each method takes the package name as its only argument; the Proxy returns whatever string
     * the reply holds, which may be null.
     */
    String getUDID(String packageName) throws RemoteException;

    String getOAID(String packageName) throws RemoteException;

    String getVAID(String packageName) throws RemoteException;

    String getAAID(String packageName) throws RemoteException;

    /**
     * Fallback implementation that answers every call with null and has no binder.
     */
    public static class Default implements IDeviceIdManager
    {
        @Override
        public String getUDID(String packageName)
        {
            return null;
        }

        @Override
        public String getOAID(String packageName)
        {
            return null;
        }

        @Override
        public String getVAID(String packageName)
        {
            return null;
        }

        @Override
        public String getAAID(String packageName)
        {
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    abstract class Stub extends Binder implements IDeviceIdManager
    {
        /**
         * Every Proxy call writes this string as the interface token, and enforceInterface checks
         * it in onTransact, so both sides must agree on it exactly. It is also the key the Stub
         * registers itself under for queryLocalInterface.
         */
        private static final String DESCRIPTOR = "com.coolpad.deviceidsupport.IDeviceIdManager";
        /**
         * FIRST_CALL_TRANSACTION is 1, so these codes are 1 to 4 in declaration order; reordering
         * the constants changes which remote method a call reaches.
         */
        static final int TRANSACTION_getUDID = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getOAID = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getVAID = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getAAID = (IBinder.FIRST_CALL_TRANSACTION + 3);

        public Stub()
        {
            // Registering the descriptor lets asInterface on this same binder find the local
            // object and skip marshalling.
            this.attachInterface(this, Stub.DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder living in this process gives its local object. Any
         * other binder is wrapped in a Proxy that marshals the calls.
         */
        public static IDeviceIdManager asInterface(IBinder binder)
        {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(Stub.DESCRIPTOR);
            // The instanceof check covers a local object registered under this descriptor that
            // does not implement this interface; such a binder falls through to a Proxy.
            if (iInterface != null && (iInterface instanceof IDeviceIdManager)) {
                return (IDeviceIdManager) iInterface;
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
                // enforceInterface consumes the token the Proxy wrote first, leaving the read
                // position at the first argument. A mismatched token makes it throw, so the switch
                // is never reached.
                data.enforceInterface(Stub.DESCRIPTOR);
            }
            switch (code) {
                // INTERFACE_TRANSACTION lies outside the call range, so no token is checked and
                // the reply is just the descriptor.
                case INTERFACE_TRANSACTION:
                    reply.writeString(Stub.DESCRIPTOR);
                    return true;
                case TRANSACTION_getUDID: {
                    // Reads exactly the one string Proxy wrote. If getUDID throws, the exception
                    // leaves onTransact before any reply is written here.
                    String result = this.getUDID(data.readString());
                    // The marker must come before the result because Proxy calls readException
                    // before readString.
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getOAID: {
                    String result = this.getOAID(data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getVAID: {
                    String result = this.getVAID(data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getAAID: {
                    String result = this.getAAID(data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
            }
            // Codes not matched above go to Binder, which handles the framework's reserved codes
            // and returns false for anything else.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IDeviceIdManager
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
            public String getUDID(String packageName) throws RemoteException
            {
                // The Parcels come from a shared pool and are recycled in the finally block even
                // when transact or readException throws, so each obtain is paired with one
                // recycle.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(packageName);
                    // Flags 0 makes this a blocking two-way call, so the reply is filled before
                    // transact returns.
                    remote.transact(Stub.TRANSACTION_getUDID, _data, _reply, 0);
                    // Rethrows an exception the serving side wrote into the reply, so a remote
                    // failure surfaces here rather than as a bad string read.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getOAID(String packageName) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(packageName);
                    // Same sequence as getUDID; only the transaction code differs between the four
                    // proxy methods.
                    remote.transact(Stub.TRANSACTION_getOAID, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getVAID(String packageName) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(packageName);
                    remote.transact(Stub.TRANSACTION_getVAID, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getAAID(String packageName) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(packageName);
                    remote.transact(Stub.TRANSACTION_getAAID, _data, _reply, 0);
                    _reply.readException();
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
