package app.live.program;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import app.diagnosis.CacheManager;
import app.config.LiveConstants;
import app.event.EpgListEvent;
import app.event.NameEvent;
import app.menu.FilterRequest;
import app.ui.dialog.ExitDialog;
import app.ui.dialog.LocalTvDialog;
import app.ui.dialog.ScanDialog;
import app.ui.dialog.ScanListDialog;
import app.util.FocusUtil;
import app.util.LivePlayer;
import app.util.LocalChannelFactory;
import app.util.Logger;
import app.util.PrefsUtil;
import app.util.RxBus;
import app.util.ChannelIndexUtil;
import app.util.DateUtil;
import app.util.ArrowAnimator;
import app.util.AppUtil;
import c.f.a.a.w.column.ColumnManager;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.adapter.reset.ProgramAdapter;
import com.brivetor.stv.live.application.LocalApplication;
import com.brivetor.stv.live.base.BaseProgramView;
import com.brivetor.stv.live.bean.CategorysBean;
import com.brivetor.stv.live.bean.ChannelBean;
import com.brivetor.stv.live.dvbbean.ProgramBean;

/**
 * Program list view that also receives ISDB scan, exit-dialog, filter and player callbacks.
 * Handler message ids used here are only removed, sent or delayed, never handled in this class.
 */
public class ProgramListView extends BaseProgramView implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener, View.OnClickListener, View.OnFocusChangeListener, ScanListDialog.ScanListListener, ExitDialog.ExitListener, LocalTvDialog.LocalTvListener, ScanDialog.ScanResultListener, AdapterView.OnItemLongClickListener, LivePlayer.ConnectListener, LivePlayer.PlaybackCallback {

    public void release(){
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }

        mIPlayPresenter.onDestroy();

