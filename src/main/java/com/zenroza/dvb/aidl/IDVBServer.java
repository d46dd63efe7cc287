/*
 * Binder interface between a client and the DVB service, with the Stub that a service
 * implementation extends and the Proxy that clients get from asInterface. A Proxy call writes the
 * interface token and its arguments into a parcel, transacts under a numbered code, then reads an
 * exception marker and any result. On the other side onTransact enforces the token, reads the
 * arguments in the same order, runs the implementation and writes the marker and result back.
 * Parcels carry no field names, so both sides must agree on codes, argument order and types;
 * booleans travel as ints, 1 or 0.
 */
package com.zenroza.dvb.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zenroza.dvb.client.bean.BaseBean;
import com.zenroza.dvb.client.bean.EPGBean;
import com.zenroza.dvb.client.bean.ProgramBean;

import java.util.List;

/**
 * The DVB server's interface: callback registration, lifecycle, video window, scanning and
 * playback, and the program, satellite and EPG queries. Every call waits for the reply.
 */
public interface IDVBServer extends IInterface {
    /**
     * Server side of the interface: a concrete subclass supplies the IDVBServer methods, and
     * onTransact turns each incoming transaction into a call on one of them.
     */
    public static abstract class Stub extends Binder implements IDVBServer {
        /**
         * Interface token written first by every Proxy request and enforced by onTransact, so a
         * parcel built for another interface is rejected; both peers must use the same value.
         */
        public static final String DESCRIPTOR = "com.zenroza.dvb.aidl.IDVBServer";

        /**
         * Transaction codes run from 1 to 25 with no gaps, and onTransact treats any code outside
         * that range as not its own, so a new method needs the next number and a matching widening
         * of the range check on both client and server.
         */
        public static final int TRANSACTION_registerCallback = 1;
        public static final int TRANSACTION_unregisterCallback = 2;
        public static final int TRANSACTION_registerSyncCallback = 3;
        public static final int TRANSACTION_unregisterSyncCallback = 4;
        public static final int TRANSACTION_onCreate = 5;
        public static final int TRANSACTION_onDestroy = 6;
        public static final int TRANSACTION_onResume = 7;
        public static final int TRANSACTION_onStart = 8;
        public static final int TRANSACTION_onStop = 9;
        public static final int TRANSACTION_onPause = 10;
        public static final int TRANSACTION_setScreenType = 11;
        public static final int TRANSACTION_DTVGetScreenMode = 12;
        public static final int TRANSACTION_setVideoWindow = 13;
        public static final int TRANSACTION_startScan = 14;
        public static final int TRANSACTION_stopScan = 15;
        public static final int TRANSACTION_play = 16;
        public static final int TRANSACTION_stopPlay = 17;
        public static final int TRANSACTION_clearFrame = 18;
        public static final int TRANSACTION_getProgramList = 19;
        public static final int TRANSACTION_getSatList = 20;
        public static final int TRANSACTION_getAllEPG = 21;
        public static final int TRANSACTION_getUTCTime = 22;
        public static final int TRANSACTION_getFrontendSNR = 23;
        public static final int TRANSACTION_isAntenaPowerOn = 24;
        public static final int TRANSACTION_setAntennaPowerOn = 25;

        /**
         * Client side, used when the service lives in another process; it holds no state but the
         * binder, and each method marshals its arguments, transacts and unmarshals the reply.
         */
        public static class Proxy implements IDVBServer {
            /**
             * Binder of the remote service that every call goes through; set in the constructor.
             */
            public IBinder binder;

            public Proxy(IBinder iBinder) {
                this.binder = iBinder;
            }

            public IBinder asBinder() {
                return this.binder;
            }

            /**
             * A parcel that already holds the interface token; the arguments follow it.
             */
            public Parcel request() {
                // Parcels come from a shared pool, and whoever obtains one must recycle it, which
                // call and the query methods do in their finally blocks.
                Parcel obtain = Parcel.obtain();
                obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                return obtain;
            }

