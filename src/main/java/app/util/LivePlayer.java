/*
 * Gives the screen one playback interface over two DVB backends, chosen per instance from
 * LinkUtil.backendType: ManagedActivity when the type is 1, ManagedDvbPlayer otherwise. Every
 * operation checks isNewBackend and forwards to the matching backend, and the constructor builds
 * only that one. Readiness reaches ConnectListener.onConnected, from the new backend's
 * onScanStopped or the old backend's onPlayerReady, and startScan turns either backend's scan
 * listener into PlaybackCallback events. The query methods copy backend beans into the app's own
 * bean types held in member lists that each call clears and refills, so a returned list is
 * overwritten by the next call of the same method.
 */
package app.util;

import android.app.Activity;
import android.widget.VideoView;

import com.amlogic.tvutil.TVMessage;
import com.brivetor.stv.live.dvbbean.ProgramBean;
import com.zenroza.dvb.client.bean.BaseBean;
import com.zenroza.dvb.client.bean.EPGBean;
import com.zenroza.dvb.client.bean.MessageBean;

import app.bean.BaseBean2;
import app.bean.EpgBean2;
import app.core.ManagedDvbPlayer;
import app.core.player.PlayerListener;
import app.dvb.client.ManagedActivity;
import dvb.satupdate.listener.ScanListener;

import java.util.ArrayList;
import java.util.List;

public class LivePlayer {
    public ManagedActivity newBackend;
    public ManagedDvbPlayer oldBackend;
    public PlaybackCallback callback;
    /**
     * Set by the field initializer before the constructor body runs, so it is ready when the
     * constructor picks a backend; changing LinkUtil.backendType later does not switch an existing
     * instance.
     */
    public boolean isNewBackend = LinkUtil.backendType == 1;
    public List<EpgBean2> epgList = new ArrayList<>();
    public List<BaseBean2> channelList = new ArrayList<>();
    public List<ProgramBean> programList = new ArrayList<>();
    public ProgramBean currentProgram;
    public ConnectListener listener;


    public LivePlayer(Activity activity, ConnectListener connectListener, PlaybackCallback playbackCallback) {
        // listener is stored before the backend is built so it is set before any backend callback
        // can call it.
        this.listener = connectListener;
        this.callback = playbackCallback;

        if (isNewBackend) {
            initNewBackend(activity);
        } else {
            initOldBackend(activity);
        }
    }

    public final void initNewBackend(Activity activity) {
        // Only onScanStopped is acted on; it is the new backend's signal that reports the
        // connection.
        newBackend = new ManagedActivity(activity) {
            @Override
            public void onTvReady() {
            }

            @Override
            public void onTvMessage(TVMessage message) {
            }

            @Override
            public void onScanStopped() {
                listener.onConnected();
            }
        };
    }

    public final void initOldBackend(Activity activity) {
        // onPlayerReady reports the connection; disconnect, message and event notifications are
        // ignored.
        oldBackend = new ManagedDvbPlayer(activity) {

            @Override
            public void onPlayerDisconnected() {

            }

            @Override
            public void onPlayerReady() {
                LivePlayer.this.listener.onConnected();
            }

            @Override
            public void onMessageReceived(MessageBean messageBean) {

            }

            @Override
            public void onEventReceived(MessageBean messageBean) {

            }
        };
    }


    /**
     * Called with false before a scan: the video is disabled or its frame cleared.
     */
    public void setPlayEnabled(boolean enabled) {
        if (isNewBackend) {
            newBackend.disableVideo();
        } else {
            oldBackend.clearFrame();
        }
    }

    public void startScan(int channelId, String channelName) {
        if (isNewBackend) {
            // The listener outlives this call, so channelName is captured and reported when the
            // scan finishes.
            newBackend.startScan(channelId, new ScanListener() {
                @Override
                public void onProgress(int progress) {
                    callback.onProgress(progress);
                }

                @Override
                public void onProgram(ProgramBean program) {
                    // A new bean carrying only the name replaces currentProgram before the
                    // callback sees it, so callers get the app's ProgramBean type from either
                    // backend.
                    currentProgram = new ProgramBean();
                    currentProgram.setName(program.getName());
                    callback.onProgramChanged(currentProgram);
                }

                @Override
                public void onFinish() {
                    callback.onChannelChanged(channelName);
                }

                @Override
                public void onStatus(String status) {
                    // Status text from the new backend and error text from the old one both arrive
                    // as onError2.
                    callback.onError2(status);
                }

                @Override
                public void onStart() {
                    callback.onPrepared();
                }
            });
        } else {
            oldBackend.startScan(channelId, new PlayerListener() {
                @Override
                public void onProgress(int progress) {
                    callback.onProgress(progress);
                }

                @Override
                public void onProgramChanged(com.zenroza.dvb.client.bean.ProgramBean programBean) {
                    currentProgram = new ProgramBean();
                    currentProgram.setName(programBean.getName());
                    callback.onProgramChanged(currentProgram);
                }

                @Override
                public void onError(String msg) {
                    callback.onError2(msg);
                }

                @Override
                public void onPrepared() {
                    callback.onPrepared();
                }

                @Override
                public void onCompleted() {
                    callback.onChannelChanged(channelName);
                }
            });
        }
    }

    public void stopPlay() {
        if (isNewBackend) {
            newBackend.stopMedia();
        } else {
            oldBackend.destroyPlayback();
        }
    }