        // Removing before sending leaves at most one message 36 queued, even if release runs
        // twice.
        mHandler.removeMessages(36);
        mHandler.sendEmptyMessage(36);
    }

    /**
     * Stops pending program-list updates.
     */
    public void pauseProgramUpdates() {
        ProgramAdapter.enableLoad = true;
        mHandler.removeMessages(3);
        mHandler.removeMessages(34);
    }

    /**
     * Returns true when the device is in ISDB mode, no URL is loaded in the player,
     * and the ISDB local-TV entry (id = "2018") is absent from the channel map.
     */
    public final boolean needsIsdbScan() {
        // A null channel map makes this false, so callers skip both the scan path and the
        // application close.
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

        mProgramBean = mDVBClientWrapper.getPrograms();
        // A null or empty scan result returns before anything is cleared, so the previous ISDB
        // channels stay in memory and cache.
        if(mProgramBean == null || mProgramBean.size() <= 0){
            return;
        }

        // The "2018" entry, its category version and its program cache are dropped before
        // rebuilding, so no channel from an earlier scan survives.
        mIsdbChannelListBean.clear();
        mChannelBeanMap.remove("2018");
        CacheManager.getInstance().removeCategoryVersion("2018");
        CacheManager.getInstance().removeProgramCache("2018");
        for (ProgramBean bean : mProgramBean) {
            // Region "0" gives the Brazil name; every other region gives the Argentina name.
            mIsdbCategorysBean.setName(region.equals("0") ? LocalApplication.mContext.getString(R.string.isdb_brazil) : LocalApplication.mContext.getString(R.string.isdb_argentina));
            mIsdbChannelListBean.add(LocalChannelFactory.createLocalChannel(region, bean));
            Logger.info("FrameOkListView", "onScanCompleted_mProgramBean=>" + bean.toString());
        }
        mIsdbCategorysBean.setChannelListBeen(mIsdbChannelListBean);
        mIsdbChannelBean.setCategorysBean(mIsdbCategorysBean);
        mChannelBeanMap.put("2018", mIsdbChannelBean);
        CacheManager.getInstance().saveProgram(mIsdbChannelBean, "2018");

        // Playback is scheduled only in ISDB play mode "9999", which onConfirmExit sets. Re-arming
        // message 15 keeps a single pending play 800 ms later.
        if (!TextUtils.isEmpty(mProType)
                && mProType.equals("9999")) {
            mOldPlayId = "";
            mHandler.removeMessages(15);
            mHandler.sendEmptyMessageDelayed(15, 800);
        }
    }

    @Override
    public void onExit2() {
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
        if (lyWeekArrow.getVisibility() == View.GONE) {
            lyWeekArrow.setVisibility(View.VISIBLE);
        }
        mWeekPos = position;
        ArrowAnimator.moveArrow(view, ivArrowMove, (int) mContext.getResources().getDimension(R.dimen._50px_in720p));
        // The ISDB EPG is used only for column "2018" with ISDB data loaded and a non-IPTV
        // program. Every other case uses the date at this position in mAryClientTime.
        if (ColumnManager.getInstance().getColumnId().equals("2018")
                && mChannelBeanMap.get("2018") != null
                && !isIptvProgram) {

            // Positions map to a day offset: 9 gives 9 - 7 = 2, and 5 gives 7 - 5 = 2.
            if (mWeekPos >= 7) {
                getISDBEpg(true, mChannelId, mWeekPos - 7);
            } else {
                getISDBEpg(true, mChannelId, 7 - mWeekPos);
            }
        } else {
            getProgramEpg(DateUtil.formatDateTime(mAryClientTime.get(position)));
        }
    }

    @Override
    public void onChannelSwitch(boolean channelSwitch) {
        if (mTimeShiftView != null && mTimeShiftView.isShowing()) {
            mTimeShiftView.dismiss();
        }
        changeChannel(channelSwitch);
    }

    /** Posts the selected EPG entry of {@code view} at {@code position} on the event bus. */
    public final void postEpgEvent(View view, final int position) {
        // The EPG adapter must have a selected item here, or getEpg is called on null.
        RxBus.getInstance().post(new EpgListEvent(view, position, mEpgAdapter.getSelectedItem().getEpg()));
    }

    @Override
    public void onExit() {
        // Repeated exits within 50 ms collapse into one message 30.
        mHandler.removeMessages(30);
        mHandler.sendEmptyMessageDelayed(30, 50);
    }

    @Override
    public void onItemAction(View view, String typeName, String name) {
        Logger.info("FrameOkListView", "startCartAnim=>type=>" + typeName + "#title=>" + name);
        mFilterView.dismiss();
        mtColumnTitle.setText(ColumnManager.getInstance().getColumnName() + " / " + name);
        // The filter request is created once and reused. Its listener is set only at creation.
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
        // A null category, a missing list or an empty list clears the adapter and ends filtering.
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
        // Selection of the playing program is restored only while the view is visible and the list
        // has focus.
        if (mView.getVisibility() == View.VISIBLE) {
            if (lvProgram.hasFocus()) {
                FocusUtil.setSelection(ChannelIndexUtil.findIndex(categorysBean, ColumnManager.getInstance().getPlayProgramId()), lvProgram);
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
            // The scan client is muted before the dialog closes.
            mDVBClientWrapper.setMuted(true);
        }

        if (mISdbScanListView != null && mISdbScanListView.isShowing()) {
            mISdbScanListView.dismiss();
        }
        // With no playable URL and no ISDB entry: results switch to ISDB play mode "9999" on
        // column "2018", and no results close the application. A missing scan-list dialog falls
        // through to the column cache reload.
        if (needsIsdbScan()) {
            if (mISdbScanListView != null) {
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
        if (mISdbScanExitView == null) {
            mISdbScanExitView = new ExitDialog(mContext, this);
        }
        // An exit dialog that is already showing, or a false show, reloads the column cache
        // instead.
        if (!mISdbScanExitView.isShowing() && show) {
            mISdbScanExitView.showWithFocus();
        } else {
            getColumnCache();
        }
    }

    @Override
    public void onFilterError(String msg) {
        RxBus.getInstance().post(new NameEvent(msg));
    }

    @Override
    public void onPowerChanged(boolean isOpen) {
        if (mDVBClientWrapper != null) {
            String playColumnId = ColumnManager.getInstance().getPlayColumnId();
            // Play mode gets -1 unless column "2018" is playing. In that case mPlayId is passed,
            // and Integer.valueOf throws NumberFormatException if it is null or not numeric.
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
        // An empty transponder string leaves the frequency label unchanged.
        if (!TextUtils.isEmpty(s)) {
            mISdbScanListView.setMhz(s);
        }
    }

    /** Called when the ISDB scan has completed. */
    @Override
    public void onChannelChanged(String data) {
        Logger.info("FrameOkListView", "onScanCompleted");
        // Cancels message 14, which onPrepared arms 800 ms after the scan begins.
        mHandler.removeMessages(14);
        // isProgramScanUpdate becomes true only when onProgramChanged(ProgramBean) received a
        // result. Without one, the dialog shows no data. Here data is the region passed to
        // loadIsdbPrograms.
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
        Logger.info("FrameOkListView", "onScanBegin");
        mHandler.removeMessages(14);
        // Removing before re-arming keeps one pending message 14 per scan begin.
        mHandler.sendEmptyMessageDelayed(14, 800);
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

}
