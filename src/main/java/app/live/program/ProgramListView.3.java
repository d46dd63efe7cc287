package app.live.program;

import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import app.config.LiveConstants;
import app.database.LiveDaoUtil;
import app.database.LiveVideoSubscribe;
import app.event.NameEvent;
import app.event.PauseEvent;
import app.player.PlayerManager;
import app.ui.dialog.ExitDialog;
import app.ui.dialog.LocalTvDialog;
import app.ui.dialog.ScanDialog;
import app.ui.dialog.ScanListDialog;
import app.util.ChannelIndexUtil;
import app.util.FocusUtil;
import app.util.LivePlayer;
import app.util.Logger;
import app.util.PrefsUtil;
import app.util.RxBus;
import app.util.StorageUtil;
import c.f.a.a.w.column.ColumnManager;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.adapter.reset.ProgramAdapter;
import com.brivetor.stv.live.application.LocalApplication;
import com.brivetor.stv.live.base.BaseProgramView;
import com.brivetor.stv.live.bean.CategorysBean;
import com.brivetor.stv.live.bean.ChannelBean;
import com.brivetor.stv.live.bean.ChannelListBean;
import com.brivetor.stv.live.bean.EpgBean;
import com.brivetor.stv.live.bean.ResetAllBean;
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
import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IjkRecorderManager;

/**
 * 节目列表页面
 */
