/*
 * Declares the reverse-direction contract a remote service uses to deliver results into this
 * process. The caller extends Stub and passes its binder out, and the service then transacts back
 * into onTransact. handleResult carries an int code and an optional Bundle, written as a presence
 * marker followed by the Bundle's contents; basicTypes carries one value of each primitive type
 * plus a string. Proxy writes and onTransact reads every field in the same order. Each transaction
 * is two-way, so the sender blocks until the callback method returns.
 */
package com.garnelin.mobile.aidl.com.hihonor.cloudservice.oaid;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback the remote OAID service calls back into. The caller subclasses Stub; the service
 * reaches it through onTransact: code 1 basicTypes, code 2 handleResult (the id under "oa_id_flag",
 * the limit state under "oa_id_limit_state").
 */
public interface IOAIDCallBack extends IInterface
{
    /**
     * Values travel in parameter order; the boolean has no parcel form of its own here and goes as
     * an int.
     */
    void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException;

    /**
     * bundle may be null; the marker int in the parcel tells a null bundle apart from an empty
     * one.
     */
    void handleResult(int code, Bundle bundle) throws RemoteException;

    /**
     * Fallback implementation that ignores every call and has no binder.
     */
    public static class Default implements IOAIDCallBack
    {
        @Override
        public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString)
        {
        }

        @Override
        public void handleResult(int code, Bundle bundle)
        {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    abstract class Stub extends Binder implements IOAIDCallBack
    {
        private static final String DESCRIPTOR = "com.hihonor.cloudservice.oaid.IOAIDCallBack";
        /**
         * FIRST_CALL_TRANSACTION is 1, so basicTypes is code 1 and handleResult is code 2.
         */
        static final int TRANSACTION_basicTypes = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_handleResult = (IBinder.FIRST_CALL_TRANSACTION + 1);

        public Stub()
        {
            this.attachInterface(this, Stub.DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder living in this process gives its local object. Any
         * other binder is wrapped in a Proxy that marshals the calls.
         */
        public static IOAIDCallBack asInterface(IBinder binder)
        {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(Stub.DESCRIPTOR);
            if (iInterface != null && (iInterface instanceof IOAIDCallBack)) {
                return (IOAIDCallBack) iInterface;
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
                case TRANSACTION_basicTypes: {
                    int anInt = data.readInt();
                    long aLong = data.readLong();
                    // Any non-zero int decodes as true, matching the 1 or 0 that Proxy writes.
                    boolean aBoolean = data.readInt() != 0;
                    float aFloat = data.readFloat();
                    double aDouble = data.readDouble();
                    String aString = data.readString();
                    this.basicTypes(anInt, aLong, aBoolean, aFloat, aDouble, aString);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_handleResult: {
                    int resultCode = data.readInt();
                    // A non-zero marker means a Bundle follows.
                    Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    // When the call comes from another process, this runs on a binder thread
                    // rather than the main thread.
                    this.handleResult(resultCode, bundle);
                    // Written only after handleResult returns, so the sender's transact waits for
                    // the callback to finish.
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IOAIDCallBack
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
            public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(anInt);
                    _data.writeLong(aLong);
                    // Encoded as 1 or 0 so that the read side's non-zero test restores the value.
                    _data.writeInt(aBoolean ? 1 : 0);
                    _data.writeFloat(aFloat);
                    _data.writeDouble(aDouble);
                    _data.writeString(aString);
                    remote.transact(Stub.TRANSACTION_basicTypes, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void handleResult(int code, Bundle bundle) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(code);
                    // Example: a null bundle writes code then 0, and the read side passes null; a
                    // non-null bundle writes code, then 1, then the Bundle's own data.
                    if (bundle != null) {
                        _data.writeInt(1);
                        bundle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(Stub.TRANSACTION_handleResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
