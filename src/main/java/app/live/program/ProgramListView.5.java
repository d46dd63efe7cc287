package app.live.program;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import app.database.LiveDaoUtil;
import app.ui.dialog.ExitDialog;
import app.ui.dialog.FilterDialog;
import app.ui.dialog.LocalTvDialog;
import app.ui.dialog.RecordListDialog;
import app.ui.dialog.RecordingStopDialog;
import app.ui.dialog.ScanDialog;
import app.ui.dialog.ScanListDialog;
import app.ui.dialog.TimeShiftView;
import app.event.ActiveEvent;
import app.event.NameEvent;
import app.util.ChannelIndexUtil;
import app.util.DateUtil;
import app.util.FocusUtil;
import app.util.LivePlayer;
import app.util.Logger;
import app.util.PrefsUtil;
import app.util.RxBus;
import c.f.a.a.w.column.ColumnManager;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.application.LocalApplication;
import com.brivetor.stv.live.base.BaseProgramView;
import com.brivetor.stv.live.bean.CategorysBean;
import com.brivetor.stv.live.bean.ChannelBean;
import com.brivetor.stv.live.bean.ColumnBean;
import com.brivetor.stv.live.bean.EpgBean;
import com.brivetor.stv.live.bean.NowSelectChannelManager;
import com.brivetor.stv.live.bean.RecordingBean;
import com.brivetor.stv.live.bean.TimeShiftManager;
import com.yoostar.myapplication.AppStateBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.Collections;

public class ProgramListView extends BaseProgramView implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener, View.OnClickListener, View.OnFocusChangeListener, ScanListDialog.ScanListListener, ExitDialog.ExitListener, LocalTvDialog.LocalTvListener, ScanDialog.ScanResultListener, AdapterView.OnItemLongClickListener, LivePlayer.ConnectListener, LivePlayer.PlaybackCallback {

    @Override
    public void showstartScanView() {
        Logger.info("FrameOkListView", "启动ISDB节目搜索...");
        // Without a DVB client there is nothing to scan, so the method returns before any dialog
        // is built.
        if(mDVBClientWrapper == null){
            return;
        }
        // The satellite list is fetched only while it is still null or empty, so later calls reuse
        // it.
        if(mSatList == null || mSatList.size()<= 0){
            mSatList = mDVBClientWrapper.getSatList();
            if(mSatList != null && mSatList.size()>0){
                Logger.info("FrameOkListView",mSatList.toString());
            }
        }
        // Power state is saved as the localized on/off text, so readers must compare against the
        // same string resources.
        PrefsUtil.putString(LocalApplication.mContext,"isdb_power",mDVBClientWrapper.isPowerOn()?mContext.getString(R.string.lock_switch_on):mContext.getString(R.string.lock_switch_off));
        if (mISdbLocalTvView == null) {
            mISdbLocalTvView = new LocalTvDialog(mContext, this);
        }
        // ActiveEvent(false) is posted before the scan button takes focus, and only when the
        // dialog is not already up.
        if (!mISdbLocalTvView.isShowing()) {
            RxBus.getInstance().post(new ActiveEvent(false));
            mISdbLocalTvView.focusScanButton();
        }
    }

