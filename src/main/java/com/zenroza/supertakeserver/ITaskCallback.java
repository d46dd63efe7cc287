/*
 * Defines the binder contract through which the phone service sends a barrage string to the box
 * and gets a string answer back, in a single transaction. Proxy packs the call on the phone side,
 * and Stub.onTransact unpacks it in the box and returns whatever handleBarrages produces.
 * asInterface chooses between the two by whether the binder is local.
 */
package com.zenroza.supertakeserver;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback the companion phone service calls with a barrage message (JSON BarragesBean); the
 * answer is a JSON ResultBean.
 */
public interface ITaskCallback extends IInterface {
    public static abstract class Stub extends Binder implements ITaskCallback {
        public static final String DESCRIPTOR = "com.zenroza.supertakeserver.ITaskCallback";

        public static final int TRANSACTION_handleBarrages = 1;

        public static class Proxy implements ITaskCallback {
            public IBinder binder;

            public Proxy(IBinder iBinder) {
                this.binder = iBinder;
            }

            public IBinder asBinder() {
                return this.binder;
            }

            /**
             * Blocks until the box answers. Both parcels are recycled on every path, including
             * when readException rethrows.
             */
            public String handleBarrages(String jstring) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeString(jstring);
                    this.binder.transact(TRANSACTION_handleBarrages, obtain, reply, 0);
                    // Rethrows an exception from the box's handler before the answer string is
                    // read.
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    obtain.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ITaskCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // A remote binder has no local interface, so it is wrapped in a Proxy. In the same
            // process the Stub object itself comes back.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof ITaskCallback)) ? new Proxy(iBinder) : (ITaskCallback) queryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // Anything other than code 1 is either the descriptor query, answered without a token
            // check, or passed to Binder's default handling.
            if (i != TRANSACTION_handleBarrages) {
                if (i != INTERFACE_TRANSACTION) {
                    return super.onTransact(i, parcel, parcel2, i2);
                }
                parcel2.writeString(DESCRIPTOR);
                return true;
            }
            parcel.enforceInterface(DESCRIPTOR);
            String result = handleBarrages(parcel.readString());
            // The header is written before the answer string, matching the Proxy's read order.
            parcel2.writeNoException();
            parcel2.writeString(result);
            return true;
        }
    }

    String handleBarrages(String jstring) throws RemoteException;
}
