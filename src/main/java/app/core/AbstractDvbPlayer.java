/*
 * Wraps a DvbServiceConnector for one activity and starts binding to the remote DVB service as
 * soon as it is constructed. The anonymous connector subclass routes the service's callbacks. When
 * the service is ready, it attaches the video view, stops any scan without clearing it, and then
 * calls onPlayerReady. Sync events go first to the PlayerListener registered by startScan and then
 * to the subclass's onEventReceived. All other public methods delegate to the connector, which
 * returns null, 0 or false until a connection exists. handleActivityClose pauses the service and,
 * when the activity is finishing, releases it.
 */
package app.core;

import android.app.Activity;
import android.widget.VideoView;

import app.core.player.PlayerListener;

import com.zenroza.dvb.client.bean.BaseBean;
import com.zenroza.dvb.client.bean.EPGBean;
import com.zenroza.dvb.client.bean.MessageBean;
import com.zenroza.dvb.client.bean.ProgramBean;

import java.util.List;

public abstract class AbstractDvbPlayer implements DvbPlayerContract {
    public DvbServiceConnector serviceConnector;
    public Activity activity;
    public VideoView videoView;
    /**
     * Per-scan listener. startScan replaces it, and release, stopScan(false) and a completion
     * event clear it.
     */
    public PlayerListener listener;

    public AbstractDvbPlayer(Activity activity) {
        this.activity = activity;
        this.serviceConnector = new DvbServiceConnector(activity) {
            @Override
            public void onServiceReady() {
                // The videoView field may still be null here. In that case
                // VideoLayoutOperator.openVideo creates its own VideoView and inserts it into the
                // activity's content view; otherwise it adopts the given view.
                serviceConnector.openVideo(videoView);
                serviceConnector.stopScan(false);
                AbstractDvbPlayer.this.onPlayerReady();
            }

            @Override
            public void onServiceDisconnected2() {
                onPlayerDisconnected();
            }

            @Override
            public void onMessageReceived(MessageBean msg) {
                AbstractDvbPlayer.this.onMessageReceived(msg);
            }

            @Override
            public void onEventReceived(MessageBean msg) {
                // Forward sync events to the listener set by startScan
                switch (msg.getType()) {
                    case 2002:
                        if (listener != null)
                            listener.onPrepared();
                        break;
                    case 2003:
                        if (listener != null)
                            listener.onCompleted();
                        // Completion ends the scan session. The listener is dropped even when it
                        // was already null, so later events reach no listener until startScan sets
                        // one again.
                        listener = null;
                        break;
                    case 2004:
                        if (listener != null)
                            listener.onError(msg.getText());
                        break;
                    case 2005:
                        if (listener != null)
                            listener.onProgress(msg.getId());
                        break;
                    case 2006:
                        if (listener != null)
                            listener.onProgramChanged(msg.getProgram());
                        break;
                }
                AbstractDvbPlayer.this.onEventReceived(msg);
            }
        };
        // The connector's handler is created inside connect, so the service-connection callbacks
        // that post to it can only arrive after this call.
        connectService();
    }

    /**
     * Returns null before the service has connected or when the remote call fails.
     */
    public List<BaseBean> getSatList() {
        return serviceConnector.getSatList();
    }

    public long getUTCTime() {
        return serviceConnector.getUTCTime();
    }

    public VideoView getVideoView() {
        return serviceConnector.getVideoView();
    }

    public boolean isAntennaPowerOn() {
        return serviceConnector.isAntennaPowerOn();
    }

    public void connectService() {
        serviceConnector.connect();
    }

    /**
     * Tells the server to destroy, unbinds, and drops the listener. Calling it again does not
     * unbind twice, because the connector checks its bound flag.
     */
    public void release() {
        serviceConnector.releaseServer();
        listener = null;
    }

    public void handleActivityClose() {
        // When finishing, pause(true) already unbinds. release then destroys the server and clears
        // the listener, and the bound flag stops the second unbind from calling unbindService
        // again.
        boolean finishing = activity.isFinishing();
        serviceConnector.pause(finishing);
        if (finishing)
            release();
    }

    public void resumePlayback() {
        serviceConnector.resume();
    }

    public void startPlayback() {
        serviceConnector.start();
    }

    public void stopPlayback() {
        serviceConnector.stop();
    }

    public void destroyPlayback() {
        serviceConnector.stopPlayback();
    }

    public Activity getActivity() {
        return activity;
    }

    public int getFrontendSNR() {
        return serviceConnector.getFrontendSNR();
    }

    public void play(int programId) {
        serviceConnector.play(programId);
    }

    public void clearFrame() {
        serviceConnector.clearFrame();
    }

    /**
     * The new listener replaces any earlier one, so only the most recent scan's caller receives
     * events.
     */
    public void startScan(int instanceId, PlayerListener listener) {
        serviceConnector.startScan(instanceId);
        this.listener = listener;
    }

    /**
     * stopScan(false) detaches the listener, while stopScan(true) keeps it attached.
     */
    public void stopScan(boolean clear) {
        if (!clear)
            listener = null;
        serviceConnector.stopScan(clear);
    }

    public void setAntennaPower(boolean on, int lnbPower) {
        serviceConnector.setAntennaPower(on, lnbPower);
    }

    public List<EPGBean> getEpgList(int programId, long begin, long end) {
        return serviceConnector.getEpgList(programId, begin, end);
    }

    public List<ProgramBean> getProgramList() {
        return serviceConnector.getProgramList();
    }

    public abstract void onMessageReceived(MessageBean msg);

    public abstract void onEventReceived(MessageBean msg);

    public abstract void onPlayerReady();

    public abstract void onPlayerDisconnected();
}
