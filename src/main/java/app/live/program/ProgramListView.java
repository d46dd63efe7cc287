/*
 * Drives the channel panel of a live TV player: the program, EPG and week lists, the favourite,
 * history, lock and sort keys, filtering, USB recording and bookings, time shift, barrage, and
 * ISDB local-TV scanning and playback. Shared state comes from BaseProgramView and the
 * ColumnManager singleton: mChannelBeanMap maps a column id to its ChannelBean, mEpgBeanMap maps a
 * channel id plus a day to its EPG, and mListViewSelect is the row that zapping, locks and
 * favourites act on. Input arrives through the list and key listeners, the RxBus subscriptions set
 * up in the constructor, and the LivePlayer callbacks from the ISDB scan and player. Database, USB
 * and ping work runs on RxJava's io scheduler and returns on the main thread, and most
 * subscriptions are kept in disposables so stopPlayback can end them. Deferred steps are numbered
 * Handler messages; a playable row goes to checkPlay, or to playISDBProgram for local channels,
 * and releaseResources tears the whole view down.
 */
package app.live.program;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import app.bean.EpgBean2;
import app.config.LiveConstants;
import app.database.LiveDaoUtil;
import app.event.BarrageEvent;
import app.event.EpgProgramEvent;
import app.event.NameEvent;
import app.ui.dialog.ExitDialog;
import app.ui.dialog.LocalTvDialog;
import app.ui.dialog.ScanDialog;
import app.ui.dialog.ScanListDialog;
import app.util.ChannelIndexUtil;
import app.util.DayTimeUtils;
import app.util.LivePlayer;
import app.util.Logger;
import app.util.PrefsUtil;
import app.util.RxBus;
import c.f.a.a.w.column.ColumnManager;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.adapter.reset.ProgramAdapter;
import com.brivetor.stv.live.application.LocalApplication;
import com.brivetor.stv.live.base.BaseProgramView;
import com.brivetor.stv.live.bean.CategorysBean;
import com.brivetor.stv.live.bean.ChannelBean;
import com.brivetor.stv.live.bean.ChannelEpgBean;
import com.brivetor.stv.live.bean.ChannelListBean;
import com.brivetor.stv.live.bean.EpgBean;
import com.brivetor.stv.live.bean.LinksBean;
import com.brivetor.stv.live.bean.PlayEpgManager;
import com.brivetor.stv.live.bean.ProgrammesBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.Subscribe;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import android.os.Build;
import app.event.SyncEvent;
import app.player.PlayerManager;
import app.util.AppUtil;
import app.util.ArrowAnimator;
import app.util.ConfigUtils;
import app.util.FileUtils;
import app.util.LinkUtil;
import app.util.StorageUtil;
import com.brivetor.stv.live.bean.RecordUsbBean;
import com.brivetor.stv.live.util.PlatformUtil;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import java.io.File;
import java.util.Calendar;
import android.os.RemoteException;
import app.database.LiveVideoSubscribe;
import app.event.PauseEvent;
import app.util.FocusUtil;
import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.brivetor.stv.live.bean.ResetAllBean;
import com.yoostar.myapplication.AppStateBean;
import java.util.HashMap;
import java.util.Map;
import tv.danmaku.ijk.media.player.IjkRecorderManager;
import android.content.Context;
import app.ui.dialog.InforbarDialog;
import app.ui.dialog.RecordListDialog;
import app.event.ActiveEvent;
import com.brivetor.stv.live.bean.BarrageBean;
import com.brivetor.stv.live.bean.NowSelectChannelManager;
import com.brivetor.stv.live.database.LiveVideoLock;
import com.brivetor.stv.live.events.InforbarViewEvent;
import app.ui.dialog.FilterDialog;
import app.ui.dialog.RecordingStopDialog;
import app.ui.dialog.TimeShiftView;
import app.util.DateUtil;
import com.brivetor.stv.live.bean.ColumnBean;
import com.brivetor.stv.live.bean.RecordingBean;
import com.brivetor.stv.live.bean.TimeShiftManager;
import app.database.DbManager;
import app.event.CancelEvent;
import app.event.LevelEvent;
import app.event.ProgramClickEvent;
import app.event.ProgramEvent;
import app.event.RefreshEvent;
import app.event.ShowEvent;
import app.event.VisibleEvent;
import app.bean.BaseBean2;
import app.ui.dialog.DiagnosisDialog2;
import com.brivetor.stv.live.bean.ProgramFocusBean;
import com.brivetor.stv.live.events.DiagnosisEvent;
import com.brivetor.stv.live.events.RecordViewEvent;
import com.brivetor.stv.live.events.RecordingStopEvent;
import com.brivetor.stv.live.events.ReplacevEvent;
import com.brivetor.stv.live.events.StartRecordingEvent;
import com.brivetor.stv.live.events.USBReceiverEvent;
import com.brivetor.stv.live.events.UtcEvent;
import io.reactivex.functions.Consumer;
import android.app.Activity;
import app.diagnosis.DiagnosisView;
import app.listener.DataListener;
import app.listener.PlayStateListener;
import app.util.ImageLoaderUtils;
import com.brivetor.stv.live.view.IjkRecorderVideoView;
import master.flame.danmaku.ui.widget.DanmakuView;
import java.text.SimpleDateFormat;
import java.util.Date;
import app.diagnosis.CacheManager;
import app.event.EpgListEvent;
import app.menu.FilterRequest;
import app.util.LocalChannelFactory;
import com.brivetor.stv.live.dvbbean.ProgramBean;

/**
 * 节目OK键展示的View
 * 节目列表页面
 * Program list view that also receives ISDB scan, exit-dialog, filter and player callbacks.
 * Handler message ids used here are only removed, sent or delayed, never handled in this class.
 */

