/*
 * Defines the binder contract between the box and the companion phone service, with both ends of
 * every call. On the calling side, Proxy packs each method into a Parcel under a fixed transaction
 * code and reads back any exception and result. On the serving side, Stub.onTransact unpacks the
 * same Parcels and hands them to the abstract methods. asInterface picks between the two, and the
 * codes and descriptor are the only state both sides must agree on. The serving side needs
 * registerCallback first so it has an ITaskCallback to reach the box.
 */
package com.zenroza.supertakeserver;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The companion phone service (action com.zenroza.supertakeserver.SuperTakeService): the box
 * registers its barrage callback and reports its state (JSON AppStateBean) and the playing
 * channel (JSON ChannelBean).
 */
public interface ISuperTakeBinder extends IInterface {
    public static abstract class Stub extends Binder implements ISuperTakeBinder {
        /**
         * Proxy writes this token in front of every call and onTransact checks it with
         * enforceInterface, so both ends must use the same string.
         */
        public static final String DESCRIPTOR = "com.zenroza.supertakeserver.ISuperTakeBinder";

        /**
         * The codes are the wire contract between the two ends. The range check in onTransact
         * assumes they run from 1 to 5 without gaps.
         */
        public static final int TRANSACTION_registerCallback = 1;
        public static final int TRANSACTION_unregisterCallback = 2;
        public static final int TRANSACTION_getVersion = 3;
        public static final int TRANSACTION_sendAppState = 4;
        public static final int TRANSACTION_sendAppPlayChannel = 5;

        public static class Proxy implements ISuperTakeBinder {
            public IBinder binder;

            public Proxy(IBinder iBinder) {
                this.binder = iBinder;
            }

            public IBinder asBinder() {
                return this.binder;
            }

            /**
             * Shared marshalling for all five calls. Codes 1 and 2 carry a binder, code 3 carries
             * nothing, and codes 4 and 5 carry the text. The returned reply belongs to the caller,
             * who must recycle it. On an exception the reply is recycled here before rethrowing,
             * and the request parcel is always recycled.
             */
            private Parcel call(int code, IBinder callback, String text) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (code == TRANSACTION_registerCallback || code == TRANSACTION_unregisterCallback) {
                        obtain.writeStrongBinder(callback);
                    } else if (code != TRANSACTION_getVersion) {
                        obtain.writeString(text);
                    }
                    // Flags 0 make this a two-way call that blocks until the serving side has
                    // written its reply.
                    this.binder.transact(code, obtain, reply, 0);
                    // Rethrows an exception the serving side reported. On success it consumes the
                    // no-exception header, so the next read is the result.
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    obtain.recycle();
                }
            }

            public void registerCallback(ITaskCallback callback) throws RemoteException {
                // A null callback travels as a null binder, and the receiving asInterface turns it
                // back into null.
                call(TRANSACTION_registerCallback, callback != null ? callback.asBinder() : null, null).recycle();
            }

            public void unregisterCallback(ITaskCallback callback) throws RemoteException {
                call(TRANSACTION_unregisterCallback, callback != null ? callback.asBinder() : null, null).recycle();
            }

            public String getVersion() throws RemoteException {
                Parcel reply = call(TRANSACTION_getVersion, null, null);
                try {
                    return reply.readString();
                } finally {
                    reply.recycle();
                }
            }

            public void sendAppState(String json) throws RemoteException {
                call(TRANSACTION_sendAppState, null, json).recycle();
            }

            public void sendAppPlayChannel(String json) throws RemoteException {
                call(TRANSACTION_sendAppPlayChannel, null, json).recycle();
            }
        }

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface return it, so
            // asInterface in the same process skips Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        public static ISuperTakeBinder asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // A binder from another process has no local interface and gets wrapped in a Proxy. A
            // local object of another type is also wrapped rather than cast.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof ISuperTakeBinder)) ? new Proxy(iBinder) : (ISuperTakeBinder) queryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // The descriptor query is answered before enforceInterface, because that request
            // carries no token.
            if (i == INTERFACE_TRANSACTION) {
                parcel2.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside 1..5 fall through to Binder's own handling.
            if (i < TRANSACTION_registerCallback || i > TRANSACTION_sendAppPlayChannel) {
                return super.onTransact(i, parcel, parcel2, i2);
            }
            // Reads the token Proxy wrote and throws when it doesn't match, before any argument is
            // read.
            parcel.enforceInterface(DESCRIPTOR);
            switch (i) {
                case TRANSACTION_registerCallback:
                    registerCallback(ITaskCallback.Stub.asInterface(parcel.readStrongBinder()));
                    parcel2.writeNoException();
                    break;
                case TRANSACTION_unregisterCallback:
                    unregisterCallback(ITaskCallback.Stub.asInterface(parcel.readStrongBinder()));
                    parcel2.writeNoException();
                    break;
                case TRANSACTION_getVersion:
                    String version = getVersion();
                    // The no-exception header goes first and the string second, mirroring Proxy's
                    // readException followed by readString.
                    parcel2.writeNoException();
                    parcel2.writeString(version);
                    break;
                case TRANSACTION_sendAppState:
                    sendAppState(parcel.readString());
                    parcel2.writeNoException();
                    break;
                // Only code 5 can reach this branch, because of the range check above.
                default:
                    sendAppPlayChannel(parcel.readString());
                    parcel2.writeNoException();
                    break;
            }
            return true;
        }
    }

    void registerCallback(ITaskCallback callback) throws RemoteException;

    void unregisterCallback(ITaskCallback callback) throws RemoteException;

    String getVersion() throws RemoteException;

    void sendAppState(String json) throws RemoteException;

    void sendAppPlayChannel(String json) throws RemoteException;
}