    public boolean isPowerOn() {
        // The new backend answers from hasTvChannels, the old one from isAntennaPowerOn.
        return isNewBackend ? newBackend.hasTvChannels() : oldBackend.isAntennaPowerOn();
    }

    public void setVolume(int channel) {
        if (isNewBackend) {
            newBackend.playChannel(channel);
        } else {
            oldBackend.play(channel);
        }
    }

    public void playChannel(int channel) {
        // Delegates to setVolume, which passes the number to the backend's play call, so both
        // names reach the same code.
        setVolume(channel);
    }

    /**
     * Releases the stopped programme's picture. The backend stays connected for the next play or
     * scan; ActivityTracker releases it with the activity.
     */
    public void release() {
        if (isNewBackend) {
            newBackend.stopTv();
        } else {
            oldBackend.clearFrame();
        }
    }

    public int getVolume() {
        return isNewBackend ? newBackend.getCurrentSource() : oldBackend.getFrontendSNR();
    }

    public void setMuted(boolean muted) {
        if (isNewBackend) {
            newBackend.setScanning(muted);
        } else {
            oldBackend.stopScan(muted);
        }
    }

    public void setPlayMode(boolean state,int playMode){
        if (isNewBackend){
            // The two arguments go to frequency locking on the new backend and to antenna power on
            // the old one.
            newBackend.lockFrequency(state,playMode);
        }
        else {
            oldBackend.setAntennaPower(state, playMode);
        }
    }

    public List<EpgBean2> queryEpg(int channelId, long startTime, long endTime) {
        // Clearing first means a null or empty backend result yields an empty list rather than
        // stale entries; the returned object is epgList itself.
        epgList.clear();
        if (isNewBackend) {
            List<EpgBean2> list = newBackend.getEpgList(channelId, startTime, endTime);
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    EpgBean2 bean = new EpgBean2();
                    bean.setDescription(list.get(i).getDescription());
                    bean.setEndTime(list.get(i).getEndTime());
                    // Only description, start and end times and the parental rate are copied; the
                    // backends expose the rate as getParentalRate and getRate respectively.
                    bean.setParaneRate(list.get(i).getParentalRate());
                    bean.setStartTime(list.get(i).getStartTime());
                    epgList.add(bean);
                }
            }
        } else {
            List<EPGBean> list = oldBackend.getEpgList(channelId, startTime, endTime);
            if (null != list && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    EpgBean2 bean = new EpgBean2();
                    bean.setDescription(list.get(i).getDescription());
                    bean.setEndTime(list.get(i).getEndTime());
                    bean.setParaneRate(list.get(i).getRate());
                    bean.setStartTime(list.get(i).getStartTime());
                    epgList.add(bean);
                }
            }
        }

        return epgList;
    }

    public List<ProgramBean> getPrograms() {
        // Each entry keeps only database id, service type and name, whichever backend supplied it.
        programList.clear();
        if (isNewBackend) {
            List<ProgramBean> list = newBackend.getChannelList();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    ProgramBean bean = new ProgramBean();
                    bean.setDbId(list.get(i).getDbId());
                    bean.setServiceType(list.get(i).getServiceType());
                    bean.setName(list.get(i).getName());
                    programList.add(bean);
                }
            }
        } else {
            List<com.zenroza.dvb.client.bean.ProgramBean> list = oldBackend.getProgramList();
            if (list != null && list.size() > 0){
                for (int i =0 ;i<list.size();i++){
                    ProgramBean bean = new ProgramBean();
                    bean.setDbId(list.get(i).getDbId());
                    bean.setServiceType(list.get(i).getServiceType());
                    bean.setName(list.get(i).getName());
                    programList.add(bean);
                }
            }
        }
        return programList;
    }

    public VideoView getVideoView() {
        return isNewBackend ? newBackend.getVideoView() : oldBackend.getVideoView();
    }

    public long getCurrentTime() {
        // The time source differs: playback time on the new backend, UTC time on the old one.
        return isNewBackend ? newBackend.getPlaybackTime() : oldBackend.getUTCTime();
    }

    public List<BaseBean2> getSatList() {
        // channelList is reused, so a second call clears the list a caller may still hold from the
        // first.
        channelList.clear();
        if (isNewBackend) {
            List<BaseBean2> list = newBackend.getServiceList();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    BaseBean2 baseBean2 = new BaseBean2();
                    baseBean2.setDbId(list.get(i).getDbId());
                    baseBean2.setName(list.get(i).getName());
                    channelList.add(baseBean2);
                }
            }
        } else {
            List<BaseBean> list = oldBackend.getSatList();
            if (null != list && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    BaseBean2 baseBean2 = new BaseBean2();
                    baseBean2.setDbId(list.get(i).getDbId());
                    baseBean2.setName(list.get(i).getName());
                    channelList.add(baseBean2);
                }
            }
        }

        return channelList;
    }


    public interface ConnectListener {
        void onConnected();
    }

    /**
     * Scan events forwarded by startScan; onError2 carries the backend's text unchanged and
     * onChannelChanged carries the name given to startScan.
     */
    public interface PlaybackCallback {
        void onChannelChanged(String channelRef);

        void onPrepared();

        void onError2(String msg);

        void onProgramChanged(ProgramBean programBean);

        void onProgress(int progress);
    }

}