public class ProgramListView extends BaseProgramView implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener,
        View.OnClickListener, View.OnFocusChangeListener,ScanListDialog.ScanListListener, ExitDialog. ExitListener, LocalTvDialog.LocalTvListener, ScanDialog.ScanResultListener,
        AdapterView.OnItemLongClickListener,LivePlayer.ConnectListener, LivePlayer.PlaybackCallback {

    /**
     * Built by the program panel with the activity's program frame, player and danmaku view. The
     * lists and icons report to this view, and the event subscriptions, saved play position and
     * ISDB player are set up here.
     */
    public ProgramListView(Activity activity, View view, PlayStateListener playStateListener, DiagnosisView iPlayPresenter,
                           IjkRecorderVideoView videoView, DanmakuView danmakuView, DataListener playBackListener) {
        super(view, R.layout.frame_program_view, iPlayPresenter, playBackListener);
        mActivity = activity;
        mPlayLiveListener = playStateListener;
        mLiveIjkVideoView = videoView;
        mDanmakuView = danmakuView;
        // Selection and clicks from all three lists come to this one object. onItemSelected and
        // onItemClick tell the lists apart by view id: lv_program, lv_epg or lv_week.
        for (AdapterView<?> list : new AdapterView<?>[]{lvProgram, lvEpg, lvWeek}) {
            list.setOnItemSelectedListener(this);
            list.setOnItemClickListener(this);
        }
        // Only program and EPG rows take long presses. A program row toggles its favourite and an
        // EPG row acts like the red key; onItemLongClick returns true, so no click follows a long
        // press.
        lvProgram.setOnItemLongClickListener(this);
        lvEpg.setOnItemLongClickListener(this);
        // Each bottom key has an icon and a label. Both ids reach the same branch of onClick, so
        // clicking either one runs the same key action.
        for (View icon : new View[]{iv_fav, tv_fav, iv_lock, tv_lock, iv_sort, tv_sort, iv_filter, tv_filter}) {
            icon.setOnClickListener(this);
        }
        // tvScan is null-checked here and wherever else it is used. When it is present it opens
        // the ISDB scan view, and onFocusChange swaps its background as focus comes and goes.
        if (tvScan != null) {
            tvScan.setOnClickListener(this);
            tvScan.setOnFocusChangeListener(this);
        }
        // registerEventBus subscribes every RxBus handler of this view. loadPlayPosition fills
        // mCategoryId and mChannelId from preferences and trims favourites and history. initISDB
        // creates the LivePlayer only when ISDB is enabled, and that player's callbacks land on
        // this object.
        registerEventBus();
        loadPlayPosition();
        initISDB();
    }

    /**
     * Zaps one channel up or down in the playing column. The info bar changes at once, but the
     * actual play is left to message 6, so a burst of key presses only moves the number and name
     * shown. While a recording runs, the switch is refused and a NameEvent with the recording
     * notice is posted.
     */
    @Override
    public void changeChannel(boolean IsUp) {
        //录制中 不能切换频道
        if(mLiveIjkVideoView.isRecording()){
            RxBus.getInstance().post(new NameEvent(mContext.getString(R.string.p2p_recording)));
            return;
        }
        // Clearing the filter flag makes a later resetAllView rebuild the list from the playing
        // column instead of keeping the filtered adapter rows.
        mIsFilter = false;
        // mPos keeps the row from before the move. The wrap-around below replaces it with the list
        // size or with -1.
        mPos=mListViewSelect;
        Logger.info("FrameOkListView", "changeChannel.................Program_mListViewSelect=>"+mListViewSelect);
        // The list to zap through depends on the column title. A favourites or history title uses
        // the rows the adapter shows; any other title uses the playing column's cached list. The
        // browsed column is then reset to the playing one.
        if (mChannelBeanMap != null && mChannelBeanMap.size() > 0 && mChannelBeanMap.get(ColumnManager.getInstance().getPlayColumnId())!=null && mChannelBeanMap.get(ColumnManager.getInstance().getPlayColumnId()).getCategorysBean()!=null) {
            String title = mtColumnTitle.getText().toString().trim();
            if (title.startsWith(mContext.getString(R.string.left_history)) || title.startsWith(mContext.getString(R.string.left_favorite))){
                if (mProgramAdapter.getCategorysBean() != null) {
                    mChannelListBean = mProgramAdapter.getCategorysBean().getChannelListBeen();
                    Logger.info("FrameOkListView","changeChannel........获取的fav/his 数据");
                }
            }else{
                Logger.info("FrameOkListView","changeChannel........获取的直播列表 数据");
                mChannelListBean = mChannelBeanMap.get(ColumnManager.getInstance().getPlayColumnId()).getCategorysBean().getChannelListBeen();
            }
            ColumnManager.getInstance().setColumnId(ColumnManager.getInstance().getPlayColumnId());
        }
        // When no list has been chosen yet, the playing column's list is used and counting starts
        // at row 0.
        if(mChannelListBean == null){
            mChannelListBean = mChannelBeanMap.get(ColumnManager.getInstance().getPlayColumnId()).getCategorysBean().getChannelListBeen();
            mListViewSelect = 0;
        }

        // onItemSelected sets mGetIndex whenever the highlight moves. The next zap therefore
        // counts from the playing channel's index, not from the highlighted row. The flag is
        // cleared so that later zaps keep counting from their own result.
        if(mGetIndex) {
            mGetIndex = false;
            mListViewSelect = ChannelIndexUtil.indexOfChannel(mChannelListBean, ColumnManager.getInstance().getPlayProgramId());
        }

        if (mChannelListBean != null) {
            mPos = mListViewSelect;
            // Both directions wrap. With 5 channels and row 0 selected, up gives -1, which becomes
            // row 4 with mPos 5. Down from row 4 gives 5, which becomes row 0 with mPos -1. An
            // index already past the end also wraps to the last row on up.
            if (IsUp) {
                misUP_KEY="up";
                mListViewSelect--;
                if (mListViewSelect < 0 || mListViewSelect >= mChannelListBean.size()) {
                    mListViewSelect = mChannelListBean.size() - 1;
                    mPos = mChannelListBean.size();
                }
            } else {
                misUP_KEY="down";
                mListViewSelect++;
                if (mListViewSelect > mChannelListBean.size() - 1) {
                    mListViewSelect = 0;
                    mPos = -1;//-1,是为了 0开始 播放
                }
            }
            Logger.info("FrameOkListView","changeChannel.................mListViewSelect=>"+mListViewSelect+"###size=>"+mChannelListBean.size());
            // The info bar number is 1-based, so row 4 shows as "5". The size check keeps an empty
            // list from reaching get().
            if (mListViewSelect < mChannelListBean.size() && mChannelListBean.size() > 0) {
                mInforbarView.setChannelInfo(mListViewSelect + 1 + "", mChannelListBean.get(mListViewSelect).getName());
                refreshInforbar();
                // Removing before sending leaves at most one message 6 in the queue. Three presses
                // 200 ms apart produce a single message, sent 500 ms after the third press.
                mHandler.removeMessages(6);
                mHandler.sendEmptyMessageDelayed(6,500);//做延迟 ，为了快速UP/down操作，不播放
            }
        }
    }


    /**
     * 检查收藏+历史 栏目的数量
     */
    @Override
    public void checkFavHisCount() {
        // Runs on the io scheduler with no observer: the emitter never emits and nothing comes
        // back to the main thread. Each store is checked on its own. A store holding more than 100
        // channels is emptied completely, not trimmed: 101 favourites are all deleted, while 100
        // are kept.
        Disposable disposable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) {
                //检测收藏
                CategorysBean favBean = LiveDaoUtil.queryFavAll();
                if (favBean != null && favBean.getChannelListBeen() != null) {
                    int size = favBean.getChannelListBeen().size();
                    if (size > 100) {
                        Logger.info("FrameOkListView", "checkFavHisCount_检测数据_" + "dellAllLiveFavData=>" + favBean.getChannelListBeen().size());
                        LiveDaoUtil.clearFav();
                    }
                }
                //检测历史
                CategorysBean hisBean = LiveDaoUtil.queryHistoryAll();
                if (hisBean != null && hisBean.getChannelListBeen() != null) {
                    int size = hisBean.getChannelListBeen().size();
                    if (size > 100) {
                        Logger.info("FrameOkListView", "checkFavHisCount_检测数据_" + "dellAllLiveHisData=>" + hisBean.getChannelListBeen().size());
                        LiveDaoUtil.clearHistory();
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();

        // Kept with the view's other subscriptions, so stopPlayback can dispose of it if the check
        // has not run yet.
        disposables.add(disposable);
    }

    /*检测第一次使用是否需要刷新ISDB数据*/
    @Override
    public void checkISDBCache() {
        // Acts only while the ISDB column key "2018" has no entry in the map, that is, before any
        // scan result has been loaded. The scan dialog is created once and reused, and "isdb_init"
        // is written before the dialog is shown.
        if (mChannelBeanMap.get("2018") == null) {
            if (mISdbScanView == null) {
                mISdbScanView = new ScanDialog(mContext,this);
            }
            if(!mISdbScanView.isShowing()) {
                PrefsUtil.putString(LocalApplication.mContext, "isdb_init", "init");
                mISdbScanView.showDialog();
            }
        }
    }

    /*刷新ISDB数据后，清理ISDB在历史和收藏栏目的数据*/
    @Override
    public void clearISDBCache() {
        if (mChannelBeanMap.get("2018") != null) {
            // Deletes, on an io thread, the favourite, history and lock rows of every channel id
            // in the ISDB column; rows with an empty id are skipped. onChannelChanged calls this
            // just before loadIsdbPrograms stores the new scan.
            Disposable disposable = Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> e) {
                    ChannelBean channelBean = mChannelBeanMap.get("2018");
                    if (channelBean != null && channelBean.getCategorysBean() != null && channelBean.getCategorysBean().getChannelListBeen() != null) {
                        ArrayList<ChannelListBean> list = channelBean.getCategorysBean().getChannelListBeen();
                        for (int i = 0; i < list.size(); i++) {
                            String id = channelBean.getCategorysBean().getChannelListBeen().get(i).getId();
                            if (!TextUtils.isEmpty(id)) {
                                LiveDaoUtil.deleteFavByVoId(id);
                                LiveDaoUtil.deleteHistoryByVoId(id);
                                LiveDaoUtil.deleteLockByVoId(id);
                            }
                        }

                    }
                }
            }).subscribeOn(Schedulers.io()).subscribe();

            disposables.add(disposable);
        }
    }


    /**
     * Joins the ids of the given favourites or history channels, each followed by "#", and asks
     * getProgramGroupEpg for them with isRefresh false. Ids "5" and "9" give "5#9#". Null ids are
     * skipped, and an empty or missing list makes no request and returns an empty list. The joined
     * string serves as the category key, so results are cached per exact set and order of ids.
     */
    @Override
    public ArrayList<EpgBean> getFavHisChannelId(CategorysBean categorysBean) {
        ArrayList<EpgBean> mCacheEpgBeens = new ArrayList<>();
        if (categorysBean != null) {
            ArrayList<ChannelListBean> channelListBeen = categorysBean.getChannelListBeen();
            if (channelListBeen != null && channelListBeen.size() > 0) {
                Logger.info("FrameOkListView","getFavHisChannelId bean:" + channelListBeen.toString());
                String channelIds = "";
                for (int i = 0; i < channelListBeen.size(); i++) {
                    String channelId = channelListBeen.get(i).getId();
                    Logger.info("FrameOkListView","getFavHisChannelId id: " + channelId);
                    if(channelId!=null) {
                        String id = channelId + "#";
                        channelIds += id;
                    }
                }
                Logger.info("FrameOkListView","getFavHisChannelId: " + channelIds);
                if (!"".equals(channelIds)){
                    mCacheEpgBeens = getProgramGroupEpg(channelIds, false);
                }
            }
        }
        return mCacheEpgBeens;
    }

    /*iSDB获取EPG节目单*/
    @Override
    public void getISDBEpg(boolean uses, String mLiveNo, int day) {
        // Needs the ISDB player, for its clock and its EPG, and a channel number. Without either,
        // nothing on screen changes.
        if (mDVBClientWrapper == null || TextUtils.isEmpty(mLiveNo)) {
            return;
        }
        // The day window comes from the player's clock, shifted by day whole days from today. 0 is
        // today; selectWeekDay passes mWeekPos minus 7, so -1 is yesterday.
        long stime = DayTimeUtils.getDayBegin(uses, mDVBClientWrapper.getCurrentTime(), day);
        long etime = DayTimeUtils.getDayEnd(uses, mDVBClientWrapper.getCurrentTime(), day);
        Logger.info("FrameOkListView","getISDBEpg=>" + mLiveNo + "##dayBegin=>" + stime + "###dayEnd:" + etime + "####curDayIndex=>" + day);

        // The no-data label and the old rows are cleared before the lookup, so a slow or empty
        // answer never shows the previous channel's programmes.
        if(tvEpgNotData.getVisibility()==View.VISIBLE){
            tvEpgNotData.setVisibility(View.GONE);
        }
        if (mEpgAdapter != null) {
            mEpgAdapter.setEpgData(null, "");
        }

        //1.直接从缓存数据(内存)中获取EpgBean
        mCacheEpgKey = mChannelId + stime;
        Logger.info("FrameOkListView","getISDBEpg_4=>"+mChannelId+"#"+stime);
        // On a cache hit, the info bar's EPG is set and EpgProgramEvent type 0 is posted with the
        // cached bean; the player is not asked again.
        if (mEpgBeanMap != null && mEpgBeanMap.get(mCacheEpgKey)!=null) {
            Logger.info("FrameOkListView","getISDBEpg_获取到了内存中的EPG数据");
            ChannelEpgBean pProgramlstEpgBeen = mEpgBeanMap.get(mCacheEpgKey);
            PlayEpgManager.getInstance().setmChannelEpgBean(pProgramlstEpgBeen);
            mInforbarView.setEpgInfo();
            RxBus.getInstance().post(new EpgProgramEvent(0, mEpgBeanMap.get(mCacheEpgKey), mChannelId,stime+""));
        } else {

            // mLiveNo must be a decimal channel number, because Integer.valueOf throws on anything
            // else.
            List<EpgBean2>  getEpgBean2Epg = mDVBClientWrapper.queryEpg(Integer.valueOf(mLiveNo), stime, etime);
            if(getEpgBean2Epg!=null) {
                // The player's entries are wrapped in the same shape as network EPG: one
                // ChannelEpgBean holding one EpgBean. Its programmes are the entries in the order
                // the player returned them, each tagged with category "2018".
                ChannelEpgBean mChannelEpgBean = new ChannelEpgBean();
                ArrayList<ProgrammesBean> pProgrammesBeen = new ArrayList<>();
                ArrayList<EpgBean> mEpgBean = new ArrayList<>();
                mChannelEpgBean.setResult("0");
                EpgBean epgBean = new EpgBean();
                epgBean.setResult("0");
                epgBean.setChannel(mChannelName);
                epgBean.setChannelId(mPlayId);
                for (int i=0;i<getEpgBean2Epg.size();i++){
                    EpgBean2 tempEpgBean2 = getEpgBean2Epg.get(i);
                    ProgrammesBean tempProgrammesBean = new ProgrammesBean();
                    tempProgrammesBean.setCategory("2018");//ISDB说明
                    tempProgrammesBean.setDescription(mContext.getString(R.string.local_tv_scan));
                    tempProgrammesBean.setTitle(tempEpgBean2.getTitle());
                    tempProgrammesBean.setStart(tempEpgBean2.getStartTime() + "");
                    tempProgrammesBean.setEnd(tempEpgBean2.getEndTime() + "");
                    pProgrammesBeen.add(tempProgrammesBean);
                    Logger.info("FrameOkListView","getISDBEpg_2=>"+tempEpgBean2.toString());
                }
                mEpgBean.add(epgBean);
                mChannelEpgBean.setEpg(mEpgBean);
                epgBean.setProgrammes(pProgrammesBeen);
                // Stored under the day key, so later calls for the same channel and day are served
                // from memory.
                mEpgBeanMap.put(mCacheEpgKey, mChannelEpgBean);
                PlayEpgManager.getInstance().setmChannelEpgBean(mEpgBeanMap.get(mCacheEpgKey));
                mInforbarView.setEpgInfo();
                RxBus.getInstance().post(new EpgProgramEvent(0, mEpgBeanMap.get(mCacheEpgKey), mChannelId,stime+""));

                Logger.info("FrameOkListView","getISDBEpg_channelEpgBean=>"+mChannelEpgBean.toString());
            }else{

                // A null answer posts EpgProgramEvent type 4 with no bean and is not cached, so
                // selecting the day again asks the player again.
                RxBus.getInstance().post(new EpgProgramEvent(4, null, mChannelId,stime+""));
            }

        }
    }

    /**
     * Loads what describes the row at mTempIndex: channel id, name, pro type, and whether it is
     * ISDB or IPTV. From the row's links it also takes the recording URL and the catch-up URL. The
     * flags are reset first, so a row with no PLAYBACK link leaves isPlayBack empty.
     */
    @Override
    public void getChannelUrl(int mTempIndex, ArrayList<ChannelListBean> mChannelListbean) {

        isPlayBack = "";
        isIptvProgram = true;
        getParams();

        // A null list, an empty list or an index past the end changes nothing beyond the reset
        // above.
        if(mChannelListbean!=null && mChannelListbean.size()>0 && mTempIndex<mChannelListbean.size()) {
            if(mChannelListbean.get(mTempIndex)!=null) {
                mChannelId = mChannelListbean.get(mTempIndex).getId();
                mChannelName = mChannelListbean.get(mTempIndex).getName();
                mProTypeItemSelected = mChannelListbean.get(mTempIndex).getProType();
                // A row whose description equals the local-TV string is treated as ISDB. With
                // isIptvProgram false, analysisTimeShiftPlayBack later skips catch-up for it.
                if(!TextUtils.isEmpty(mChannelListbean.get(mTempIndex).getDescription()) && mChannelListbean.get(mTempIndex).getDescription().equals(mContext.getString(R.string.isdb_local_tv))) {
                    Logger.info("FrameOkListView","onItemSelected lv_channel==>_当前节目是ISDB=>"+mChannelId);
                    isIptvProgram = false;
                }

                Logger.info("FrameOkListView","onItemSelected lv_channel==>"+mChannelListbean.get(mTempIndex).toString());
            }
            if (mChannelListbean.get(mTempIndex)!=null && mChannelListbean.get(mTempIndex).getLinks()!=null) {
                //刷新播放源
                ArrayList<LinksBean> mLivebean = mChannelListbean.get(mTempIndex).getLinks();
                // A row with no links returns here, leaving mRecUrl and mChannelUrl as the
                // previous row set them.
                if (mLivebean == null || mLivebean.size() <= 0) {
                    return;
                } else {
                    // getRecUrl runs before the loop, so the recording URL is chosen from all
                    // links, independent of which link supplies catch-up.
                    getRecUrl(mLivebean);
                    // Only the first PLAYBACK link counts. The player core is switched to its
                    // codec, and mChannelUrl is built from its URL and protocol version;
                    // getTimeShiftUrl later extends that address.
                    for (int i = 0; i < mLivebean.size(); i++) {
                        String tempType = mLivebean.get(i).getMediaType();
                        if (tempType!=null && tempType.equals("PLAYBACK")) {
                            isPlayBack = tempType;
                            //切换播放器内核
                            switchDecoder(mLivebean.get(i).getCodec());
                            String mBitmap = mLivebean.get(i).getHttpurl();
                            String mBitVersion = mLivebean.get(i).getProtocolVersion();
                            mChannelUrl = LinksBean.generatePlayUrl(mBitmap,mBitVersion);
                            Logger.info("FrameOkListView","onItemSelected 当前拼装的回看地址=>=" + mChannelUrl);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the column now held in ColumnManager from cache, or the ISDB scan view when that
     * column has not been scanned yet. Week and EPG panels are hidden first, so the program list
     * is what remains.
     */
    @Override
    public void getColumnCache() {
        hideWeekAndEpg();

        // For the local-TV column with no scan result, the program list is hidden and the scan
        // view and local-TV title are shown. The method then returns before any list or message
        // work.
        if (ColumnManager.getInstance().getColumnId().equals("2018") && mChannelBeanMap.get("2018") == null) {
            setIsdView(true);
            if (View.VISIBLE == lvProgram.getVisibility()){
                lvProgram.setVisibility(View.GONE);
            }
            mtColumnTitle.setText(LiveConstants.LocalTvName.localTvName);
            return;
        }

        setIsdView(false);
        if(View.GONE==lvProgram.getVisibility()) {
            lvProgram.setVisibility(View.VISIBLE);
        }
        // The blue key is labelled for filtering here, unless the browsed column is the ISDB one.
        setBlueShortcutKeys(false);
        if (mChannelBeanMap!=null && mChannelBeanMap.get(ColumnManager.getInstance().getColumnId()) != null) {

            String title = mSortMap.get(ColumnManager.getInstance().getColumnId());
            ChannelBean channelBean = mChannelBeanMap.get(ColumnManager.getInstance().getColumnId());
            // Only a cached column with at least one channel is drawn. Otherwise the adapter keeps
            // its rows, and only the title, the sort label and message 3 change below.
            if (channelBean != null && channelBean.getCategorysBean() != null && channelBean.getCategorysBean().getChannelListBeen() != null && channelBean.getCategorysBean().getChannelListBeen().size() > 0) {
                mIPlayPresenter.onDestroy();
                // Message 34 is rescheduled one second ahead, so switching columns quickly leaves
                // a single pending message, for the last column.
                mHandler.removeMessages(34);
                mHandler.sendEmptyMessageDelayed(34,1000);
                // A remembered sort is applied in place to the cached list itself. A value
                // starting with "Z-A" sorts descending; any other non-empty value sorts ascending.
                // The playing channel's row is then looked up again, and getChannelUrl reads the
                // links of row 0 of the sorted list.
                if (!TextUtils.isEmpty(title)) {
                    if (title.startsWith("Z-A")) {
                        Collections.sort(channelBean.getCategorysBean().getChannelListBeen(), mComparatorZA);
                    } else {
                        Collections.sort(channelBean.getCategorysBean().getChannelListBeen(), mComparatorAZ);
                    }
                    mProgramAdapter.setAdapterBean(channelBean,0);

                    mListViewSelect = ChannelIndexUtil.indexOfChannelInCategorys(channelBean.getCategorysBean(), ColumnManager.getInstance().getPlayProgramId());
                    if(mProgramAdapter.getCategorysBean()!=null)getChannelUrl(0,mProgramAdapter.getCategorysBean().getChannelListBeen());
                    Logger.info("FrameOkListView","getColumnCache_获取到了緩存数据,重新排序=>" + title+ "###mListViewSelect=>"+mListViewSelect);
                } else {
                    // No sort is remembered for this column. If sorting was ever used for any
                    // column, getSortCacheProgram reloads this one in default order. Otherwise the
                    // cached list is shown as it is, with ProgramAdapter.enableLoad false and
                    // message 3 scheduled.
                    if (mSortMap != null && mSortMap.size() > 0) {
                        Logger.info("FrameOkListView","getColumnCache_未排序過，不用讀取緩存111");
                        getSortCacheProgram(ColumnManager.getInstance().getColumnId(),"");
                    }else{
                        Logger.info("FrameOkListView","getColumnCache_未排序過，不用讀取緩存222_size=>"+channelBean.getCategorysBean().getChannelListBeen().size());

                        ProgramAdapter.enableLoad = false;
                        mProgramAdapter.setAdapterBean(channelBean,0);
                        mHandler.removeMessages(3);
                        mHandler.sendEmptyMessageDelayed(3,200);
                    }
                }
            }
        }
        // Title and sort label follow the browsed column on every path that reaches here. TextView
        // shows a null text as empty, which covers columns with no stored sort.
        mtColumnTitle.setText(ColumnManager.getInstance().getColumnName());
        tvSort.setText(mSortMap.get(ColumnManager.getInstance().getColumnId()));

        // Sent again here even when the branch above already queued it, so message 3 ends up
        // queued once, 200 ms after this call.
        mHandler.removeMessages(3);
        mHandler.sendEmptyMessageDelayed(3,200);
    }

    /**
     * Returns the id of the adapter row at mPos, or "" when the adapter has no rows or mPos is
     * past the end. That id is the key of lock and favourite rows, and operationFav ignores "".
     */
    @Override
    public String getLockId(int mPos) {
        if (mProgramAdapter != null && mProgramAdapter.getCategorysBean() != null && mProgramAdapter.getCategorysBean().getChannelListBeen() != null && mProgramAdapter.getCategorysBean().getChannelListBeen().size()>0 &&  mPos < mProgramAdapter.getCategorysBean().getChannelListBeen().size()) {
            return mProgramAdapter.getCategorysBean().getChannelListBeen().get(mPos).getId();
        }
        return "";
    }


    /**
     * Empties the in-memory caches. mAryClientTime is set to null, not just cleared; the next
     * UtcEvent rebuilds it, because mEpgBeanMap is empty after this call.
     */
    @Override
    public void clearMemoryCache() {
        if (mAryClientTime != null) {
            mAryClientTime.clear();
            mAryClientTime = null;
        }

        if (mEpgBeanMap != null) {
            mEpgBeanMap.clear();
        }

        if (mChannelBeanMap != null) {
            mChannelBeanMap.clear();
        }

        if (mChannelListBean != null) {
            mChannelListBean.clear();
        }

        if (mCurrentRuestEpg != null) {
            mCurrentRuestEpg.clear();
        }

        if (mCurrentRuestTime != null) {
            mCurrentRuestTime.clear();
        }
    }

    /**
     * Pause here, and resume below, are skipped when the barrage view was never created.
     */
    @Override
    public void danmuPause() {
        if(mDanmakuCustomView != null){
            mDanmakuCustomView.pause();
        }
    }

    @Override
    public void danmuResume() {
        if(mDanmakuCustomView != null){
            mDanmakuCustomView.resume();
        }
    }

    /**
     * 弹幕
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBarrage(BarrageEvent barrage) {
        // Shown only while the live play activity is in front and the event's tag matches the
        // player mode: "2" during catch-up playback, "1" during live. All other events are
        // dropped.
        if ((barrage != null) && (barrage.barrage != null)) {
            Logger.info("FrameOkListView","getBarrage_拉取到了弹幕消息==>"+barrage.barrage.toString());
            if (getRunningActivityName().equals("com.brivetor.stv.live.activity.ActivityLivePlay") && ( mLiveIjkVideoView.isPlaybackMode() ? "2" : "1").equals(barrage.tag)) {
                Logger.info("FrameOkListView","拉取到了弹幕消息==>" + barrage.barrage.toString());
                // The interval is taken only when the server sends a number. The literal "null" is
                // ignored and the previous interval is kept.
                if(!TextUtils.isEmpty(barrage.barrage.getTimeInterval()) && !barrage.barrage.getTimeInterval().equals("null")) {
                    mTimeInterval = Integer.valueOf(barrage.barrage.getTimeInterval());
                }
                if (mDanmakuCustomView != null) {
                    // In playback mode the running barrage is stopped before the new data is
                    // added. In live mode the data is added to what is already shown.
                    if (mLiveIjkVideoView.isPlaybackMode()) {
                        mDanmakuCustomView.stop();
                        mDanmakuCustomView.addDanmakuData(barrage.barrage);
                    } else {
                        mDanmakuCustomView.addDanmakuData(barrage.barrage);
                    }
                }
            }
        }
    }

    /**
     * Shows EPG for mChannelId on the given day, where day is the formatted date string that also
     * goes into the cache key. The list and the no-data label are cleared first, and message 1 is
     * sent before the lookup.
     */
    @Override

    public void getProgramEpg(String day) {
        if (tvEpgNotData.getVisibility() == View.VISIBLE) {
            tvEpgNotData.setVisibility(View.GONE);
        }
        if (mEpgAdapter != null) {
            mEpgAdapter.setEpgData(null, "");
        }
        mHandler.sendEmptyMessage(1);
        mCacheEpgKey = mChannelId + day;
        Logger.info("FrameOkListView", "getProgramEpg_mCacheEpgKey=>" + mChannelId + "#" + day);
        // A hit updates the info bar and posts EpgProgramEvent type 0. A miss hands the channel
        // and day to mIPlayPresenter.showDialog; this method caches nothing itself.
        if (mEpgBeanMap != null
                && mEpgBeanMap.get(mCacheEpgKey) != null) {// 获取到内存中的EPG数据
            Logger.info("FrameOkListView", "获取到了内存中的EPG数据");
            PlayEpgManager.getInstance().setmChannelEpgBean(mEpgBeanMap.get(mCacheEpgKey));
            mInforbarView.refreshEpg();
            RxBus.getInstance().post(new EpgProgramEvent(0, mEpgBeanMap.get(mCacheEpgKey), mChannelId, day));
        } else {
            mIPlayPresenter.showDialog(mChannelId, day);
        }

    }

    /**
     * Returns the now-playing EPG of a category, fetching it again at most once every two hours
     * per category. mCurrentRuestTime holds the time of the category's first request and
     * mCurrentRuestEpg its result; this method reads both and writes neither.
     */
    @Override
    public ArrayList<EpgBean> getProgramGroupEpg(String categoryId, boolean isRefresh) {
        Logger.info("FrameOkListView", "getProgramGroupEpg_categoryId==>" + categoryId);
        ArrayList<EpgBean> epgBeans = null;
        int mCurrentRuestTimeSize = mCurrentRuestTime.size();
        if (mCurrentRuestTimeSize > 0 && !TextUtils.isEmpty(categoryId)) {
            Long mCurrentRuestTimeMillers = mCurrentRuestTime.get(categoryId);
            if (mCurrentRuestTimeMillers != null) {
                //当前时间减去首次请求的时间 大于了2个小时
                float timeMillers = (PlayerManager.getInstance().getCurrentTime() - mCurrentRuestTimeMillers) / (float) 1000;
                if ((timeMillers > 7200.0F)) {
                    Logger.info("FrameOkListView", "getCurrentEpg_当前栏目的数据，已经过期了，需要重新的拉取...");
                    mIPlayPresenter.setFavorite(categoryId, isRefresh);
                } else {
                    Logger.info("FrameOkListView", "getCurrentEpg_数据还在2小时内，不用在此请求，直接使用数据");
                    epgBeans = mCurrentRuestEpg.get(categoryId);
                }
            } else {
                Logger.info("FrameOkListView", "getCurrentEpg_初次拉取新数据...");
                mIPlayPresenter.setFavorite(categoryId, isRefresh);
            }

        } else {
            // This is also the path taken for an empty categoryId, or when no category has been
            // timed yet.
            mIPlayPresenter.setFavorite(categoryId, isRefresh);
        }
        // Never returns null. When a request was started the result is an empty list, and callers
        // check the size and skip setEpgBeans for it.
        if (epgBeans == null) {
            epgBeans = new ArrayList<>();
        }
        return epgBeans;
    }


    @Override
    public void getRecUrl(ArrayList<LinksBean> link) {
        // Chooses the URL used to record the channel. The first LIVE or untyped link with a real
        // URL wins, and the text "null" counts as no URL. Failing that, a local stream URL is
        // built from the first non-empty film id. If neither exists, mRecUrl stays "".
        mRecUrl = "";
        int indexs = -1;
        for (int i = 0; i < link.size(); i++) {
            String playback = link.get(i).getMediaType();
            Logger.info("FrameOkListView", "getRecUrl playback=>" + playback);
            if (playback == null || "LIVE".equals(playback)) {
                String url = link.get(i).getHttpurl();
                if (url != null && !"".equals(url) && !"null".equals(url)) {
                    indexs = i;
                    break;
                }
            }
        }
        // Reached only when no LIVE link had a usable URL. Example: links [PLAYBACK, LIVE with an
        // empty URL, a link with film id "42"] give nothing in the first loop and then the local
        // URL for "42".
        if (indexs == -1) {
            for (int j = 0; j < link.size(); j++) {
                String fileid = link.get(j).getFilmid();
                if (fileid != null && !fileid.equals("")) {
                    mRecUrl = "http://127.0.0.1:9908/" + fileid + ".ts";
                    break;
                }
            }
        } else {
            mRecUrl = link.get(indexs).getHttpurl();

        }
        Logger.info("FrameOkListView", "当前获取的录制的节目的url=>" + mRecUrl);
    }


    @Override
    public String getTimeShiftUrl() {
        // Builds the time-shift URL from mChannelUrl, the catch-up address, starting one minute
        // before now on the player's clock. Example: with the clock at T ms, the query gets
        // "&start=" + (T - 60000) and type 3.
        String url = "";
        if (mEpgAdapter != null) {
            int index = mEpgAdapter.getCurrentIndex();
            ChannelEpgBean bean = mEpgAdapter.getChannelEpg();
            if (bean != null) {
                ArrayList<EpgBean> epgBean = bean.getEpg();
                // A URL is built only when the EPG list has a programme at the selected index.
                // Otherwise "" is returned, and startTimeShift leaves the player's URL as it was.
                if (epgBean != null && epgBean.size() > 0 && epgBean.get(0) != null && index < epgBean.get(0).getProgrammes().size()) {
                    ProgrammesBean programmesBean = epgBean.get(0).getProgrammes().get(index);
                    if (programmesBean != null) {
                        long start = System.currentTimeMillis() - 60 * 1000;
                        Logger.info("FrameOkListView", "getTimeShiftUrl_start=>" + start + "###getTimeInMillis=>" + Calendar.getInstance().getTimeInMillis());
                        url = mChannelUrl + "&start=" + (PlayerManager.getInstance().getCurrentTime() - 60 * 1000) + "&end=&type=3&key=";
                    }

                }
            }
        }
        Logger.info("FrameOkListView", "getTimeShiftUrl===>" + url);
        return url;
    }

    //获取U盘里面的文件
    @Override
    public void getUsbFile(final boolean isShowDialog) {
        // Lists the video files under mUsbPath on an io thread and hands them to the record list
        // on the main thread. onNext replaces the whole contents of mRecordUsbBeen, so an empty
        // answer empties the list.
        Observable.create((ObservableOnSubscribe<ArrayList<RecordUsbBean>>) e -> {
            Logger.info("FrameOkListView", "getUsbFile==============>" + mUsbPath);
            File mFile = new File(mUsbPath);
            e.onNext(FileUtils.listVideoFiles(mFile));
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<RecordUsbBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Logger.info("FrameOkListView", "onSubscribe: ");
                        // Tracked in disposables with the view's other subscriptions.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ArrayList<RecordUsbBean> recordUsbBeen) {
                        mRecordUsbBeen.clear();
                        if (recordUsbBeen != null && recordUsbBeen.size() > 0) {
                            mRecordUsbBeen.addAll(recordUsbBeen);
                        }
                        Logger.info("FrameOkListView", "recordUsbBeen。size=>" + recordUsbBeen.size() + "###mUsbPath=>" + mUsbPath);
                        if (mRecordUsbBeen != null) {
                            Logger.info("FrameOkListView", "U盘文件路径存在,正在读取中..." + "=>" + mUsbPath + "###mRecordUsbBeen size=>" + mRecordUsbBeen.size());
                        }
                        if (mRecordListView != null) {
                            mRecordListView.setRecordList(mRecordUsbBeen);
                            // The dialog opens only when the caller asks for it and it is not
                            // already open; otherwise only its rows are refreshed.
                            if (!mRecordListView.isShowing() && isShowDialog) {
                                mRecordListView.setPlayBackListener(mPlayBackListener);
                                mRecordListView.show();
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public boolean getUsbPath() {
        // True once makeUsbFile, showRecListView or a USB mount event has stored a path; false
        // after an unmount clears it.
        if (!TextUtils.isEmpty(mUsbPath)) {
            Logger.info("FrameOkListView", "getUsbPath==================>" + mUsbPath);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void initISDB() {
        // Does nothing when ISDB is off, and creates the LivePlayer only once per view. This
        // object serves as both the player's connect listener and its playback callback.
        if (!isOpenIsdb) {
            Logger.info("FrameOkListView", "initISDB不可用");
            return;
        }
        if (mDVBClientWrapper != null) {
            Logger.info("FrameOkListView", "initISDB...已经初始化或者不需要再次初始化");
            return;
        }
        mDVBClientWrapper = new LivePlayer(mActivity, this, this);

    }
    @Override
    public boolean isDisplayColumnView() {
        // The column list can show when the panel is visible and the week and EPG panels are
        // hidden. On the two ISDB-capable platforms it also needs a non-zero live mode or a URL in
        // the player.
        if (PlatformUtil.is905DISDB() || PlatformUtil.s905X3()) {
            if (mView.getVisibility() == View.VISIBLE && lyWeek.getVisibility() == View.GONE
                    && lyEpg.getVisibility() == View.GONE && (ConfigUtils.getLiveMode(LocalApplication.mContext) != 0 ||
                    !TextUtils.isEmpty(mLiveIjkVideoView.getPlayUrl()))) {
                Logger.info("FrameOkListView", "isDisplayColumnView......");
                return true;
            }
        } else {
            if (mView.getVisibility() == View.VISIBLE && lyWeek.getVisibility() == View.GONE
                    && lyEpg.getVisibility() == View.GONE) {
                Logger.info("FrameOkListView", "isDisplayColumnView......");
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean isShowInfoView() {
        if (mInforbarView != null) {
            return mInforbarView.isShowing();
        }
        return false;
    }

    @Override
    public void linePing(ArrayList<LinksBean> linkBeanArrayList) {
        // Pings the host of each LIVE or untyped link in turn on an io thread, and saves the loss
        // and round trip of each non-empty answer through LinkUtil. Links of other media types are
        // not pinged.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                Logger.info("FrameOkListView", "linePing...start..");
                if (linkBeanArrayList != null) {
                    String ping;
                    String address;
                    for (int i = 0; i < linkBeanArrayList.size(); i++) {
                        String mediaType = linkBeanArrayList.get(i).getMediaType();
                        if (TextUtils.isEmpty(mediaType)
                                || mediaType.equals("null") || mediaType.equals("LIVE")) {
                            address = StorageUtil.extractDomain(linkBeanArrayList.get(i).getHttpurl());
                            ping = ConfigUtils.pingHost(address);
                            Logger.info("FrameOkListView", "linePing_返回的结果数据:" + ping + "###address=>" + address);
                            // Empty answers are not emitted, so only hosts that answered reach
                            // onNext.
                            if (!TextUtils.isEmpty(ping)) {
                                emitter.onNext(ping);
                            }
                        }
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(String data) {
                        Logger.info("FrameOkListView", "linePing_返回的结果数据:" + data);
                        // pingHost answers "host,loss,avg". For "a,0,35", host a is saved with rtt
                        // 35 and loss 0. Shorter results are ignored, extra fields are dropped,
                        // and rtt and loss must be integers or parseInt throws.
                        String[] results = data.split(",");
                        if (results.length > 2) {
                            String host = results[0];
                            String rtt = results[2];
                            String packLoss = results[1];
                            int mRtt = Integer.parseInt(rtt);
                            int mPackLoss = Integer.parseInt(packLoss);
                            LinkUtil.saveLineQuality(host, mRtt, mPackLoss);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e != null) {
                            Logger.info("FrameOkListView", "linePing onError: " + e.toString());
                        }
                    }

                    @Override
                    public void onComplete() {
                        Logger.info("FrameOkListView", "linePing onComplete: ");
                    }
                });
    }

    @Override
    public void makeUsbFile(boolean isSearch, String path, int searchRec) {
        Logger.info("FrameOkListView", "makeUsbFile==>" + path);
        // An empty path forgets the drive. The "not found" notice is posted only when the user
        // asked for a search.
        if ("".equals(path)) {
            mUsbPath = "";
            if (isSearch) {
                RxBus.getInstance().post(new NameEvent(mContext.getString(R.string.not_found_usb)));
            }
        } else {
            // The returned array is ignored; the call is made so the platform creates the app's
            // own directories on mounted volumes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mContext.getExternalFilesDirs(null);
            }
            // Recordings go to the app's directory on the drive: mount M gives
            // M/Android/data/<package>/files/. The path is saved under "usb_mount_path", which the
            // USB mount handler reads back.
            mUsbPath = path + "/Android/data/" + AppUtil.getPackageName(mContext) + "/files/";
            PrefsUtil.put(LocalApplication.mContext, "usb_mount_path", mUsbPath);
            Logger.info("FrameOkListView", "U盘查询 makeUsbFile==>" + mUsbPath);
            File file = new File(mUsbPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            Logger.info("FrameOkListView", "U盘查询路径==>" + file.exists());
            // With the path known, recording or booking starts, then message searchRec is sent.
            // That is the caller's type, 10 when it comes from the red key.
            startAddSubscribeRec();
            mHandler.sendEmptyMessage(searchRec);
        }
    }





    @Override
    public void onClick(View v) {
        // Icon and label of each key share one action: red toggles the favourite, yellow the lock,
        // and green cycles the sort (position 0). Blue opens the filter or the rescan, and the
        // scan label opens the ISDB scan view.
        switch (v.getId()) {
            case R.id.iv_fav:
            case R.id.tv_fav:
                shortcutKeyRed();
                break;
            case R.id.iv_lock:
            case R.id.tv_lock:
                shortcutKeyYellow();
                break;
            case R.id.iv_sort:
            case R.id.tv_sort:
                shortcutKeyGreen(0);
                break;
            case R.id.iv_filter:
            case R.id.tv_filter:
                startFilterView();
                break;
            case R.id.tv_scan:
                showstartScanView();
                break;
        }
    }

    @Override
    public void onConnected() {
        // Waits 500 ms before message 25 when an ISDB list is already cached, and 3000 ms
        // otherwise. A repeated connect restarts the wait.
        long connectDelayed = 3000;//连接成功的延迟的时间，根据不同的需求做不同的处理
        if (mChannelBeanMap.get("2018") != null && mChannelBeanMap.get("2018").getCategorysBean() != null) {
            connectDelayed = 500;
        }
        mHandler.removeMessages(25);
        mHandler.sendEmptyMessageDelayed(25, connectDelayed);
        Logger.info("FrameOkListView", "onConnected...");
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.tv_scan:
                if (tvScan != null) {
                    if (hasFocus) {
                        // A focused scan label gets the update_install background, which is
                        // removed again when focus leaves.
                        tvScan.setBackgroundResource(R.drawable.update_install);
                    } else {
                        tvScan.setBackgroundDrawable(null);
                    }
                }

                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // While the panel is hidden, a click only posts SyncEvent.
        if (mView.getVisibility() == View.GONE) {
            RxBus.getInstance().post(new SyncEvent());
        } else {
            if (adapterView.getId() == R.id.lv_program) {
                // The channel cannot change during a recording; the recording notice is posted
                // instead.
                if (mLiveIjkVideoView.isRecording()) {
                    RxBus.getInstance().post(new NameEvent(mContext.getString(R.string.p2p_recording)));
                    return;
                }
                // URLs and the ISDB flag are taken from the clicked row before the lock check, so
                // they describe this row even when playing has to wait for a password.
                getChannelUrl(position, mProgramAdapter.getCategorysBean().getChannelListBeen());
                ArrowAnimator.setEpgMoveIcon(view, ivArrow, (int) mContext.getResources().getDimension(R.dimen._50px_in720p));
                Logger.info("FrameOkListView", "onItemClick_lv_program=>" + position);
                mListViewSelect = position;

                // For a locked channel the password view opens with "play". Setting misUP_KEY to
                // "lock_onItemClick" sends setPlayData, after the unlock, to its last branch,
                // which plays mListViewSelect from the adapter.
                String channelId = getLockId(mListViewSelect);
                misUP_KEY = "lock_onItemClick";
                boolean isLock = LiveDaoUtil.isLocked(channelId);
                Logger.info("FrameOkListView", "onItemClick_isLock" + isLock);
                if (isLock) {
                    setChildLockViewShow(mContext.getString(R.string.lock_pwd), "play");
                    return;
                }

                mClickLocation = (int) view.getY();
                // Local channels play through the ISDB player; all others go through checkPlay.
                if (isPlayISDB(position, mProgramAdapter.getCategorysBean().getChannelListBeen())) {
                    playISDBProgram(position, mProgramAdapter.getCategorysBean().getChannelListBeen());
                } else {
                    checkPlay(position, mProgramAdapter.getCategorysBean().getChannelListBeen());
                }

            } else if (adapterView.getId() == R.id.lv_epg) {
                // An EPG click plays the programme at that position as catch-up. A week click
                // loads that day's EPG.
                mEpgViewSelect = position;
                startPlayBack(false);
            } else if (adapterView.getId() == R.id.lv_week) {
                selectWeekDay(view, position);
            }
        }

    }


    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        Logger.info("FrameOkListView", "onLongClick_检测到长按===>" + position);
        if (adapterView.getId() == R.id.lv_epg) {
            shortcutKeyRed();
        } else if (adapterView.getId() == R.id.lv_program) {
            mListViewSelect = position;
            operationFav();

        }
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Any selection marks the playing index as stale for the next changeChannel.
        mGetIndex = true;
        if (adapterView.getId() == R.id.lv_program) {
            mListViewSelect = position;
            Logger.debug("FrameOkListView", "KEYCODE_PROG_RED onItemSelected" + position);
            programIndex = position;
            ArrowAnimator.setEpgMoveIcon(view, ivArrow, (int) mContext.getResources().getDimension(R.dimen._50px_in720p));
            if (mProgramAdapter != null) {
                // isTop and isDown flag the first and last rows. A middle row clears both flags;
                // the first and last rows only set their own.
                if (position == 0) {
                    isTop = true;
                } else if (position == mProgramAdapter.getCount() - 1) {
                    isDown = true;
                } else {
                    isTop = false;
                    isDown = false;
                }
            }
        } else if (adapterView.getId() == R.id.lv_epg) {
            mEpgViewSelect = position;
            // EPG selection is acted on only while that list has focus, so rows selected while the
            // list is being filled post no EpgListEvent.
            if (lvEpg.hasFocus()) {
                if (position == 0) {
                    isTop = true;
                } else if (position == mEpgAdapter.getCount() - 1) {
                    isDown = true;
                } else {
                    isTop = false;
                    isDown = false;
                }
                postEpgEvent(view, position);
            }

        } else if (adapterView.getId() == R.id.lv_week) {
            if (position == 0) {
                isTop = true;
            } else if (position == mWeekAdapter.getCount() - 1) {
                isDown = true;
            } else {
                isTop = false;
                isDown = false;
            }
            // Moving through the week list loads each day at once, just as a click would.
            selectWeekDay(view, position);
        }
    }

    @Override
    public void operationFav() {
        // Toggles the favourite of the row at mListViewSelect. Removal happens at once; addition
        // is posted to the handler and runs after the current message. Either way, message 20
        // follows 500 ms later, and a second toggle within that time puts it back.
        String channelid = getLockId(mListViewSelect);
        if (!TextUtils.isEmpty(channelid) && mProgramAdapter.getCount() > 0) {
            boolean bln = LiveDaoUtil.isFavorite(channelid);
            if (bln) {
                Logger.info("FrameOkListView", "KEYCODE_PROG_RED del =>" + mListViewSelect);
                LiveDaoUtil.removeFavorite(channelid);
                mHandler.removeMessages(20);
                mHandler.sendEmptyMessageDelayed(20, 500);
            } else {
                Logger.info("FrameOkListView", "KEYCODE_PROG_RED add =>" + mListViewSelect + "====mProTypeItemSelected=>" + mProTypeItemSelected);
                // mProTypeItemSelected comes from the row last passed through getChannelUrl. Pro
                // type "2" cannot be added and gets the "no add" notice instead.
                if (!TextUtils.isEmpty(mProTypeItemSelected) && mProTypeItemSelected.equals("2")) {
                    RxBus.getInstance().post(new NameEvent(mContext.getString(R.string.no_add_fav)));
                } else {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Reads the adapter's list and mListViewSelect when the runnable runs,
                            // not when it was posted.
                            LiveDaoUtil.addFavorite(mChannelBeanMap, mProgramAdapter.getCategorysBean().getChannelListBeen(), mListViewSelect, true, "");

                            mHandler.removeMessages(20);
                            mHandler.sendEmptyMessageDelayed(20, 500);
                        }
                    }, 0);
                }
            }
        }
    }
    /**
     * Log tag used from here on; earlier methods pass the same text literally.
     */
    private static final String TAG = "FrameOkListView";

    /**
     * Plays a local channel through the ISDB player. The IPTV view is stopped and hidden, which
     * stopPlayback and stopISDBPlay read as ISDB playing. The row becomes the selection, time
     * shift is switched off and today's ISDB EPG is loaded.
     */
    @Override
    public void playISDBProgram(int select, ArrayList<ChannelListBean> channelListBeans) {
        Logger.info(TAG, "playISDBProgram=>" + select);
        // An empty list or an out-of-range index does nothing, and the current channel keeps
        // playing.
        if (channelListBeans != null && channelListBeans.size() > 0 && select < channelListBeans.size()) {
            mChannelListBean = channelListBeans;
            // A local channel's id is its number on the ISDB player, and it must parse as an
            // integer further down.
            mPlayId = mChannelListBean.get(select).getId();

            if (checkPlayUrl()) {
                return;
            }
            // The IPTV player is hidden only when it is showing; its GONE state is the marker that
            // ISDB is playing.
            if (mLiveIjkVideoView.getVisibility() == View.VISIBLE) {
                mLiveIjkVideoView.stopPlayback();
                mLiveIjkVideoView.setVisibility(View.GONE);
                Logger.info(TAG, "PlayISDBEvent=>ijkLiveVideo.stop");
            }
            RxBus.getInstance().post(new PauseEvent());
            mOldPlayId = mPlayId;
            mProType = channelListBeans.get(select).getProType();
            mProgramAdapter.setSelectedPosition(select);
            mLinkBean = mChannelListBean.get(select).getLinks();
            // A local channel has a single source, so the source index restarts at 0.
            mPlayIndex = 0;
            mListViewSelect = select;
            setPlayInfo(false);
            addFeedbackInfo(mChannelListBean, select);
            if (!TextUtils.isEmpty(mPlayId)) {
                int id = Integer.valueOf(mPlayId);
                mDVBClientWrapper.playChannel(id);
                Logger.info(TAG, "ISDB当前播放的ID=》" + id);
                mHandler.removeMessages(2048);
                mHandler.sendEmptyMessage(2048);
            }
            if (mView.getVisibility() == View.VISIBLE) {
                mProgramAdapter.notifyDataSetChanged();
            }
            LiveConstants.blankSpace = String.valueOf(3);
            IjkRecorderManager.getInstans(mContext).setmTimeShift(false);
            resetSupertvPhone(true);
            analysisTimeShiftPlayBack();
            // A day offset of 0 asks for today on the player's clock.
            getISDBEpg(true, mPlayId, 0);
            // History records the channel under the playing-history label.
            LiveDaoUtil.addHistoryForPlay(mChannelBeanMap, channelListBeans, select, mContext.getString(R.string.live_play_history));
            setPlayColumnName(mContext.getString(R.string.isdb_local_tv));
        }

    }

    /**
     * Plays the channel of a booked programme. The list is the adapter's when favourites or
     * history are shown, and otherwise the booked column's cached list. If neither is available,
     * nothing plays.
     */
    @Override
    public void playSubscribe(LiveVideoSubscribe subscribe) {
        Logger.info("QQQQQQQQQ", "playSubscribe_正式开始请求....");
        if (subscribe != null) {
            String clickContent = mtColumnTitle.getText().toString().trim();
            String subId = subscribe.getColumnId();

            CategorysBean categorysBean = new CategorysBean();
            if (clickContent.startsWith(mContext.getString(R.string.left_favorite)) || clickContent.startsWith(mContext.getString(R.string.left_history))) {
                categorysBean = mProgramAdapter.getCategorysBean();
            } else {
                if (!TextUtils.isEmpty(subId) && mChannelBeanMap != null && mChannelBeanMap.get(subId) != null && mChannelBeanMap.get(subId).getCategorysBean() != null) {
                    categorysBean = mChannelBeanMap.get(subId).getCategorysBean();
                }
            }

            if (categorysBean != null && categorysBean.getChannelListBeen() != null && categorysBean.getChannelListBeen().size() > 0) {
                // The booked column becomes the browsed one and its row the selection before the
                // lock check, so unlocking plays the same row.
                ColumnManager.getInstance().setColumnId(subId);
                mListViewSelect = ChannelIndexUtil.indexOfChannelInCategorys(categorysBean, subscribe.getChannelId());
                boolean isLock = LiveDaoUtil.isLocked(subscribe.getChannelId());
                // The current stream is paused before a password is asked for or a new play
                // starts.
                mLiveIjkVideoView.pause();
                if (isLock) {
                    misUP_KEY = "lock_onItemClick";
                    Logger.info(TAG, "开始播放订阅节目,需要解锁...");
                    setChildLockViewShow(mContext.getString(R.string.lock_pwd), "play");
                    return;
                }

                Logger.info("QQQQQQQQQ", "playSubscribe_正式开始请求....mListViewSelect=>" + mListViewSelect);
                checkPlay(mListViewSelect, categorysBean.getChannelListBeen());
            } else {
                Logger.info(TAG, "集合为null，无法播放");
            }
        }

    }

    @Override
    public void queryUsbState(int type, boolean visible) {
        // mStartQuery keeps a second USB lookup from starting while one is running. It is cleared
        // when a path arrives in onNext or when the lookup fails in onError.
        if (mStartQuery) {
            Logger.info(TAG, "queryUsbState_正在查询..");
            return;
        } else {
            mStartQuery = true;
        }

        Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                // The USB path is looked up off the main thread; "" means no drive.
                String path = StorageUtil.getFirstUsbPath();
                emitter.onNext(path);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onNext(String s) {
                        Logger.info(TAG, "queryUsbState_path=>" + s);
                        mStartQuery = false;
                        // visible decides whether a missing drive is announced to the user. type
                        // is passed on as the message sent once a path exists.
                        if (visible) {
                            makeUsbFile(true, s, type);
                        } else {
                            makeUsbFile(false, s, type);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        Logger.info(TAG, "onSubscribe: ");
                        disposables.add(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mStartQuery = false;
                        if (e != null)
                            Logger.info(TAG, "queryUsbState onError: " + e.toString());
                    }

                    @Override
                    public void onComplete() {
                        Logger.info(TAG, "queryUsbState onComplete: ");
                    }
                });

    }

    /**
     * Rebuilds the list panel for the playing column, or for favourites or history when their
     * title is shown, and places the selection on the playing channel. A filtered list is kept as
     * it is and only the selection changes.
     */
    @Override
    public void resetAllView() {
        goneView();
        // ProgramAdapter.enableLoad is a static switch. getColumnCache sets it to false for an
        // unsorted list, and this line turns it back on.
        ProgramAdapter.enableLoad = true;
        if (mChannelBeanMap != null && mChannelBeanMap.size() > 0) {

            if (!mIsFilter) {
                // A one-element array, so the anonymous subscriber can read the list type: -3 for
                // favourites, -2 for history, 0 for a normal column. The same values go to
                // setSelectedAreaIndex.
                final int[] type = {0};
                setIsdView(false);
                String title = mtColumnTitle.getText().toString().trim();

                if (title.startsWith(mContext.getString(R.string.live_play_favorite))) {
                    mtColumnTitle.setText(mContext.getString(R.string.live_play_favorite));
                    ColumnManager.getInstance().setSelectedAreaIndex(-3);
                    type[0] = -3;
                } else if (title.startsWith(mContext.getString(R.string.live_play_history))) {
                    mtColumnTitle.setText(mContext.getString(R.string.live_play_history));
                    ColumnManager.getInstance().setSelectedAreaIndex(-2);
                    type[0] = -2;
                } else {
                    mtColumnTitle.setText(ColumnManager.getInstance().getPlayColumnName());
                    // For a normal column, the area index is the position of the playing column in
                    // the column bean, and the browsed column is reset to the playing one.
                    ColumnManager.getInstance().setSelectedAreaIndex(ChannelIndexUtil.indexOfCategory(ColumnManager.getInstance().getColumnBean().getCategorysBean(), ColumnManager.getInstance().getPlayColumnId()));
                    Logger.info(TAG, "ColumnManager.getInstance().getPlayColumnId()=>" + ColumnManager.getInstance().getPlayColumnId() + "##=>" + ColumnManager.getInstance().getPlayColumnName());
                    ColumnManager.getInstance().setColumnId(ColumnManager.getInstance().getPlayColumnId());
                    String columnText = mtColumnTitle.getText().toString().trim();
                    // Only the local-TV column gets the rescan label on the blue key.
                    if (columnText.equals(mContext.getString(R.string.isdb_local_tv))) {
                        setBlueShortcutKeys(true);
                    } else {
                        setBlueShortcutKeys(false);
                    }
                }
                Observable.create(new ObservableOnSubscribe<ResetAllBean>() {
                    @Override
                    public void subscribe(ObservableEmitter<ResetAllBean> emitter) {
                        // Runs on an io thread. The list comes from the database for favourites or
                        // history, and from the cache for a normal column.
                        ChannelBean channelBean = new ChannelBean();
                        ResetAllBean resetAllBean = new ResetAllBean();
                        if (type[0] == -3) {
                            channelBean.setCategorysBean(LiveDaoUtil.queryFavAll());
                        } else if (type[0] == -2) {
                            channelBean.setCategorysBean(LiveDaoUtil.queryHistoryAll());
                        } else {
                            channelBean = mChannelBeanMap.get(ColumnManager.getInstance().getPlayColumnId());
                            Logger.info(TAG, "resetAllView===>ColumnManager.getInstance().getPlayColumnId() >> " + ColumnManager.getInstance().getPlayColumnId());
                        }

                        Logger.info(TAG, "resetAllView_size===>#type=>" + type[0]);
                        // An empty favourites or history list falls back to the playing column.
                        // resetProgram tells onNext to restore that column's title.
                        if (channelBean != null && channelBean.getCategorysBean() != null && channelBean.getCategorysBean().getChannelListBeen() != null && channelBean.getCategorysBean().getChannelListBeen().size() <= 0) {
                            Logger.info(TAG, "resetAllView===>FAV/HIS无数据，重置PROGRAM数据");
                            channelBean = mChannelBeanMap.get(ColumnManager.getInstance().getPlayColumnId());
                            resetAllBean.setResetProgram(true);
                            ColumnManager.getInstance().setSelectedAreaIndex(ChannelIndexUtil.indexOfCategory(ColumnManager.getInstance().getColumnBean().getCategorysBean(), ColumnManager.getInstance().getPlayColumnId()));
                        }
                        resetAllBean.setChannelBean(channelBean);
                        // The row of the playing channel in whichever list was chosen.
                        resetAllBean.setPlayIndex(ChannelIndexUtil.indexOfChannelInCategorys(channelBean.getCategorysBean(), ColumnManager.getInstance().getPlayProgramId()));
                        emitter.onNext(resetAllBean);
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<ResetAllBean>() {
                            @Override
                            public void onNext(ResetAllBean resetAllBean) {
                                if (resetAllBean != null && resetAllBean.getChannelBean() != null && resetAllBean.getChannelBean().getCategorysBean() != null && resetAllBean.getChannelBean().getCategorysBean().getChannelListBeen() != null) {

                                    if (resetAllBean.isResetProgram()) {
                                        mtColumnTitle.setText(ColumnManager.getInstance().getPlayColumnName());
                                    }
                                    // Called with isRefresh true. A list cached within the last
                                    // two hours is shown at once; otherwise the adapter keeps its
                                    // EPG rows.
                                    ArrayList<EpgBean> list = getProgramGroupEpg(ColumnManager.getInstance().getPlayColumnId(), true);
                                    if (list != null && list.size() > 0) {
                                        mProgramAdapter.setEpgBeans(list, false);
                                    }

                                    // When sorting has never been used, the list is shown in
                                    // stored order with the playing channel selected.
                                    if (mSortMap == null || mSortMap.size() <= 0) {
                                        Logger.info(TAG, "未啟用過排序功能...");
                                        setresetAllProgramAdapter(resetAllBean.getChannelBean(), resetAllBean.getPlayIndex());
                                    } else {
                                        // Each list type reads its own remembered sort: favourites
                                        // and history by their left-hand labels, a column by its
                                        // id. A stored value sorts the list in place. An empty
                                        // value clears the label and reloads the default order
                                        // through resetAllCacheProgram with "-3", "-2" or the
                                        // column id.
                                        if (type[0] == -3) {
                                            String sortValue = (String) mSortMap.get(mContext.getString(R.string.left_favorite));
                                            if (!TextUtils.isEmpty(sortValue)) {
                                                Logger.info(TAG, "重置記憶的FAV列表數據=>" + sortValue);
                                                Collections.sort(resetAllBean.getChannelBean().getCategorysBean().getChannelListBeen(), sortValue.startsWith("Z-A") ? mComparatorZA : mComparatorAZ);
                                                setresetAllProgramAdapter(resetAllBean.getChannelBean(), ChannelIndexUtil.indexOfChannelInCategorys(resetAllBean.getChannelBean().getCategorysBean(), ColumnManager.getInstance().getPlayProgramId()));
                                                tvSort.setText(sortValue);
                                            } else {
                                                Logger.info(TAG, "重置默認的FAV列表數據");
                                                tvSort.setText("");
                                                resetAllCacheProgram("-3");
                                            }
                                        } else if (type[0] == -2) {
                                            String sortValue = (String) mSortMap.get(mContext.getString(R.string.left_history));
                                            if (!TextUtils.isEmpty(sortValue)) {
                                                Logger.info(TAG, "重置記憶的HIS列表數據=>" + sortValue);
                                                Collections.sort(resetAllBean.getChannelBean().getCategorysBean().getChannelListBeen(), sortValue.startsWith("Z-A") ? mComparatorZA : mComparatorAZ);
                                                setresetAllProgramAdapter(resetAllBean.getChannelBean(), ChannelIndexUtil.indexOfChannelInCategorys(resetAllBean.getChannelBean().getCategorysBean(), ColumnManager.getInstance().getPlayProgramId()));
                                                tvSort.setText(sortValue);
                                            } else {
                                                Logger.info(TAG, "重置默認的HIS列表數據");
                                                tvSort.setText("");
                                                resetAllCacheProgram("-2");
                                            }
                                        } else {
                                            String sortValue = (String) mSortMap.get(ColumnManager.getInstance().getPlayColumnId());
                                            if (!TextUtils.isEmpty(sortValue)) {
                                                Logger.info(TAG, "重置記憶的直播列表數據=>" + sortValue);
                                                Collections.sort(resetAllBean.getChannelBean().getCategorysBean().getChannelListBeen(), sortValue.startsWith("Z-A") ? mComparatorZA : mComparatorAZ);
                                                setresetAllProgramAdapter(resetAllBean.getChannelBean(), ChannelIndexUtil.indexOfChannelInCategorys(resetAllBean.getChannelBean().getCategorysBean(), ColumnManager.getInstance().getPlayProgramId()));
                                                tvSort.setText(sortValue);
                                            } else {
                                                Logger.info(TAG, "重置默認的直播列表數據");
                                                tvSort.setText("");
                                                resetAllCacheProgram(ColumnManager.getInstance().getPlayColumnId());
                                            }
                                        }
                                    }

                                }

                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                Logger.info(TAG, "onSubscribe: ");
                                disposables.add(d);

                            }

                            @Override
                            public void onError(Throwable e) {

                                if (e != null)
                                    Logger.info(TAG, "resetAllView onError: " + e.toString());
                            }

                            @Override
                            public void onComplete() {
                                Logger.info(TAG, "getPlayHisFav onComplete: ");
                            }
                        });
            } else {
                Logger.info(TAG, "resetAllView,filter...............");
                // With a filter applied, the adapter's rows stay and become the zapping list; only
                // the playing channel is selected again.
                mChannelListBean = mProgramAdapter.getCategorysBean().getChannelListBeen();
                FocusUtil.selectListItem(ChannelIndexUtil.indexOfChannelInCategorys(mProgramAdapter.getCategorysBean(), ColumnManager.getInstance().getPlayProgramId()), lvProgram);
            }
        }

    }

    @Override
    public void selectChannel(int num) {
        // Digits collect in mKeyChannel as they are typed: 1 then 2 gives "12".
        mKeyChannel += num;
        if (!mKeyChannel.equals("") &&
                mChannelListBean != null && mChannelListBean.size() > 0 && mInforbarView != null) {

            Logger.info(TAG, "selectChannel=>" + mKeyChannel);
            // Rejected entries are all-zero entries of up to four digits, entries longer than four
            // digits, and numbers past the end of the list. With 50 channels, "73" fails because
            // 72 is not below 50. "00005" fails on length and shows its last four digits, "0005".
            // The buffer is cleared after a rejection.
            if ((mKeyChannel.equals("0") || mKeyChannel.equals("00") || mKeyChannel.equals("000") || mKeyChannel.equals("0000") || mKeyChannel.length() > 4 || Integer.valueOf(mKeyChannel) - 1 >= mChannelListBean.size())) {
                if (mKeyChannel.length() > 4) {
                    mKeyChannel = mKeyChannel.substring(mKeyChannel.length() - 4, mKeyChannel.length());
                }
                mInforbarView.setChannelInfo(mKeyChannel + "", mContext.getString(R.string.invalid_number));
                mInforbarView.show();
                RxBus.getInstance().post(new NameEvent(mContext.getString(R.string.invalid_number)));
                mKeyChannel = "";
            } else {
                // A valid number shows the channel name. Message 7 is rescheduled on each digit,
                // so it fires 1100 ms after the last one.
                setPlayInfo(true);
                mInforbarView.show();
                mHandler.removeMessages(7);
                mHandler.sendEmptyMessageDelayed(7, 1100);
            }

        } else {
            // Without a list or an info bar, the typed digits are dropped.
            mKeyChannel = "";
        }

    }

    /**
     * Sends the playing channel and its current programme to the bound remote service as JSON. It
     * runs only when the binder is bound, an id is playing and the box flag is set.
     */
    @Override
    public void sendAppPlayChannel(String id, String name, String epg, long startTime, long endTime) {
        if (mSuperTakeBinder != null && !TextUtils.isEmpty(mPlayId) && isSupertvBox) {
            try {
                com.yoostar.myapplication.ChannelBean channelBean = new com.yoostar.myapplication.ChannelBean();
                // id must parse as an integer. A parse failure or a remote failure is caught and
                // logged, and playback is not touched.
                channelBean.setId(Integer.valueOf(id));
                channelBean.setName(name);
                // mSavaImgPath is the local logo file written by cacheImagesLocal, or "" when that
                // download failed or is still running.
                channelBean.setIcon(mSavaImgPath);
                com.yoostar.myapplication.ChannelBean.EpgBean epgBean = new com.yoostar.myapplication.ChannelBean.EpgBean();
                epgBean.setTitle(epg);
                epgBean.setEnd(endTime);
                epgBean.setStart(startTime);
                channelBean.setCurrentEpg(epgBean);
                String json = JSON.toJSONString(channelBean);
                mSuperTakeBinder.sendAppPlayChannel(json);
                Logger.info(TAG, "sendAppPlayChannel==>" + json);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.info(TAG, "sendAppPlayChannel==>" + e.getMessage());
            }
        }

    }

    @Override
    public void sendAppState(int appType, int infoBarState, int danmuState) {
        // Sends the app, info bar and barrage states to the bound service as JSON. Without a
        // binder nothing is sent, and the local barrage state is left alone too.
        if (mSuperTakeBinder != null) {
            AppStateBean appStateBean = new AppStateBean();
            appStateBean.setAppState(appType);
            appStateBean.setAppType(infoBarState);
            appStateBean.setBarragesState(danmuState);
            try {
                // The barrage view takes the same state before the send, so a failed send still
                // leaves the state applied locally.
                if (mDanmakuCustomView != null)
                    mDanmakuCustomView.setBarrageState(danmuState);

                mSuperTakeBinder.sendAppState(JSON.toJSONString(appStateBean));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sends a barrage line as JSON built from a string map, through mIDanmuPresenter. timePoint is
     * the player position in whole seconds, so 65400 ms gives "65". The login token comes from
     * preferences and is "" when absent; speed, mode and border are sent empty.
     */
    @Override
    public void sendBarrage(String id, String barrageStr, String textColor, String textSize) {
        Map<String, String> map = new HashMap<>();
        map.put("token", PrefsUtil.getString(LocalApplication.mContext, "zenroza_login_token", ""));
        map.put("channelid", id);
        map.put("content", barrageStr);
        map.put("timePoint", ((PlayerManager.getInstance().getCurrentPosition() / 1000L)) + "");
        map.put("fontColor", textColor);
        map.put("speed", "");
        map.put("barrageMode", "");
        map.put("fontSize", textSize);
        map.put("border", "");
        Logger.info(TAG, "sendBarrage=>" + new Gson().toJson(map));
        if (mIDanmuPresenter != null) {
            mIDanmuPresenter.sendBarrage(new Gson().toJson(map));
        }


    }

    @Override
    public void setPlayData(boolean flag) {
        // With true, it plays from the browsed column, used after an unlock or when a column was
        // removed. With false, it plays the adapter's selected row if that row has an ftype. In
        // the true case the browsed column first becomes the playing one.
        if (flag) {
            Logger.info("FrameOkListView", "*************====>" + this.mListViewSelect);
            ColumnManager.getInstance().setPlayColumnId(ColumnManager.getInstance().getColumnId());
            // When the playing column is missing from the cache, stopAdultPlay plays the first
            // channel of the first column instead.
            if (this.mChannelBeanMap == null || this.mChannelBeanMap.size() <= 0 || this.mChannelBeanMap.get(ColumnManager.getInstance().getPlayColumnId()) == null) {
                Logger.info("FrameOkListView", "正在播的节目(加锁情况下)所在分组被下架后,需要默认播放第一个分组的第一个节目");
                stopAdultPlay();
            } else {
                // misUP_KEY records how the pending play was chosen. "up" and "down" move
                // mListViewSelect one step further in that direction. Those two, and "notOnline",
                // pick the list from the title. Any other value plays the adapter's row at
                // mListViewSelect.
                if (this.misUP_KEY.equals("up")) {
                    this.mListViewSelect--;
                    Logger.info("FrameOkListView", "**************************====222");
                } else if (this.misUP_KEY.equals("down")) {
                    Logger.info("FrameOkListView", "**************************====33333");
                    this.mListViewSelect++;
                }
                if (this.misUP_KEY.equals("up") || this.misUP_KEY.equals("down") || this.misUP_KEY.equals("notOnline")) {
                    String mtitle = this.mtColumnTitle.getText().toString().trim();
                    if (mtitle.startsWith(this.mContext.getString(R.string.left_history)) || mtitle.startsWith(this.mContext.getString(R.string.left_favorite))) {
                        if (this.mProgramAdapter.getCategorysBean() == null || this.mProgramAdapter.getCategorysBean().getChannelListBeen() == null) {
                            Logger.info("FrameOkListView", "setPlayData........解锁后无法播放fav/his 数据");
                        } else if (this.mListViewSelect < this.mProgramAdapter.getCategorysBean().getChannelListBeen().size()) {
                            Logger.info("FrameOkListView", "setPlayData........解锁后播放fav/his 数据");
                            if (isPlayISDB(this.mListViewSelect, this.mProgramAdapter.getCategorysBean().getChannelListBeen())) {
                                playISDBProgram(this.mListViewSelect, this.mProgramAdapter.getCategorysBean().getChannelListBeen());
                                return;
                            }
                            checkPlay(this.mListViewSelect, this.mProgramAdapter.getCategorysBean().getChannelListBeen());
                        }
                    } else {
                        Logger.info("FrameOkListView", "ColumnManager.getInstance().getPlayColumnId()=>" + ColumnManager.getInstance().getPlayColumnId());
                        Logger.info("FrameOkListView", "mListViewSelect=>" + this.mListViewSelect);
                        Logger.info("FrameOkListView", "getChannelListBeen=>" + this.mChannelBeanMap.get(ColumnManager.getInstance().getPlayColumnId()).getCategorysBean().getChannelListBeen().toString());
                        if (this.mListViewSelect < this.mChannelBeanMap.get(ColumnManager.getInstance().getPlayColumnId()).getCategorysBean().getChannelListBeen().size()) {
                            if (isPlayISDB(this.mListViewSelect, this.mChannelBeanMap.get(ColumnManager.getInstance().getPlayColumnId()).getCategorysBean().getChannelListBeen())) {
                                playISDBProgram(this.mListViewSelect, this.mChannelBeanMap.get(ColumnManager.getInstance().getPlayColumnId()).getCategorysBean().getChannelListBeen());
                                return;
                            }
                            checkPlay(this.mListViewSelect, this.mChannelBeanMap.get(ColumnManager.getInstance().getPlayColumnId()).getCategorysBean().getChannelListBeen());
                        }
                    }
                } else {
                    Logger.info("FrameOkListView", "**********************====>" + this.mListViewSelect + "###getSelectedAreaIndex=>" + ColumnManager.getInstance().getSelectedAreaIndex());
                    if (isPlayISDB(this.mListViewSelect, this.mProgramAdapter.getCategorysBean().getChannelListBeen())) {
                        playISDBProgram(this.mListViewSelect, this.mProgramAdapter.getCategorysBean().getChannelListBeen());
                        return;
                    }
                    checkPlay(this.mListViewSelect, this.mProgramAdapter.getCategorysBean().getChannelListBeen());
                }
            }
        } else if (this.mProgramAdapter.getCategorysBean() != null) {
            ArrayList<ChannelListBean> channelListBeen = this.mProgramAdapter.getCategorysBean().getChannelListBeen();
            // The false path plays only rows that carry an ftype.
            if (channelListBeen != null && channelListBeen.size() > 0 && this.mListViewSelect < channelListBeen.size()
                    && channelListBeen.get(this.mListViewSelect).getFtype() != null) {
                if (isPlayISDB(this.mListViewSelect, this.mProgramAdapter.getCategorysBean().getChannelListBeen())) {
                    playISDBProgram(this.mListViewSelect, this.mProgramAdapter.getCategorysBean().getChannelListBeen());
                    return;
                }
                checkPlay(this.mListViewSelect, this.mProgramAdapter.getCategorysBean().getChannelListBeen());
            }
        }
    }

    /**
     * Fills the info bar's number and name. With isKeyChannel, the typed number picks the row: "7"
     * shows row 6's name under "7". Otherwise the number is mListViewSelect plus one. Out-of-range
     * values leave the bar as it was.
     */
    @Override
    public void setPlayInfo(boolean isKeyChannel) {
        InforbarDialog inforbarDialog;
        String number;
        InforbarDialog inforbarDialog2 = this.mInforbarView;
        if (inforbarDialog2 != null && this.mChannelListBean != null && this.mChannelListBean.size() > 0) {
            if (isKeyChannel) {
                if (Integer.parseInt(this.mKeyChannel) - 1 < this.mChannelListBean.size()) {
                    inforbarDialog = this.mInforbarView;
                    String keyChannel = this.mKeyChannel;
                    number = keyChannel;
                    inforbarDialog.setChannelInfo(number, this.mChannelListBean.get(Integer.parseInt(keyChannel) - 1).getName());
                    return;
                }
                return;
            }
            if (this.mListViewSelect < this.mChannelListBean.size()) {
                inforbarDialog = this.mInforbarView;
                number = "" + (this.mListViewSelect + 1);
            } else if (this.mChannelListBean != null && this.mChannelListBean.size() > 0 && this.mListViewSelect < this.mChannelListBean.size()) {
                inforbarDialog = this.mInforbarView;
                number = "" + (this.mListViewSelect + 1);
            } else {
                return;
            }
            inforbarDialog.setChannelInfo(number, this.mChannelListBean.get(this.mListViewSelect).getName());
        }
    }

    @Override
    public void setPlaySearchInfoView(final InforbarViewEvent event) {
        Logger.info("FrameOkListView", "检测到搜索设置的_setPlaySearchInfoView=>" + event.channelName + "##=>" + event.playNumber);
        // Find the channel's index in the playing column off the main thread, then update the info bar
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                int index = -1;
                ChannelBean bean = ProgramListView.this.mChannelBeanMap.get(ColumnManager.getInstance().getPlayColumnId());
                if (bean != null) {
                    Logger.info("FrameOkListView", "setPlaySearchInfoView_ChannelBean==>" + bean.toString());
                    index = Integer.valueOf(ChannelIndexUtil.indexOfChannelInCategorys(bean.getCategorysBean(), ColumnManager.getInstance().getPlayProgramId()));
                }
                emitter.onNext(Integer.valueOf(index));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<Integer>() {

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                Logger.info("FrameOkListView", "onSubscribe: ");
                // Kept in disposables so the subscription can be disposed together with the view.
                ProgramListView.this.disposables.add(d);
            }

            @Override
            public void onNext(Integer integer) {
                // Links from the search replace mLinkBean only when the event carries some.
                if (event.linksBeanArrayList != null && event.linksBeanArrayList.size() > 0) {
                    ProgramListView.this.mLinkBean = event.linksBeanArrayList;
                }
                Logger.info("FrameOkListView", "setPlaySearchInfoView index: " + integer + "==mLinkBean==>" + ProgramListView.this.mLinkBean.toString());
                // The playing program id becomes both the old play id and the EPG channel, and EPG
                // is then loaded for getEpgKey's day.
                ProgramListView.this.mOldPlayId = ColumnManager.getInstance().getPlayProgramId();
                ProgramListView.this.mChannelId = ProgramListView.this.mOldPlayId;
                Logger.info("FrameOkListView", "检测到搜索设置的_InforbarView.setInfoBarDara=>setEpgInfo=>" + integer + "##mChannelId=>" + ProgramListView.this.mChannelId);
                ProgramListView.this.getProgramEpg(ProgramListView.this.getEpgKey());
                // -1 means the channel is not in the playing column; the number and name are then
                // left as they were.
                if (ProgramListView.this.mInforbarView != null && integer != -1) {
                    NowSelectChannelManager.getInstance().setNumber("" + (integer + 1));
                    ProgramListView.this.mInforbarView.setChannelInfo(NowSelectChannelManager.getInstance().getNumber(), event.channelName);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (e != null) {
                    Logger.info("FrameOkListView", "setPlaySearchInfoView Error: " + e.toString());
                }
            }

            @Override
            public void onComplete() {
                Logger.info("FrameOkListView", "onComplete: ");
            }
        });
    }

    @Override
    public void setInfoView() {
        // Toggles the info bar, posting ActiveEvent(false) first. A hidden bar is shown with the
        // playing channel's cached EPG, if any, the play controls are hidden, and message 16
        // follows 500 ms later. A bar that is showing is dismissed, and the controls come back.
        RxBus.getInstance().post(new ActiveEvent(false));
        if (this.mChannelBeanMap != null && this.mChannelBeanMap.size() > 0 && this.mChannelBeanMap.get(ColumnManager.getInstance().getPlayColumnId()) != null) {
            CategorysBean bean = this.mChannelBeanMap.get(ColumnManager.getInstance().getPlayColumnId()).getCategorysBean();
            int now_channel = ChannelIndexUtil.indexOfChannelInCategorys(bean, ColumnManager.getInstance().getPlayProgramId());
            if (bean != null && bean.getChannelListBeen() != null && bean.getChannelListBeen().size() > 0) {
                if (!this.mInforbarView.isShowing()) {
                    if (now_channel < bean.getChannelListBeen().size()) {
                        // The cache key has the same shape as getProgramEpg's: channel id plus the
                        // day string from getEpgKey.
                        String mKey = ColumnManager.getInstance().getPlayProgramId() + getEpgKey();
                        Logger.info("FrameOkListView", "setInfoView epgKey=>" + getEpgKey());
                        if (!(this.mEpgBeanMap == null || this.mEpgBeanMap.get(mKey) == null)) {
                            PlayEpgManager.getInstance().setmChannelEpgBean(this.mEpgBeanMap.get(mKey));
                            this.mInforbarView.setEpgInfo();
                        }
                        this.mInforbarView.setChannelInfo(NowSelectChannelManager.getInstance().getNumber(), NowSelectChannelManager.getInstance().getTitle());
                        if (!this.mInforbarView.isShowing()) {
                            this.mPlayLiveListener.setPlayControlsShown(false);
                            this.mInforbarView.showInfobar();
                            this.mHandler.removeMessages(16);
                            this.mHandler.sendEmptyMessageDelayed(16, 500L);
                            Logger.info("FrameOkListView", "显示info。。。。111");
                            return;
                        }
                        return;
                    }
                    Logger.info("FrameOkListView", " setInfoView mCategoryPlayType=>111");
                } else {
                    this.mInforbarView.dismiss();
                    this.mPlayLiveListener.setPlayControlsShown(true);
                    Logger.info("FrameOkListView", "不显示info。。。。222");
                }
            }
        }
    }

    @Override
    public void setBlueShortcutKeys(boolean mIsISDB) {
        // The blue key reads "rescan" for ISDB, and startFilterView then opens the scan view
        // instead of the filter dialog.
        if (mIsISDB) {
            this.tv_filter.setText(this.mContext.getString(R.string.isdb_rescan));
        } else if (ColumnManager.getInstance().getColumnId().equals("2018")) {
            this.tv_filter.setText(this.mContext.getString(R.string.isdb_rescan));
        } else {
            this.tv_filter.setText(this.mContext.getString(R.string.program_botm_filter));
        }
    }

    /**
     * Stores new barrage data; a non-empty interval other than "null" replaces mTimeInterval.
     * While the player is playing, the view is cleared and shows the data at once; otherwise
     * setBarrage holds it. Without a barrage view, only the interval changes.
     */
    @Override
    public void setBarrageData(BarrageBean barrageBean) {
        Logger.info("FrameOkListView", "setBarrageData===>" + barrageBean.toString());
        if (!TextUtils.isEmpty(barrageBean.getTimeInterval()) && !barrageBean.getTimeInterval().equals("null")) {
            this.mTimeInterval = Integer.parseInt(barrageBean.getTimeInterval());
        }
        if (this.mDanmakuCustomView != null) {
            if (this.mLiveIjkVideoView.isPlaying()) {
                this.mDanmakuCustomView.clearBarrage();
                this.mDanmakuCustomView.showBarrage(barrageBean);
                return;
            }
            this.mDanmakuCustomView.setBarrage(barrageBean);
        }
    }

    @Override
    public void shortcutKeyRed() {
        Logger.info("FrameOkListView", "shortcutKeyRed...............");
        // 0 is View.VISIBLE and 8 is View.GONE. When the program list is the only panel open, red
        // toggles the favourite.
        if (this.mView.getVisibility() == 0 && this.lyProgram.getVisibility() == 0 && this.lyWeek.getVisibility() == 8 && this.lyEpg.getVisibility() == 8) {
            operationFav();
        } else if (this.mView.getVisibility() == 0 && this.lvEpg.hasFocus()) {
            if (this.mLiveIjkVideoView.getVisibility() == 8) {
                RxBus.getInstance().post(new NameEvent(this.mContext.getString(R.string.isdb_stop_rec)));
            } else {
                queryUsbState(10, true);
            }
        } else if (this.mLiveIjkVideoView.getVisibility() == 8) {
            RxBus.getInstance().post(new NameEvent(this.mContext.getString(R.string.isdb_stop_rec)));
        } else {
            queryUsbState(10, true);
        }
    }

    @Override
    public void shortcutKeyYellow() {
        Logger.info("FrameOkListView", "shortcutKeyYellow...............");
        // Acts only when the program list is shown and focused. Locks need the lock switch turned
        // on in preferences, and a missing value counts as off.
        if (this.lyProgram.getVisibility() == 0 && this.lvProgram.hasFocus()) {
            Context context = this.mContext;
            String mLockSwitch = PrefsUtil.getPref(context, "lock_switch", context.getString(R.string.lock_switch_off));
            if (TextUtils.isEmpty(mLockSwitch) || mLockSwitch.equals(this.mContext.getString(R.string.lock_switch_off))) {
                RxBus.getInstance().post(new NameEvent(this.mContext.getString(R.string.lock_open)));
                return;
            }
            String mLockId = getLockId(this.mListViewSelect);
            // A locked row asks for the password with "openLockPwd" to unlock it. An unlocked row
            // is locked at once, without a password, and the rows are redrawn.
            if (LiveDaoUtil.isLocked(mLockId)) {
                Logger.info("FrameOkListView", "节目已经加锁，请输入密码解锁");
                setChildLockViewShow(this.mContext.getString(R.string.lock_pwd_unlock), "openLockPwd");
                return;
            }
            LiveVideoLock videoLock = new LiveVideoLock();
            videoLock.setVoid(mLockId);
            LiveDaoUtil.addLock(videoLock);
            Logger.info("FrameOkListView", "节目加锁.......");
            this.mProgramAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the recordings list. The dialog is created once, but the drive is looked up again each
     * time.
     */
    @Override
    public void showRecListView() {
        Logger.info("FrameOkListView", "showRecListView............");
        if (this.mRecordListView == null) {
            this.mRecordListView = new RecordListDialog(this.mContext);
        }
        // Look up the mounted USB path off the main thread
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                emitter.onNext(StorageUtil.getFirstUsbPath());
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<String>() {

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                Logger.info("FrameOkListView", "onSubscribe: ");
                ProgramListView.this.disposables.add(d);
            }

            @Override
            public void onNext(String t) {
                Logger.info("FrameOkListView", "showRecListView==>" + t);
                // When no drive is found, the dialog opens with whatever mRecordUsbBeen holds; an
                // unmount empties that list.
                if (t == null || t.equals("")) {
                    Logger.info("FrameOkListView", "  未获取到挂载设备..");
                    if (!ProgramListView.this.mRecordListView.isShowing()) {
                        ProgramListView.this.mRecordListView.setListener(ProgramListView.this.mPlayBackListener);
                        ProgramListView.this.mRecordListView.show();
                        ProgramListView.this.mRecordListView.showRecords(ProgramListView.this.mRecordUsbBeen);
                        return;
                    }
                    return;
                }
                if (Build.VERSION.SDK_INT >= 19) {
                    ProgramListView.this.mContext.getExternalFilesDirs(null);
                }
                // Uses the same path rule as makeUsbFile. getUsbFile(true) then lists the drive
                // and opens the dialog.
                ProgramListView.this.mUsbPath = t + "/Android/data/" + AppUtil.getPackageName(ProgramListView.this.mContext) + "/files/";
                PrefsUtil.putPref(LocalApplication.mContext, "usb_mount_path", ProgramListView.this.mUsbPath);
                Logger.info("FrameOkListView", "showRecListView_监听menu U盘查询==>" + ProgramListView.this.mUsbPath);
                ProgramListView.this.getUsbFile(true);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void shortcutKeyGreen(int position) {
        Logger.info("FrameOkListView", "shortcutKeyGreen...............");
        // Three separate checks, not an else chain. A hidden panel starts time shift when
        // isSupportTimeShift returns false. EPG focus books a reminder for the selected programme.
        // Program-list focus cycles the sort.
        if (this.mView.getVisibility() == 8 && !isSupportTimeShift()) {
            startTimeShift(true, position);
        }
        if (this.lyEpg.getVisibility() == 0 && this.lvEpg.hasFocus()) {
            addSubscribeRec("key_subscribe", false, "", 0);
        }
        if (this.lvProgram.hasFocus() && this.lyEpg.getVisibility() == 8) {
            CategorysBean mCategorysBean = this.mProgramAdapter.getCategorysBean();
            if (mCategorysBean != null && mCategorysBean.getChannelListBeen() != null && mCategorysBean.getChannelListBeen().size() > 0) {
                ChannelBean channelBean = new ChannelBean();
                String mtitle = this.mtColumnTitle.getText().toString().trim();
                // Cycle the sort order: default -> A-Z -> Z-A -> default
                if (this.mDefaultSort.equals("")) {
                    this.mDefaultSort = "A-Z";
                    Collections.sort(mCategorysBean.getChannelListBeen(), this.mComparatorAZ);
                    channelBean.setCategorysBean(mCategorysBean);
                    this.mProgramAdapter.setAdapterBean(channelBean, 1);
                    int now_channel = ChannelIndexUtil.indexOfChannelInCategorys(mCategorysBean, ColumnManager.getInstance().getPlayProgramId());
                    // The playing channel's row after sorting. A result of 0 leaves
                    // mListViewSelect where it was.
                    if (now_channel != 0) {
                        this.mListViewSelect = now_channel;
                    }
                } else if (this.mDefaultSort.equals("A-Z")) {
                    this.mDefaultSort = "Z-A";
                    Collections.sort(mCategorysBean.getChannelListBeen(), this.mComparatorZA);
                    channelBean.setCategorysBean(mCategorysBean);
                    this.mProgramAdapter.setAdapterBean(channelBean, 1);
                    int now_channel2 = ChannelIndexUtil.indexOfChannelInCategorys(mCategorysBean, ColumnManager.getInstance().getPlayProgramId());
                    if (now_channel2 != 0) {
                        this.mListViewSelect = now_channel2;
                    }
                } else if (this.mDefaultSort.equals("Z-A")) {
                    // The third press goes back to default order, which getSortCacheProgram
                    // reloads for the column and title.
                    this.mDefaultSort = "";
                    getSortCacheProgram(ColumnManager.getInstance().getColumnId(), mtitle);
                }
                // The new order is remembered per list: favourites and history under their labels,
                // other columns by id. "" is stored for the default, and getColumnCache and
                // resetAllView treat that as unsorted.
                this.tvSort.setText(this.mDefaultSort);
                if (mtitle.startsWith(this.mContext.getString(R.string.left_favorite))) {
                    this.mSortMap.put(this.mContext.getString(R.string.left_favorite), this.mDefaultSort);
                    Logger.info("FrameOkListView", "getSortCacheProgram=>queryVodFavAll");
                } else if (mtitle.startsWith(this.mContext.getString(R.string.left_history))) {
                    this.mSortMap.put(this.mContext.getString(R.string.left_history), this.mDefaultSort);
                    Logger.info("FrameOkListView", "getSortCacheProgram=>queryLiveHisAll");
                } else {
                    this.mSortMap.put(ColumnManager.getInstance().getColumnId(), this.mDefaultSort);
                }
                Logger.info("FrameOkListView", "排序_KeyEvent.KEYCODE_PROG_GREEN=>" + this.mDefaultSort);
            }
        }
    }

    @Override
    public void showstartScanView() {
        Logger.info("FrameOkListView", "启动ISDB节目搜索...");
        // Without the ISDB player there is nothing to scan with.
        if(mDVBClientWrapper == null){
            return;
        }
        // The satellite list is fetched from the player once and then kept. LevelEvent later picks
        // an entry from it by index.
        if(mSatList == null || mSatList.size()<= 0){
            mSatList = mDVBClientWrapper.getSatList();
            if(mSatList != null && mSatList.size()>0){
                Logger.info("FrameOkListView",mSatList.toString());
            }
        }
        // The tuner power state is saved under "isdb_power" as the lock switch's on or off text.
        PrefsUtil.putString(LocalApplication.mContext,"isdb_power",mDVBClientWrapper.isPowerOn()?mContext.getString(R.string.lock_switch_on):mContext.getString(R.string.lock_switch_off));
        if (mISdbLocalTvView == null) {
            mISdbLocalTvView = new LocalTvDialog(mContext, this);
        }
        // The dialog is created once and reused. ActiveEvent(false) is posted before its scan
        // button gets focus.
        if (!mISdbLocalTvView.isShowing()) {
            RxBus.getInstance().post(new ActiveEvent(false));
            mISdbLocalTvView.focusScanButton();
        }
    }

    @Override
    public void startAddSubscribeRec() {
        Logger.info("FrameOkListView", "startAddSubscribeRec............");
        // With the EPG list focused, the selected programme is booked as a recording through the
        // setup view. Otherwise, with the panel hidden or a menu request pending, the live channel
        // is recorded now. Recording URLs that start with "rts" are refused with a notice.
        if (lyEpg.getVisibility() == View.VISIBLE && mView.getVisibility() == View.VISIBLE && lvEpg.hasFocus()) {
                if (!mRecUrl.startsWith("rts")) {
                    Logger.info("FrameOkListView", "addSubscribeRec_当前录制的节目是==>" + mEpgViewSelect);
                    addSubscribeRec("key_rec", true, "key_rec_epg", 0);
                } else {
                    RxBus.getInstance().post(new NameEvent(mContext.getString(R.string.stop_rts_rec)));
                }
        } else if (mView.getVisibility() == View.GONE || startMenuRecording) {
            // The menu request is used up here, whether or not recording starts.
            startMenuRecording = false;
            if (mLiveIjkVideoView != null && !"".equals(mLiveIjkVideoView.getPlayUrl())) {
                    Logger.info("FrameOkListView", "startCurrentLiveRecording_当前录制的节目是==>" + mEpgViewSelect);
                    startCurrentLiveRecording();
            } else {
                Logger.info("FrameOkListView", "NOT_START_REC.....!!!!");
            }
        }
    }

    @Override
    public void startCurrentLiveRecording() {
        Logger.info("FrameOkListView", "startCurrentLiveRecording.......");
        // A recording already in progress opens the stop prompt instead of starting a second one.
        if (mLiveIjkVideoView.isRecording()) {
            Logger.info("FrameOkListView", "检测到当前有正在录制的节目....");
            if (mRecordingStopView == null) {
                mRecordingStopView = new RecordingStopDialog(mContext);
            }
            if (!mRecordingStopView.isShowing()) {
                mRecordingStopView.showStopPrompt();
            }
        } else {
            Logger.info("FrameOkListView", "startCurrentLiveRecording......mRecUrl=>"+mRecUrl);
            if (!mRecUrl.startsWith("rts")) {
                initRecordingSetupView();
                // The setup view toggles: calling this while it is open closes it. When it opens,
                // it gets a zero time span, the info bar's channel name and number, type
                // key_rec_live and no duration.
                if (mRecordingSetupView.isShowing()) {
                    mRecordingSetupView.dismiss();
                } else {
                    Logger.info("FrameOkListView", "startCurrentLiveRecording.......mRecordingSetupView.showView");
                    RecordingBean bean = new RecordingBean();
                    bean.setTime("0:00:00-0:00:00");
                    bean.setChannelName(mInforbarView.getChannelName());
                    bean.setPath("null");
                    bean.setFilename("");
                    bean.setPlayNumber(mInforbarView.getPlayNumber());
                    mRecordingSetupView.showSetup(bean, "key_rec_live", 0L);
                }
            } else {
                RxBus.getInstance().post(new NameEvent(mContext.getString(R.string.stop_rts_rec)));
            }
        }
    }

    @Override
    public void startFilterView() {
        // In the local TV column the blue key is labelled rescan (setBlueShortcutKeys).
        if (ColumnManager.getInstance().getColumnId().equals("2018")) {
            showstartScanView();
            return;
        }
        // The filter dialog is created once, with the tag types known at that moment, and reused
        // afterwards.
        if (mFilterView == null) {
            mFilterView = new FilterDialog(mContext, mTagTypesBean, this);
        }
        if (!mFilterView.isShowing()) {
            mFilterView.showCurrentPage();
        }
    }

    @Override
    public void startQueryLiveHisAll(final int index, boolean isNeedUpdate) {
        // Shows favourites (index -3) or history (any other index) from the database. Message 35
        // is sent at the start and message 36 at the end, on success or on error.
        hideWeekAndEpg();
        mtColumnTitle.setText(index == -3
                ? mContext.getString(R.string.live_play_favorite)
                : mContext.getString(R.string.live_play_history));
        // isNeedUpdate empties the list first, so old rows are not shown while the query runs.
        if (mProgramAdapter != null && isNeedUpdate) {
            mProgramAdapter.setAdapterBean(null, 0);
        }
        mHandler.removeMessages(35);
        mHandler.sendEmptyMessage(35);
        Observable.create(new ObservableOnSubscribe<CategorysBean>() {
            @Override
            public void subscribe(ObservableEmitter<CategorysBean> emitter) {
                Logger.info("FrameOkListView", "getPlayHisFav 开始请求 mSelectedAreaIndex=>" + index);
                CategorysBean categoryBean;
                if (index == -3) {
                    categoryBean = LiveDaoUtil.queryFavAll();
                } else {
                    categoryBean = LiveDaoUtil.queryHistoryAll();
                }
                Logger.info("FrameOkListView", "getPlayHisFav 获取到了播放历史数据=>" + categoryBean.toString());
                emitter.onNext(categoryBean);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CategorysBean>() {
            @Override
            public void onNext(CategorysBean categoryBeans) {
                mHandler.removeMessages(36);
                mHandler.sendEmptyMessage(36);
                Logger.info("FrameOkListView", "getPlayHisFav 请求完成 mSelectedAreaIndex=>" + index);
                if (categoryBeans != null && categoryBeans.getChannelListBeen() != null && categoryBeans.getChannelListBeen().size() > 0) {

                    // EPG for these channels comes from the per-id cache. An empty answer leaves
                    // the adapter's EPG rows in place.
                    ArrayList<EpgBean> epgBeans = getFavHisChannelId(categoryBeans);
                    if (epgBeans != null && epgBeans.size() > 0) {
                        Logger.info("ProgramAdapter", "111111111111111");
                        mProgramAdapter.setEpgBeans(epgBeans, false);
                    }
                    ChannelBean bean = new ChannelBean();
                    bean.setCategorysBean(categoryBeans);
                    // When sorting has ever been used, the remembered order is applied. If none is
                    // remembered, the list is read from the database again, on the main thread, in
                    // stored order.
                    if (mSortMap != null && mSortMap.size() > 0) {
                        String sort = (String) mSortMap.get(index == -3 ? mContext.getString(R.string.live_play_favorite) : mContext.getString(R.string.live_play_history));
                        Logger.info("FrameOkListView", "getPlayHisFav 重新定位index....记忆的排序=>" + sort);
                        if (!TextUtils.isEmpty(sort)) {
                            Collections.sort(bean.getCategorysBean().getChannelListBeen(), sort.startsWith("Z-A")?mComparatorZA:mComparatorAZ);
                            bean.setCategorysBean(categoryBeans);
                            tvSort.setText(sort);
                        } else {
                            tvSort.setText("");
                            bean.setCategorysBean(index == -3 ? LiveDaoUtil.queryFavAll() : LiveDaoUtil.queryHistoryAll());
                        }
                    }
                    mProgramAdapter.setAdapterBean(bean, index);

                    // The playing channel's row; message 12 follows two seconds later.
                    mListViewSelect = ChannelIndexUtil.indexOfChannelInCategorys(bean.getCategorysBean(), ColumnManager.getInstance().getPlayProgramId());

                    Logger.info("FrameOkListView", "getPlayHisFav 重新定位index....+" + mListViewSelect);
                    mHandler.removeMessages(12);
                    mHandler.sendEmptyMessageDelayed(12, 2000L);
                } else {
                    // With no channels, the list is emptied but keeps its index type.
                    mProgramAdapter.setAdapterBean(null, index);
                    Logger.info("FrameOkListView", "getPlayHisFav 无数据....");
                }
            }

            @Override
            public void onSubscribe(Disposable e) {
                Logger.info("FrameOkListView", "onSubscribe: ");
                // Held in the single disposable field rather than in disposables, so release()
                // cancels this query and stopPlayback does not.
                disposable = e;
            }

            @Override
            public void onComplete() {
                Logger.info("FrameOkListView", "getPlayHisFav onComplete: ");
            }

            @Override
            public void onError(Throwable e) {
                mHandler.removeMessages(36);
                mHandler.sendEmptyMessage(36);
                if (e != null) {
                    Logger.info("FrameOkListView", "getPlayHisFav onError: " + e.toString());
                }
            }
        });
    }

    /**
     * Starts recording into mUsbPath under playName, then shows the recording state in the info
     * bar. After an unmount, mUsbPath is "".
     */
    @Override
    public void startRecording(String playName, String cameldate, String number) {

        mLiveIjkVideoView.startRecording(mUsbPath,playName, ""+cameldate, number, "0","0");
         mInforbarView.showRecordingState();

    }

    @Override
    public void startScan(String scanKey, int searchType) {
        // The scan-list dialog is created once and reset only when it is not already showing.
        // Playback is disabled for the scan; its progress and results come back through
        // onPrepared, onProgress, onProgramChanged and onChannelChanged.
        Logger.info("FrameOkListView", "开启搜索节目列表_startScan=>" + searchType);
        if (mISdbScanListView == null) {
            mISdbScanListView = new ScanListDialog(mContext, this);
        }
        if (!mISdbScanListView.isShowing()) {
            mISdbScanListView.resetView();

        }
        mDVBClientWrapper.setPlayEnabled(false);
        mDVBClientWrapper.startScan(searchType, scanKey);
    }

    @Override
    public void startTimeShift(boolean isSwitchOnOff, int type) {
        Logger.info("FrameOkListView", "startTimeShift====");
        // The info bar is closed first. The time-shift view is created once, with this object as
        // its listener and this view's handler.
        if(mInforbarView != null && mInforbarView.isShowing() ){
            mInforbarView.dismiss();
        }
        if (mTimeShiftView == null) {
            mTimeShiftView = new TimeShiftView(mContext, mLiveIjkVideoView);
            mTimeShiftView.setListener(this);
            mTimeShiftView.setParentHandler(mHandler);
        }
        // The time-shift URL and its EPG are set only on the first start. An empty URL skips this
        // step, but the start flag below is set either way.
        if (!mLiveIjkVideoView.isTimeShiftStarted()) {
            String url = getTimeShiftUrl();
            Logger.info("FrameOkListView", "startTimeShift=>" + url);
            if(!TextUtils.isEmpty(url)) {
                TimeShiftManager.getInstance().setUrl(url);
                startTimeShiftEpg();
                mTimeShiftView.switchToLive();
                mLiveIjkVideoView.setUrlTimeShift(url);
            }
        }
        mLiveIjkVideoView.setTimeShiftStart(true);
        // isSwitchOnOff toggles pause and play; otherwise the view is shown with type, if it is
        // hidden.
        if (isSwitchOnOff) {
            mTimeShiftView.togglePlayPause();
        } else {
            if (!mTimeShiftView.isShowing()) {
                mTimeShiftView.showView(true, type);
            }
        }
    }

    @Override
    public void startTimeShiftEpg() {
        // Loads EPG for the selected date and the day before it. For example, curSelect 3 loads
        // dates 3 and 2; at date 0 only that date is loaded.
        int curSelect = DateUtil.indexOfDate(mWeekAdapter.getWeeks());
        for (int i = 0; i < (2) && curSelect >= 0; i++) {
            Logger.info("startTimeShiftEpg", "startTimeShiftEpg=>" + curSelect);
            getProgramEpg(DateUtil.formatDateTime(mAryClientTime.get(curSelect)));
            curSelect--;
        }
    }

    @Override
    public void stopAdultPlay() {
        Logger.info("FrameOkListView", "stopAdultPlay..................");
        // Replaces the current channel with the first channel of the first category in the column
        // bean. Nothing happens when that category is not cached.
        ColumnBean columnBean = ColumnManager.getInstance().getColumnBean();
        if (columnBean != null && columnBean.getCategorysBean() != null && columnBean.getCategorysBean().getCategoryListBean() != null && columnBean.getCategorysBean().getCategoryListBean().size() > 0) {
            String adultColumnId = columnBean.getCategorysBean().getCategoryListBean().get(0).getId();
            if (mChannelBeanMap != null && mChannelBeanMap.get(adultColumnId) != null && mChannelBeanMap.get(adultColumnId).getCategorysBean() != null) {
                mCategoryId = adultColumnId;
                checkPlay(0, mChannelBeanMap.get(adultColumnId).getCategorysBean().getChannelListBeen());
            }
        }
    }

    @Override
    public void stopISDBPlay() {
        // Stops the ISDB player only when ISDB is on and the IPTV view is hidden, the sign that a
        // local channel is playing. mOldPlayId is cleared and the player released.
        if(mDVBClientWrapper!=null){
            if(isOpenIsdb && mLiveIjkVideoView.getVisibility() == View.GONE){
                mOldPlayId = "";
                mDVBClientWrapper.stopPlay();
                mDVBClientWrapper.release();
                Logger.info("FrameOkListView","stopISDBPlay....");
            }
        }
    }

    @Override
    public void switchBarrage(boolean isOpen) {
        // Opening creates the barrage view and schedules message 2049 three seconds later; closing
        // only cancels that message.
        if (isOpen) {
            Logger.info("FrameOkListView", "打开弹幕...");
            initDanmakuCustomView();

            mHandler.removeMessages(2049);
            mHandler.sendEmptyMessageDelayed(2049, 3000L);

        } else {
            Logger.info("FrameOkListView", "关闭弹幕...");
            mHandler.removeMessages(2049);
        }
        // The choice is stored as 1 for on and 2 for off, and is passed on to the remote service
        // together with the matching app state.
        LocalApplication.isRevOpen = isOpen;
        PrefsUtil.putInt(LocalApplication.mContext, "supertvbarrage_switch", isOpen ? 1 : 2);
        sendAppState(isOpen ? AppStateBean.App_State_PLAYING : AppStateBean.App_State_OPENED, 1, isOpen ? 1 : 2);
    }

    @Override
    public void updateSubscribeData(String id, int subscribeType, String channelId, String channelName, Long startDateTime, String programId, String programName, String startDate, String startTime, String endTime, String week, String date, String text01, String text02, boolean isSubscribe, String playUrl) {
        // Writes the booking and redraws the EPG rows so they reflect it.
        LiveDaoUtil.updateSubscribeData(id, subscribeType, channelId, channelName, startDateTime, programId, programName, startDate, startTime, endTime, week, date, text01, text02, isSubscribe, playUrl);
        mEpgAdapter.notifyDataSetChanged();
    }

    /**
     * Static helpers that set a field of the given view and return the value they set.
     */
    public static RecordListDialog setRecordListView(ProgramListView programView, RecordListDialog mRecordListView) {
        programView.mRecordListView = mRecordListView;
        return mRecordListView;
    }

    public static String setSavaImgPath(ProgramListView programView, String mSavaImgPath) {
        programView.mSavaImgPath = mSavaImgPath;
        return mSavaImgPath;
    }

    public static String setOldPlayId(ProgramListView programView, String mOldPlayId) {
        programView.mOldPlayId = mOldPlayId;
        return mOldPlayId;
    }

    public static String setChannelId(ProgramListView programView, String mChannelId) {
        programView.mChannelId = mChannelId;
        return mChannelId;
    }

    public static String setUpKey(ProgramListView programView, String misUP_KEY) {
        programView.misUP_KEY = misUP_KEY;
        return misUP_KEY;
    }

    /**
     * Three identical wrappers around resetAllCacheProgram.
     */
    public static void resetAllCache(ProgramListView programView, String programId) {
        programView.resetAllCacheProgram(programId);
    }

    public static void resetAllCache2(ProgramListView programView, String programId) {
        programView.resetAllCacheProgram(programId);
    }

    public static void resetAllCache3(ProgramListView programView, String programId) {
        programView.resetAllCacheProgram(programId);
    }

    public View getRootView() {
        return mRootView;
    }

    public void dismissRecordingStopView() {
        if (mRecordingStopView != null && mRecordingStopView.isShowing()) {
            mRecordingStopView.dismiss();
        }
    }
    
    public void hideWeekAndEpg(){
        // The arrow is hidden along with the week panel; the EPG panel is hidden separately.
        if (lyWeek.getVisibility() == View.VISIBLE) {
            lyWeek.setVisibility(View.GONE);
            lyWeekArrow.setVisibility(View.GONE);
        }
        if (lyEpg.getVisibility() == View.VISIBLE) {
            lyEpg.setVisibility(View.GONE);
        }
    }

    public final void loadPlayPosition() {
        // Both saved ids are "" on a first run. Trimming of favourites and history follows on an
        // io thread.
        mCategoryId = PrefsUtil.getString(mContext,"play_category_id", "");
        mChannelId = PrefsUtil.getString(mContext, "play_channel_id", "");
        checkFavHisCount();
    }

    public final void startDefaultPlay() {
        // On an io thread, finds the playing program's row in the playing column, or 0 when the
        // column is not cached. The main thread then selects that row and plays it.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                int indexplay = 0;
                if(mChannelBeanMap != null   && mChannelBeanMap.get(ColumnManager.getInstance().getPlayColumnId()) != null  && mChannelBeanMap.get(ColumnManager.getInstance().getPlayColumnId()).getCategorysBean() != null){
                    indexplay = ChannelIndexUtil.indexOfChannelInCategorys(mChannelBeanMap.get(ColumnManager.getInstance().getPlayColumnId()).getCategorysBean(),ColumnManager.getInstance().getPlayProgramId());
                }
                Logger.info("FrameOkListView", "onDefaultPlay index:" + indexplay);
                emitter.onNext(indexplay);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
            @Override
            public void onNext(Integer index) {
                Logger.info("FrameOkListView", "启动默认播放..onDefaultPlay_mSelectedAreaIndex=>" + index);

                mtColumnTitle.setText(ColumnManager.getInstance().getColumnName());
                try{
                    // While VOD plays, the list selection is left alone; if that check throws, the
                    // row is selected anyway.
                    if(!ColumnManager.getInstance().isVodPlaying()){
                        FocusUtil.selectListItem(index, lvProgram);
                    }
                }catch (Exception e){
                    Logger.error("FrameOkListView","异常 >> ",e);
                    FocusUtil.selectListItem(index, lvProgram);
                }
                ChannelBean mInitBean = mChannelBeanMap.get(ColumnManager.getInstance().getPlayColumnId());
                // Only a row within the list is played. The info bar and NowSelectChannelManager
                // get its 1-based number and name.
                if (mInitBean != null && mInitBean.getCategorysBean() != null && mInitBean.getCategorysBean().getChannelListBeen() != null && mInitBean.getCategorysBean().getChannelListBeen().size() > 0 && index < mInitBean.getCategorysBean().getChannelListBeen().size()) {
                    mInforbarView.setChannelInfo((index + 1) + "", mInitBean.getCategorysBean().getChannelListBeen().get(index).getName());
                    NowSelectChannelManager.getInstance().setPlayTitleNumber(String.valueOf(index+1),mInitBean.getCategorysBean().getChannelListBeen().get(index).getName());
                    mListViewSelect = index;
                    // A locked channel asks for the password; an unlocked one plays with misUP_KEY
                    // set to "lock_onItemClick".
                    if (LiveDaoUtil.isLocked(getLockId(index))) {

                        setChildLockViewShow(mContext.getString(R.string.lock_pwd),"play");

                    } else {
                        misUP_KEY = "lock_onItemClick";
                        checkPlay(index, mChannelBeanMap.get(ColumnManager.getInstance().getPlayColumnId()).getCategorysBean().getChannelListBeen());
                    }
                }
            }

            @Override
            public void onSubscribe(Disposable e) {
                Logger.info("FrameOkListView", "onSubscribe: ");
                disposables.add(e);
            }

            @Override
            public void onComplete() {
                Logger.info("FrameOkListView", "onComplete: ");
            }

            @Override
            public void onError(Throwable e) {
                if (e != null) {
                    Logger.info("FrameOkListView", "onError: " + e.toString());
                }
            }
        });
    }


    public void releaseResources() {
        // Teardown order: the remote binding and line listener go first. Then the ISDB player is
        // hidden, unmuted and stopped, followed by time shift, the animation, the barrage and the
        // presenter. removeCallbacksAndMessages(null) drops every queued message and runnable, so
        // nothing posted earlier runs afterwards. The info bar is released and set to null, and
        // the memory caches are cleared last.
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


    public final void registerEventBus() {
        // Handles USB mount and unmount. On mount, the path saved by makeUsbFile or
        // showRecListView is read back, and the record list is refreshed only if it is open.
        RxBus.getInstance().subscribe(USBReceiverEvent.class, new Consumer<USBReceiverEvent>() {
            @Override
            public void accept(USBReceiverEvent usbReceiverEvent) throws Exception {
                if (usbReceiverEvent.isMount) {
                    mUsbPath = PrefsUtil.getString(mContext, "usb_mount_path", "");

                    Logger.info("FrameOkListView", "监听到USB插上==>" + mUsbPath + "\n");
                    if (mRecordListView == null) {
                        mRecordListView = new RecordListDialog(mContext);
                        mRecordListView.setListener(mPlayBackListener);
                    }
                    if (mRecordListView.isShowing() && !TextUtils.isEmpty(mUsbPath)) {
                        getUsbFile(true);
                    }
                } else {
                    Logger.info("FrameOkListView", "\u76d1\u542c\u5230USB\u62d4\u4e0b!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                    // On unmount, the file list and the path are cleared, the recording setup
                    // closes and message 9 is sent. A running recording is stopped with a notice,
                    // and getUsbFile(false) refreshes the list without opening it.
                    mRecordUsbBeen.clear();
                    mUsbPath = "";
                    initRecordingSetupView();
                    if (mRecordingSetupView.isShowing()) {
                        mRecordingSetupView.dismiss();
                    }
                    mHandler.sendEmptyMessage(9);
                    //USB卸载，自动停止录制
                    if (mLiveIjkVideoView.isRecording()) {
                        Logger.info("FrameOkListView", "监听到USB拔下并检测到当前有正在录制的节目....停掉当前录制录制");
                        RxBus.getInstance().post(new NameEvent(mContext.getString(R.string.not_fount_mount)));
                        mLiveIjkVideoView.stopRecording();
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
                // Week dates, mAryClientTime and the month label are rebuilt only while no EPG is
                // cached, for example after clearMemoryCache.
                if (mWeekAdapter != null) {
                    if (mEpgBeanMap.size() <= 0) {
                        mWeekAdapter.setWeeks(DateUtil.getWeekDatesCompact());
                        mAryClientTime = DateUtil.getWeekDates();
                        tvMonth.setText(DateUtil.getMonthAbbrev());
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
                // The diagnosis dialog is created once; a new event while it is showing does
                // nothing.
                if (mDiagnosisView == null) {
                    mDiagnosisView = new DiagnosisDialog2(mContext);
                }
                if (!mDiagnosisView.isShowing()) {
                    mDiagnosisView.startDiagnosis();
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
                mLiveIjkVideoView.stopRecording();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {

            }
        });

        RxBus.getInstance().subscribe(CancelEvent.class, new Consumer<CancelEvent>() {
            @Override
            public void accept(CancelEvent cancelEvent) {
                // Redraws the EPG rows after a CancelEvent, as long as the list has rows.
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
                    // "key_rec_epg" comes from the EPG setup view: the selected programme is
                    // booked as a recording, with recTime as its type. Any other type records the
                    // live channel now, named title plus "_" plus the formatted time of the player
                    // position plus one second.
                    if (startRecordingEvent.type.equals("key_rec_epg")) {
                        addSubscribeRec("key_rec", false, "", startRecordingEvent.recTime);
                        Logger.info("FrameOkListView", "StartRecordingEvent REC_EPG \uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
                    } else {
                        long curTime = Long.valueOf(PlayerManager.getInstance().getCurrentPosition() + 1000L);
                        Logger.info("onStartRecordingEvent", "启动录制");
                        mLiveIjkVideoView.startRecording(mUsbPath, startRecordingEvent.title + "_" + DateUtil.formatDateTime(curTime), "" + startRecordingEvent.recTime, "", "0", "0");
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
                // Swaps a booking: the one stored under key is deleted and the event's booking is
                // inserted. If the old one is already gone, nothing is inserted.
                if (replacevEvent != null) {
                    Logger.info("FrameOkListView", "接受到请求替换的消息===>" + replacevEvent.type);
                    LiveVideoSubscribe liveVideoSubscribe = LiveDaoUtil.querySubscribeByOneId(replacevEvent.key);
                    if (liveVideoSubscribe != null) {
                        Logger.info("FrameOkListView", "接受到请求替换的消息替换后===>" + liveVideoSubscribe.toString());
                        LiveDaoUtil.deleteSubscribeByOneId(replacevEvent.key);
                        DbManager.getDaoSession().insert(replacevEvent.liveVideoSubscribe);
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
                // Pro type "2" is the value operationFav refuses to favourite; stopAdultPlay
                // replaces such a channel.
                if (mProType != null && mProType.equals("2")) {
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
                // A column from a click is stored only when absent, so it never overwrites an
                // entry already in the cache.
                if (mChannelBeanMap != null) {
                    if (mChannelBeanMap.get(programClickEvent.categoryId) == null) {
                        mChannelBeanMap.put(programClickEvent.categoryId, programClickEvent.channelBean);
                    }
                }

                //缓存中已有当前播放分类时，执行默认播放
                if (mChannelBeanMap != null && mChannelBeanMap.size() > 0) {
                    // The first time the playing column is cached while mDefaultPlay is set, the
                    // list shows it and startDefaultPlay runs, unless playInitISDB is set.
                    // mDefaultPlay is cleared in both cases, so this path starts default play at
                    // most once; ProgramEvent clears the same flag.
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
                                    startDefaultPlay();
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
                // Message 36 is sent for every ProgramEvent, whatever its type.
                mHandler.removeMessages(36);
                mHandler.sendEmptyMessage(36);
                switch (programEvent.type) {
                    case 0:
                        // Type 0 stores the column, replacing any cached one. When it is the
                        // playing column, mLinkBean takes the fresh links of the playing program.
                        if (mChannelBeanMap != null) {
                            mChannelBeanMap.put(programEvent.categoryId, programEvent.channelBean);
                            boolean b = programEvent.categoryId.equals(ColumnManager.getInstance().getPlayColumnId());
                            if (b) {
                                if (programEvent.channelBean != null && programEvent.channelBean.getCategorysBean() != null && programEvent.channelBean.getCategorysBean().getChannelListBeen() != null && programEvent.channelBean.getCategorysBean().getChannelListBeen().size() > 0) {

                                    for (int i = 0; i < programEvent.channelBean.getCategorysBean().getChannelListBeen().size(); i++) {
                                        if (ColumnManager.getInstance().getPlayProgramId().equals(programEvent.channelBean.getCategorysBean().getChannelListBeen().get(i).getId())) {
                                            mLinkBean = programEvent.channelBean.getCategorysBean().getChannelListBeen().get(i).getLinks();
                                            Logger.info("FrameOkListView", "ProgramEvent 获取到了请求的节目列表数据" + "_" + "更新当前正在播放的BEAN=>" + mLinkBean.toString());
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        Logger.info("FrameOkListView", "ColumnManager.getInstance().getSelectedAreaIndex()=>" + ColumnManager.getInstance().getSelectedAreaIndex());
                        Logger.info("FrameOkListView", "mView.getVisibility()=>" + mView.getVisibility());
                        // The list is redrawn only for the browsed column. The panel must be
                        // visible or default play pending, and either a real column is browsed
                        // (area index 0 or more, not favourites -3 or history -2) or VOD is
                        // playing. A remembered sort is applied first.
                        if (ColumnManager.getInstance().getColumnId().equals(programEvent.categoryId)
                                && (mView.getVisibility() == View.VISIBLE || mDefaultPlay)
                                && (ColumnManager.getInstance().getSelectedAreaIndex() >= 0
                                || ColumnManager.getInstance().isVodPlaying())) {
                            ChannelBean channelBean = programEvent.channelBean;
                            final String sort = (String) mSortMap.get(programEvent.categoryId);
                            Logger.info("FrameOkListView", "ProgramEvent===>\u8bbe\u7f6e\u8282\u76ee\u5217\u8868.............sort=>" + sort);
                            ProgramAdapter.enableLoad = true;
                            if (!TextUtils.isEmpty(sort)) {
                                Collections.sort(channelBean.getCategorysBean().getChannelListBeen(),
                                        sort.startsWith("Z-A") ? mComparatorZA : mComparatorAZ);
                                mProgramAdapter.setAdapterBean(programEvent.channelBean, 0);
                            } else {
                                Logger.info("FrameOkListView", "获取到了新数据,不需要排序");
                                mProgramAdapter.setAdapterBean(channelBean, 0);
                            }
                            if (mDefaultPlay) {
                                mDefaultPlay = false;
                                startDefaultPlay();
                            }
                        }
                        break;
                    case 4:
                        // Type 4 removes the column from the cache.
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
                // level indexes the satellite list: the entry's database id becomes the scan type
                // and the level text the scan key. A level past the end of the list, or a missing
                // player, posts the "not supported" notice.
                if (mDVBClientWrapper != null && mSatList != null
                        && mSatList.size() > 0 && levelEvent.level < mSatList.size()) {
                    Logger.info("FrameOkListView", "启动搜索");
                    startScan(levelEvent.level + "", mSatList.get(levelEvent.level).getDbId());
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

    public void requestProgramFocus() {
        // In the unscanned local-TV column, focus goes to the scan label. Any other column passes
        // focus to the program list along with the adapter's current data.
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

    public void stopPlayback() {
        // A hidden IPTV view with ISDB on means a local channel is playing, so the ISDB player is
        // stopped. Otherwise the IPTV view stops everything.
        if (mLiveIjkVideoView.getVisibility() == View.GONE && isOpenIsdb) {
            stopISDBPlay();
        } else {
            Logger.info("EEEEEE", "释放直播=>");
            mLiveIjkVideoView.stopAll();
        }
        // Every tracked subscription is disposed of and the list emptied. The favourites and
        // history query is held in a separate field and keeps running.
        if (disposables.size() > 0) {
            for (int i = 0; i < disposables.size(); i++) {
                disposables.get(i).dispose();
            }
            disposables.clear();
            // A USB lookup disposed here never clears its flag itself.
            mStartQuery = false;
        }
    }

    /**
     * Static helpers that replace the week dates or the link list from outside;
     * applyProgramAdapter redraws through setresetAllProgramAdapter.
     */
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
     * true refreshes the recording shown in the bar and false shows the play state. The bar must
     * exist, and releaseResources sets it to null.
     */
    public void setInforbarShown(boolean show) {
        if (show)
            mInforbarView.refreshRecording();
        else
            mInforbarView.showPlayState();
    }

    public void release(){
        // Cancels the favourites and history query and stops the presenter. Message 36 is sent
        // here because a disposed query calls neither onNext nor onError, the two places that
        // would otherwise send it.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }

        mIPlayPresenter.onDestroy();

        mHandler.removeMessages(36);
        mHandler.sendEmptyMessage(36);
    }

    /**
     * Stops pending program-list updates.
     */
    public void pauseProgramUpdates() {
        // Undoes what getColumnCache may have queued: messages 3 and 34 are cancelled and the
        // static load switch is turned back on.
        ProgramAdapter.enableLoad = true;
        mHandler.removeMessages(3);
        mHandler.removeMessages(34);
    }

    /**
     * Returns true when the device is in ISDB mode, no URL is loaded in the player,
     * and the ISDB local-TV entry (id = "2018") is absent from the channel map.
     */
    public final boolean needsIsdbScan() {
        // onExit2, onResult2 and onConfirmExit end the application when this is true at the point
        // where the scan flow closes.
        return AppUtil.shouldEnterIsdb()
                && TextUtils.isEmpty(mLiveIjkVideoView.getPlayUrl())
                && mChannelBeanMap != null
                && mChannelBeanMap.get("2018") == null;
    }

    /**
     * Reads the latest ISDB scan results from {@link LivePlayer}, writes them into
     * the in-memory and cached ISDB channel bean and, in ISDB play mode, schedules
     * playback.
     */
    public final void loadIsdbPrograms(String region) {

        // An empty scan keeps the previous ISDB list; by this point clearISDBCache has already
        // been called.
        mProgramBean = mDVBClientWrapper.getPrograms();
        if(mProgramBean == null || mProgramBean.size() <= 0){
            return;
        }

        // The same list and bean objects are refilled on every scan, so they change in place. The
        // map entry, the column's cached version and its program data are dropped before the new
        // data is stored.
        mIsdbChannelListBean.clear();
        mChannelBeanMap.remove("2018");
        CacheManager.getInstance().removeCategoryVersion("2018");
        CacheManager.getInstance().removeProgramCache("2018");
        for (ProgramBean bean : mProgramBean) {
            // Region "0" names the column with the Brazil string and any other value with the
            // Argentina string. The name is set on each pass, always with the same value.
            mIsdbCategorysBean.setName(region.equals("0") ? LocalApplication.mContext.getString(R.string.isdb_brazil) : LocalApplication.mContext.getString(R.string.isdb_argentina));
            mIsdbChannelListBean.add(LocalChannelFactory.createLocalChannel(region, bean));
            Logger.info("FrameOkListView", "onScanCompleted_mProgramBean=>" + bean.toString());
        }
        mIsdbCategorysBean.setChannelListBeen(mIsdbChannelListBean);
        mIsdbChannelBean.setCategorysBean(mIsdbCategorysBean);
        // Stored both in memory and through CacheManager, under "2018".
        mChannelBeanMap.put("2018", mIsdbChannelBean);
        CacheManager.getInstance().saveProgram(mIsdbChannelBean, "2018");

        // "9999" is the value onConfirmExit sets when a scan found channels. Here it clears
        // mOldPlayId and queues message 15 for 800 ms later.
        if (!TextUtils.isEmpty(mProType)
                && mProType.equals("9999")) {
            mOldPlayId = "";
            mHandler.removeMessages(15);
            mHandler.sendEmptyMessageDelayed(15, 800);
        }
    }

    @Override
    public void onExit2() {
        // Leaving the scan with nothing to play ends the application.
        if (needsIsdbScan()) {
            LocalApplication.getInstance().onDestory();
        }
    }

    /**
     * Week-day selection in the week-day panel.
     *
     * <ul>
     *   <li>Moves the arrow indicator to {@code view} via {@link ArrowAnimator}.</li>
     *   <li>When the active column is the ISDB column, loads ISDB EPG data;
     *       otherwise loads the program EPG for the selected date.</li>
     * </ul>
     *
     * @param position week index into {@code mAryClientTime}
     */
    public final void selectWeekDay(final View view, int position) {
        Logger.info("FrameOkListView", "selectedWeekView_mWeekPos=>" + position + "===getColumnId===>" + ColumnManager.getInstance().getColumnId());
        // The week arrow appears with the first day selected.
        if (lyWeekArrow.getVisibility() == View.GONE) {
            lyWeekArrow.setVisibility(View.VISIBLE);
        }
        // mWeekPos is the source of the day offset in the ISDB path below.
        mWeekPos = position;
        ArrowAnimator.setEpgMoveIcon(view, ivArrowMove, (int) mContext.getResources().getDimension(R.dimen._50px_in720p));
        // ISDB EPG is used only in the scanned local-TV column, and only for a channel that
        // getChannelUrl marked as ISDB.
        if (ColumnManager.getInstance().getColumnId().equals("2018")
                && mChannelBeanMap.get("2018") != null
                && !isIptvProgram) {

            // Position 7 is today: 9 gives 9 - 7 = 2 days ahead, and 5 gives 5 - 7 = 2 days back.
            getISDBEpg(true, mChannelId, mWeekPos - 7);
        } else {
            // IPTV days come from mAryClientTime, which the UTC event fills; position must fall
            // within it.
            getProgramEpg(DateUtil.formatDateTime(mAryClientTime.get(position)));
        }
    }

    @Override
    public void onChannelSwitch(boolean channelSwitch) {
        // An open time-shift view closes before zapping.
        if (mTimeShiftView != null && mTimeShiftView.isShowing()) {
            mTimeShiftView.dismiss();
        }
        changeChannel(channelSwitch);
    }

    /** Posts the selected EPG entry of {@code view} at {@code position} on the event bus. */
    public final void postEpgEvent(View view, final int position) {
        // Needs EPG data in the adapter; onItemSelected calls this only while the EPG list has
        // focus.
        RxBus.getInstance().post(new EpgListEvent(view, position, mEpgAdapter.getChannelEpg().getEpg()));
    }

    @Override
    public void onExit() {
        // Message 30 is queued 50 ms later, and a second call within that time replaces it.
        mHandler.removeMessages(30);
        mHandler.sendEmptyMessageDelayed(30, 50);
    }

    @Override
    public void onItemAction(View view, String typeName, String name) {
        // A filter was chosen: the dialog closes, the title shows "column / name", and the
        // adapter's current rows are filtered by typeName. The FilterRequest is made once with
        // this object as its listener; results arrive in onFilterResult or onFilterError.
        Logger.info("FrameOkListView", "startCartAnim=>type=>" + typeName + "#title=>" + name);
        mFilterView.dismiss();
        mtColumnTitle.setText(ColumnManager.getInstance().getColumnName() + " / " + name);
        if (mFilterRequestl == null) {
            mFilterRequestl = new FilterRequest();
            mFilterRequestl.setListener(this);
        }
        mFilterRequestl.setFilterData(mProgramAdapter.getCategorysBean(), typeName, "", "", "");
        mFilterRequestl.applyFilter();
        Logger.info("FrameOkListView", "startCartAnim=>end");
    }

    /**
     * Passes a new time value to the info bar, if it exists.
     */
    public void updateInforbar(int times) {
        if (mInforbarView != null) {
            mInforbarView.updateRecordingTime(times);
        }
    }

    @Override
    public void onFilterResult(CategorysBean categorysBean) {
        // An empty result empties the list. Any result, empty or not, clears mIsFilter.
        if (categorysBean == null
                || categorysBean.getChannelListBeen() == null
                || categorysBean.getChannelListBeen().size() <= 0) {
            mIsFilter = false;
            mProgramAdapter.setAdapterBean(null, 0);
            Logger.info("FrameOkListView", "onFilterSuccess=>未筛选到数据");
            return;
        }
        ChannelBean mFilterChannelBean = new ChannelBean();
        mFilterChannelBean.setCategorysBean(categorysBean);
        Logger.info("FrameOkListView", "onFilterSuccess,筛选到数据=>" + categorysBean.toString());
        mProgramAdapter.setAdapterBean(mFilterChannelBean, 0);
        mIsFilter = false;
        // The playing channel is selected only when the visible list already has focus.
        if (mView.getVisibility() == View.VISIBLE) {
            if (lvProgram.hasFocus()) {
                FocusUtil.selectListItem(ChannelIndexUtil.indexOfChannelInCategorys(categorysBean, ColumnManager.getInstance().getPlayProgramId()), lvProgram);
            }
        }
    }

    /**
     * Stops the ISDB scan and dismisses the scan-list dialog. When nothing is
     * playable yet, the application is closed if the scan found nothing, or
     * the ISDB column is selected for playback if it did.
     */
    @Override
    public void onConfirmExit() {
        Logger.info("FrameOkListView", "killIsdbScan.....");
        if (mDVBClientWrapper != null) {
            // The ISDB player is muted when the scan dialog closes.
            mDVBClientWrapper.setMuted(true);
        }

        if (mISdbScanListView != null && mISdbScanListView.isShowing()) {
            mISdbScanListView.dismiss();
        }
        if (needsIsdbScan()) {
            if (mISdbScanListView != null) {
                // With results, the local-TV column becomes both the playing and the browsed
                // column, and pro type "9999" makes loadIsdbPrograms queue its playback;
                // getColumnCache is skipped. Without results, the application ends.
                if (mISdbScanListView.hasResults()) {
                    mProType = "9999";
                    ColumnManager.getInstance().setPlayColumnId("2018");
                    ColumnManager.getInstance().setPlayColumnName(LiveConstants.LocalTvName.localTvName);
                    ColumnManager.getInstance().setColumnId("2018");
                    return;
                } else {
                    LocalApplication.getInstance().onDestory();
                    return;
                }
            }
        }
        // In every other case the browsed column is redrawn.
        getColumnCache();
    }

    /**
     * <ul>
     *   <li>{@code true}  — shows the scan start view.</li>
     *   <li>{@code false} — closes the application when nothing is playable yet.</li>
     * </ul>
     */
    @Override
    public void onResult2(boolean result) {
        if (result) {
            showstartScanView();
        } else if (needsIsdbScan()) {
            LocalApplication.getInstance().onDestory();
        }
    }

    @Override
    public void onProgramChanged(long startTime, long endTime, String program) {
        // Reports a programme change on the playing channel to the remote service, using the
        // feedback code as the channel name. Nothing is sent while mFeedbackInfo is null.
        if (mFeedbackInfo != null) {
            sendAppPlayChannel(mPlayId, mFeedbackInfo.getCode(), program, startTime, endTime);
        }
    }

    /**
     * Shows the scan exit dialog when {@code show} is set and it is not showing yet;
     * otherwise reloads the column cache.
     */
    @Override
    public void onScanFinish(boolean show) {
        Logger.info("FrameOkListView", "exitIsdbScan.....");
        // The exit dialog is created once and reused.
        if (mISdbScanExitView == null) {
            mISdbScanExitView = new ExitDialog(mContext, this);
        }
        if (!mISdbScanExitView.isShowing() && show) {
            mISdbScanExitView.showWithFocus();
        } else {
            getColumnCache();
        }
    }

    @Override
    public void onFilterError(String msg) {
        // The filter's error text is shown as a notice.
        RxBus.getInstance().post(new NameEvent(msg));
    }

    @Override
    public void onPowerChanged(boolean isOpen) {
        if (mDVBClientWrapper != null) {
            // The ISDB player gets the playing channel's number only when the playing column is
            // local TV, and -1 otherwise. Example: mPlayId "21" in column "2018" gives
            // setPlayMode(isOpen, 21); any other column gives -1.
            String playColumnId = ColumnManager.getInstance().getPlayColumnId();
            String playProgramId = "-1";
            if (!TextUtils.isEmpty(playColumnId) && playColumnId.equals("2018")) {
                playProgramId = mPlayId;
            } else if (TextUtils.isEmpty(playColumnId)) {
                playProgramId = "-1";
            }
            mDVBClientWrapper.setPlayMode(isOpen, Integer.valueOf(playProgramId));
        }
    }

    @Override
    public void onError2(String s) {
        Logger.info("FrameOkListView", "onTransponderChanged => tp = " + s);
        // Shows the transponder text in the scan dialog; empty values are ignored.
        if (!TextUtils.isEmpty(s)) {
            mISdbScanListView.setMhz(s);
        }
    }

    /** Called when the ISDB scan has completed. */
    @Override
    public void onChannelChanged(String data) {
        Logger.info("FrameOkListView", "onScanCompleted");
        // Message 14, queued by onPrepared, is cancelled when the scan ends.
        mHandler.removeMessages(14);
        // onProgramChanged sets isProgramScanUpdate once any channel is found. In that case the
        // old ISDB favourites, history and locks are removed, the new list is loaded and
        // "is_exit_isdb" is saved. If no channel was found, the dialog shows no data.
        if (isProgramScanUpdate) {
            clearISDBCache();
            loadIsdbPrograms(data);
            PrefsUtil.putString(mContext, "is_exit_isdb", "exit_isdb");
        } else {
            mISdbScanListView.showNoData();
        }
    }

    @Override
    public void onProgramChanged(ProgramBean bean) {
        // Each channel found is added to the scan dialog and records that the scan found
        // something; null beans are ignored.
        if (bean != null) {
            mISdbScanListView.setResults(bean);
            Logger.info("FrameOkListView", "onProgramScanUpdate => bean = " + bean.toString());
            isProgramScanUpdate = true;
        }
    }

    @Override
    public void onProgress(int pro) {
        Logger.info("FrameOkListView", "onProgressChanged => progress = " + pro);
        mISdbScanListView.setProgress(pro);
    }

    @Override
    public void onPrepared() {
        // Scan start queues message 14 for 800 ms later; onChannelChanged cancels it if the scan
        // ends first.
        Logger.info("FrameOkListView", "onScanBegin");
        mHandler.removeMessages(14);
        mHandler.sendEmptyMessageDelayed(14, 800);
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Books the programme selected in the EPG list: name "key_rec" as a recording of type seconds,
     * anything else as a reminder. With isSub the recording setup opens first (imagePthe is its
     * type), and its StartRecordingEvent comes back here with the seconds. A booking at the start of
     * another booked programme offers to replace that one.
     */
    @Override
    public void addSubscribeRec(String name, boolean isSub, String imagePthe, int type) {
        ChannelEpgBean channelEpg = mEpgAdapter.getChannelEpg();
        // A missing EPG list, or a selection past the end of its programmes, does nothing.
        if (channelEpg == null || channelEpg.getEpg() == null || channelEpg.getEpg().size() == 0
                || channelEpg.getEpg().get(0).getProgrammes() == null
                || mEpgViewSelect >= channelEpg.getEpg().get(0).getProgrammes().size()) {
            return;
        }
        ProgrammesBean programme = channelEpg.getEpg().get(0).getProgrammes().get(mEpgViewSelect);
        String start = programme.getStart();
        String end = programme.getEnd();
        // Programmes without a start or an end cannot be booked, and a notice is posted.
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
            RxBus.getInstance().post(new NameEvent(mContext.getString(R.string.not_playback)));
            return;
        }
        String title = programme.getTitle() == null ? "" : programme.getTitle().trim();
        String channelId = mEpgAdapter.channelId;
        // The same key as EpgAdapter, WeekSubscribeFrame and ActivityLivePlay use.
        String oneId = start + end + title + channelId;
        String channelName = "";
        int number = 0;
        // The channel number is the 1-based row of the EPG's channel in the list shown. It is 0,
        // with an empty name, when the channel is not found.
        ArrayList<ChannelListBean> channels = mProgramAdapter.getCategorysBean() == null ? null : mProgramAdapter.getCategorysBean().getChannelListBeen();
        for (int i = 0; channels != null && i < channels.size(); i++) {
            if (channels.get(i).getId() != null && channels.get(i).getId().equals(channelId)) {
                channelName = channels.get(i).getName();
                number = i + 1;
                break;
            }
        }
        if (isSub) {
            RecordingBean bean = new RecordingBean();
            // The setup view gets the span as hours and minutes, and the length in milliseconds.
            // start and end are millisecond times, which is how Date uses them below.
            bean.setTime(DateUtil.formatHourMinute(Long.parseLong(start)) + "-" + DateUtil.formatHourMinute(Long.parseLong(end)));
            bean.setChannelName(channelName);
            bean.setPath("null");
            bean.setFilename(title);
            bean.setPlayNumber(String.valueOf(number));
            initRecordingSetupView();
            mRecordingSetupView.bindRecording(bean, imagePthe, Long.parseLong(end) - Long.parseLong(start));
            return;
        }
        boolean isRec = "key_rec".equals(name);
        // Example: a reminder exists and a reminder is booked again, so it is deleted and not
        // recreated. Booking a recording instead deletes the reminder and creates the recording.
        LiveVideoSubscribe booked = LiveDaoUtil.querySubscribeByOneId(oneId);
        if (booked != null) {
            LiveDaoUtil.deleteSubscribe(booked);
        }
        // Booking a programme again the same way cancels it; the other way (reminder or
        // recording) replaces it.
        if (booked == null || !(isRec ? "REC" : "SUBSCRIBE").equals(booked.getSavaState())) {
            // A recording keeps type and mRecUrl, while a reminder keeps 0 and mUrl. Both are
            // stored as active under oneId.
            LiveVideoSubscribe subscribe = LiveDaoUtil.createSubscribe(mSavaImgPath, isRec ? type : 0, isRec ? mRecUrl : mUrl,
                    String.valueOf(number), new SimpleDateFormat("yyyyMM-dd").format(new Date(Long.parseLong(start))), title, start, end,
                    ColumnManager.getInstance().getColumnId(), channelId, name, oneId, programme.getDescription(), true, isRec ? "REC" : "SUBSCRIBE");
            // If another booking has the same start time, the replace view opens with the new
            // booking and the method returns without inserting. A ReplacevEvent later performs the
            // swap.
            LiveVideoSubscribe same = LiveDaoUtil.querySubscribeByStartTime(start);
            if (same != null) {
                showReplacevView(title, start, same.getOneId(), subscribe);
                return;
            }
            DbManager.getDaoSession().getLiveVideoSubscribeDao().insertOrReplace(subscribe);
        }
        // Redraws the EPG rows and tells listeners through RefreshEvent.
        mEpgAdapter.notifyDataSetChanged();
        RxBus.getInstance().post(new RefreshEvent());
    }

    @Override
    public void addSubscribe(String channelId, int programId, String day, String startTime, String sTime, String subscribeName,
                             String playColumnId, String playColumnName, String endTime, String playUrl, String playIcon,
                             String playColumnDesc, String addTime, boolean isEncrypt, String type) {
        // The values go to the columns of the same meaning; the key is the one addSubscribeRec uses.
        LiveDaoUtil.addSubscribe(playIcon, programId, playUrl, playColumnName, day, subscribeName, startTime, endTime, playColumnId,
                channelId, sTime, startTime + endTime + subscribeName + channelId, playColumnDesc, true, type);
    }

    /**
     * Saves the playing channel's logo as /storage/emulated/0/cache/name; its path is sent to the
     * phone app and kept with a catch-up play. A failed download leaves the path empty.
     */
    @Override
    public void cacheImagesLocal(String imagePath, final String name) {
        // Cleared at the start, so a pending download never leaves the previous channel's logo
        // path in place. onResult sets the new path only on success.
        mSavaImgPath = "";
        ImageLoaderUtils.getInstance().downloadImage(imagePath, name, new downloadImgCall() {
            @Override
            public void onResult(boolean isSuccess) {
                mSavaImgPath = isSuccess ? "/storage/emulated/0/cache/" + name : "";
            }
        });
    }

    /**
     * The playing channel supports catch-up and time shift when one of its links is a PLAYBACK
     * link; that link gives the catch-up address, as getChannelUrl does for a clicked row.
     */
    @Override
    public void analysisTimeShiftPlayBack() {
        isPlayBack = "";
        // Local channels and channels without links keep isPlayBack empty and mChannelUrl
        // unchanged.
        if (!isIptvProgram || mLinkBean == null) {
            return;
        }
        for (LinksBean link : mLinkBean) {
            if ("PLAYBACK".equals(link.getMediaType())) {
                isPlayBack = link.getMediaType();
                mChannelUrl = LinksBean.generatePlayUrl(link.getHttpurl(), link.getProtocolVersion());
                break;
            }
        }
    }

    /**
     * A column was chosen: redraw the rows and ask again for the now-playing titles of the column
     * shown (message 34).
     */
    public void refreshPrograms() {
        mProgramAdapter.notifyDataSetChanged();
        mHandler.removeMessages(MSG_GET_EPG);
        mHandler.sendEmptyMessageDelayed(MSG_GET_EPG, 1000);
    }

    /**
     * Debug only: logs the state of the player once a second.
     */
    public void refreshPlayerInfo() {
        if (mLiveIjkVideoView != null) {
            Logger.debug(TAG, "playerInfo url=" + mLiveIjkVideoView.getPlayUrl() + " playing=" + mLiveIjkVideoView.isPlaying()
                    + " buffer=" + mLiveIjkVideoView.getBufferPercentage() + "% position=" + mLiveIjkVideoView.getCurrentPosition()
                    + " recording=" + mLiveIjkVideoView.isRecording());
        }
    }
}