public class ProgramListView extends BaseProgramView implements AdapterView.OnItemSelectedListener,
        AdapterView.OnItemClickListener, View.OnClickListener, View.OnFocusChangeListener,
        ScanListDialog.ScanListListener, ExitDialog.ExitListener, LocalTvDialog.LocalTvListener, ScanDialog.ScanResultListener,
        AdapterView.OnItemLongClickListener, LivePlayer.ConnectListener, LivePlayer.PlaybackCallback {
    /**
     * Log lines from this class appear under the tag "FrameOkListView", not the class name, so log
     * filters must use that string.
     */
    private static final String TAG = "FrameOkListView";

    @Override
    public void playISDBProgram(int select, ArrayList<ChannelListBean> channelListBeans) {
        Logger.info(TAG, "playISDBProgram=>" + select);
        // A null or empty list, or a select at or past the end, leaves playback unchanged.
        if (channelListBeans != null && channelListBeans.size() > 0 && select < channelListBeans.size()) {
            mChannelListBean = channelListBeans;
            mPlayId = mChannelListBean.get(select).getId();

            // If checkPlayUrl returns true, the method stops before any player or state is
            // touched.
            if (checkPlayUrl()) {
                return;
            }
            // The IJK view is stopped and hidden before the DVB client plays, so the two players
            // never run at the same time.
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
            // Playback starts again from the first link of the new channel.
            mPlayIndex = 0;
            mListViewSelect = select;
            setPlayInfo(false);
            addFeedbackInfo(mChannelListBean, select);
            if (!TextUtils.isEmpty(mPlayId)) {
                // mPlayId must be numeric here, because it is passed to the DVB client as an int
                // channel id.
                int id = Integer.valueOf(mPlayId);
                mDVBClientWrapper.playChannel(id);
                Logger.info(TAG, "ISDB当前播放的ID=》" + id);
                // Any pending message 2048 is removed first, so only one is ever queued.
                mHandler.removeMessages(2048);
                mHandler.sendEmptyMessage(2048);
            }
            // The adapter is refreshed only while the list is showing.
            if (mView.getVisibility() == View.VISIBLE) {
                mProgramAdapter.notifyDataSetChanged();
            }
            LiveConstants.blankSpace = String.valueOf(3);
            IjkRecorderManager.getInstans(mContext).setmTimeShift(false);
            resetSupertvPhone(true);
            analysisTimeShiftPlayBack();
            getISDBEpg(true, mPlayId, 0);
            LiveDaoUtil.addHistoryForPlay(mChannelBeanMap, channelListBeans, select, mContext.getString(R.string.live_play_history));
            setPlayColumnName(mContext.getString(R.string.isdb_local_tv));
        }

    }

    @Override
    public void playSubscribe(LiveVideoSubscribe subscribe) {
        Logger.info("QQQQQQQQQ", "playSubscribe_正式开始请求....");
        if (subscribe != null) {
            String clickContent = mtColumnTitle.getText().toString().trim();
            String subId = subscribe.getColumnId();

            CategorysBean categorysBean = new CategorysBean();
            // The favorites and history lists are not looked up by column id. The list the adapter
            // currently shows is used instead.
            if (clickContent.startsWith(mContext.getString(R.string.left_favorite)) || clickContent.startsWith(mContext.getString(R.string.left_history))) {
                categorysBean = mProgramAdapter.getCategorysBean();
            } else {
                if (!TextUtils.isEmpty(subId) && mChannelBeanMap != null && mChannelBeanMap.get(subId) != null && mChannelBeanMap.get(subId).getCategorysBean() != null) {
                    categorysBean = mChannelBeanMap.get(subId).getCategorysBean();
                }
            }

            // If no list is found, categorysBean stays the empty instance created above, and the
            // else branch logs that nothing can be played.
            if (categorysBean != null && categorysBean.getChannelListBeen() != null && categorysBean.getChannelListBeen().size() > 0) {
                ColumnManager.getInstance().setColumnId(subId);
                mListViewSelect = ChannelIndexUtil.indexOf(categorysBean, subscribe.getChannelId());
                boolean isLock = LiveDaoUtil.isLocked(subscribe.getChannelId());
                // The player is paused before the lock check, so a locked channel stays paused
                // while the password prompt is shown.
                mLiveIjkVideoView.pause();
                if (isLock) {
                    // This marks the action that should resume once the password is entered.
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
        // only when a path arrives in onNext.
        if (mStartQuery) {
            Logger.info(TAG, "queryUsbState_正在查询..");
            return;
        } else {
            mStartQuery = true;
        }

        Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                // The storage lookup runs on the io scheduler, and the result is handled on the
                // main thread.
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
                        if (visible) {
                            makeUsbFile(true, s, type);
                        } else {
                            makeUsbFile(false, s, type);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        Logger.info(TAG, "onSubscribe: ");
                        // The subscription is kept in this collection with the view's other
                        // disposables.
                        ProgramListView.getDisposables6(ProgramListView.this).add(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e != null)
                            Logger.info(TAG, "queryUsbState onError: " + e.toString());
                    }

                    @Override
                    public void onComplete() {
                        Logger.info(TAG, "queryUsbState onComplete: ");
                    }
                });

    }

    @Override
    public void resetAllView() {
        goneView();
        ProgramAdapter.enableLoad = true;
        if (mChannelBeanMap != null && mChannelBeanMap.size() > 0) {

            if (!mIsFilter) {
                // This is a one-element array so the branches below can set it and the background
                // subscriber can still read it. -3 means favorites, -2 means history, and 0 means
                // the column being played.
                final int[] type = {0};
                setIsdView(false);
                String title = mtColumnTitle.getText().toString().trim();

                if (title.startsWith(mContext.getString(R.string.live_play_favorite))) {
                    mtColumnTitle.setText(mContext.getString(R.string.live_play_favorite));
                    // The area index is set on the main thread before the background query starts.
                    // The query only reads type[0].
                    ColumnManager.getInstance().setSelectedAreaIndex(-3);
                    type[0] = -3;
                } else if (title.startsWith(mContext.getString(R.string.live_play_history))) {
                    mtColumnTitle.setText(mContext.getString(R.string.live_play_history));
                    ColumnManager.getInstance().setSelectedAreaIndex(-2);
                    type[0] = -2;
                } else {
                    mtColumnTitle.setText(ColumnManager.getInstance().getPlayColumnName());
                    ColumnManager.getInstance().setSelectedAreaIndex(ChannelIndexUtil.indexOf(ColumnManager.getInstance().getColumnBean().getCategorysBean(), ColumnManager.getInstance().getPlayColumnId()));
                    Logger.info(TAG, "ColumnManager.getInstance().getPlayColumnId()=>" + ColumnManager.getInstance().getPlayColumnId() + "##=>" + ColumnManager.getInstance().getPlayColumnName());
                    ColumnManager.getInstance().setColumnId(ColumnManager.getInstance().getPlayColumnId());
                    String columnText = mtColumnTitle.getText().toString().trim();
                    if (columnText.equals(mContext.getString(R.string.isdb_local_tv))) {
                        setBlueShortcutKeys(true);
                    } else {
                        setBlueShortcutKeys(false);
                    }
                }
                Observable.create(new ObservableOnSubscribe<ResetAllBean>() {
                    @Override
                    public void subscribe(ObservableEmitter<ResetAllBean> emitter) {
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
                        // A favorites or history list that exists but is empty falls back to the
                        // playing column. The resetProgram flag is set so the title is changed
                        // back to that column's name on the main thread.
                        if (channelBean != null && channelBean.getCategorysBean() != null && channelBean.getCategorysBean().getChannelListBeen() != null && channelBean.getCategorysBean().getChannelListBeen().size() <= 0) {
                            Logger.info(TAG, "resetAllView===>FAV/HIS无数据，重置PROGRAM数据");
                            channelBean = mChannelBeanMap.get(ColumnManager.getInstance().getPlayColumnId());
                            resetAllBean.setResetProgram(true);
                            ColumnManager.getInstance().setSelectedAreaIndex(ChannelIndexUtil.indexOf(ColumnManager.getInstance().getColumnBean().getCategorysBean(), ColumnManager.getInstance().getPlayColumnId()));
                        }
                        resetAllBean.setChannelBean(channelBean);
                        // The play index is taken from the list that will be shown. After the
                        // fallback, this is the playing column's list, not the empty favorites or
                        // history list.
                        resetAllBean.setPlayIndex(ChannelIndexUtil.indexOf(channelBean.getCategorysBean(), ColumnManager.getInstance().getPlayProgramId()));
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
                                    ArrayList<EpgBean> list = getProgramGroupEpg(ColumnManager.getInstance().getPlayColumnId(), true);
                                    if (list != null && list.size() > 0) {
                                        mProgramAdapter.setEpgBeans(list, false);
                                    }

                                    // When no sort order has been stored, the list is applied as
                                    // it stands.
                                    if (ProgramListView.getSortMap5(ProgramListView.this) == null || ProgramListView.getSortMap6(ProgramListView.this).size() <= 0) {
                                        Logger.info(TAG, "未啟用過排序功能...");
                                        ProgramListView.applyProgramAdapter(ProgramListView.this, resetAllBean.getChannelBean(), resetAllBean.getPlayIndex());
                                    } else {
                                        if (type[0] == -3) {
                                            String sortValue = (String) ProgramListView.getSortMap7(ProgramListView.this).get(mContext.getString(R.string.left_favorite));
                                            if (!TextUtils.isEmpty(sortValue)) {
                                                Logger.info(TAG, "重置記憶的FAV列表數據=>" + sortValue);
                                                // A stored value starting with "Z-A" selects the
                                                // descending comparator, and any other value selects
                                                // A-Z. The sort changes the list in place, so the
                                                // index of the playing program is looked up again
                                                // after sorting.
                                                Collections.sort(resetAllBean.getChannelBean().getCategorysBean().getChannelListBeen(), sortValue.startsWith("Z-A") ? ProgramListView.getComparatorZA3(ProgramListView.this) : ProgramListView.getComparatorAZ3(ProgramListView.this));
                                                ProgramListView.applyAllProgramAdapter(ProgramListView.this, resetAllBean.getChannelBean(), ChannelIndexUtil.indexOf(resetAllBean.getChannelBean().getCategorysBean(), ColumnManager.getInstance().getPlayProgramId()));
                                                ProgramListView.getTvSort3(ProgramListView.this).setText(sortValue);
                                            } else {
                                                Logger.info(TAG, "重置默認的FAV列表數據");
                                                ProgramListView.getTvSort4(ProgramListView.this).setText("");
                                                ProgramListView.resetDefaultFavList(ProgramListView.this, "-3");
                                            }
                                        } else if (type[0] == -2) {
                                            String sortValue = (String) ProgramListView.getSortMap8(ProgramListView.this).get(mContext.getString(R.string.left_history));
                                            if (!TextUtils.isEmpty(sortValue)) {
                                                Logger.info(TAG, "重置記憶的HIS列表數據=>" + sortValue);
                                                Collections.sort(resetAllBean.getChannelBean().getCategorysBean().getChannelListBeen(), sortValue.startsWith("Z-A") ? ProgramListView.getComparatorZA4(ProgramListView.this) : ProgramListView.getComparatorAZ4(ProgramListView.this));
                                                ProgramListView.showChannelPrograms(ProgramListView.this, resetAllBean.getChannelBean(), ChannelIndexUtil.indexOf(resetAllBean.getChannelBean().getCategorysBean(), ColumnManager.getInstance().getPlayProgramId()));
                                                ProgramListView.getTvSort5(ProgramListView.this).setText(sortValue);
                                            } else {
                                                Logger.info(TAG, "重置默認的HIS列表數據");
                                                ProgramListView.getTvSort6(ProgramListView.this).setText("");
                                                ProgramListView.resetDefaultHisList(ProgramListView.this, "-2");
                                            }
                                        } else {
                                            // Live columns store their sort under the column id,
                                            // while favorites and history store it under their
                                            // label strings.
                                            String sortValue = (String) ProgramListView.getSortMap9(ProgramListView.this).get(ColumnManager.getInstance().getPlayColumnId());
                                            if (!TextUtils.isEmpty(sortValue)) {
                                                Logger.info(TAG, "重置記憶的直播列表數據=>" + sortValue);
                                                Collections.sort(resetAllBean.getChannelBean().getCategorysBean().getChannelListBeen(), sortValue.startsWith("Z-A") ? ProgramListView.getComparatorZA5(ProgramListView.this) : ProgramListView.getComparatorAZ5(ProgramListView.this));
                                                ProgramListView.refreshChannelPrograms(ProgramListView.this, resetAllBean.getChannelBean(), ChannelIndexUtil.indexOf(resetAllBean.getChannelBean().getCategorysBean(), ColumnManager.getInstance().getPlayProgramId()));
                                                ProgramListView.getTvSort7(ProgramListView.this).setText(sortValue);
                                            } else {
                                                Logger.info(TAG, "重置默認的直播列表數據");
                                                ProgramListView.getTvSort8(ProgramListView.this).setText("");
                                                ProgramListView.resetDefaultLiveList(ProgramListView.this, ColumnManager.getInstance().getPlayColumnId());
                                            }
                                        }
                                    }

                                }

                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                Logger.info(TAG, "onSubscribe: ");
                                ProgramListView.getDisposables3(ProgramListView.this).add(d);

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
                // While a filter is active, the filtered list in the adapter is kept. Only the
                // selection moves to the playing program.
                mChannelListBean = mProgramAdapter.getCategorysBean().getChannelListBeen();
                FocusUtil.setSelection(ChannelIndexUtil.indexOf(mProgramAdapter.getCategorysBean(), ColumnManager.getInstance().getPlayProgramId()), lvProgram);
            }
        }

    }

    @Override
    public void selectChannel(int num) {
        mKeyChannel += num;
        // Digits from successive key presses are appended to mKeyChannel, so it holds the number
        // typed so far until it is accepted or cleared.
        if (!mKeyChannel.equals("") &&
                mChannelListBean != null && mChannelListBean.size() > 0 && mInforbarView != null) {

            Logger.info(TAG, "selectChannel=>" + mKeyChannel);
            // The length check sits before Integer.valueOf in the same short-circuit chain, so at
            // most 4 digits are ever parsed. Entries are 1-based: with 120 channels, typed "125"
            // gives 124 >= 120 and is rejected, while "120" gives 119 and is accepted.
            if ((mKeyChannel.equals("0") || mKeyChannel.equals("00") || mKeyChannel.equals("000") || mKeyChannel.equals("0000") || mKeyChannel.length() > 4 || Integer.valueOf(mKeyChannel) - 1 >= mChannelListBean.size())) {
                if (mKeyChannel.length() > 4) {
                    // Only the last 4 digits are kept for display. For example, "12345" is shown
                    // as "2345" before the buffer is cleared.
                    mKeyChannel = mKeyChannel.substring(mKeyChannel.length() - 4, mKeyChannel.length());
                }
                mInforbarView.setChannelInfo(mKeyChannel + "", mContext.getString(R.string.invalid_number));
                mInforbarView.show();
                RxBus.getInstance().post(new NameEvent(mContext.getString(R.string.invalid_number)));
                mKeyChannel = "";
            } else {
                setPlayInfo(true);
                mInforbarView.show();
                // Each accepted digit removes the pending message 7 and schedules a new one. The
                // entry is acted on only after 1100 ms with no further digit, so "1", "2" typed
                // quickly form 12.
                mHandler.removeMessages(7);
                mHandler.sendEmptyMessageDelayed(7, 1100);
            }

        } else {
            // The typed digits are discarded whenever there is no channel list or no info bar to
            // show them.
            mKeyChannel = "";
        }

    }

    @Override
    public void sendAppPlayChannel(String id, String name, String epg, long startTime, long endTime) {
        // Nothing is sent unless a binder is bound, a channel is playing, and isSupertvBox is set.
        if (mSuperTakeBinder != null && !TextUtils.isEmpty(mPlayId) && isSupertvBox) {
            try {
                com.yoostar.myapplication.ChannelBean channelBean = new com.yoostar.myapplication.ChannelBean();
                // The id must parse as an int. If it does not, the exception is caught and logged,
                // and nothing is sent.
                channelBean.setId(Integer.valueOf(id));
                channelBean.setName(name);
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
        if (mSuperTakeBinder != null) {
            AppStateBean appStateBean = new AppStateBean();
            appStateBean.setAppState(appType);
            appStateBean.setAppType(infoBarState);
            appStateBean.setBarragesState(danmuState);
            try {
                // The local danmaku view is updated before the remote call, so a RemoteException
                // from the send does not undo that change.
                if (mDanmakuCustomView != null)
                    mDanmakuCustomView.setBarrageState(danmuState);

                mSuperTakeBinder.sendAppState(JSON.toJSONString(appStateBean));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void sendBarrage(String id, String barrageStr, String textColor, String textSize) {
        Map<String, String> map = new HashMap<>();
        // If no login token is stored, an empty token is sent.
        map.put("token", PrefsUtil.getString(LocalApplication.mContext, "zenroza_login_token", ""));
        map.put("channelid", id);
        map.put("content", barrageStr);
        // The play position is converted to whole seconds, so 83,450 ms is sent as "83".
        map.put("timePoint", ((PlayerManager.getInstance().getCurrentPosition() / 1000L)) + "");
        map.put("fontColor", textColor);
        // speed, barrageMode and border are always sent as empty strings.
        map.put("speed", "");
        map.put("barrageMode", "");
        map.put("fontSize", textSize);
        map.put("border", "");
        Logger.info(TAG, "sendBarrage=>" + new Gson().toJson(map));
        // The map is built and logged even when there is no presenter, but it is sent only when a
        // presenter exists.
        if (mIDanmuPresenter != null) {
            mIDanmuPresenter.sendBarrage(new Gson().toJson(map));
        }


    }
}
