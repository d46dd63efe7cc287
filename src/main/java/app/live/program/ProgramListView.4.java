package app.live.program;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import app.database.LiveDaoUtil;
import app.ui.dialog.ExitDialog;
import app.ui.dialog.InforbarDialog;
import app.ui.dialog.LocalTvDialog;
import app.ui.dialog.RecordListDialog;
import app.ui.dialog.ScanDialog;
import app.ui.dialog.ScanListDialog;
import app.event.ActiveEvent;
import app.event.NameEvent;
import app.util.AppUtil;
import app.util.ChannelIndexUtil;
import app.util.LivePlayer;
import app.util.Logger;
import app.util.PrefsUtil;
import app.util.RxBus;
import app.util.StorageUtil;
import c.f.a.a.w.column.ColumnManager;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.application.LocalApplication;
import com.brivetor.stv.live.base.BaseProgramView;
import com.brivetor.stv.live.bean.BarrageBean;
import com.brivetor.stv.live.bean.CategorysBean;
import com.brivetor.stv.live.bean.ChannelBean;
import com.brivetor.stv.live.bean.ChannelListBean;
import com.brivetor.stv.live.bean.NowSelectChannelManager;
import com.brivetor.stv.live.bean.PlayEpgManager;
import com.brivetor.stv.live.database.LiveVideoLock;
import com.brivetor.stv.live.events.InforbarViewEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import java.util.ArrayList;
import java.util.Collections;

