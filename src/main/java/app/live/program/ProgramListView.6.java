package app.live.program;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import app.database.DbManager;
import app.database.LiveDaoUtil;
import app.database.LiveVideoSubscribe;
import app.event.CancelEvent;
import app.event.LevelEvent;
import app.event.NameEvent;
import app.event.ProgramClickEvent;
import app.event.ProgramEvent;
import app.event.RefreshEvent;
import app.event.ShowEvent;
import app.event.VisibleEvent;
import app.bean.BaseBean2;
import app.player.PlayerManager;
import app.ui.dialog.DiagnosisDialog2;
import app.ui.dialog.ExitDialog;
import app.ui.dialog.LocalTvDialog;
import app.ui.dialog.RecordListDialog;
import app.ui.dialog.ScanDialog;
import app.ui.dialog.ScanListDialog;
import app.util.DateUtil;
import app.util.LinkUtil;
import app.util.LivePlayer;
import app.util.Logger;
import app.util.PrefsUtil;
import app.util.RxBus;
import c.f.a.a.w.column.ColumnManager;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.adapter.reset.ProgramAdapter;
import com.brivetor.stv.live.base.BaseProgramView;
import com.brivetor.stv.live.bean.ChannelBean;
import com.brivetor.stv.live.bean.ProgramFocusBean;
import com.brivetor.stv.live.events.DiagnosisEvent;
import com.brivetor.stv.live.events.RecordViewEvent;
import com.brivetor.stv.live.events.RecordingStopEvent;
import com.brivetor.stv.live.events.ReplacevEvent;
import com.brivetor.stv.live.events.StartRecordingEvent;
import com.brivetor.stv.live.events.USBReceiverEvent;
import com.brivetor.stv.live.events.UtcEvent;
import io.reactivex.functions.Consumer;
import java.util.ArrayList;
import java.util.Collections;

