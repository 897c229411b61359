/*
 * Defines a Binder interface that reports an identifier string and an enabled flag. Stub is the
 * service-side dispatcher and Proxy the client-side wrapper. asInterface returns the in-process
 * object when queryLocalInterface finds one, and otherwise a Proxy over the raw binder. Client and
 * service must agree on DESCRIPTOR and on the transaction codes. Default returns null or false and
 * has no binder.
 */
package com.garnelin.mobile.aidl.com.uodis.opendevice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OpenDeviceIdentifierService extends IInterface
{
    String getOaid() throws RemoteException;

    boolean isEnabled();

    public static class Default implements OpenDeviceIdentifierService
    {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public String getOaid()
        {
            return null;
        }

        @Override
        public boolean isEnabled()
        {
            return false;
        }
    }

    abstract class Stub extends Binder implements OpenDeviceIdentifierService
    {
        /**
         * onTransact checks this token and Proxy writes it; the two copies must match exactly for
         * a call to be accepted.
         */
        private static final String DESCRIPTOR = "com.uodis.opendevice.aidl.OpenDeviceIdentifierService";
        static final int TRANSACTION_getOaid = (IBinder.FIRST_CALL_TRANSACTION + 0);
        /**
         * The code is FIRST_CALL_TRANSACTION + 1, one step after getOaid; the service side must
         * number its methods in the same way.
         */
        static final int TRANSACTION_isEnabled = (IBinder.FIRST_CALL_TRANSACTION + 1);

        public Stub()
        {
            this.attachInterface(this, Stub.DESCRIPTOR);
        }

        public static OpenDeviceIdentifierService asInterface(IBinder binder)
        {
            // A null binder yields null rather than a Proxy, so callers must handle that case.
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(Stub.DESCRIPTOR);
            if (iInterface != null && (iInterface instanceof OpenDeviceIdentifierService)) {
                return (OpenDeviceIdentifierService) iInterface;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                // Token enforcement applies only to user call codes; INTERFACE_TRANSACTION arrives
                // without a token.
                data.enforceInterface(Stub.DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(Stub.DESCRIPTOR);
                    return true;
                case TRANSACTION_getOaid: {
                    String string = getOaid();
                    // The header written first is what a client's readException consumes before
                    // the value is read.
                    reply.writeNoException();
                    reply.writeString(string);
                    return true;
                }
                case TRANSACTION_isEnabled: {
                    boolean b = isEnabled();
                    reply.writeNoException();
                    // A parcel has no boolean slot here, so the flag travels as an int: true
                    // becomes 1 and false becomes 0.
                    reply.writeInt(b ? 1 : 0);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements OpenDeviceIdentifierService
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
            public String getOaid() throws RemoteException
            {
                // The finally block recycles both pooled parcels whether the call succeeds or
                // throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getOaid, _data, _reply, 0);
                    // A remote exception recorded in the reply is rethrown here before any string
                    // is read.
                    _reply.readException();
                    _result = _reply.readString();

                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isEnabled()
            {
                return false;
            }
        }
    }
}