public class ProgramListView extends BaseProgramView implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener,
        View.OnClickListener, View.OnFocusChangeListener, ScanListDialog.ScanListListener, ExitDialog.ExitListener,
        LocalTvDialog.LocalTvListener, ScanDialog.ScanResultListener, AdapterView.OnItemLongClickListener,
        LivePlayer.ConnectListener, LivePlayer.PlaybackCallback {

    @Override
    public void setPlayData(boolean flag) {
        // Only when flag is set does the play column follow the browsed column; the else branch
        // plays from whatever list the adapter currently holds.
        if (flag) {
            Logger.info("FrameOkListView", "*************====>" + this.mListViewSelect);
            ColumnManager.getInstance().setPlayColumnId(ColumnManager.getInstance().getColumnId());
            // With no channel map, or no entry for the play column (the column was removed while a
            // locked channel was playing), adult playback is stopped instead of playing anything.
            if (this.mChannelBeanMap == null || this.mChannelBeanMap.size() <= 0 || this.mChannelBeanMap.get(ColumnManager.getInstance().getPlayColumnId()) == null) {
                Logger.info("FrameOkListView", "正在播的节目(加锁情况下)所在分组被下架后,需要默认播放第一个分组的第一个节目");
                stopAdultPlay();
            } else {
                // "up" and "down" move the selection by one channel before playing, so the channel
                // after the current one is the one started; "notOnline" replays the same index.
                if (this.misUP_KEY.equals("up")) {
                    this.mListViewSelect--;
                    Logger.info("FrameOkListView", "**************************====222");
                } else if (this.misUP_KEY.equals("down")) {
                    Logger.info("FrameOkListView", "**************************====33333");
                    this.mListViewSelect++;
                }
                // History and favorite columns are not keyed in mChannelBeanMap, so their channels
                // come from the adapter's list; other columns use the map entry for the play
                // column.
                if (this.misUP_KEY.equals("up") || this.misUP_KEY.equals("down") || this.misUP_KEY.equals("notOnline")) {
                    String mtitle = this.mtColumnTitle.getText().toString().trim();
                    if (mtitle.startsWith(this.mContext.getString(R.string.left_history)) || mtitle.startsWith(this.mContext.getString(R.string.left_favorite))) {
                        if (this.mProgramAdapter.getCategorysBean() == null || this.mProgramAdapter.getCategorysBean().getChannelListBeen() == null) {
                            Logger.info("FrameOkListView", "setPlayData........解锁后无法播放fav/his 数据");
                        } else if (this.mListViewSelect < this.mProgramAdapter.getCategorysBean().getChannelListBeen().size()) {
                            Logger.info("FrameOkListView", "setPlayData........解锁后播放fav/his 数据");
                            // ISDB channels take their own playback path and return early, so
                            // checkPlay never runs for them.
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
                    // Any other misUP_KEY value plays from the adapter's list with no bounds check
                    // on the selection.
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
            // Playing from the adapter without flag needs a non-empty list, an in-range selection
            // and a non-null ftype on that entry; otherwise nothing is played.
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

    @Override
    public void setPlayInfo(boolean isKeyChannel) {
        InforbarDialog inforbarDialog;
        String number;
        InforbarDialog inforbarDialog2 = this.mInforbarView;
        if (inforbarDialog2 != null && this.mChannelListBean != null && this.mChannelListBean.size() > 0) {
            if (isKeyChannel) {
                // mKeyChannel is the 1-based number typed on the remote and must parse as a
                // decimal integer; "12" maps to list index 11.
                if (Integer.valueOf(this.mKeyChannel).intValue() - 1 < this.mChannelListBean.size()) {
                    inforbarDialog = this.mInforbarView;
                    String keyChannel = this.mKeyChannel;
                    number = keyChannel;
                    inforbarDialog.setChannelInfo(number, this.mChannelListBean.get(Integer.valueOf(keyChannel).intValue() - 1).getName());
                    return;
                }
                return;
            }
            if (this.mListViewSelect < this.mChannelListBean.size()) {
                inforbarDialog = this.mInforbarView;
                // The displayed number is 1-based: selection 0 shows "1".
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
                    index = Integer.valueOf(ChannelIndexUtil.getChannelIndex(bean.getCategorysBean(), ColumnManager.getInstance().getPlayProgramId()));
                }
                emitter.onNext(Integer.valueOf(index));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<Integer>() {

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                Logger.info("FrameOkListView", "onSubscribe: ");
                // Kept in mDisposables so the subscription can be disposed together with the view.
                ProgramListView.this.mDisposables.add(d);
            }

            @Override
            public void onNext(Integer integer) {
                // A search event with no links keeps the previous mLinkBean.
                if (event.linksBeanArrayList != null && event.linksBeanArrayList.size() > 0) {
                    ProgramListView.this.mLinkBean = event.linksBeanArrayList;
                }
                Logger.info("FrameOkListView", "setPlaySearchInfoView index: " + integer + "==mLinkBean==>" + ProgramListView.this.mLinkBean.toString());
                // Both ids are set to the playing program before getProgramEpg runs.
                ProgramListView.this.mOldPlayId = ColumnManager.getInstance().getPlayProgramId();
                ProgramListView.this.mChannelId = ProgramListView.this.mOldPlayId;
                Logger.info("FrameOkListView", "检测到搜索设置的_InforbarView.setInfoBarDara=>setEpgInfo=>" + integer + "##mChannelId=>" + ProgramListView.this.mChannelId);
                ProgramListView.this.getProgramEpg(ProgramListView.this.getEpgKey());
                // With index -1 the info bar number and name are left as they were, though the EPG
                // is still requested.
                if (ProgramListView.this.mInforbarView != null && integer.intValue() != -1) {
                    NowSelectChannelManager.getInstance().setNumber("" + (integer.intValue() + 1));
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
        RxBus.getInstance().post(new ActiveEvent(false));
        if (this.mChannelBeanMap != null && this.mChannelBeanMap.size() > 0 && this.mChannelBeanMap.get(ColumnManager.getInstance().getPlayColumnId()) != null) {
            CategorysBean bean = this.mChannelBeanMap.get(ColumnManager.getInstance().getPlayColumnId()).getCategorysBean();
            int now_channel = ChannelIndexUtil.getChannelIndex(bean, ColumnManager.getInstance().getPlayProgramId());
            if (bean != null && bean.getChannelListBeen() != null && bean.getChannelListBeen().size() > 0) {
                if (!this.mInforbarView.isShowing()) {
                    if (now_channel < bean.getChannelListBeen().size()) {
                        // EPG entries are keyed by program id followed by the EPG key.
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
                            // Removing first leaves at most one pending message 16, due 500 ms
                            // after the latest show.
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
        if (mIsISDB) {
            this.tv_filter.setText(this.mContext.getString(R.string.isdb_rescan));
        } else if (ColumnManager.getInstance().getColumnId().equals("2018")) {
            this.tv_filter.setText(this.mContext.getString(R.string.isdb_rescan));
        } else {
            this.tv_filter.setText(this.mContext.getString(R.string.program_botm_filter));
        }
    }

    @Override
    public void setBarrageData(BarrageBean barrageBean) {
        Logger.info("FrameOkListView", "setBarrageData===>" + barrageBean.toString());
        // An empty interval or the literal text "null" keeps the previous mTimeInterval; any other
        // value must parse as an integer.
        if (!TextUtils.isEmpty(barrageBean.getTimeInterval()) && !barrageBean.getTimeInterval().equals("null")) {
            this.mTimeInterval = Integer.valueOf(barrageBean.getTimeInterval()).intValue();
        }
        if (this.mDanmakuCustomView != null) {
            // While video is playing the barrage is replaced and shown at once; otherwise it is
            // only stored.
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
        // Visibility 0 is View.VISIBLE and 8 is View.GONE; the favorite toggle needs the program
        // list shown with the week and EPG panels gone.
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
        // The yellow key only acts while the program list is shown and focused.
        if (this.lyProgram.getVisibility() == 0 && this.lvProgram.hasFocus()) {
            Context context = this.mContext;
            String mLockSwitch = PrefsUtil.getPref(context, "lock_switch", context.getString(R.string.lock_switch_off));
            // A missing or "off" lock switch only posts a prompt to turn locking on; no lock is
            // added.
            if (TextUtils.isEmpty(mLockSwitch) || mLockSwitch.equals(this.mContext.getString(R.string.lock_switch_off))) {
                RxBus.getInstance().post(new NameEvent(this.mContext.getString(R.string.lock_open)));
                return;
            }
            String mLockId = getLockId(this.mListViewSelect);
            // An already locked channel is not unlocked here; the password view is shown with the
            // "openLockPwd" action.
            if (LiveDaoUtil.isLocked(mLockId)) {
                Logger.info("FrameOkListView", "节目已经加锁，请输入密码解锁");
                setChildLockViewShow(this.mContext.getString(R.string.lock_pwd_unlock), "openLockPwd");
                return;
            }
            LiveVideoLock videoLock = new LiveVideoLock();
            videoLock.setVoid(mLockId);
            LiveDaoUtil.addLock(videoLock);
            Logger.info("FrameOkListView", "节目加锁.......");
            // The adapter is refreshed so the list redraws with the new lock state.
            this.mProgramAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showRecListView() {
        Logger.info("FrameOkListView", "showRecListView............");
        // Created once and reused on later calls.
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
                ProgramListView.this.mDisposables.add(d);
            }

            @Override
            public void onNext(String t) {
                Logger.info("FrameOkListView", "showRecListView==>" + t);
                // With no USB path the dialog still opens, showing whatever mRecordUsbBeen holds.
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
                    // The result is discarded; on API 19 and later this call makes the platform
                    // create the app's files directory on each mounted volume, so the path built
                    // next exists.
                    ProgramListView.this.mContext.getExternalFilesDirs(null);
                }
                // A mount at "/mnt/usb/sda1" gives "/mnt/usb/sda1/Android/data/<package>/files/".
                ProgramListView.this.mUsbPath = t + "/Android/data/" + AppUtil.getPackageName(ProgramListView.this.mContext) + "/files/";
                // Saved under "usb_mount_path" for later reads of the recording location.
                PrefsUtil.putPref(LocalApplication.mContext, "usb_mount_path", ProgramListView.this.mUsbPath);
                Logger.info("FrameOkListView", "showRecListView_监听menu U盘查询==>" + ProgramListView.this.mUsbPath);
                ProgramListView.this.getUsbFile(true);
            }

            // Errors from the USB lookup are dropped and no dialog is shown.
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
        // These three checks are separate ifs, not else-ifs, so one key press can trigger more
        // than one action.
        if (this.mView.getVisibility() == 8 && !isSupportTimeShift()) {
            startTimeShift(true, position);
        }
        if (this.lyEpg.getVisibility() == 0 && this.lvEpg.hasFocus()) {
            addSubscribeRec("key_subscribe", false, "", 0);
        }
        if (this.lvProgram.hasFocus() && this.lyEpg.getVisibility() == 8) {
            CategorysBean mCategorysBean = this.mProgramAdapter.getCategorysBean();
            // Sorting needs a non-empty channel list in the adapter; otherwise the key does
            // nothing here.
            if (mCategorysBean != null && mCategorysBean.getChannelListBeen() != null && mCategorysBean.getChannelListBeen().size() > 0) {
                ChannelBean channelBean = new ChannelBean();
                String mtitle = this.mtColumnTitle.getText().toString().trim();
                // Cycle the sort order: default -> A-Z -> Z-A -> default
                if (this.mDefaultSort.equals("")) {
                    this.mDefaultSort = "A-Z";
                    Collections.sort(mCategorysBean.getChannelListBeen(), this.mComparatorAZ);
                    channelBean.setCategorysBean(mCategorysBean);
                    this.mProgramAdapter.setChannelData(channelBean, 1);
                    int now_channel = ChannelIndexUtil.getChannelIndex(mCategorysBean, ColumnManager.getInstance().getPlayProgramId());
                    // A playing channel at index 0, or not found at all, leaves mListViewSelect
                    // unchanged.
                    if (now_channel != 0) {
                        this.mListViewSelect = now_channel;
                    }
                } else if (this.mDefaultSort.equals("A-Z")) {
                    this.mDefaultSort = "Z-A";
                    Collections.sort(mCategorysBean.getChannelListBeen(), this.mComparatorZA);
                    channelBean.setCategorysBean(mCategorysBean);
                    this.mProgramAdapter.setChannelData(channelBean, 1);
                    int now_channel2 = ChannelIndexUtil.getChannelIndex(mCategorysBean, ColumnManager.getInstance().getPlayProgramId());
                    if (now_channel2 != 0) {
                        this.mListViewSelect = now_channel2;
                    }
                } else if (this.mDefaultSort.equals("Z-A")) {
                    // Returning to the default order reloads the list via getSortCacheProgram
                    // instead of re-sorting it.
                    this.mDefaultSort = "";
                    getSortCacheProgram(ColumnManager.getInstance().getColumnId(), mtitle);
                }
                // The default order shows an empty label.
                this.tvSort.setText(this.mDefaultSort);
                // Favorite and history columns store their sort under their label text; other
                // columns use the column id.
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
}
