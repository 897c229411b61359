/*
 * Binder IPC contract for a device-ID service under DESCRIPTOR that exposes only OAID, VAID and
 * AAID. Each is a no-argument call that sends the interface token and reads back an exception
 * header and one string. Proxy marshals these to a remote binder, and Stub unmarshals them for a
 * local implementation. asInterface decides which one a caller gets, and Default returns null for
 * all three.
 */
package com.garnelin.mobile.aidl.com.bun.lib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side binding for a remote device ID service. The descriptor and the transaction codes must
 * match the service side, or calls reach the wrong method.
 * Codes follow the vendor service: 3 getOAID, 4 getVAID, 5 getAAID. Codes 1 isSupported,
 * 2 isDataArrived and 6 shutDown are not called.
 */
public interface MsaIdInterface extends IInterface
{
    String getOAID() throws RemoteException;

    String getVAID() throws RemoteException;

    String getAAID() throws RemoteException;

    /**
     * Fallback implementation that answers every call with null and has no binder.
     */
    public static class Default implements MsaIdInterface
    {
        @Override
        public String getOAID()
        {
            return null;
        }

        @Override
        public String getVAID()
        {
            return null;
        }

        @Override
        public String getAAID()
        {
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    abstract class Stub extends Binder implements MsaIdInterface
    {
        private static final String DESCRIPTOR = "com.bun.lib.MsaIdInterface";
        /**
         * Offsets start at 2, so with FIRST_CALL_TRANSACTION being 1 the codes are 3, 4 and 5;
         * codes 1, 2 and 6 get no case and fall through to Binder.onTransact.
         */
        static final int TRANSACTION_getOAID = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getVAID = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_getAAID = (IBinder.FIRST_CALL_TRANSACTION + 4);

        public Stub()
        {
            // Attaching under DESCRIPTOR is what makes queryLocalInterface return this object in
            // asInterface for same-process callers.
            this.attachInterface(this, Stub.DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder living in this process gives its local object. Any
         * other binder is wrapped in a Proxy that marshals the calls.
         */
        public static MsaIdInterface asInterface(IBinder binder)
        {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(Stub.DESCRIPTOR);
            // Only a local object that is also a MsaIdInterface is returned as is; anything else,
            // including a remote binder, is wrapped.
            if (iInterface != null && (iInterface instanceof MsaIdInterface)) {
                return (MsaIdInterface) iInterface;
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
                // Each call-range code must start with this descriptor's token; a different one
                // makes enforceInterface throw SecurityException.
                data.enforceInterface(Stub.DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Outside the call range, so no token is expected; the reply is the descriptor
                    // itself.
                    reply.writeString(Stub.DESCRIPTOR);
                    return true;
                case TRANSACTION_getOAID: {
                    String result = this.getOAID();
                    // Written first because the Proxy reads the exception header before the
                    // string.
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getVAID: {
                    String result = this.getVAID();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getAAID: {
                    String result = this.getAAID();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
            }
            // Any code not handled above is passed to Binder.onTransact, which returns false for
            // codes it does not recognise.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements MsaIdInterface
        {
            private final IBinder remote;

            Proxy(IBinder remote) {
                // Keeps only the remote binder; each call builds and recycles its own parcels.
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getOAID() throws RemoteException
            {
                // Both parcels come from the Parcel pool and go back in the finally block, on
                // success and on failure alike.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Flags 0 make this a blocking two-way call; a dead or failing service
                    // surfaces as RemoteException.
                    remote.transact(Stub.TRANSACTION_getOAID, _data, _reply, 0);
                    // Rethrows an exception the service wrote in place of the no-exception header.
                    _reply.readException();
                    // May be null when the service wrote a null string.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getVAID() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Identical layout to getOAID, with code 4 instead of 3.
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
            public String getAAID() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Code 5 here; the Stub's switch must keep the same numbers.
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
