/*
 * Synchronous twin of IDVBCallback: the same token, presence int and bean layout under transaction
 * code 1, but the Proxy blocks until the remote side replies. The Stub writes a no-exception
 * marker after onSyncMessage returns, and the Proxy's readException consumes it. An exception
 * status written instead would be rethrown in the caller, so the two halves must stay paired.
 */
package com.zenroza.dvb.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zenroza.dvb.client.bean.MessageBean;

public interface IDVBCallbackSync extends IInterface {
    public static abstract class Stub extends Binder implements IDVBCallbackSync {
        public static final String DESCRIPTOR = "com.zenroza.dvb.aidl.IDVBCallbackSync";

        public static final int TRANSACTION_onSyncMessage = 1;

        public static class Proxy implements IDVBCallbackSync {
            public IBinder binder;

            public Proxy(IBinder iBinder) {
                this.binder = iBinder;
            }

            public IBinder asBinder() {
                return this.binder;
            }

            /**
             * Flags 0 makes the call blocking, and obtain2 receives the reply. readException
             * throws here if the reply carries an exception status instead of the no-exception
             * marker.
             */
            public void onSyncMessage(MessageBean messageBean) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (messageBean != null) {
                        obtain.writeInt(1);
                        messageBean.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    this.binder.transact(1, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    // Both parcels are recycled in finally, so they are returned even when
                    // transact or readException throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Same lookup as IDVBCallback.asInterface: null gives null, a matching local object is
         * returned as is, and anything else gets a Proxy.
         */
        public static IDVBCallbackSync asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IDVBCallbackSync)) ? new Proxy(iBinder) : (IDVBCallbackSync) queryLocalInterface;
        }

        /**
         * writeNoException is reached only after onSyncMessage returns normally, and it is what
         * lets the Proxy's readException pass.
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
            onSyncMessage(parcel.readInt() != 0 ? MessageBean.CREATOR.createFromParcel(parcel) : null);
            parcel2.writeNoException();
            return true;
        }
    }

    void onSyncMessage(MessageBean messageBean) throws RemoteException;
}
