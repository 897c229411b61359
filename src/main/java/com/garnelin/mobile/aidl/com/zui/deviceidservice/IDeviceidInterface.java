/*
 * Defines a Binder interface with six calls for identifier strings and a support flag. Stub
 * dispatches incoming transactions using the literal codes 1 through 6 instead of named constants,
 * and Proxy sends code 1 for getDeviceId and code 2 for getAnonymousId. The descriptor string is
 * repeated literally in attachInterface, asInterface, onTransact and Proxy, so any change must be
 * made to every copy. asInterface returns the in-process object when one is registered, and
 * otherwise a Proxy. Default returns null or false from every method and has no binder.
 */
package com.garnelin.mobile.aidl.com.zui.deviceidservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDeviceidInterface extends IInterface
{
    String getDeviceId() throws RemoteException;

    String getIdentifier(String value);

    String getAlternateId(String value);

    boolean isSupported();

    String getAnonymousId() throws RemoteException;

    String getAnonymousIdFor(String value);

    public abstract class Stub extends Binder implements IDeviceidInterface
    {
        public Stub()
        {
            // queryLocalInterface in asInterface finds this object only if the string here matches
            // the one it looks up.
            attachInterface(this, "com.zui.deviceidservice.IDeviceidInterface");
        }

        public static IDeviceidInterface asInterface(IBinder binder)
        {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("com.zui.deviceidservice.IDeviceidInterface");
            // A same-process implementation is returned directly with no parcel round trip; any
            // other binder is wrapped in Proxy.
            if (localInterface != null && localInterface instanceof IDeviceidInterface) {
                return (IDeviceidInterface) localInterface;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException
        {
            String descriptor = "com.zui.deviceidservice.IDeviceidInterface";
            // Only user call codes are checked for the token; system codes such as
            // INTERFACE_TRANSACTION skip this step.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            switch (code)
            {
                // The default label comes first but the switch still matches by value, so
                // unmatched codes reach super.onTransact.
                default:
                    return super.onTransact(code, data, reply, flags);
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                // FIRST_CALL_TRANSACTION is 1, so literals 1 to 6 equal FIRST_CALL_TRANSACTION + 0
                // to + 5. The numbers follow this switch, not the order the methods are declared
                // in: for example, isSupported is declared fourth but is code 3.
                case 1:
                    String deviceId = getDeviceId();
                    reply.writeNoException();
                    reply.writeString(deviceId);
                    return true;
                case 2:
                    String anonymousId = getAnonymousId();
                    reply.writeNoException();
                    reply.writeString(anonymousId);
                    return true;
                case 3:
                    boolean supported = isSupported();
                    reply.writeNoException();
                    // The boolean is sent as an int: true becomes 1 and false stays 0.
                    int result = 0;
                    if (supported) {
                        result = 1;
                    }
                    reply.writeInt(result);
                    return true;
                case 4:
                    // Codes 4, 5 and 6 each read one string argument that follows the token.
                    String alternateId = getAlternateId(data.readString());
                    reply.writeNoException();
                    reply.writeString(alternateId);
                    return true;
                case 5:
                    String identifier = getIdentifier(data.readString());
                    reply.writeNoException();
                    reply.writeString(identifier);
                    return true;
                case 6:
                    String anonymousIdFor = getAnonymousIdFor(data.readString());
                    reply.writeNoException();
                    reply.writeString(anonymousIdFor);
                    return true;
            }

        }

        private static class Proxy implements IDeviceidInterface
        {
            private final IBinder remote;

            Proxy(IBinder remote)
            {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder()
            {
                return this.remote;
            }

            @Override
            public String getAnonymousId() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    // Code 2 must stay equal to the case that calls getAnonymousId in onTransact;
                    // code 1 is used for getDeviceId.
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    // The value is read before the finally block runs, so recycling the reply
                    // afterwards does not affect the returned string.
                    return reply.readString();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getDeviceId() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    // Code 1 selects the getDeviceId case in onTransact.
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getIdentifier(String value)
            {
                return null;
            }

            @Override
            public String getAlternateId(String value)
            {
                return null;
            }

            @Override
            public boolean isSupported()
            {
                return false;
            }

            @Override
            public String getAnonymousIdFor(String value)
            {
                return null;
            }
        }
    }

    class Default implements IDeviceidInterface
    {
        @Override
        public String getDeviceId() {
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public String getAnonymousId() {
            return null;
        }

        @Override
        public String getIdentifier(String value) {
            return null;
        }

        @Override
        public String getAlternateId(String value) {
            return null;
        }

        @Override
        public boolean isSupported() {
            return false;
        }

        @Override
        public String getAnonymousIdFor(String value) {
            return null;
        }
    }
}
