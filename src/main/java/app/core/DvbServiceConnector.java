/*
 * Binds to the remote DVB service and funnels every binder and connection callback through one
 * Handler, so connection changes and server messages are handled in order on that handler's
 * thread. bindToServer creates the handler, binds, and starts display-change listening. When the
 * connection arrives, both message callbacks are registered and a DvbServerProxy is created. A
 * sync message of type 2000 then marks the service ready. Subclasses receive four hooks: async
 * messages, sync events, ready and disconnected. Each operation goes through the proxy and returns
 * null, 0 or false before a connection exists. VideoLayoutOperator gets a ScreenCallback that
 * sends window and screen-mode changes back to the server through the proxy.
 */
package app.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.widget.VideoView;

import com.zenroza.dvb.aidl.IDVBCallback;
import com.zenroza.dvb.aidl.IDVBCallbackSync;
import com.zenroza.dvb.aidl.IDVBServer;
import com.zenroza.dvb.client.bean.BaseBean;
import com.zenroza.dvb.client.bean.EPGBean;
import com.zenroza.dvb.client.bean.MessageBean;
import com.zenroza.dvb.client.bean.ProgramBean;

import java.util.List;

public abstract class DvbServiceConnector {
    /**
     * Set when the connection message is handled and cleared when the disconnect message is
     * handled.
     */
    public IDVBServer server;
    /**
     * Created in bindToServer before bindService runs, because every callback below posts to it.
     */
    public Handler handler;
    public VideoLayoutOperator layoutOperator;
    /**
     * True while bound. It keeps unbindService from being called twice, or before any bind.
     */
    public boolean bound;
    public Activity activity;
    public DvbServerProxy proxy;

    /**
     * Both connection events are posted to the handler as what codes 1 and 2, instead of being
     * handled here.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Message msg = handler.obtainMessage(1, service);
            handler.sendMessage(msg);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
                Message msg = handler.obtainMessage(2);
                handler.sendMessage(msg);
        }

    };

    /**
     * Binder callbacks run on a binder thread, so each async message is posted to the handler as
     * what code 3.
     */
    public IDVBCallback callback = new IDVBCallback.Stub() {

        @Override
        public void onMessage(MessageBean msg) throws RemoteException {
            Message m = handler.obtainMessage(3, msg);
            handler.sendMessage(m);
        }
    };

    /**
     * Sync messages are posted as what code 4, and the handler passes them on as events.
     */
    public IDVBCallbackSync syncCallback = new IDVBCallbackSync.Stub() {

        @Override
        public void onSyncMessage(MessageBean msg) throws RemoteException {
            Message m = handler.obtainMessage(4, msg);
            handler.sendMessage(m);
        }
    };

    public abstract void onMessageReceived(MessageBean msg);
    public abstract void onEventReceived(MessageBean msg);
    public abstract void onServiceReady();
    public abstract void onServiceDisconnected2();

    public DvbServiceConnector(Activity activity) {
        this.activity = activity;

        // Window and screen-mode requests from the layout operator are routed to this connector's
        // proxy. They do nothing until the service has connected.
        layoutOperator = new VideoLayoutOperator(activity, new VideoLayoutOperator.ScreenCallback() {
            @Override
            public void setVideoWindow(int x, int y, int width, int height) {
                setVideoWindow2(x, y, width, height);
            }

            @Override
            public int DTVGetScreenMode() {
                return getScreenMode();
            }

            @Override
            public void setScreenMode(int screenMode) {
                setScreenType(screenMode);
            }
        });
    }

    public List<BaseBean> getSatList() {
        return proxy != null ? proxy.getSatList():null;
    }

    public long getUTCTime() {
        return proxy != null ? proxy.getUTCTime():0L;
    }

    public VideoView getVideoView() {
        return layoutOperator.getVideoView();
    }

    public boolean isAntennaPowerOn() {
        return proxy != null ? proxy.isAntennaPowerOn():false;
    }

    public void connect() {
        bindToServer();
    }

    /**
     * Destroys the server side first, then unbinds and closes the video.
     */
    public void releaseServer() {
        if (proxy != null)
            proxy.destroy();
        unbindFromServer();
    }

    /**
     * Pushes the current video window to the server before resuming it.
     */
    public void resume() {
        layoutOperator.updateVideoWindow();
        if (proxy != null) proxy.resume();
    }

    public void start() {
        if (proxy != null) proxy.start();
    }

    public void stop() {
        if (proxy != null) proxy.stop();
    }

    public void stopPlayback() {
        if (proxy != null) proxy.stopPlayback();
    }

