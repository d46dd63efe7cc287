package app.live.program;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import app.database.LiveDaoUtil;
import app.event.EpgProgramEvent;
import app.event.NameEvent;
import app.event.SyncEvent;
import app.player.PlayerManager;
import app.ui.dialog.ExitDialog;
import app.ui.dialog.LocalTvDialog;
import app.ui.dialog.ScanDialog;
import app.ui.dialog.ScanListDialog;
import app.util.AppUtil;
import app.util.ArrowAnimator;
import app.util.ConfigUtils;
import app.util.FileUtils;
import app.util.LinkUtil;
import app.util.LivePlayer;
import app.util.Logger;
import app.util.PrefsUtil;
import app.util.RxBus;
import app.util.StorageUtil;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.application.LocalApplication;
import com.brivetor.stv.live.base.BaseProgramView;
import com.brivetor.stv.live.bean.ChannelEpgBean;
import com.brivetor.stv.live.bean.EpgBean;
import com.brivetor.stv.live.bean.LinksBean;
import com.brivetor.stv.live.bean.PlayEpgManager;
import com.brivetor.stv.live.bean.ProgrammesBean;
import com.brivetor.stv.live.bean.RecordUsbBean;
import com.brivetor.stv.live.util.PlatformUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class ProgramListView extends BaseProgramView implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener, View.OnClickListener,
        View.OnFocusChangeListener, ScanListDialog.ScanListListener, ExitDialog.ExitListener, LocalTvDialog.LocalTvListener,
        ScanDialog.ScanResultListener, AdapterView.OnItemLongClickListener, LivePlayer.ConnectListener, LivePlayer.PlaybackCallback {
    @Override

    public void getProgramEpg(String day) {
        if (tvEpgNotData.getVisibility() == View.VISIBLE) {
            tvEpgNotData.setVisibility(View.GONE);
        }
        // Old entries are cleared before the new day is looked up.
        if (mEpgAdapter != null) {
            mEpgAdapter.setEpgData(null, "");
        }
        mHandler.sendEmptyMessage(1);
        // The key is the channel id and the day joined with no separator. The same key is read
        // back from mEpgBeanMap below.
        mCacheEpgKey = mChannelId + day;
        Logger.info("FrameOkListView", "getProgramEpg_mCacheEpgKey=>" + mChannelId + "#" + day);
        // A cache hit updates the shared EPG, the info bar and bus subscribers without a request.
        // Otherwise the presenter loads the day.
        if (mEpgBeanMap != null
                && mEpgBeanMap.get(mCacheEpgKey) != null) {// 获取到内存中的EPG数据
            Logger.info("FrameOkListView", "获取到了内存中的EPG数据");
            PlayEpgManager.getInstance().setmChannelEpgBean(mEpgBeanMap.get(mCacheEpgKey));
            mInforbarView.refreshEpg();
            RxBus.getInstance().post(new EpgProgramEvent(0, mEpgBeanMap.get(mCacheEpgKey), mChannelId, day));
        } else {
            mIPlayPresenter.loadChannelEpg(mChannelId, day);
        }

    }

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
                    mIPlayPresenter.loadGroupEpg(categoryId, isRefresh);
                } else {
                    Logger.info("FrameOkListView", "getCurrentEpg_数据还在2小时内，不用在此请求，直接使用数据");
                    epgBeans = mCurrentRuestEpg.get(categoryId);
                }
            } else {
                Logger.info("FrameOkListView", "getCurrentEpg_初次拉取新数据...");
                mIPlayPresenter.loadGroupEpg(categoryId, isRefresh);
            }

        } else {
            mIPlayPresenter.loadGroupEpg(categoryId, isRefresh);
        }
        // Whenever a reload is started or the cache has no entry, the caller gets an empty list,
        // never null.
        if (epgBeans == null) {
            epgBeans = new ArrayList<>();
        }
        return epgBeans;
    }


    @Override
    public void getRecUrl(ArrayList<LinksBean> link) {
        mRecUrl = "";
        int indexs = -1;
        for (int i = 0; i < link.size(); i++) {
            String playback = link.get(i).getMediaType();
            Logger.info("FrameOkListView", "getRecUrl playback=>" + playback);
            // First choice is a live link (null media type or "LIVE") with a usable http url. The
            // text "null" counts as no url.
            if (playback == null || "LIVE".equals(playback)) {
                String url = link.get(i).getHttpurl();
                if (url != null && !"".equals(url) && !"null".equals(url)) {
                    indexs = i;
                    break;
                }
            }
        }
        // Fallback: the first non-empty film id becomes a .ts url on local port 9908. If neither
        // search finds anything, mRecUrl stays empty.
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
        String url = "";
        if (mEpgAdapter != null) {
            int index = mEpgAdapter.getCurrentIndex();
            ChannelEpgBean bean = mEpgAdapter.getChannelEpg();
            if (bean != null) {
                ArrayList<EpgBean> epgBean = bean.getEpg();
                // A url is built only when the first EPG entry has a programme at the adapter's
                // current index. Otherwise the empty string is returned.
                if (epgBean != null && epgBean.size() > 0 && epgBean.get(0) != null && index < epgBean.get(0).getProgrammes().size()) {
                    ProgrammesBean programmesBean = epgBean.get(0).getProgrammes().get(index);
                    if (programmesBean != null) {
                        long start = System.currentTimeMillis() - 60 * 1000;
                        Logger.info("FrameOkListView", "getTimeShiftUrl_start=>" + start + "###getTimeInMillis=>" + Calendar.getInstance().getTimeInMillis());
                        // Time shift starts one minute before the player's current time; for
                        // example, 1,000,000 ms gives start=940000. End and key are left empty.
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
        // The directory listing runs on an io thread. Results arrive on the main thread, where the
        // list and the dialog are touched.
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
                        // Tracked in mDisposables with the view's other subscriptions.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(ArrayList<RecordUsbBean> recordUsbBeen) {
                        // The list is replaced rather than appended to, so an empty or null result
                        // leaves the record list empty.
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
                            // The dialog opens only on request and never twice. Otherwise only its
                            // list is refreshed.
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
        if (!TextUtils.isEmpty(mUsbPath)) {
            Logger.info("FrameOkListView", "getUsbPath==================>" + mUsbPath);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void initISDB() {
        // Does nothing unless ISDB is enabled, and the player is created only once. This view
        // serves as both its connect listener and its playback callback.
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
        // On these platforms the column view also needs a nonzero live mode or a play url that is
        // already set.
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
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                Logger.info("FrameOkListView", "linePing...start..");
                if (linkBeanArrayList != null) {
                    String ping;
                    String address;
                    for (int i = 0; i < linkBeanArrayList.size(); i++) {
                        String mediaType = linkBeanArrayList.get(i).getMediaType();
                        // Same live test as getRecUrl, but an empty type and the text "null" also
                        // count as live.
                        if (TextUtils.isEmpty(mediaType)
                                || mediaType.equals("null") || mediaType.equals("LIVE")) {
                            address = StorageUtil.extractDomain(linkBeanArrayList.get(i).getHttpurl());
                            // Each ping runs on the io thread, and empty results are dropped
                            // before they reach onNext.
                            ping = ConfigUtils.ping(address);
                            Logger.info("FrameOkListView", "linePing_返回的结果数据:" + ping + "###address=>" + address);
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
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(String data) {
                        Logger.info("FrameOkListView", "linePing_返回的结果数据:" + data);
                        // Expects at least "host,rtt,loss". For "a,35,0", host a is saved with rtt
                        // 35 and loss 0. Shorter results are ignored, extra fields are dropped,
                        // and rtt and loss must be integers or parseInt throws.
                        String[] results = data.split(",");
                        if (results.length > 2) {
                            String host = results[0];
                            String rtt = results[1];
                            String packLoss = results[2];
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
        // An empty path means no USB drive. The path is cleared, and the user is told only during
        // an explicit search.
        if ("".equals(path)) {
            mUsbPath = "";
            if (isSearch) {
                RxBus.getInstance().post(new NameEvent(mContext.getString(R.string.not_found_usb)));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // The returned array is not used. The call is made for its side effect: the
                // platform creates this app's files directory on each mounted volume, the only
                // place under Android/data the app may write without extra permission on KitKat
                // and later.
                mContext.getExternalFilesDirs(null);
            }
            mUsbPath = path + "/Android/data/" + AppUtil.getPackageName(mContext) + "/files/";
            // The path is stored under "usb_mount_path" before the directory is checked.
            PrefsUtil.put(LocalApplication.mContext, "usb_mount_path", mUsbPath);
            Logger.info("FrameOkListView", "U盘查询 makeUsbFile==>" + mUsbPath);
            File file = new File(mUsbPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            Logger.info("FrameOkListView", "U盘查询路径==>" + file.exists());
            // These run only after the path is saved and directory creation has been tried.
            startAddSubscribeRec();
            mHandler.sendEmptyMessage(searchRec);
        }
    }





    @Override
    public void onClick(View v) {
        // Each icon and its text label trigger the same action.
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
        // The delay is 3000 ms by default and 500 ms when mChannelBeanMap holds a "2018" entry
        // with a category bean.
        long connectDelayed = 3000;//连接成功的延迟的时间，根据不同的需求做不同的处理
        if (mChannelBeanMap.get("2018") != null && mChannelBeanMap.get("2018").getCategorysBean() != null) {
            connectDelayed = 500;
        }
        // Removing first means repeated connects leave a single pending message 25, timed from the
        // latest connect.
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
        // While mView is hidden, a click only posts a SyncEvent.
        if (mView.getVisibility() == View.GONE) {
            RxBus.getInstance().post(new SyncEvent());
        } else {
            if (adapterView.getId() == R.id.lv_program) {
                // Switching channel is blocked while recording.
                if (mLiveIjkVideoView.isRecording()) {
                    RxBus.getInstance().post(new NameEvent(mContext.getString(R.string.p2p_recording)));
                    return;
                }
                getChannelUrl(position, mProgramAdapter.getCurrentCategory().getChannelListBeen());
                ArrowAnimator.moveArrow(view, ivArrow, (int) mContext.getResources().getDimension(R.dimen._50px_in720p));
                Logger.info("FrameOkListView", "onItemClick_lv_program=>" + position);
                // This must be set before getLockId, which reads mListViewSelect.
                mListViewSelect = position;

                String channelId = getLockId(mListViewSelect);
                misUP_KEY = "lock_onItemClick";
                boolean isLock = LiveDaoUtil.isLocked(channelId);
                Logger.info("FrameOkListView", "onItemClick_isLock" + isLock);
                // A locked channel shows the password prompt and stops here, so mClickLocation and
                // playback are left unchanged.
                if (isLock) {
                    setChildLockViewShow(mContext.getString(R.string.lock_pwd), "play");
                    return;
                }

                mClickLocation = (int) view.getY();
                if (isPlayISDB(position, mProgramAdapter.getCurrentCategory().getChannelListBeen())) {
                    playISDBProgram(position, mProgramAdapter.getCurrentCategory().getChannelListBeen());
                } else {
                    checkPlay(position, mProgramAdapter.getCurrentCategory().getChannelListBeen());
                }

            } else if (adapterView.getId() == R.id.lv_epg) {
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
        // Returning true consumes the long press so onItemClick does not also fire.
        return true;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        mGetIndex = true;
        if (adapterView.getId() == R.id.lv_program) {
            mListViewSelect = position;
            Logger.debug("FrameOkListView", "KEYCODE_PROG_RED onItemSelected" + position);
            programIndex = position;
            ArrowAnimator.moveArrow(view, ivArrow, (int) mContext.getResources().getDimension(R.dimen._50px_in720p));
            if (mProgramAdapter != null) {
                // First row sets isTop, last row sets isDown, and any middle row clears both.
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
            // While the EPG list lacks focus, a selection only records the index.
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
            selectWeekDay(view, position);
        }
    }

    @Override
    public void operationFav() {
        String channelid = getLockId(mListViewSelect);
        // Needs a channel id and a non-empty list; otherwise nothing changes.
        if (!TextUtils.isEmpty(channelid) && mProgramAdapter.getCount() > 0) {
            boolean bln = LiveDaoUtil.isFavorite(channelid);
            if (bln) {
                Logger.info("FrameOkListView", "KEYCODE_PROG_RED del =>" + mListViewSelect);
                LiveDaoUtil.removeFavorite(channelid);
                // Removing any pending message 20 first collapses rapid toggles into one refresh,
                // 500 ms after the last toggle.
                mHandler.removeMessages(20);
                mHandler.sendEmptyMessageDelayed(20, 500);
            } else {
                Logger.info("FrameOkListView", "KEYCODE_PROG_RED add =>" + mListViewSelect + "====mProTypeItemSelected=>" + mProTypeItemSelected);
                // Adding is refused when mProTypeItemSelected is "2".
                if (!TextUtils.isEmpty(mProTypeItemSelected) && mProTypeItemSelected.equals("2")) {
                    RxBus.getInstance().post(new NameEvent(mContext.getString(R.string.no_add_fav)));
                } else {
                    // Posted with no delay, so the add runs on a later handler pass and reads
                    // mListViewSelect at that moment.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LiveDaoUtil.addFavorite(mChannelBeanMap, mProgramAdapter.getCurrentCategory().getChannelListBeen(), mListViewSelect, true, "");

                            mHandler.removeMessages(20);
                            mHandler.sendEmptyMessageDelayed(20, 500);
                        }
                    }, 0);
                }
            }
        }
    }
}
