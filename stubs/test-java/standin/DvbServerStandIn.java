// Stand-in for the DVB server app on the box (package com.zenroza.dvb.server, action
// com.zenroza.dvb.server.DVBServer: a device service that owns the tuner, scans, plays local
// digital TV and keeps its programme and EPG lists). A plain binder: register() hands it to
// Robolectric for the intent DvbServiceConnector binds. It sends ready (sync 2000) once the sync
// callback is registered and onCreate has come; startScan walks the region's channel plan on the
// main looper, sending per channel the transponder (2004, text), progress (2005, id) and every
// programme it hears there (2006), then completed (2003); getProgramList, getSatList and getAllEPG
// answer from what the last scan found. The air is a table of stations per region, which a test
// may change before it scans.
package standin;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.zenroza.dvb.aidl.IDVBCallback;
import com.zenroza.dvb.aidl.IDVBCallbackSync;
import com.zenroza.dvb.aidl.IDVBServer;
import com.zenroza.dvb.client.bean.BaseBean;
import com.zenroza.dvb.client.bean.EPGBean;
import com.zenroza.dvb.client.bean.MessageBean;
import com.zenroza.dvb.client.bean.ProgramBean;

import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DvbServerStandIn extends IDVBServer.Stub {
    public static final String ACTION = "com.zenroza.dvb.server.DVBServer";
    public static final String PACKAGE = "com.zenroza.dvb.server";

    /** ISDB-T UHF channels 14..69, 6 MHz apart; channel 14 is centred on 473.142857 MHz. */
    public static final int FIRST_CHANNEL = 14;
    public static final int LAST_CHANNEL = 69;
    /** Time one channel of the plan takes to scan. */
    public static final long STEP_MS = 50;
    /** Length of one EPG event. */
    public static final long EVENT_MS = 60 * 60 * 1000L;

    /** One programme on the air: the UHF channel it is on and its service data. */
    public static class Station {
        public final int channel;
        public final String name;
        public final int serviceType;
        public final int hdLevel;
        public final boolean scrambled;

        public Station(int channel, String name, int serviceType, int hdLevel, boolean scrambled) {
            this.channel = channel;
            this.name = name;
            this.serviceType = serviceType;
            this.hdLevel = hdLevel;
            this.scrambled = scrambled;
        }
    }

    /** The regions, in the order the app offers them (0 Brazil, 1 Argentina). */
    public final List<BaseBean> satellites = new ArrayList<>();
    /** What each region's air carries, by satellite (region) id. */
    public final Map<Integer, List<Station>> air = new LinkedHashMap<>();
    /** Programmes found by the last scan, with the ids the app plays them by. */
    public final List<ProgramBean> programs = new ArrayList<>();

    public final List<IDVBCallback> callbacks = new ArrayList<>();
    public final List<IDVBCallbackSync> syncCallbacks = new ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());

    public boolean created;
    public String lifecycle = "";
    public boolean antennaPower = true;
    public int lnbPower;
    public int screenMode;
    public final int[] videoWindow = new int[4];
    /** The programme being played, or -1. */
    public int playing = -1;
    /** The region being scanned, or -1. */
    public int scanning = -1;
    public final List<ProgramBean> found = new ArrayList<>();

    public DvbServerStandIn() {
        satellites.add(bean(1, "Brazil"));
        satellites.add(bean(2, "Argentina"));
        List<Station> brazil = new ArrayList<>();
        brazil.add(new Station(16, "Canal 16 HD", 1, 1, false));
        brazil.add(new Station(16, "Canal 16 1seg", 1, 0, false));
        brazil.add(new Station(24, "TV Regional", 1, 1, false));
        brazil.add(new Station(33, "Educativa", 1, 0, false));
        brazil.add(new Station(33, "Radio Educativa", 2, 0, false));
        brazil.add(new Station(47, "Filmes Plus", 1, 1, true));
        air.put(1, brazil);
        List<Station> argentina = new ArrayList<>();
        argentina.add(new Station(22, "Canal 22", 1, 1, false));
        argentina.add(new Station(29, "Noticias 29", 1, 0, false));
        argentina.add(new Station(38, "Deportes HD", 1, 1, false));
        air.put(2, argentina);
    }

    /**
     * Hands this binder to Robolectric for the intent the app binds, under the server's component.
     */
    public DvbServerStandIn register(Application application) {
        Intent intent = new Intent(ACTION).setPackage(PACKAGE);
        Shadows.shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(PACKAGE, ACTION), this);
        return this;
    }

    public static BaseBean bean(int dbId, String name) {
        BaseBean b = new BaseBean();
        b.setDbId(dbId);
        b.setName(name);
        return b;
    }

    /** Centre frequency of a UHF channel in kHz. */
    public static int frequencyKhz(int channel) {
        return 473143 + (channel - FIRST_CHANNEL) * 6000;
    }

    public void sendSync(MessageBean message) {
        for (IDVBCallbackSync cb : new ArrayList<>(syncCallbacks)) {
            try {
                cb.onSyncMessage(message);
            } catch (RemoteException e) {
                syncCallbacks.remove(cb);
            }
        }
    }

    public void send(MessageBean message) {
        for (IDVBCallback cb : new ArrayList<>(callbacks)) {
            try {
                cb.onMessage(message);
            } catch (RemoteException e) {
                callbacks.remove(cb);
            }
        }
    }

    public static MessageBean message(int type) {
        MessageBean m = new MessageBean();
        m.type = type;
        return m;
    }

    /** Ready goes out once both the sync callback and onCreate have come, in either order. */
    public void sendReadyIfDue() {
        if (created && !syncCallbacks.isEmpty()) {
            sendSync(message(2000));
        }
    }

    @Override
    public void registerCallback(IDVBCallback callback) {
        if (callback != null && !callbacks.contains(callback)) callbacks.add(callback);
    }

    @Override
    public void unregisterCallback(IDVBCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void registerSyncCallback(IDVBCallbackSync callback) {
        if (callback != null && !syncCallbacks.contains(callback)) {
            syncCallbacks.add(callback);
            sendReadyIfDue();
        }
    }

    @Override
    public void unregisterSyncCallback(IDVBCallbackSync callback) {
        syncCallbacks.remove(callback);
    }

    @Override
    public void onCreate() {
        created = true;
        lifecycle = "created";
        sendReadyIfDue();
    }

    @Override
    public void onDestroy() {
        created = false;
        lifecycle = "destroyed";
        cancelScan();
        playing = -1;
    }

    @Override
    public void onResume() {
        lifecycle = "resumed";
    }

    @Override
    public void onStart() {
        lifecycle = "started";
    }

    @Override
    public void onStop() {
        lifecycle = "stopped";
    }

    @Override
    public void onPause(boolean finishing) {
        lifecycle = finishing ? "finishing" : "paused";
    }

    @Override
    public void setScreenType(int screenType) {
        screenMode = screenType;
    }

    @Override
    public int DTVGetScreenMode() {
        return screenMode;
    }

    @Override
    public void setVideoWindow(int x, int y, int width, int height) {
        videoWindow[0] = x;
        videoWindow[1] = y;
        videoWindow[2] = width;
        videoWindow[3] = height;
    }

    /**
     * Scans the region's channel plan, one channel every STEP_MS on the main looper. An unknown
     * region scans nothing and completes at once.
     */
    @Override
    public void startScan(final int id) {
        cancelScan();
        playing = -1;
        scanning = id;
        found.clear();
        sendSync(message(2002));
        final List<Station> stations = air.get(id);
        if (stations == null) {
            finishScan();
            return;
        }
        for (int ch = FIRST_CHANNEL; ch <= LAST_CHANNEL; ch++) {
            final int channel = ch;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scanChannel(channel, stations);
                    if (channel == LAST_CHANNEL) finishScan();
                }
            }, (ch - FIRST_CHANNEL + 1) * STEP_MS);
        }
    }

    public void scanChannel(int channel, List<Station> stations) {
        MessageBean tp = message(2004);
        tp.text = String.format(Locale.US, "%.1f MHz", frequencyKhz(channel) / 1000.0);
        sendSync(tp);
        MessageBean progress = message(2005);
        progress.id = (channel - FIRST_CHANNEL + 1) * 100 / (LAST_CHANNEL - FIRST_CHANNEL + 1);
        sendSync(progress);
        for (Station s : stations) {
            if (s.channel != channel) continue;
            // With the antenna power off, the weaker HD services are not received.
            if (!antennaPower && s.hdLevel > 0) continue;
            ProgramBean p = new ProgramBean();
            p.setName(s.name);
            p.serviceType = s.serviceType;
            p.hdLevel = s.hdLevel;
            p.scrambled = s.scrambled;
            p.scanning = true;
            found.add(p);
            MessageBean m = message(2006);
            m.program = p;
            sendSync(m);
        }
    }

    /** Stores what was found as the programme list (ids from 1) and sends completed. */
    public void finishScan() {
        programs.clear();
        for (ProgramBean p : found) {
            ProgramBean stored = new ProgramBean();
            stored.setDbId(programs.size() + 1);
            stored.setName(p.getName());
            stored.serviceType = p.serviceType;
            stored.hdLevel = p.hdLevel;
            stored.scrambled = p.scrambled;
            programs.add(stored);
        }
        scanning = -1;
        sendSync(message(2003));
    }

    public void cancelScan() {
        handler.removeCallbacksAndMessages(null);
    }

    /** A running scan ends with what it has found so far. */
    @Override
    public void stopScan(boolean clear) {
        if (scanning != -1) {
            cancelScan();
            finishScan();
        }
    }

    /** Plays a programme of the list; the video format change goes out as async 19. */
    @Override
    public void play(int id) {
        for (ProgramBean p : programs) {
            if (p.getDbId() == id) {
                playing = id;
                send(message(19));
                return;
            }
        }
    }

    @Override
    public void stopPlay() {
        playing = -1;
    }

    @Override
    public void clearFrame() {
    }

    @Override
    public List<ProgramBean> getProgramList() {
        return new ArrayList<>(programs);
    }

    @Override
    public List<BaseBean> getSatList() {
        return new ArrayList<>(satellites);
    }

    /**
     * The programme's schedule: back-to-back one-hour events on the UTC hour, those that overlap
     * begin..end. An unknown programme has none.
     */
    @Override
    public List<EPGBean> getAllEPG(int programId, long begin, long end) {
        List<EPGBean> events = new ArrayList<>();
        ProgramBean program = null;
        for (ProgramBean p : programs) {
            if (p.getDbId() == programId) program = p;
        }
        if (program == null || end <= begin) return events;
        for (long start = Math.floorDiv(begin, EVENT_MS) * EVENT_MS; start < end; start += EVENT_MS) {
            EPGBean e = new EPGBean();
            e.setDbId((int) (start / EVENT_MS));
            e.setName(program.getName());
            e.startTime = start;
            e.endTime = start + EVENT_MS;
            e.description = String.format(Locale.US, "%s %02d:00", program.getName(),
                    (start / EVENT_MS) % 24);
            events.add(e);
        }
        return events;
    }

    @Override
    public long getUTCTime() {
        return System.currentTimeMillis();
    }

    /** Signal quality in percent: good while a programme plays or a scan runs, else none. */
    @Override
    public int getFrontendSNR() {
        return playing != -1 || scanning != -1 ? 80 : 0;
    }

    @Override
    public boolean isAntenaPowerOn() {
        return antennaPower;
    }

    @Override
    public void setAntennaPowerOn(boolean on, int lnbPower) {
        this.antennaPower = on;
        this.lnbPower = lnbPower;
    }
}
