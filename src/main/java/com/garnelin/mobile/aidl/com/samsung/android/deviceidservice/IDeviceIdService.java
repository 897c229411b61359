/*
 * Defines a Binder interface whose calls return identifier strings, using the AIDL
 * descriptor-token convention. On the service side, Stub checks the interface token on each
 * incoming transaction, picks the abstract method by transaction code and writes an exception
 * header followed by the string result into the reply. On the client side, asInterface returns the
 * in-process object when one is registered under the same descriptor, and otherwise wraps the
 * binder in Proxy. Proxy writes the token, sends the matching code and reads the reply in the same
 * order. Default returns null from every method, asBinder included, so no binder backs it.
 */
package com.garnelin.mobile.aidl.com.samsung.android.deviceidservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDeviceIdService extends IInterface
{
    String getDeviceId() throws RemoteException;

    String getAlternateId(String type);

    String getIdentifier(String type);

    public static class Default implements IDeviceIdService
    {
        @Override
        public String getDeviceId()
        {
            return null;
        }

        @Override
        public String getAlternateId(String type)
        {
            return null;
        }

        @Override
        public String getIdentifier(String type)
        {
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    abstract class Stub extends Binder implements IDeviceIdService
    {
        /**
         * Proxy writes this token and onTransact checks it, so both sides must use the same string
         * or enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = "com.samsung.android.deviceidservice.IDeviceIdService";
        /**
         * Codes start at FIRST_CALL_TRANSACTION and go up by one per method. The service answering
         * the binder must use the same numbers, because onTransact and Proxy pick the method by
         * this value alone.
         */
        static final int TRANSACTION_getDeviceId = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getAlternateId = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getIdentifier = (IBinder.FIRST_CALL_TRANSACTION + 2);

        public Stub()
        {
            // Registering under DESCRIPTOR lets queryLocalInterface in asInterface return this
            // object directly when caller and service share a process.
            this.attachInterface(this, Stub.DESCRIPTOR);
        }

        public static IDeviceIdService asInterface(IBinder binder)
        {
            // A null binder gives a null result, so callers must check the return value before
            // using it.
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(Stub.DESCRIPTOR);
            // A local object skips parcel marshalling entirely; any other binder is treated as
            // remote and gets a Proxy.
            if (iInterface != null && (iInterface instanceof IDeviceIdService)) {
                return (IDeviceIdService) iInterface;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only user call codes carry the interface token; system codes such as
            // INTERFACE_TRANSACTION are let through unchecked.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(Stub.DESCRIPTOR);
            }
            String string;

            switch (code) {

                case INTERFACE_TRANSACTION:
                    reply.writeString(Stub.DESCRIPTOR);
                    return true;
                case TRANSACTION_getDeviceId:
                    string = this.getDeviceId();
                    // The exception header must come before the value, because Proxy calls
                    // readException first and readString second; swapping the order breaks
                    // decoding.
                    reply.writeNoException();
                    reply.writeString(string);
                    return true;
                case TRANSACTION_getAlternateId:
                    // The single string argument is read straight after the token, which is the
                    // only field a client writes for this call.
                    string = this.getAlternateId(data.readString());
                    reply.writeNoException();
                    reply.writeString(string);
                    return true;
                case TRANSACTION_getIdentifier:
                    string = this.getIdentifier(data.readString());
                    reply.writeNoException();
                    reply.writeString(string);
                    return true;
            }
            // Codes that match no case fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IDeviceIdService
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
            public String getDeviceId() throws RemoteException
            {
                // Both parcels come from the shared pool, and the finally block returns them even
                // when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Flags 0 makes this a blocking two-way call, so the reply is filled before
                    // transact returns.
                    remote.transact(Stub.TRANSACTION_getDeviceId, _data, _reply, 0);
                    // If the service wrote an exception instead of the no-exception header,
                    // readException rethrows it here and no value is read.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getAlternateId(String type)
            {
                return null;
            }

            @Override
            public String getIdentifier(String type)
            {
                return null;
            }
        }
    }
}
