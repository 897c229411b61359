/*
 * Declares a binder contract whose one method hands the service a callback object instead of
 * returning a value, with a no-op Default, a serving-side Stub and a Proxy obtained through
 * Stub.asInterface. The Proxy writes the callback's binder into the parcel. onTransact reads that
 * binder back and wraps it with IOAIDCallBack.Stub.asInterface. The wrapper is the local callback
 * when both ends share a process, and a callback Proxy that transacts back otherwise.
 */
package com.garnelin.mobile.aidl.com.hihonor.cloudservice.oaid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side binding for a remote device ID service. The descriptor and the transaction codes must
 * match the service side, or calls reach the wrong method.
 * requestOaid (code 2) hands the service a callback Binder; the result arrives later through
 * IOAIDCallBack.handleResult.
 */
public interface IOAIDService extends IInterface
{
    void requestOaid(IOAIDCallBack callback) throws RemoteException;

    /**
     * Fallback implementation that answers every call with null and has no binder.
     */
    public static class Default implements IOAIDService
    {
        @Override
        public void requestOaid(IOAIDCallBack callback)
        {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    abstract class Stub extends Binder implements IOAIDService
    {
        private static final String DESCRIPTOR = "com.hihonor.cloudservice.oaid.IOAIDService";
        /**
         * FIRST_CALL_TRANSACTION + 1 gives code 2, which has to equal the code the service side
         * assigns to this method.
         */
        static final int TRANSACTION_requestOaid = (IBinder.FIRST_CALL_TRANSACTION + 1);

        public Stub()
        {
            this.attachInterface(this, Stub.DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder living in this process gives its local object. Any
         * other binder is wrapped in a Proxy that marshals the calls.
         */
        public static IOAIDService asInterface(IBinder binder)
        {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(Stub.DESCRIPTOR);
            if (iInterface != null && (iInterface instanceof IOAIDService)) {
                return (IOAIDService) iInterface;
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
                case TRANSACTION_requestOaid: {
                    // asInterface returns null for a null binder, so a null callback sent by Proxy
                    // arrives here as null.
                    this.requestOaid(IOAIDCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IOAIDService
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
            public void requestOaid(IOAIDCallBack callback) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A null callback is sent as a null binder instead of failing on asBinder.
                    _data.writeStrongBinder(callback == null ? null : callback.asBinder());
                    // Returns once the service's requestOaid returns; any result comes later as a
                    // separate transaction into the callback.
                    remote.transact(Stub.TRANSACTION_requestOaid, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
