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

/**
 * 节目OK键展示的View
 */

public class ProgramListView extends BaseProgramView implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener,
        View.OnClickListener, View.OnFocusChangeListener,ScanListDialog.ScanListListener, ExitDialog. ExitListener, LocalTvDialog.LocalTvListener, ScanDialog.ScanResultListener,
        AdapterView.OnItemLongClickListener,LivePlayer.ConnectListener, LivePlayer.PlaybackCallback {

    @Override
    public void changeChannel(boolean IsUp) {
        //录制中 不能切换频道
        if(mLiveIjkVideoView.isRecording()){
            RxBus.getInstance().post(new NameEvent(mContext.getString(R.string.p2p_recording)));
            return;
        }
        mIsFilter = false;
        mPos=mListViewSelect;
        Logger.info("FrameOkListView", "changeChannel.................Program_mListViewSelect=>"+mListViewSelect);
        if (mChannelBeanMap != null && mChannelBeanMap.size() > 0 && mChannelBeanMap.get(ColumnManager.getInstance().getPlayColumnId())!=null && mChannelBeanMap.get(ColumnManager.getInstance().getPlayColumnId()).getCategorysBean()!=null) {
            String title = mtColumnTitle.getText().toString().trim();
            // For the history and favourite columns, the list comes from the adapter rather than
            // the play column's map entry.
            if (title.startsWith(mContext.getString(R.string.left_history)) || title.startsWith(mContext.getString(R.string.left_favorite))){
                if (mProgramAdapter.getCategorysBean() != null) {
                    mChannelListBean = mProgramAdapter.getCategorysBean().getChannelListBeen();
                    Logger.info("FrameOkListView","changeChannel........获取的fav/his 数据");
                }
            }else{
                Logger.info("FrameOkListView","changeChannel........获取的直播列表 数据");
                mChannelListBean = mChannelBeanMap.get(ColumnManager.getInstance().getPlayColumnId()).getCategorysBean().getChannelListBeen();
            }
            // The browsed column is set to the playing column so later lookups use the same id.
            ColumnManager.getInstance().setColumnId(ColumnManager.getInstance().getPlayColumnId());
        }
        if(mChannelListBean == null){
            // When no list was found, the play column's list is used and the selection restarts at
            // 0.
            mChannelListBean = mChannelBeanMap.get(ColumnManager.getInstance().getPlayColumnId()).getCategorysBean().getChannelListBeen();
            mListViewSelect = 0;
        }

        // mGetIndex is one-shot: the selection is re-derived from the playing program id once,
        // then the flag is cleared.
        if(mGetIndex) {
            mGetIndex = false;
            mListViewSelect = ChannelIndexUtil.indexOfChannel(mChannelListBean, ColumnManager.getInstance().getPlayProgramId());
        }

        if (mChannelListBean != null) {
            mPos = mListViewSelect;
            if (IsUp) {
                misUP_KEY="up";
                mListViewSelect--;
                // This also catches a selection already beyond the list, which wraps to the last
                // item.
                if (mListViewSelect < 0 || mListViewSelect >= mChannelListBean.size()) {
                    mListViewSelect = mChannelListBean.size() - 1;
                    // mPos holds the index before the move. On a wrap it is set one past the
                    // target, so its neighbour is the new selection. With 10 channels, going up
                    // from 0 selects 9 with mPos 10; going down from 9 selects 0 with mPos -1.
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
            // An empty list never shows or plays anything. Up leaves the selection at -1 and down
            // leaves it at 0, and both fail this check.
            if (mListViewSelect < mChannelListBean.size() && mChannelListBean.size() > 0) {
                // The displayed channel number is one-based, so index 4 shows "5".
                mInforbarView.setChannelInfo(mListViewSelect + 1 + "", mChannelListBean.get(mListViewSelect).getName());
                refreshInforbar();
                // Each press cancels any pending message 6 and re-arms it for 500 ms, so a burst
                // of up/down keys only plays the channel where the keys stop.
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
        // The favourite and history queries run inside the created stream. Its disposable goes
        // into disposables.
        Disposable disposable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) {
                //检测收藏
                CategorysBean favBean = LiveDaoUtil.queryFavAll();
                if (favBean != null && favBean.getChannelListBeen() != null) {
                    int size = favBean.getChannelListBeen().size();
                    // A list with more than 100 entries is cleared entirely, not trimmed; exactly
                    // 100 is kept.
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

        disposables.add(disposable);
    }

    /*检测第一次使用是否需要刷新ISDB数据*/
    @Override
    public void checkISDBCache() {
        // The dialog only appears while no "2018" column is loaded. It is created once and reused,
        // and is not shown again while already visible.
        if (mChannelBeanMap.get("2018") == null) {
            if (mISdbScanView == null) {
                mISdbScanView = new ScanDialog(mContext,this);
            }
            if(!mISdbScanView.isShowing()) {
                // The "isdb_init" flag is written before the dialog is shown.
                PrefsUtil.putString(LocalApplication.mContext, "isdb_init", "init");
                mISdbScanView.showDialog();
            }
        }
    }

    /*刷新ISDB数据后，清理ISDB在历史和收藏栏目的数据*/
    @Override
    public void clearISDBCache() {
        if (mChannelBeanMap.get("2018") != null) {
            // Every id in the ISDB column is removed from favourites, history and locks. Empty ids
            // are skipped.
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
                        // Ids are joined with a trailing "#": ids 12 and 34 give "12#34#". Null
                        // ids are skipped. If none remain, an empty list is returned and no EPG
                        // lookup is made.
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
        long stime = DayTimeUtils.getDayBegin(uses, mDVBClientWrapper.getCurrentTime(), day);
        long etime = DayTimeUtils.getDayEnd(uses, mDVBClientWrapper.getCurrentTime(), day);
        Logger.info("FrameOkListView","getISDBEpg=>" + mLiveNo + "##dayBegin=>" + stime + "###dayEnd:" + etime + "####curDayIndex=>" + day);
        if (mDVBClientWrapper == null || TextUtils.isEmpty(mLiveNo)) {
            return;
        }

        if(tvEpgNotData.getVisibility()==View.VISIBLE){
            tvEpgNotData.setVisibility(View.GONE);
        }
        // The old day's list is emptied before loading, so it is not shown while the new one is
        // built.
        if (mEpgAdapter != null) {
            mEpgAdapter.setEpgData(null, "");
        }

        //1.直接从缓存数据(内存)中获取EpgBean
        mCacheEpgKey = mChannelId + stime;
        Logger.info("FrameOkListView","getISDBEpg_4=>"+mChannelId+"#"+stime);
        if (mEpgBeanMap != null && mEpgBeanMap.get(mCacheEpgKey)!=null) {
            Logger.info("FrameOkListView","getISDBEpg_获取到了内存中的EPG数据");
            ChannelEpgBean pProgramlstEpgBeen = mEpgBeanMap.get(mCacheEpgKey);
            PlayEpgManager.getInstance().setmChannelEpgBean(pProgramlstEpgBeen);
            mInforbarView.setEpgInfo();
            // A cache hit posts code 0 with the same payload as a fresh query, so listeners see no
            // difference.
            RxBus.getInstance().post(new EpgProgramEvent(0, mEpgBeanMap.get(mCacheEpgKey), mChannelId,stime+""));
        } else {

            // mLiveNo must be a decimal channel number; otherwise Integer.valueOf throws
            // NumberFormatException.
            List<EpgBean2>  getEpgBean2Epg = mDVBClientWrapper.queryEpg(Integer.valueOf(mLiveNo), stime, etime);
            if(getEpgBean2Epg!=null) {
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
                    // The last entry returned by queryEpg is never converted. A one-entry result
                    // gives an empty programme list.
                    if(i==getEpgBean2Epg.size()-1)break;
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
                // Only a non-null query result is cached. A null result posts code 4 and caches
                // nothing, so the next call queries again.
                mEpgBeanMap.put(mCacheEpgKey, mChannelEpgBean);
                PlayEpgManager.getInstance().setmChannelEpgBean(mEpgBeanMap.get(mCacheEpgKey));
                mInforbarView.setEpgInfo();
                RxBus.getInstance().post(new EpgProgramEvent(0, mEpgBeanMap.get(mCacheEpgKey), mChannelId,stime+""));

                Logger.info("FrameOkListView","getISDBEpg_channelEpgBean=>"+mChannelEpgBean.toString());
            }else{

                RxBus.getInstance().post(new EpgProgramEvent(4, null, mChannelId,stime+""));
            }

        }
    }

    @Override
    public void getChannelUrl(int mTempIndex, ArrayList<ChannelListBean> mChannelListbean) {

        // Playback and IPTV state are reset on every call. An empty list or an out-of-range index
        // leaves them at these defaults.
        isPlayBack = "";
        isIptvProgram = true;
        getParams();

        if(mChannelListbean!=null && mChannelListbean.size()>0 && mTempIndex<mChannelListbean.size()) {
            if(mChannelListbean.get(mTempIndex)!=null) {
                mChannelId = mChannelListbean.get(mTempIndex).getId();
                mChannelName = mChannelListbean.get(mTempIndex).getName();
                mProTypeItemSelected = mChannelListbean.get(mTempIndex).getProType();
                // The channel is treated as non-IPTV only when its description equals the
                // isdb_local_tv text exactly.
                if(!TextUtils.isEmpty(mChannelListbean.get(mTempIndex).getDescription()) && mChannelListbean.get(mTempIndex).getDescription().equals(mContext.getString(R.string.isdb_local_tv))) {
                    Logger.info("FrameOkListView","onItemSelected lv_channel==>_当前节目是ISDB=>"+mChannelId);
                    isIptvProgram = false;
                }

                Logger.info("FrameOkListView","onItemSelected lv_channel==>"+mChannelListbean.get(mTempIndex).toString());
            }
            if (mChannelListbean.get(mTempIndex)!=null && mChannelListbean.get(mTempIndex).getLinks()!=null) {
                //刷新播放源
                ArrayList<LinksBean> mLivebean = mChannelListbean.get(mTempIndex).getLinks();
                if (mLivebean == null || mLivebean.size() <= 0) {
                    return;
                } else {
                    getRecUrl(mLivebean);
                    // Only the first PLAYBACK link sets the decoder and mChannelUrl. With no such
                    // link, mChannelUrl keeps its previous value.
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

    @Override
    public void getColumnCache() {
        hideWeekAndEpg();

        // An ISDB column with no scanned data shows the ISDB view and the local TV name. It then
        // returns early, skipping the title update and message 3.
        if (ColumnManager.getInstance().getColumnId().equals("2018") && mChannelBeanMap.get("2018") == null) {
            setIsdView(true);
            if (VISIBLE == lvProgram.getVisibility()){
                lvProgram.setVisibility(GONE);
            }
            mtColumnTitle.setText(LiveConstants.LocalTvName.localTvName);
            return;
        }

        setIsdView(false);
        if(GONE==lvProgram.getVisibility()) {
            lvProgram.setVisibility(VISIBLE);
        }
        setBlueShortcutKeys(false);
        if (mChannelBeanMap!=null && mChannelBeanMap.get(ColumnManager.getInstance().getColumnId()) != null) {

            String title = mSortMap.get(ColumnManager.getInstance().getColumnId());
            ChannelBean channelBean = mChannelBeanMap.get(ColumnManager.getInstance().getColumnId());
            if (channelBean != null && channelBean.getCategorysBean() != null && channelBean.getCategorysBean().getChannelListBeen() != null && channelBean.getCategorysBean().getChannelListBeen().size() > 0) {
                // The presenter is stopped and message 34 is re-armed for 1 s, so fast column
                // switching leaves only one pending.
                mIPlayPresenter.onDestroy();
                mHandler.removeMessages(34);
                mHandler.sendEmptyMessageDelayed(34,1000);
                if (!TextUtils.isEmpty(title)) {
                    // A title starting with "Z-A" sorts descending, and any other non-empty title
                    // sorts ascending. The sort happens in place on the cached list, so the order
                    // persists.
                    if (title.startsWith("Z-A")) {
                        Collections.sort(channelBean.getCategorysBean().getChannelListBeen(), mComparatorZA);
                    } else {
                        Collections.sort(channelBean.getCategorysBean().getChannelListBeen(), mComparatorAZ);
                    }
                    mProgramAdapter.setAdapterBean(channelBean,0);

                    // The selection follows the playing program, while the URL below is taken from
                    // item 0 of the sorted list.
                    mListViewSelect = ChannelIndexUtil.indexOfChannel(channelBean.getCategorysBean(), ColumnManager.getInstance().getPlayProgramId());
                    if(mProgramAdapter.getCategorysBean()!=null)getChannelUrl(0,mProgramAdapter.getCategorysBean().getChannelListBeen());
                    Logger.info("FrameOkListView","getColumnCache_获取到了緩存数据,重新排序=>" + title+ "###mListViewSelect=>"+mListViewSelect);
                } else {
                    if (mSortMap != null && mSortMap.size() > 0) {
                        Logger.info("FrameOkListView","getColumnCache_未排序過，不用讀取緩存111");
                        getSortCacheProgram(ColumnManager.getInstance().getColumnId(),"");
                    }else{
                        Logger.info("FrameOkListView","getColumnCache_未排序過，不用讀取緩存222_size=>"+channelBean.getCategorysBean().getChannelListBeen().size());

                        // enableLoad is static, so this affects every ProgramAdapter.
                        ProgramAdapter.enableLoad = false;
                        mProgramAdapter.setAdapterBean(channelBean,0);
                        mHandler.removeMessages(3);
                        mHandler.sendEmptyMessageDelayed(3,200);
                    }
                }
            }
        }
        mtColumnTitle.setText(ColumnManager.getInstance().getColumnName());
        tvSort.setText(mSortMap.get(ColumnManager.getInstance().getColumnId()));

        // Message 3 is re-armed on every path that reaches here. Removing it first keeps a single
        // pending message when the unsorted branch already queued one.
        mHandler.removeMessages(3);
        mHandler.sendEmptyMessageDelayed(3,200);
    }

    @Override
    public String getLockId(int mPos) {
        // Returns "" when the adapter has no data or mPos is past the end.
        if (mProgramAdapter != null && mProgramAdapter.getCategorysBean() != null && mProgramAdapter.getCategorysBean().getChannelListBeen() != null && mProgramAdapter.getCategorysBean().getChannelListBeen().size()>0 &&  mPos < mProgramAdapter.getCategorysBean().getChannelListBeen().size()) {
            return mProgramAdapter.getCategorysBean().getChannelListBeen().get(mPos).getId();
        }
        return "";
    }


    @Override
    public void clearMemoryCache() {
        if (mAryClientTime != null) {
            // mAryClientTime is dropped to null, while the other collections are only emptied and
            // stay usable.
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
        Logger.info("FrameOkListView","getBarrage_拉取到了弹幕消息==>"+barrage.barrage.toString());
        if ((barrage != null) && (barrage.barrage != null)) {
            // Barrage is only shown while ActivityLivePlay is running. The tag must also match the
            // mode: "2" in playback, "1" in live.
            if (getRunningActivityName().equals("com.brivetor.stv.live.activity.ActivityLivePlay") && barrage.tag == ( mLiveIjkVideoView.isPlaybackMode() ? "2" : "1")) {
                Logger.info("FrameOkListView","拉取到了弹幕消息==>" + barrage.barrage.toString());
                // The literal text "null" counts as no interval. Any other value must parse as an
                // integer.
                if(!TextUtils.isEmpty(barrage.barrage.getTimeInterval()) && !barrage.barrage.getTimeInterval().equals("null")) {
                    mTimeInterval = Integer.valueOf(barrage.barrage.getTimeInterval());
                }
                if (mDanmakuCustomView != null) {
                    // In playback the current danmaku is stopped before new data is added, while
                    // live mode appends.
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

}