public class ProgramListView extends BaseProgramView implements AdapterView.OnItemSelectedListener,
        AdapterView.OnItemClickListener, View.OnClickListener, View.OnFocusChangeListener, ScanListDialog.ScanListListener, ExitDialog.ExitListener,
        LocalTvDialog.LocalTvListener, ScanDialog.ScanResultListener,
        AdapterView.OnItemLongClickListener, LivePlayer.ConnectListener, LivePlayer.PlaybackCallback {

    /**
     * Teardown order matters: listeners and handlers are detached before each view is released, so
     * no callback reaches a released view. The EPG animation and info bar are set to null, so
     * later null checks skip them.
     */
    public void releaseResources() {
        unBindAIDL();
        LinkUtil.setListener(null);
        if (mDVBClientWrapper != null) {
            if (mDVBClientWrapper.getVideoView() != null) {
                mDVBClientWrapper.getVideoView().setVisibility(View.GONE);
            }
            mDVBClientWrapper.setMuted(false);
            stopISDBPlay();
        }
        if (mTimeShiftView != null) {
            mTimeShiftView.setListener(null);
            mTimeShiftView.setParentHandler(null);
            mTimeShiftView.release();
        }

        if (mEpgAnimationDrawab != null) {
            mEpgAnimationDrawab.stop();
            mEpgAnimationDrawab = null;
        }

        if (mDanmakuCustomView != null) {
            mDanmakuCustomView.release();
        }

        if (mIPlayPresenter != null) {
            mIPlayPresenter.onDestroy();
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        if (mInforbarView != null) {
            mInforbarView.release();
            mInforbarView = null;
        }
        clearMemoryCache();
    }


    /**
     * Each subscription's error consumer does nothing, so an exception in a handler produces no
     * output here.
     */
    public final void registerEventBus() {
        RxBus.getInstance().subscribe(USBReceiverEvent.class, new Consumer<USBReceiverEvent>() {
            @Override
            public void accept(USBReceiverEvent usbReceiverEvent) throws Exception {
                // The mount path is read from preferences. The record list dialog is created
                // lazily once. Files are listed only while it is showing and the path is
                // non-empty.
                if (usbReceiverEvent.isMount) {
                    mUsbPath = PrefsUtil.getString(mContext, "usb_mount_path", "");

                    Logger.info("FrameOkListView", "监听到USB插上==>" + mUsbPath + "\n");
                    if (getRecordListView(ProgramListView.this) == null) {
                        setRecordListView(ProgramListView.this, new RecordListDialog(mContext));
                        recordListViewOf(ProgramListView.this).setListener(getRecordListListener(ProgramListView.this));
                    }
                    if (recordListDialogOf(ProgramListView.this).isShowing() && !TextUtils.isEmpty(mUsbPath)) {
                        getUsbFile(true);
                    }
                } else {
                    // On unmount, the USB record list and path are emptied and the setup dialog is
                    // closed. Any running recording is stopped before the file list is reloaded.
                    Logger.info("FrameOkListView", "\u76d1\u542c\u5230USB\u62d4\u4e0b!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                    getRecordUsbBeen(ProgramListView.this).clear();
                    mUsbPath = "";
                    initRecordingSetupView();
                    if (recordingSetupViewOf(ProgramListView.this).isShowing()) {
                        getRecordingSetupView(ProgramListView.this).dismiss();
                    }
                    getWeakHandler(ProgramListView.this).sendEmptyMessage(9);
                    //USB卸载，自动停止录制
                    if (liveVideoViewOf(ProgramListView.this).isRecording()) {
                        Logger.info("FrameOkListView", "监听到USB拔下并检测到当前有正在录制的节目....停掉当前录制录制");
                        RxBus.getInstance().post(new NameEvent(mContext.getString(R.string.not_fount_mount)));
                        getLiveVideoView(ProgramListView.this).stopRecording();
                    }
                    getUsbFile(false);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });

        //RxBus 日期
        RxBus.getInstance().subscribe(UtcEvent.class, new Consumer<UtcEvent>() {
            @Override
            public void accept(UtcEvent utcEvent) {
                if (getWeekAdapter(ProgramListView.this) != null) {
                    // Week and month labels are reset from the clock only while no EPG data is
                    // cached.
                    if (mEpgBeanMap.size() <= 0) {
                        weekAdapterOf(ProgramListView.this).setWeeks(DateUtil.getWeekDatesCompact());
                        setAryClientTime(ProgramListView.this, DateUtil.getWeekDates());
                        getMonthView(ProgramListView.this).setText(DateUtil.getMonthAbbrev());
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {

            }
        });

        RxBus.getInstance().subscribe(VisibleEvent.class, new Consumer<VisibleEvent>() {
            @Override
            public void accept(VisibleEvent visibleEvent) {
                if (visibleEvent.visible) {
                    switchBarrage(true);
                } else {
                    switchBarrage(false);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {

            }
        });


        RxBus.getInstance().subscribe(DiagnosisEvent.class, new Consumer<DiagnosisEvent>() {
            @Override
            public void accept(DiagnosisEvent diagnosisEvent) {
                // The dialog is created once and reused. Diagnosis is not restarted while it is
                // already showing.
                if (getDiagnosisView(ProgramListView.this) == null) {
                    setDiagnosisView(ProgramListView.this, new DiagnosisDialog2(mContext));
                }
                if (!diagnosisDialogOf(ProgramListView.this).isShowing()) {
                    diagnosisViewOf(ProgramListView.this).startDiagnosis();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {

            }
        });

        RxBus.getInstance().subscribe(RecordViewEvent.class, new Consumer<RecordViewEvent>() {
            @Override
            public void accept(RecordViewEvent recordViewEvent) {
                showRecListView();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {

            }
        });

        RxBus.getInstance().subscribe(RecordingStopEvent.class, new Consumer<RecordingStopEvent>() {
            @Override
            public void accept(RecordingStopEvent recordingStopEvent) {
                recorderVideoViewOf(ProgramListView.this).stopRecording();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {

            }
        });

        RxBus.getInstance().subscribe(CancelEvent.class, new Consumer<CancelEvent>() {
            @Override
            public void accept(CancelEvent cancelEvent) {
                // The adapter is refreshed only when it has items.
                if (mEpgAdapter != null && mEpgAdapter.getCount() > 0) {
                    mEpgAdapter.notifyDataSetChanged();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {

            }
        });


        RxBus.getInstance().subscribe(StartRecordingEvent.class, new Consumer<StartRecordingEvent>() {
            @Override
            public void accept(StartRecordingEvent startRecordingEvent) {
                if (startRecordingEvent != null) {
                    // "key_rec_epg" books a scheduled recording. Any other type starts recording
                    // now to mUsbPath. The file name is the title plus the formatted player
                    // position plus 1000 ms. For example, at position 5000 ms the time part is
                    // formatted from 6000.
                    if (startRecordingEvent.type.equals("key_rec_epg")) {
                        addSubscribeRec("key_rec", false, "", startRecordingEvent.recTime);
                        Logger.info("FrameOkListView", "StartRecordingEvent REC_EPG \uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
                    } else {
                        long curTime = Long.valueOf(PlayerManager.getInstance().getCurrentPosition() + 1000L);
                        Logger.info("onStartRecordingEvent", "启动录制");
                        recordingVideoViewOf(ProgramListView.this).startRecording(mUsbPath, startRecordingEvent.title + "_" + DateUtil.formatDateTime(curTime), "" + startRecordingEvent.recTime, "", "0", "0");
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {

            }
        });

        RxBus.getInstance().subscribe(ReplacevEvent.class, new Consumer<ReplacevEvent>() {
            @Override
            public void accept(ReplacevEvent replacevEvent) {
                if (replacevEvent != null) {
                    Logger.info("FrameOkListView", "接受到请求替换的消息===>" + replacevEvent.type);
                    // A replacement happens only if a subscription with that key exists. The old
                    // row is deleted before the new one is inserted, so the key is not stored
                    // twice.
                    LiveVideoSubscribe liveVideoSubscribe = LiveDaoUtil.querySubscribeByOneId(replacevEvent.key);
                    if (liveVideoSubscribe != null) {
                        Logger.info("FrameOkListView", "接受到请求替换的消息替换后===>" + liveVideoSubscribe.toString());
                        LiveDaoUtil.deleteSubscribeByOneId(replacevEvent.key);
                        DbManager.getDaoSession().getWritableDb().insert(replacevEvent.liveVideoSubscribe);
                        mEpgAdapter.notifyDataSetChanged();
                        RxBus.getInstance().post(new RefreshEvent());
                    } else {
                        Logger.info("FrameOkListView", "接受到请求替换的消息===>获取到了null数据");
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {

            }
        });


        //RxBus 关闭成人节目观看的消息
        RxBus.getInstance().subscribe(ShowEvent.class, new Consumer<ShowEvent>() {
            @Override
            public void accept(ShowEvent showEvent) {
                // Only a program of type "2" is stopped.
                if (getProType(ProgramListView.this) != null && proTypeOf(ProgramListView.this).equals("2")) {
                    Logger.info("FrameOkListView", "关闭当前成人节目");
                    stopAdultPlay();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {

            }
        });


        //节目列表 - - - - - RxBus
        RxBus.getInstance().subscribe(ProgramClickEvent.class, new Consumer<ProgramClickEvent>() {
            @Override
            public void accept(ProgramClickEvent programClickEvent) {
                // Only the first bean per category is cached here. Later click events never
                // overwrite it, unlike ProgramEvent type 0, which always replaces it.
                if (mChannelBeanMap != null) {
                    if (mChannelBeanMap.get(programClickEvent.categoryId) == null) {
                        mChannelBeanMap.put(programClickEvent.categoryId, programClickEvent.channelBean);
                    }
                }

                //缓存中已有当前播放分类时，执行默认播放
                if (mChannelBeanMap != null && mChannelBeanMap.size() > 0) {
                    if (mChannelBeanMap.get(ColumnManager.getInstance().getPlayColumnId()) != null) {
                        if (mDefaultPlay) {
                            Logger.info("FrameOkListView", "已经获取到了缓存数据,请求默认播放=>onCacheSuccess()");
                            if (!playInitISDB) {
                                ChannelBean channelBean = mChannelBeanMap.get(ColumnManager.getInstance().getPlayColumnId());
                                if (channelBean != null) {
                                    mProgramAdapter.setAdapterBean(channelBean, 2);
                                }
                                if (mDefaultPlay) {
                                    mDefaultPlay = false;
                                    startDefaultPlay(ProgramListView.this);
                                }
                            }
                            mDefaultPlay = false;
                        }
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {

            }
        });


        RxBus.getInstance().subscribe(ProgramEvent.class, new Consumer<ProgramEvent>() {
            @Override
            public void accept(ProgramEvent programEvent) {
                Logger.info("FrameOkListView", "ProgramEvent 获取到了请求的节目列表数据l=>" + programEvent.type);
                Logger.info("FrameOkListView", "ProgramEvent 获取到了请求的节目列表数据l getPlayColumnId=>" + ColumnManager.getInstance().getPlayColumnId());
                Logger.info("FrameOkListView", "ProgramEvent 获取到了请求的节目列表数据l programEvent=>" + programEvent.categoryId);
                // The pending message is removed before it is sent again, so at most one message
                // 36 is queued at a time.
                getProgramHandler(ProgramListView.this).removeMessages(36);
                programHandlerOf(ProgramListView.this).sendEmptyMessage(36);
                switch (programEvent.type) {
                    case 0:
                        // Type 0 always replaces the cached bean. If this is the playing column,
                        // the links of the playing program are refreshed from the new data. The
                        // loop stops at the first id match.
                        if (mChannelBeanMap != null) {
                            mChannelBeanMap.put(programEvent.categoryId, programEvent.channelBean);
                            boolean b = programEvent.categoryId.equals(ColumnManager.getInstance().getPlayColumnId());
                            if (b) {
                                if (programEvent.channelBean != null && programEvent.channelBean.getCategorysBean() != null && programEvent.channelBean.getCategorysBean().getChannelListBeen() != null && programEvent.channelBean.getCategorysBean().getChannelListBeen().size() > 0) {

                                    for (int i = 0; i < programEvent.channelBean.getCategorysBean().getChannelListBeen().size(); i++) {
                                        if (ColumnManager.getInstance().getPlayProgramId().equals(programEvent.channelBean.getCategorysBean().getChannelListBeen().get(i).getId())) {
                                            updateLinkBean(ProgramListView.this, programEvent.channelBean.getCategorysBean().getChannelListBeen().get(i).getLinks());
                                            Logger.info("FrameOkListView", "ProgramEvent 获取到了请求的节目列表数据" + "_" + "更新当前正在播放的BEAN=>" + getLinkBean(ProgramListView.this).toString());
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        Logger.info("FrameOkListView", "ColumnManager.getInstance().getSelectedAreaIndex()=>" + ColumnManager.getInstance().getSelectedAreaIndex());
                        Logger.info("FrameOkListView", "mView.getVisibility()=>" + getMainView(ProgramListView.this).getVisibility());
                        // The list is rebuilt only when all three hold: the category is the
                        // selected column, the view is visible or default play is pending, and an
                        // area is selected or VOD is playing.
                        if (ColumnManager.getInstance().getColumnId().equals(programEvent.categoryId)
                                && (mainViewOf(ProgramListView.this).getVisibility() == View.VISIBLE || mDefaultPlay)
                                && (ColumnManager.getInstance().getSelectedAreaIndex() >= 0
                                || ColumnManager.getInstance().isVodPlaying())) {
                            ChannelBean channelBean = programEvent.channelBean;
                            final String sort = (String) getSortMap(ProgramListView.this).get(programEvent.categoryId);
                            Logger.info("FrameOkListView", "ProgramEvent===>\u8bbe\u7f6e\u8282\u76ee\u5217\u8868.............sort=>" + sort);
                            // A sort value starting with "Z-A" picks the descending comparator.
                            // Any other non-empty value sorts ascending. The list is sorted in
                            // place, so the bean cached in mChannelBeanMap is reordered too.
                            ProgramAdapter.enableLoad = true;
                            if (!TextUtils.isEmpty(sort)) {
                                Collections.sort(channelBean.getCategorysBean().getChannelListBeen(),
                                        sort.startsWith("Z-A") ? getComparatorZA(ProgramListView.this) : getComparatorAZ(ProgramListView.this));
                                mProgramAdapter.setAdapterBean(programEvent.channelBean, 0);
                            } else {
                                Logger.info("FrameOkListView", "获取到了新数据,不需要排序");
                                mProgramAdapter.setAdapterBean(channelBean, 0);
                            }
                            if (mDefaultPlay) {
                                mDefaultPlay = false;
                                startDefaultPlay(ProgramListView.this);
                            }
                        }
                        break;
                    // Type 4 drops the cached category, so its list must be requested again. Other
                    // types are ignored.
                    case 4:
                        mChannelBeanMap.remove(programEvent.categoryId);
                        break;
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {

            }
        });

        RxBus.getInstance().subscribe(LevelEvent.class, new Consumer<LevelEvent>() {
            @Override
            public void accept(LevelEvent levelEvent) {
                // A scan starts only with a DVB client, a non-empty satellite list and a level
                // below the satellite count. The level is passed as a string together with that
                // satellite's database id. Otherwise the user gets the not-supported message.
                if (getDvbClientWrapper(ProgramListView.this) != null && getSatList(ProgramListView.this) != null
                        && satListOf(ProgramListView.this).size() > 0 && levelEvent.level < satellitesOf(ProgramListView.this).size()) {
                    Logger.info("FrameOkListView", "启动搜索");
                    startScan(levelEvent.level + "", getSatellites(ProgramListView.this).get(levelEvent.level).getDbId());
                } else {
                    RxBus.getInstance().post(new NameEvent(mContext.getString(R.string.isdb_not_supported)));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {

            }
        });
    }

    /**
     * For column "2018" with no cached channels, focus goes to the scan button. Otherwise focus
     * moves to the program list built from the adapter's current categories.
     */
    public void requestProgramFocus() {
        if (ColumnManager.getInstance().getColumnId().equals("2018") && mChannelBeanMap.get("2018") == null && tvScan != null) {
            tvScan.setFocusable(true);
            tvScan.requestFocus();
            tvScan.requestFocusFromTouch();
        } else {
            ProgramFocusBean programFocusBean = new ProgramFocusBean<>();
            programFocusBean.setData(mProgramAdapter.getCategorysBean());
            setProgramFocussss(programFocusBean);
        }
    }


    /**
     * The info bar is shown only if it is not already showing.
     */
    public void refreshInforbar() {
        if (mInforbarView != null && !mInforbarView.isShowing()) {
            mInforbarView.showInfobar();
        }
    }

    public void resumeTimeShift() {
        if (mTimeShiftView != null)
            mTimeShiftView.onPlaySuccess();
    }

    public void releaseLiveVideo() {
        if (mLiveIjkVideoView != null) {
            mLiveIjkVideoView.stopAll();
        }
    }

    /**
     * ISDB playback is stopped only when the IJK view is hidden and ISDB is open. Otherwise the
     * IJK player is stopped.
     */
    public void stopPlayback() {
        if (mLiveIjkVideoView.getVisibility() == View.GONE && isOpenIsdb) {
            stopISDBPlay();
        } else {
            Logger.info("EEEEEE", "释放直播=>");
            mLiveIjkVideoView.stopAll();
        }
        // Every pending subscription is disposed. The list is then cleared so the next stop starts
        // empty.
        if (disposables.size() > 0) {
            for (int i = 0; i < disposables.size(); i++) {
                disposables.get(i).dispose();
            }
            disposables.clear();
        }
    }

    /**
     * These static setters return the value they store, so an assignment can be used inside an
     * expression.
     */
    public static String setSavaImgPath(ProgramListView programListView, String path) {
        programListView.mSavaImgPath = path;
        return path;
    }

    public static ArrayList setAryClientTime(ProgramListView programListView, ArrayList value) {
        programListView.mAryClientTime = value;
        return value;
    }

    public static ArrayList updateLinkBean(ProgramListView programListView, ArrayList value) {
        programListView.mLinkBean = value;
        return value;
    }

    public static void applyProgramAdapter(ProgramListView programListView, ChannelBean value, int i) {
        programListView.setresetAllProgramAdapter(value, i);
    }

    /**
     * Precondition: must not be called after releaseResources, which sets mInforbarView to null.
     * True refreshes the recording state; false shows the play state.
     */
    public void setInforbarShown(boolean show) {
        if (show)
            mInforbarView.refreshRecording();
        else
            mInforbarView.showPlayState();
    }
}