    public void setScreenType(int screenType) {
        if (proxy != null) proxy.setScreenType(screenType);
    }

    public void bindToServer() {
        // what: 1 connected, 2 disconnected, 3 async message, 4 sync message
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                MessageBean m;
                switch (msg.what) {
                    case 1:
                        IBinder service = (IBinder) msg.obj;
                        server = IDVBServer.Stub.asInterface(service);

                        try {
                            // A failed registration is ignored and the proxy is still created, so
                            // calls can work even when no messages arrive.
                            server.registerCallback(callback);
                        } catch (RemoteException e) {

                        }
                        try {
                            server.registerSyncCallback(syncCallback);
                        } catch (RemoteException e) {

                        }

                        proxy = new DvbServerProxy(server);
                        proxy.create();
                        break;
                    case 2:
                        // The null check makes disconnect idempotent. For example, a disconnect
                        // posted by unbindFromServer after one the system already reported finds
                        // server null and does nothing.
                        if (server == null) {
                            break;
                        }
                        // The subclass hook runs before the callbacks are unregistered and before
                        // server is cleared.
                        onServiceDisconnected2();
                        try {
                            server.unregisterCallback(callback);
                        } catch (RemoteException e) {

                        }
                        try {
                            server.unregisterSyncCallback(syncCallback);
                        } catch (RemoteException e) {

                        }
                        server = null;
                        break;
                    case 3:
                        m = (MessageBean) msg.obj;
                        // A type 19 message refreshes the video window, but only while the surface
                        // is shown.
                        if (m.getType() == 19) {
                            if (layoutOperator.isVideoViewShown())
                                layoutOperator.updateVideoWindow();
                        }
                        onMessageReceived(m);
                        break;
                    case 4:
                        m = (MessageBean) msg.obj;
                        switch (m.getType()) {
                            // Type 2000 marks readiness. The window is pushed to the server first,
                            // and then onServiceReady runs, where AbstractDvbPlayer opens the
                            // video.
                            case 2000:
                                layoutOperator.updateVideoWindow();
                                onServiceReady();
                                break;
                        }
                        onEventReceived(m);
                        break;
                }
            }

        };
        // The package is set because binding requires an explicit target.
        Intent intent = new Intent("com.zenroza.dvb.server.DVBServer")
                .setPackage("com.zenroza.dvb.server");
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        bound = true;
        // Registers the display-change receiver along with the bind, and closeVideo in
        // unbindFromServer undoes it.
        layoutOperator.startListening();
    }

    public void unbindFromServer() {
        // The video is closed even when the service is not bound.
        layoutOperator.closeVideo();
        if (bound) {
            if (handler != null) {
                // The disconnect message is handled later, after unbindService has run. Any
                // RemoteException from the unregister calls there is swallowed.
                Message msg = handler.obtainMessage(2);
                handler.sendMessage(msg);
            }
            activity.unbindService(serviceConnection);
            bound = false;
        }
    }

    public int getFrontendSNR() {
        return proxy != null ? proxy.getFrontendSNR():0;
    }

    public List<ProgramBean> getProgramList() {
        return proxy != null ? proxy.getProgramList() : null;
    }

    /**
     * clearServer comes from the activity's finishing state. When it is true, the connector
     * unbinds right after pausing the server.
     */
    public void pause(boolean clearServer) {
        if (proxy != null) proxy.pause(clearServer);
        if (clearServer)
            unbindFromServer();
    }

    public void clearFrame() {
        if (proxy != null) proxy.clearFrame();
    }

    public void stopScan(boolean clear) {
        if (proxy != null)
            proxy.stopScan(clear);
    }

    public void openVideo(VideoView videoView) {
        layoutOperator.openVideo(videoView);
    }

    public void startScan(int id) {
        if (proxy != null)
            proxy.startScan(id);
    }

    public void play(int id) {
        if (proxy != null)
            proxy.play(id);
    }

    public int getScreenMode() {
        return proxy != null ? proxy.getScreenMode() : 0;
    }

    /**
     * Target of the layout operator's ScreenCallback.setVideoWindow.
     */
    public void setVideoWindow2(int x, int y, int width, int height) {
        if (proxy != null) proxy.setVideoWindow(x, y, width, height);
    }

    public void setAntennaPower(boolean on, int lnbPower) {
        if (proxy != null) proxy.setAntennaPower(on, lnbPower);
    }

    public List<EPGBean> getEpgList(int programId, long begin, long end) {
        return proxy != null ? proxy.getEpgList(programId, begin, end) : null;
    }
}
