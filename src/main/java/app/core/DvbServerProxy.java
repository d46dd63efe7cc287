/*
 * Thin wrapper over the IDVBServer binder interface. Every method checks for a null server and
 * swallows RemoteException. Void calls silently do nothing on failure, and queries fall back to
 * null lists, 0 or false, so callers cannot tell a failed call from an empty or zero result.
 * DvbServiceConnector creates one instance per connection, calls create on it at once, and routes
 * all later server calls through it. The lifecycle methods forward the activity's lifecycle to the
 * server's matching onCreate, onStart, onResume, onPause, onStop and onDestroy.
 */
package app.core;

import android.os.RemoteException;

import com.zenroza.dvb.aidl.IDVBServer;
import com.zenroza.dvb.client.bean.BaseBean;
import com.zenroza.dvb.client.bean.EPGBean;
import com.zenroza.dvb.client.bean.ProgramBean;

import java.util.List;

public class DvbServerProxy {
    public IDVBServer server;

    public DvbServerProxy(IDVBServer server) {
        this.server = server;
    }

    /**
     * The flag becomes the server's onPause argument, and DvbServiceConnector passes the
     * activity's finishing state here.
     */
    public void pause(boolean b) {
        if (server != null) {
            try {
                server.onPause(b);
            } catch (RemoteException e) {

            }
        }
    }

    public void setScreenType(int screenType) {
        if (server != null) {
            try {
                server.setScreenType(screenType);
            } catch (RemoteException e) {

            }
        }
    }

    public void startScan(int id) {
        if (server != null) {
            try {
                server.startScan(id);
            } catch (RemoteException e) {

            }
        }
    }

    /**
     * A null result means either no server or a failed call, so callers must handle null as well
     * as an empty list.
     */
    public List<ProgramBean> getProgramList() {
        if (server != null) {
            try {
                return server.getProgramList();
            } catch (RemoteException e) {
                return null;
            }
        }
        return null;
    }

    public List<BaseBean> getSatList() {
        if (server != null) {
            try {
                return server.getSatList();
            } catch (RemoteException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Falls back to 0 both when there is no server and when the remote call fails.
     */
    public long getUTCTime() {
        if (server != null) {
            try {
                return server.getUTCTime();
            } catch (RemoteException e) {
                return 0L;
            }
        }
        return 0L;
    }

    public boolean isAntennaPowerOn() {
        if (server != null) {
            try {
                return server.isAntenaPowerOn();
            } catch (RemoteException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Called once by DvbServiceConnector, right after this proxy is built for a new connection.
     */
    public void create() {
        if (server != null) {
            try {
                server.onCreate();
            } catch (RemoteException e) {

            }
        }
    }

    /**
     * Called from DvbServiceConnector.releaseServer just before it unbinds.
     */
    public void destroy() {
        if (server != null) {
            try {
                server.onDestroy();
            } catch (RemoteException e) {

            }
        }
    }

    public void resume() {
        if (server != null) {
            try {
                server.onResume();
            } catch (RemoteException e) {

            }
        }
    }

    public void start() {
        if (server != null) {
            try {
                server.onStart();
            } catch (RemoteException e) {

            }
        }
    }

    public void stop() {
        if (server != null) {
            try {
                server.onStop();
            } catch (RemoteException e) {

            }
        }
    }

    public void stopPlayback() {
        if (server != null) {
            try {
                server.stopPlay();
            } catch (RemoteException e) {

            }
        }
    }

    public void play(int id) {
        if (server != null) {
            try {
                server.play(id);
            } catch (RemoteException e) {

            }
        }
    }

    public void clearFrame() {
        if (server != null) {
            try {
                server.clearFrame();
            } catch (RemoteException e) {

            }
        }
    }

    public int getFrontendSNR() {
        if (server != null) {
            try {
                return server.getFrontendSNR();
            } catch (RemoteException e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * VideoLayoutOperator.applyScreenMode reads this value and writes it straight back through
     * setScreenType. On failure it returns 0, which is then sent back as the mode.
     */
    public int getScreenMode() {
        if (server != null) {
            try {
                return server.DTVGetScreenMode();
            } catch (RemoteException e) {
                return 0;
            }
        }
        return 0;
    }

    public void stopScan(boolean clear) {
        if (server != null) {
            try {
                server.stopScan(clear);
            } catch (RemoteException e) {

            }
        }
    }

    /**
     * Receives the VideoView's screen position and size computed by
     * VideoLayoutOperator.updateVideoWindow.
     */
    public void setVideoWindow(int x, int y, int width, int height) {
        if (server != null) {
            try {
                server.setVideoWindow(x, y, width, height);
            } catch (RemoteException e) {

            }
        }
    }

    public void setAntennaPower(boolean on, int lnbPower) {
        if (server != null) {
            try {
                server.setAntennaPowerOn(on, lnbPower);
            } catch (RemoteException e) {

            }
        }
    }

    /**
     * Passes the program id and the begin and end values unchanged to the server's getAllEPG.
     */
    public List<EPGBean> getEpgList(int programId, long begin, long end) {
        if (server != null) {
            try {
                return server.getAllEPG(programId, begin, end);
            } catch (RemoteException e) {
                return null;
            }
        }
        return null;
    }
}
