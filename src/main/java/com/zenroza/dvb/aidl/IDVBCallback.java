/*
 * Binder interface that delivers a MessageBean, one way, to a callback object that may live in
 * another process. The Proxy writes the interface token, a presence int and the bean, then sends
 * it. The Stub checks the token, rebuilds the bean or null, and calls the implementer's onMessage.
 * asInterface decides whether a caller gets the local Stub itself or a Proxy around a remote
 * binder.
 */
package com.zenroza.dvb.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zenroza.dvb.client.bean.MessageBean;

public interface IDVBCallback extends IInterface {
    public static abstract class Stub extends Binder implements IDVBCallback {
        public static final String DESCRIPTOR = "com.zenroza.dvb.aidl.IDVBCallback";

        /**
         * Proxy and onTransact both use the literal 1, so this constant has to stay equal to it.
         */
        public static final int TRANSACTION_onMessage = 1;

        public static class Proxy implements IDVBCallback {
            public IBinder binder;

            public Proxy(IBinder iBinder) {
                this.binder = iBinder;
            }

            public IBinder asBinder() {
                return this.binder;
            }

            /**
             * The leading int 1 or 0 tells the receiver whether bean data follows, so null arrives
             * as null. The last transact argument, 1, is Binder's one-way flag: no reply parcel is
             * passed and the caller does not wait for the remote onMessage.
             */
            public void onMessage(MessageBean messageBean) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (messageBean != null) {
                        obtain.writeInt(1);
                        messageBean.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    this.binder.transact(1, obtain, null, 1);
                } finally {
                    // Recycling in finally returns the parcel even when writing the bean throws.
                    obtain.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null in gives null out. A binder in the same process that answers with an IDVBCallback
         * is returned directly, and anything else is wrapped in a Proxy.
         */
        public static IDVBCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IDVBCallback)) ? new Proxy(iBinder) : (IDVBCallback) queryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * For code 1, enforceInterface rejects parcels whose token does not match before any data
         * is read. The one other handled code is answered with the descriptor, and every remaining
         * code goes to Binder's default handling.
         */
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (i != 1) {
                if (i != 1598968902) {
                    return super.onTransact(i, parcel, parcel2, i2);
                }
                parcel2.writeString(DESCRIPTOR);
                return true;
            }
            parcel.enforceInterface(DESCRIPTOR);
            onMessage(parcel.readInt() != 0 ? MessageBean.CREATOR.createFromParcel(parcel) : null);
            return true;
        }
    }

    void onMessage(MessageBean messageBean) throws RemoteException;
}