    @Override
    public void startAddSubscribeRec() {
        Logger.info("FrameOkListView", "startAddSubscribeRec............");
        if (lyEpg.getVisibility() == View.VISIBLE && mView.getVisibility() == View.VISIBLE && lvEpg.hasFocus()) {
                // A recording URL starting with "rts" cannot take an EPG subscription, so a
                // stop-rts-recording notice is posted instead.
                if (!mRecUrl.startsWith("rts")) {
                    Logger.info("FrameOkListView", "addSubscribeRec_当前录制的节目是==>" + mEpgViewSelect);
                    addSubscribeRec("key_rec", true, "key_rec_epg", 0);
                } else {
                    RxBus.getInstance().post(new NameEvent(mContext.getString(R.string.stop_rts_rec)));
                }
        } else if (mView.getVisibility() == View.GONE || startMenuRecording) {
            startMenuRecording = false;
            // An empty play URL means nothing is playing, so no recording starts.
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
        // Only one recording runs at a time: while one is active, the stop prompt is shown instead
        // of the setup.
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
                // A second request while the setup dialog is open closes it, so the key toggles
                // the dialog.
                if (mRecordingSetupView.isShowing()) {
                    mRecordingSetupView.dismiss();
                } else {
                    Logger.info("FrameOkListView", "startCurrentLiveRecording.......mRecordingSetupView.showView");
                    RecordingBean bean = new RecordingBean();
                    // A live recording gets a zero time range, the literal text "null" as path and
                    // an empty filename. Channel name and number come from the info bar.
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
        if (mFilterView == null) {
            mFilterView = new FilterDialog(mContext, mTagTypesBean, this);
        }
        if (!mFilterView.isShowing()) {
            mFilterView.showCurrentPage();
        }
    }

    @Override
    public void startQueryLiveHisAll(final int index, boolean isNeedUpdate) {
        hideWeekAndEpg();
        // An index of -3 means favourites, and any other value means history. The same test picks
        // the query, the sort key and the reload below.
        mtColumnTitle.setText(index == -3
                ? mContext.getString(R.string.live_play_favorite)
                : mContext.getString(R.string.live_play_history));
        // When isNeedUpdate is false, the old list stays on screen until the new result arrives.
        if (mProgramAdapter != null && isNeedUpdate) {
            mProgramAdapter.setAdapterBean(null, 0);
        }
        // Any pending message 35 is removed before sending, so only one is queued per query;
        // messages 36 below are sent on both success and error to close out this one.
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
                // Message 36 is sent here and in onError, so every query that posted 35 ends with
                // a 36 on either path.
                getHandler4(ProgramListView.this).removeMessages(36);
                getHandler5(ProgramListView.this).sendEmptyMessage(36);
                Logger.info("FrameOkListView", "getPlayHisFav 请求完成 mSelectedAreaIndex=>" + index);
                if (categoryBeans != null && categoryBeans.getChannelListBeen() != null && categoryBeans.getChannelListBeen().size() > 0) {

                    // EPG data in the adapter is replaced only when the lookup returns entries, so
                    // an empty lookup leaves the previous EPG beans in place.
                    ArrayList<EpgBean> epgBeans = getFavHisChannelId(categoryBeans);
                    if (epgBeans != null && epgBeans.size() > 0) {
                        Logger.info("ProgramAdapter", "111111111111111");
                        mProgramAdapter.setEpgBeans(epgBeans, false);
                    }
                    ChannelBean bean = new ChannelBean();
                    bean.setCategorysBean(categoryBeans);
                    // Remembered sort orders are keyed by the localized favourite or history
                    // title. The same string must be used when the order is stored.
                    if (getSortMap2(ProgramListView.this) != null && getSortMap3(ProgramListView.this).size() > 0) {
                        String sort = (String) getSortMap4(ProgramListView.this).get(index == -3 ? mContext.getString(R.string.live_play_favorite) : mContext.getString(R.string.live_play_history));
                        Logger.info("FrameOkListView", "getPlayHisFav 重新定位index....记忆的排序=>" + sort);
                        if (!TextUtils.isEmpty(sort)) {
                            // A remembered order starting with "Z-A" sorts descending and anything
                            // else ascending. The sort works in place on the list that bean
                            // already wraps.
                            Collections.sort(bean.getCategorysBean().getChannelListBeen(), sort.startsWith("Z-A")?getComparatorZA2(ProgramListView.this):getComparatorAZ2(ProgramListView.this));
                            bean.setCategorysBean(categoryBeans);
                            getTvSort(ProgramListView.this).setText(sort);
                        } else {
                            getTvSort2(ProgramListView.this).setText("");
                            // With no remembered order, the sort label is cleared and the list is
                            // read again from the database, giving the stored order.
                            bean.setCategorysBean(index == -3 ? LiveDaoUtil.queryFavAll() : LiveDaoUtil.queryHistoryAll());
                        }
                    }
                    mProgramAdapter.setAdapterBean(bean, index);

                    // Selection moves to the position of the programme now playing within the new
                    // list.
                    setListViewSelect(ProgramListView.this, ChannelIndexUtil.indexOf(bean.getCategorysBean(), ColumnManager.getInstance().getPlayProgramId()));

                    Logger.info("FrameOkListView", "getPlayHisFav 重新定位index....+" + getListViewSelect(ProgramListView.this));
                    // Message 12 fires 2000 ms after the list is filled. A pending one is dropped
                    // first, so repeated queries restart the delay.
                    getHandler6(ProgramListView.this).removeMessages(12);
                    getHandler7(ProgramListView.this).sendEmptyMessageDelayed(12, 2000L);
                } else {
                    // A null or empty result clears the adapter but still passes the index.
                    mProgramAdapter.setAdapterBean(null, index);
                    Logger.info("FrameOkListView", "getPlayHisFav 无数据....");
                }
            }

            @Override
            public void onSubscribe(Disposable e) {
                Logger.info("FrameOkListView", "onSubscribe: ");
                // Only the latest subscription is kept in this field; each call overwrites it.
                // startDefaultPlay adds to a collection instead.
                disposable = e;
            }

            @Override
            public void onComplete() {
                Logger.info("FrameOkListView", "getPlayHisFav onComplete: ");
            }

            @Override
            public void onError(Throwable e) {
                getHandler8(ProgramListView.this).removeMessages(36);
                getHandler9(ProgramListView.this).sendEmptyMessage(36);
                if (e != null) {
                    Logger.info("FrameOkListView", "getPlayHisFav onError: " + e.toString());
                }
            }
        });
    }

    @Override
    public void startRecording(String playName, String cameldate, String number) {

        mLiveIjkVideoView.startRecording(mUsbPath,playName, ""+cameldate, number, "0","0");
         mInforbarView.showRecordingState();

    }

    @Override
    public void startScan(String scanKey, int searchType) {
        Logger.info("FrameOkListView", "开启搜索节目列表_startScan=>" + searchType);
        if (mISdbScanListView == null) {
            mISdbScanListView = new ScanListDialog(mContext, this);
        }
        // The scan list is reset only when it is not showing, so an open dialog keeps its entries.
        if (!mISdbScanListView.isShowing()) {
            mISdbScanListView.resetView();

        }
        // Playback is disabled before the scan starts.
        mDVBClientWrapper.setPlayEnabled(false);
        mDVBClientWrapper.startScan(searchType, scanKey);
    }

    @Override
    public void startTimeShift(boolean isSwitchOnOff, int type) {
        Logger.info("FrameOkListView", "startTimeShift====");
        // The info bar is closed so it does not sit over the time-shift view.
        if(mInforbarView != null && mInforbarView.isShowing() ){
            mInforbarView.dismiss();
        }
        if (mTimeShiftView == null) {
            mTimeShiftView = new TimeShiftView(mContext, mLiveIjkVideoView);
            mTimeShiftView.setListener(this);
            mTimeShiftView.setParentHandler(mHandler);
        }
        // The URL, EPG and live position are set up only on the first start. Later calls just
        // toggle or show the view.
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
        // With isSwitchOnOff, the key toggles play and pause; otherwise the view is shown with the
        // given type.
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
        // dates 3 and 2.
        int curSelect = DateUtil.indexOfDate(mWeekAdapter.getWeeks());
        for (int i = 0; i < (2); i++) {
            Logger.info("startTimeShiftEpg", "startTimeShiftEpg=>" + curSelect);
            getProgramEpg(DateUtil.formatDateTime(mAryClientTime.get(curSelect)));
            curSelect--;
        }
    }

    @Override
    public void stopAdultPlay() {
        Logger.info("FrameOkListView", "stopAdultPlay..................");
        ColumnBean columnBean = ColumnManager.getInstance().getColumnBean();
        if (columnBean != null && columnBean.getCategorysBean() != null && columnBean.getCategorysBean().getCategoryListBean() != null && columnBean.getCategorysBean().getCategoryListBean().size() > 0) {
            // The adult column is taken as the first category of the column bean. Playback
            // switches to channel 0 of that column.
            String adultColumnId = columnBean.getCategorysBean().getCategoryListBean().get(0).getId();
            if (mChannelBeanMap != null && mChannelBeanMap.get(adultColumnId) != null && mChannelBeanMap.get(adultColumnId).getCategorysBean() != null) {
                mCategoryId = adultColumnId;
                checkPlay(0, mChannelBeanMap.get(adultColumnId).getCategorysBean().getChannelListBeen());
            }
        }
    }

    @Override
    public void stopISDBPlay() {
        if(mDVBClientWrapper!=null){
            // Only acts while ISDB is open and the IJK view is hidden. mOldPlayId is cleared so no
            // previous channel id outlives the release.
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
        if (isOpen) {
            Logger.info("FrameOkListView", "打开弹幕...");
            initDanmakuCustomView();

            // Message 2049 is queued 3000 ms after opening. Removing it first keeps one pending;
            // closing only removes it.
            mHandler.removeMessages(2049);
            mHandler.sendEmptyMessageDelayed(2049, 3000L);

        } else {
            Logger.info("FrameOkListView", "关闭弹幕...");
            mHandler.removeMessages(2049);
        }
        LocalApplication.isRevOpen = isOpen;
        // Stored as 1 for open and 2 for closed, not 0, and the same code goes into the app state.
        PrefsUtil.putInt(LocalApplication.mContext, "supertvbarrage_switch", isOpen ? 1 : 2);
        sendAppState(isOpen ? AppStateBean.App_State_PLAYING : AppStateBean.App_State_OPENED, 1, isOpen ? 1 : 2);
    }

    @Override
    public void updateSubscribeData(String id, int subscribeType, String channelId, String channelName, Long startDateTime, String programId, String programName, String startDate, String startTime, String endTime, String week, String date, String text01, String text02, boolean isSubscribe, String playUrl) {
        LiveDaoUtil.updateSubscribe(id, subscribeType, channelId, channelName, startDateTime, programId, programName, startDate, startTime, endTime, week, date, text01, text02, isSubscribe, playUrl);
        // Redraws the EPG list so it reflects the updated subscription row.
        mEpgAdapter.notifyDataSetChanged();
    }

    /**
     * These static setters return the value they store, so they can be used inside expressions.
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
     * The three resetAllCache variants all forward to resetAllCacheProgram unchanged.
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
        if (lyWeek.getVisibility() == View.VISIBLE) {
            lyWeek.setVisibility(View.GONE);
            lyWeekArrow.setVisibility(View.GONE);
        }
        if (lyEpg.getVisibility() == View.VISIBLE) {
            lyEpg.setVisibility(View.GONE);
        }
    }

    public final void loadPlayPosition() {
        // Empty strings are the defaults when no play position was saved.
        mCategoryId = PrefsUtil.getString(mContext,"play_category_id", "");
        mChannelId = PrefsUtil.getString(mContext, "play_channel_id", "");
        checkFavHisCount();
    }

    public final void startDefaultPlay() {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                // Falls back to index 0 when the play column is missing from the map or has no
                // category data.
                int indexplay = 0;
                if(mChannelBeanMap != null   && mChannelBeanMap.get(ColumnManager.getInstance().getPlayColumnId()) != null  && mChannelBeanMap.get(ColumnManager.getInstance().getPlayColumnId()).getCategorysBean() != null){
                    indexplay = ChannelIndexUtil.indexOf(mChannelBeanMap.get(ColumnManager.getInstance().getPlayColumnId()).getCategorysBean(),ColumnManager.getInstance().getPlayProgramId());
                }
                Logger.info("FrameOkListView", "onDefaultPlay index:" + indexplay);
                emitter.onNext(indexplay);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
            @Override
            public void onNext(Integer index) {
                Logger.info("FrameOkListView", "启动默认播放..onDefaultPlay_mSelectedAreaIndex=>" + index);

                mtColumnTitle.setText(ColumnManager.getInstance().getColumnName());
                // Focus is not moved while VOD is playing. If focusing throws, it is retried on
                // the list from the second accessor.
                try{
                    if(!ColumnManager.getInstance().isVodPlaying()){
                        FocusUtil.focusPosition(index, getProgramListView(ProgramListView.this));
                    }
                }catch (Exception e){
                    Logger.error("FrameOkListView","异常 >> ",e);
                    FocusUtil.focusPosition(index, getProgramListView2(ProgramListView.this));
                }
                ChannelBean mInitBean = mChannelBeanMap.get(ColumnManager.getInstance().getPlayColumnId());
                // Guards against an index past the end of the channel list before reading the
                // name.
                if (mInitBean != null && mInitBean.getCategorysBean() != null && mInitBean.getCategorysBean().getChannelListBeen() != null && mInitBean.getCategorysBean().getChannelListBeen().size() > 0 && index < mInitBean.getCategorysBean().getChannelListBeen().size()) {
                    // Displayed numbers are 1-based: index 0 shows as "1".
                    mInforbarView.setChannelInfo((index + 1) + "", mInitBean.getCategorysBean().getChannelListBeen().get(index).getName());
                    NowSelectChannelManager.getInstance().setPlayTitleNumber(String.valueOf(index+1),mInitBean.getCategorysBean().getChannelListBeen().get(index).getName());
                    setSelectedListIndex(ProgramListView.this, index);
                    // A locked channel shows the password prompt instead of playing; the key
                    // marker is set before checkPlay.
                    if (LiveDaoUtil.isLocked(getLockId(index))) {

                        setChildLockViewShow(mContext.getString(R.string.lock_pwd),"play");

                    } else {
                        setUpKey(ProgramListView.this, "lock_onItemClick");
                        checkPlay(index, mChannelBeanMap.get(ColumnManager.getInstance().getPlayColumnId()).getCategorysBean().getChannelListBeen());
                    }
                }
            }

            @Override
            public void onSubscribe(Disposable e) {
                Logger.info("FrameOkListView", "onSubscribe: ");
                // Subscriptions are added to a collection here, unlike the single field in
                // startQueryLiveHisAll.
                getDisposables(ProgramListView.this).add(e);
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

}