            /**
             * Sends a call without a result and waits for it. readException rethrows an exception
             * the server wrote into the reply. Both parcels go back to the pool.
             */
            public void call(int code, Parcel obtain) throws RemoteException {
                Parcel obtain2 = Parcel.obtain();
                try {
                    // Flags 0 make this a two-way call, so transact returns only after the server
                    // has written the reply parcel.
                    this.binder.transact(code, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void registerCallback(IDVBCallback callback) throws RemoteException {
                Parcel obtain = request();
                // A null callback is written as a null binder rather than rejected here; what the
                // server does with it is up to its implementation.
                obtain.writeStrongBinder(callback != null ? callback.asBinder() : null);
                call(TRANSACTION_registerCallback, obtain);
            }

            public void unregisterCallback(IDVBCallback callback) throws RemoteException {
                Parcel obtain = request();
                obtain.writeStrongBinder(callback != null ? callback.asBinder() : null);
                call(TRANSACTION_unregisterCallback, obtain);
            }

            public void registerSyncCallback(IDVBCallbackSync callback) throws RemoteException {
                Parcel obtain = request();
                // Same marshalling as registerCallback, but for an IDVBCallbackSync listener under
                // its own transaction code.
                obtain.writeStrongBinder(callback != null ? callback.asBinder() : null);
                call(TRANSACTION_registerSyncCallback, obtain);
            }

            public void unregisterSyncCallback(IDVBCallbackSync callback) throws RemoteException {
                Parcel obtain = request();
                obtain.writeStrongBinder(callback != null ? callback.asBinder() : null);
                call(TRANSACTION_unregisterSyncCallback, obtain);
            }

            /**
             * Lifecycle calls carry only the interface token, and nothing on this side enforces an
             * order between them.
             */
            public void onCreate() throws RemoteException {
                call(TRANSACTION_onCreate, request());
            }

            public void onDestroy() throws RemoteException {
                call(TRANSACTION_onDestroy, request());
            }

            public void onResume() throws RemoteException {
                call(TRANSACTION_onResume, request());
            }

            public void onStart() throws RemoteException {
                call(TRANSACTION_onStart, request());
            }

            public void onStop() throws RemoteException {
                call(TRANSACTION_onStop, request());
            }

            public void onPause(boolean finishing) throws RemoteException {
                Parcel obtain = request();
                // finishing goes over as 1 or 0, and onTransact turns any non-zero value back into
                // true.
                obtain.writeInt(finishing ? 1 : 0);
                call(TRANSACTION_onPause, obtain);
            }

            public void setScreenType(int screenType) throws RemoteException {
                Parcel obtain = request();
                obtain.writeInt(screenType);
                call(TRANSACTION_setScreenType, obtain);
            }

            public int DTVGetScreenMode() throws RemoteException {
                // Calls with a result cannot use call, because the reply must be read before it is
                // recycled, so they repeat its try/finally with the read inside; readException
                // runs first, so a server exception is rethrown before any value is read.
                Parcel obtain = request();
                Parcel obtain2 = Parcel.obtain();
                try {
                    this.binder.transact(TRANSACTION_DTVGetScreenMode, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readInt();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void setVideoWindow(int x, int y, int width, int height) throws RemoteException {
                Parcel obtain = request();
                // The four ints are written as x, y, width, height, and onTransact must read them
                // back in exactly this order.
                obtain.writeInt(x);
                obtain.writeInt(y);
                obtain.writeInt(width);
                obtain.writeInt(height);
                call(TRANSACTION_setVideoWindow, obtain);
            }

            public void startScan(int id) throws RemoteException {
                Parcel obtain = request();
                obtain.writeInt(id);
                call(TRANSACTION_startScan, obtain);
            }

            public void stopScan(boolean clear) throws RemoteException {
                Parcel obtain = request();
                obtain.writeInt(clear ? 1 : 0);
                call(TRANSACTION_stopScan, obtain);
            }

            public void play(int id) throws RemoteException {
                Parcel obtain = request();
                obtain.writeInt(id);
                call(TRANSACTION_play, obtain);
            }

            public void stopPlay() throws RemoteException {
                call(TRANSACTION_stopPlay, request());
            }

            public void clearFrame() throws RemoteException {
                call(TRANSACTION_clearFrame, request());
            }

            public List<ProgramBean> getProgramList() throws RemoteException {
                Parcel obtain = request();
                Parcel obtain2 = Parcel.obtain();
                try {
                    this.binder.transact(TRANSACTION_getProgramList, obtain, obtain2, 0);
                    obtain2.readException();
                    // createTypedArrayList rebuilds each element with ProgramBean.CREATOR into a
                    // new list in this process, so changes to it never reach the server; a null
                    // list written by the server arrives as null and an empty one as empty.
                    return obtain2.createTypedArrayList(ProgramBean.CREATOR);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public List<BaseBean> getSatList() throws RemoteException {
                Parcel obtain = request();
                Parcel obtain2 = Parcel.obtain();
                try {
                    this.binder.transact(TRANSACTION_getSatList, obtain, obtain2, 0);
                    obtain2.readException();
                    // Same reply handling as getProgramList, with BaseBean.CREATOR rebuilding each
                    // element.
                    return obtain2.createTypedArrayList(BaseBean.CREATOR);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public List<EPGBean> getAllEPG(int programId, long begin, long end) throws RemoteException {
                Parcel obtain = request();
                Parcel obtain2 = Parcel.obtain();
                try {
                    // Unlike the other calls, the arguments are written inside the try, so the
                    // request parcel is recycled even if a write throws; the order int, long, long
                    // must match the reads in onTransact.
                    obtain.writeInt(programId);
                    obtain.writeLong(begin);
                    obtain.writeLong(end);
                    this.binder.transact(TRANSACTION_getAllEPG, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.createTypedArrayList(EPGBean.CREATOR);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public long getUTCTime() throws RemoteException {
                Parcel obtain = request();
                Parcel obtain2 = Parcel.obtain();
                try {
                    this.binder.transact(TRANSACTION_getUTCTime, obtain, obtain2, 0);
                    obtain2.readException();
                    // The reply holds a long, so it must be read with readLong to stay aligned
                    // with what the Stub wrote.
                    return obtain2.readLong();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public int getFrontendSNR() throws RemoteException {
                Parcel obtain = request();
                Parcel obtain2 = Parcel.obtain();
                try {
                    this.binder.transact(TRANSACTION_getFrontendSNR, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readInt();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public boolean isAntenaPowerOn() throws RemoteException {
                Parcel obtain = request();
                Parcel obtain2 = Parcel.obtain();
                try {
                    this.binder.transact(TRANSACTION_isAntenaPowerOn, obtain, obtain2, 0);
                    obtain2.readException();
                    // Any non-zero int reads as true, and the Stub always writes exactly 1 or 0.
                    return obtain2.readInt() != 0;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void setAntennaPowerOn(boolean on, int lnbPower) throws RemoteException {
                Parcel obtain = request();
                // on is written before lnbPower, the order in which onTransact reads them back.
                obtain.writeInt(on ? 1 : 0);
                obtain.writeInt(lnbPower);
                call(TRANSACTION_setAntennaPowerOn, obtain);
            }
        }

        public Stub() {
            // attachInterface records this object under DESCRIPTOR, so queryLocalInterface in the
            // same process finds it and asInterface returns it without a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, so callers must check the result before use.
         */
        public static IDVBServer asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // In the same process the local Stub is returned and called directly without
            // parceling. Otherwise calls go through a Proxy.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IDVBServer)) ? new Proxy(iBinder) : (IDVBServer) queryLocalInterface;
        }

        public IBinder asBinder() {
            // A Stub is its own binder, and that binder is what a client receives and wraps.
            return this;
        }

        /**
         * Runs for each incoming call with i as the transaction code, parcel as the request,
         * parcel2 as the reply and i2 as the flags, which are passed on only to the default
         * handler.
         */
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (i < TRANSACTION_registerCallback || i > TRANSACTION_setAntennaPowerOn) {
                // Any other code goes to Binder's default handling. This one is answered with the
                // descriptor string.
                if (i != 1598968902) {
                    return super.onTransact(i, parcel, parcel2, i2);
                }
                parcel2.writeString(DESCRIPTOR);
                return true;
            }
            // Throws when the request does not start with DESCRIPTOR, before any argument is read
            // or any method runs.
            parcel.enforceInterface(DESCRIPTOR);
            // Methods with a result write the no-exception marker, then the value, and return at
            // once; the others break out to the shared marker after the switch, and an exception
            // from an implementation leaves before any marker is written here.
            switch (i) {
                case TRANSACTION_registerCallback:
                    registerCallback(IDVBCallback.Stub.asInterface(parcel.readStrongBinder()));
                    break;
                case TRANSACTION_unregisterCallback:
                    unregisterCallback(IDVBCallback.Stub.asInterface(parcel.readStrongBinder()));
                    break;
                case TRANSACTION_registerSyncCallback:
                    registerSyncCallback(IDVBCallbackSync.Stub.asInterface(parcel.readStrongBinder()));
                    break;
                case TRANSACTION_unregisterSyncCallback:
                    unregisterSyncCallback(IDVBCallbackSync.Stub.asInterface(parcel.readStrongBinder()));
                    break;
                case TRANSACTION_onCreate:
                    onCreate();
                    break;
                case TRANSACTION_onDestroy:
                    onDestroy();
                    break;
                case TRANSACTION_onResume:
                    onResume();
                    break;
                case TRANSACTION_onStart:
                    onStart();
                    break;
                case TRANSACTION_onStop:
                    onStop();
                    break;
                case TRANSACTION_onPause:
                    // Booleans are read as int != 0, matching the 1 or 0 the Proxy writes.
                    onPause(parcel.readInt() != 0);
                    break;
                case TRANSACTION_setScreenType:
                    setScreenType(parcel.readInt());
                    break;
                case TRANSACTION_DTVGetScreenMode: {
                    int mode = DTVGetScreenMode();
                    parcel2.writeNoException();
                    parcel2.writeInt(mode);
                    return true;
                }
                case TRANSACTION_setVideoWindow:
                    // Java evaluates the four reads left to right, so they bind to x, y, width and
                    // height in the order the Proxy wrote them.
                    setVideoWindow(parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt());
                    break;
                case TRANSACTION_startScan:
                    startScan(parcel.readInt());
                    break;
                case TRANSACTION_stopScan:
                    stopScan(parcel.readInt() != 0);
                    break;
                case TRANSACTION_play:
                    play(parcel.readInt());
                    break;
                case TRANSACTION_stopPlay:
                    stopPlay();
                    break;
                case TRANSACTION_clearFrame:
                    clearFrame();
                    break;
                case TRANSACTION_getProgramList: {
                    List<ProgramBean> list = getProgramList();
                    parcel2.writeNoException();
                    parcel2.writeTypedList(list);
                    return true;
                }
                case TRANSACTION_getSatList: {
                    List<BaseBean> list = getSatList();
                    parcel2.writeNoException();
                    parcel2.writeTypedList(list);
                    return true;
                }
                case TRANSACTION_getAllEPG: {
                    // Reads int, long, long in the order the Proxy wrote them; the list sent back
                    // may be null or empty and arrives on the client the same way.
                    List<EPGBean> list = getAllEPG(parcel.readInt(), parcel.readLong(), parcel.readLong());
                    parcel2.writeNoException();
                    parcel2.writeTypedList(list);
                    return true;
                }
                case TRANSACTION_getUTCTime: {
                    long time = getUTCTime();
                    parcel2.writeNoException();
                    parcel2.writeLong(time);
                    return true;
                }
                case TRANSACTION_getFrontendSNR: {
                    int snr = getFrontendSNR();
                    parcel2.writeNoException();
                    parcel2.writeInt(snr);
                    return true;
                }
                case TRANSACTION_isAntenaPowerOn: {
                    boolean on = isAntenaPowerOn();
                    parcel2.writeNoException();
                    parcel2.writeInt(on ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setAntennaPowerOn:
                    // The boolean is read before lnbPower, matching the Proxy's write order.
                    setAntennaPowerOn(parcel.readInt() != 0, parcel.readInt());
                    break;
            }
            // Calls without a result answer with the no-exception marker only.
            parcel2.writeNoException();
            return true;
        }
    }

    void registerCallback(IDVBCallback callback) throws RemoteException;

    void unregisterCallback(IDVBCallback callback) throws RemoteException;

    void registerSyncCallback(IDVBCallbackSync callback) throws RemoteException;

    void unregisterSyncCallback(IDVBCallbackSync callback) throws RemoteException;

    void onCreate() throws RemoteException;

    void onDestroy() throws RemoteException;

    void onResume() throws RemoteException;

    void onStart() throws RemoteException;

    void onStop() throws RemoteException;

    /** finishing is true when the activity is finishing, and the client unbinds next. */
    void onPause(boolean finishing) throws RemoteException;

    void setScreenType(int screenType) throws RemoteException;

    int DTVGetScreenMode() throws RemoteException;

    /**
     * Position and size of the video window, passed as four ints in this order.
     */
    void setVideoWindow(int x, int y, int width, int height) throws RemoteException;

    /** Scans the satellite (or region) with this id from getSatList; progress comes as sync messages. */
    void startScan(int id) throws RemoteException;

    void stopScan(boolean clear) throws RemoteException;

    /** Plays the program with this id from getProgramList. */
    void play(int id) throws RemoteException;

    void stopPlay() throws RemoteException;

    void clearFrame() throws RemoteException;

    List<ProgramBean> getProgramList() throws RemoteException;

    List<BaseBean> getSatList() throws RemoteException;

    /** EPG events of one program that fall in begin..end (milliseconds, UTC). */
    List<EPGBean> getAllEPG(int programId, long begin, long end) throws RemoteException;

    /** The server's clock in milliseconds, UTC. */
    long getUTCTime() throws RemoteException;

    int getFrontendSNR() throws RemoteException;

    boolean isAntenaPowerOn() throws RemoteException;

    void setAntennaPowerOn(boolean on, int lnbPower) throws RemoteException;
}
