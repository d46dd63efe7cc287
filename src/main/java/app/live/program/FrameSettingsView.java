/*
 * Runs a D-pad driven settings panel with two parts: a left list of menu titles and a right pane.
 * The right pane shows one of four lists: box info, device management, sleep or timeshift timer,
 * and clear all. The menu titles come from PlayMenu through onMenuBuilt. Moving focus onto a title
 * calls switchSettings, which swaps the right pane. Clicking a title runs clickSettings for its
 * action and then switchSettings. The panel reaches the rest of the app through RxBus: the
 * constructor subscribes to idle, unbind-result and sub-device events, and clicks post events.
 * `devices` and `selectedDevicePosition` are shared by the device-row click, the unbind dialog
 * buttons and the unbind-result handler. release() ends the subscriptions.
 */
package app.live.program;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import app.device.BoxInfoHelper;
import app.diagnosis.DiagnosisView;
import app.event.ColumnEvent;
import app.event.CountEvent;
import app.event.IdleEvent;
import app.event.IntEvent;
import app.event.KeyEvent2;
import app.event.NameEvent;
import app.event.PlayBackEvent;
import app.event.ProgramEvent;
import app.event.ShowEvent;
import app.event.StopEvent;
import app.event.SubdeviceEvent;
import app.event.VisibleEvent;
import app.menu.PlayMenu;
import app.ui.dialog.ChildLockDialog;
import app.ui.dialog.QrCodeDialog;
import app.ui.dialog.UnbindDeviceDialog;
import app.util.AppUtil;
import app.util.ArrowAnimator;
import app.util.DateUtil;
import app.util.FocusUtil;
import app.util.Logger;
import app.util.MessageListener;
import app.util.PrefsUtil;
import app.util.RxBus;
import app.util.WeakHandler;
import c.f.a.a.w.column.ColumnManager;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.activity.UserCenterActivity;
import com.brivetor.stv.live.adapter.reset.BoxInfoAdapter;
import com.brivetor.stv.live.adapter.reset.ClearAllAdapter;
import com.brivetor.stv.live.adapter.reset.DeviceManagementAdapter;
import com.brivetor.stv.live.adapter.reset.SettingsAdapter;
import com.brivetor.stv.live.adapter.reset.SleepTimeAdapter;
import com.brivetor.stv.live.application.LocalApplication;
import com.brivetor.stv.live.base.BaseSettingsView;
import com.brivetor.stv.live.bean.ChannelBean;
import com.brivetor.stv.live.bean.DevicesBean;
import com.brivetor.stv.live.events.PhoneLockEvent;
import com.brivetor.stv.live.upgrade.UpgradeService;
import com.brivetor.stv.live.view.IjkRecorderVideoView;

import java.util.ArrayList;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * Serves as the click and selection listener for all five lists and for the unbind dialog's
 * buttons, and as PlayMenu's callback. It is also the MessageListener of its own WeakHandler,
 * where message 0 moves focus back to the settings list.
 */
public class FrameSettingsView extends BaseSettingsView implements View.OnClickListener, PlayMenu.MenuCallback, AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener, MessageListener {

    /**
     * Used for three things: saveLogin when an unbind is confirmed, showContent when device
     * management is chosen, and showError when a column has no cached channel.
     */
    public DiagnosisView channelController;
    /**
     * Holds the rows shown by the device management adapter. A SubdeviceEvent replaces its
     * contents, and an unbind result other than type 4 removes one row. release() sets it to null
     * only when it still has rows.
     */
    public ArrayList<DevicesBean> devices = new ArrayList<>();
    /**
     * Index of the last clicked device row, 0 until a row is clicked. The unbind button and the
     * unbind-result handler both read it to find the device they act on.
     */
    public int selectedDevicePosition = 0;
    public ProgramListView programView;
    public IjkRecorderVideoView videoView;
    public QrCodeDialog qrCodeDialog;
    public UnbindDeviceDialog deviceDialog;
    /**
     * Collects the three bus subscriptions made in registeredEvent so that release() can end them
     * in one call.
     */
    public final CompositeDisposable busDisposables = new CompositeDisposable();

    /**
     * Every list routes both clicks and selection changes to this object. The WeakHandler is
     * created before registeredEvent, so the unbind-result handler already has a handler for its
     * delayed refocus message once subscriptions exist.
     */
    public FrameSettingsView(View view, DiagnosisView channelController, IjkRecorderVideoView videoView, ProgramListView programView) {
        super(view.getContext(), R.layout.frame_settings_view);
        mView = view;
        this.programView = programView;
        this.videoView = videoView;
        this.channelController = channelController;
        lvSleepTime.setOnItemClickListener(this);
        lvSleepTime.setOnItemSelectedListener(this);
        lvBoxInfo.setOnItemClickListener(this);
        lvBoxInfo.setOnItemSelectedListener(this);
        lvDeviceManagement.setOnItemClickListener(this);
        lvDeviceManagement.setOnItemSelectedListener(this);
        lv_clear_all.setOnItemClickListener(this);
        lv_clear_all.setOnItemSelectedListener(this);
        lvSeeting.setOnItemClickListener(this);
        lvSeeting.setOnItemSelectedListener(this);
        mHandler = new WeakHandler(this);
        registeredEvent();
    }

    @Override
    public void registeredEvent() {
        // An idle event only redraws the settings rows. The adapter may still be null if the menu
        // has not been built yet, hence the check.
        busDisposables.add(RxBus.getInstance().subscribe(IdleEvent.class, new Consumer<IdleEvent>() {
            @Override
            public void accept(IdleEvent idleagePageEvent) {
                if (mSettingsAdapter != null) {
                    mSettingsAdapter.notifyDataSetChanged();
                }
            }
        }, new Consumer<Throwable>() {
            // Stream errors from the bus are ignored here and in the two subscriptions below.
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }));

        // Handles the result of an unbind attempt. Type 4 only posts a message string and leaves
        // the list unchanged. Any other type drops the row at selectedDevicePosition, then either
        // shows the shortened list with row 0 selected or, if the list is now empty, shows the
        // empty-state text and refocuses the settings list. Example: with 3 devices and row 1
        // selected, 2 rows remain and row 0 gets the selection. With 1 device, the list is hidden.
        busDisposables.add(RxBus.getInstance().subscribe(IntEvent.class, new Consumer<IntEvent>() {
            @Override
            public void accept(IntEvent event) throws Exception {
                if (event != null) {
                    if (event.type == 4) {
                        RxBus.getInstance().post(new NameEvent(mContext.getString(R.string.successfully_failed)));
                    } else {
                        if (devices != null && devices.size() > 0 && devices.get(selectedDevicePosition) != null) {
                            devices.remove(selectedDevicePosition);

                        }
                        // After the removal, a non-empty list is re-bound and focused from its
                        // first row, because the old selected index may no longer exist.
                        if (devices != null && devices.size() > 0) {
                            if (tvDeviceNotData.getVisibility() == View.VISIBLE) {
                                tvDeviceNotData.setVisibility(View.GONE);
                            }
                            if (lvDeviceManagement.getVisibility() == View.GONE) {
                                lvDeviceManagement.setVisibility(View.VISIBLE);
                            }
                            mDeviceManagementAdapter.setItems(devices);
                            FocusUtil.selectListItem(0, lvDeviceManagement);
                        } else {
                            Logger.info("FrameSettingsView", "LiveSetFocus.setFocusPosition(3, lvDeviceManagement).....");
                            if (tvDeviceNotData.getVisibility() == View.GONE) {
                                Logger.info("FrameSettingsView", "tvDeviceNotData.setVisibility(View.VISIBLE)_1");
                                tvDeviceNotData.setVisibility(View.VISIBLE);
                            }
                            if (lvDeviceManagement.getVisibility() == View.VISIBLE) {
                                lvDeviceManagement.setVisibility(View.GONE);
                            }
                            // Clearing any pending message 0 first means repeated results within
                            // 400 ms queue a single refocus. handlerMessage then moves focus to
                            // lvSeeting, since the list that held focus has just been hidden.
                            mHandler.removeMessages(0);
                            mHandler.sendEmptyMessageDelayed(0, 400);
                        }
                        RxBus.getInstance().post(new NameEvent(mContext.getString(R.string.successfully_untied)));
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }));
        // Applies only while the right pane shows device management, because mSelectedText is set
        // by switchSettings. Type 4 shows the empty-state text. Any other type lazily creates the
        // adapter, shows the list and loads the event's devices.
        busDisposables.add(RxBus.getInstance().subscribe(SubdeviceEvent.class, new Consumer<SubdeviceEvent>() {
            @Override
            public void accept(SubdeviceEvent subdeviceEvent) throws Exception {
                if (subdeviceEvent != null && !TextUtils.isEmpty(mSelectedText) && mSelectedText.equals(mContext.getString(R.string.device_management))) {
                    if (subdeviceEvent.type == 4) {
                        if (lvDeviceManagement.getVisibility() == View.VISIBLE) {
                            lvDeviceManagement.setVisibility(View.GONE);
                        }
                        if (tvDeviceNotData.getVisibility() == View.GONE) {
                            tvDeviceNotData.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (mDeviceManagementAdapter == null) {
                            mDeviceManagementAdapter = new DeviceManagementAdapter(mContext);
                            lvDeviceManagement.setAdapter(mDeviceManagementAdapter);
                        }
                        if (lvDeviceManagement.getVisibility() == View.GONE) {
                            lvDeviceManagement.setVisibility(View.VISIBLE);
                        }
                        if (tvDeviceNotData.getVisibility() == View.VISIBLE) {
                            tvDeviceNotData.setVisibility(View.GONE);
                        }
                        // The rows are replaced in place rather than by assigning a new list, so
                        // the field keeps the same list object.
                        devices.clear();
                        devices.addAll(subdeviceEvent.subdevice.getDevices());
                        mDeviceManagementAdapter.setItems(devices);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }));

    }

    @Override
    public void onClick(View view) {
        // bt_install confirms the unbind: the code and MAC of the selected device go to
        // channelController.saveLogin. The bounds check skips that call if the list has shrunk
        // since the row was clicked. Both buttons dismiss the dialog.
        switch (view.getId()) {
            case R.id.bt_install:
                if (devices != null && selectedDevicePosition < devices.size()) {
                    if (devices.get(selectedDevicePosition) != null) {
                        channelController.saveLogin(devices.get(selectedDevicePosition).getCode(),
                                devices.get(selectedDevicePosition).getMac());
                    }
                }
                if (deviceDialog != null) {
                    deviceDialog.dismiss();
                }
                break;
            case R.id.bt_cancel:
                if (deviceDialog != null) {
                    deviceDialog.dismiss();
                }
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Logger.info("FrameSettingsView", "onItemSelected==================>" + position);
        if (parent.getId() == R.id.lv_seeting) {
            if (position == 0) {
                isTop = true;
            } else if (position == mSettingsAdapter.getCount() - 1) {
                isDown = true;
            } else {
                isTop = false;
                isDown = false;
            }
            ArrowAnimator.setEpgMoveIcon(view, ivArrow, (int) mContext.getResources().getDimension(R.dimen._50px_in720p));
            switchSettings(mSettingsAdapter.getItem(position));
        } else if (parent.getId() == R.id.lv_sleep_time) {
            if (position == 0) {
                isTop = true;
            } else if (position == mSleepTimeAdapter.getCount() - 1) {
                isDown = true;
            } else {
                isTop = false;
                isDown = false;
            }
        } else if (parent.getId() == R.id.lv_device_management) {
            // Device management flags are updated only while there are devices to count against.
            if (devices != null && devices.size() > 0) {
                if (position == 0) {
                    isTop = true;
                } else if (position == mDeviceManagementAdapter.getCount() - 1) {
                    isDown = true;
                } else {
                    isTop = false;
                    isDown = false;
                }
            }
        } else if (parent.getId() == R.id.lv_boxinfo) {
            if (position == 0) {
                isTop = true;
                Logger.info("FrameSettingsView", "item focus=>0");
            } else if (position == mBoxInfoAdapter.getCount() - 1) {
                isDown = true;
            } else {
                isTop = false;
                isDown = false;
            }
        } else if (parent.getId() == R.id.lv_clear_all) {
            if (position == 0) {
                isTop = true;
                Logger.info("FrameSettingsView", "isTop_true_onItemSelected_lv_clear_all=>" + position);
            } else if (position == mClearAllAdapter.getCount() - 1) {
                isDown = true;
                Logger.info("FrameSettingsView", "isDown_true_onItemSelected_lv_clear_all=>" + position);
            } else {
                isTop = false;
                isDown = false;
            }

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mView.getVisibility() == View.GONE)
            return true;
        Logger.info("FrameSettingsView", "onKeyDown====>" + keyCode);
        boolean focus = false;
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_PAGE_UP || keyCode == KeyEvent.KEYCODE_PAGE_DOWN) {
            if (lvBoxInfo.hasFocus()) {
                focus = true;
            } else if (lvDeviceManagement.hasFocus()) {
                focus = true;
            } else if (lvSleepTime.hasFocus()) {
                focus = true;
            } else if (lvSeeting.hasFocus()) {
                focus = true;
            } else if (lv_clear_all.hasFocus()) {
                focus = true;
            }
            if (focus) {
                Logger.info("FrameSettingsView", "焦點被retuen....");
                return true;
            }
        }
        return false;
    }

    @Override
    public void clickSettings(String title) {
        Logger.info("FrameSettingsView", "clickSettings=>" + title);
        if (title.equals(mContext.getString(R.string.play_account))) {
            if (videoView.isRecording()) {
                RxBus.getInstance().post(new NameEvent(mContext.getString(R.string.p2p_recording)));
                return;
            }
            RxBus.getInstance().post(new PlayBackEvent(true, null));
            Intent intent = new Intent(mContext, UserCenterActivity.class).putExtra("active", 0);
            mContext.startActivity(intent);
        } else if (title.equals(mContext.getString(R.string.play_qr_code))) {
            shoeQrCodeView();
        } else if (title.equals(mContext.getString(R.string.play_lock_password_setting))) {
            // The password setting entry opens the shared child lock dialog with the old-password
            // prompt as its title.
            setChildLockViewShow(mContext.getString(R.string.lock_old_pwd));
        } else if (title.equals(mContext.getString(R.string.play_lock_switch))) {
            openChildLockView();
        } else if (title.equals(mContext.getString(R.string.menu))) {
            RxBus.getInstance().post(new StopEvent());
        } else if (title.equals(mContext.getString(R.string.verification_code))) {

        } else if (title.equals(mContext.getString(R.string.settings_barrage))) {
            if (AppUtil.isBarrageEnabled()) {//弹幕开关功能
                // The preference defaults to 2. A stored 2 becomes 1 and posts VisibleEvent(true);
                // any other value becomes 2 and posts VisibleEvent(false). Example: when the
                // preference is unset, 2 is read, 1 is written and the overlay is set visible. The
                // settings rows are then redrawn so the row shows the new state.
                int original_status = PrefsUtil.getInt(mContext, "supertvbarrage_switch", 2);
                if (original_status == 2) {
                    PrefsUtil.putInt(mContext, "supertvbarrage_switch", 1);
                    RxBus.getInstance().post(new VisibleEvent(true));
                } else {
                    PrefsUtil.putInt(mContext, "supertvbarrage_switch", 2);
                    RxBus.getInstance().post(new VisibleEvent(false));
                }
                if (mSettingsAdapter != null) {
                    mSettingsAdapter.notifyDataSetChanged();
                }
            } else {
                // When the barrage feature is off, the preference is left untouched and only a
                // message event is posted.
                RxBus.getInstance().post(new KeyEvent2(LocalApplication.mContext.getString(R.string.not_barrages_logs)));
            }
        }
    }

    @Override
    public void switchSettings(String title) {
        // Records the current title; the sub-device handler reads it to decide whether its event
        // applies.
        mSelectedText = title;
        if (title.equals(mContext.getString(R.string.play_about_box))) {
            if (mBoxInfoAdapter == null) {
                mBoxInfoAdapter = new BoxInfoAdapter(mContext);
                lvBoxInfo.setAdapter(mBoxInfoAdapter);
            }
            if (mBoxInfoAdapter.getCount() <= 0) {
                mBoxInfoAdapter.setItems(BoxInfoHelper.getBoxInfoList());
            }
            switchView(title);
        } else if (title.equals(mContext.getString(R.string.device_management))) {
            switchView(title);
            channelController.showContent();
        } else if (title.equals(mContext.getString(R.string.sleep_timer))) {
            setSleetTImeData(mContext.getString(R.string.sleep_timer));
        } else if (title.equals(mContext.getString(R.string.timeshift))) {
            setSleetTImeData(mContext.getString(R.string.timeshift));
        } else if (title.equals(mContext.getString(R.string.play_clear_all))) {
            setClearAllView(title);
        } else if (rlSettingRight.getVisibility() == View.VISIBLE) {
            rlSettingRight.setVisibility(View.GONE);
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if (msg.what == 0) {
            FocusUtil.focusListView(lvSeeting);
        }
    }

    @Override
    public void switchView(String title) {
        if (title.equals(mContext.getString(R.string.play_about_box))) {
            if (lvBoxInfo.getVisibility() == View.GONE) {
                lvBoxInfo.setVisibility(View.VISIBLE);
            }
            if (lvDeviceManagement.getVisibility() == View.VISIBLE) {
                lvDeviceManagement.setVisibility(View.GONE);
            }
            if (lvSleepTime.getVisibility() == View.VISIBLE) {
                lvSleepTime.setVisibility(View.GONE);
            }
            if (lv_clear_all.getVisibility() == View.VISIBLE) {
                lv_clear_all.setVisibility(View.GONE);
            }
        } else if (title.equals(mContext.getString(R.string.device_management))) {
            if (lvBoxInfo.getVisibility() == View.VISIBLE) {
                lvBoxInfo.setVisibility(View.GONE);
            }
            if (lvDeviceManagement.getVisibility() == View.GONE) {
                lvDeviceManagement.setVisibility(View.VISIBLE);
            }
            if (lvSleepTime.getVisibility() == View.VISIBLE) {
                lvSleepTime.setVisibility(View.GONE);
            }
            if (lv_clear_all.getVisibility() == View.VISIBLE) {
                lv_clear_all.setVisibility(View.GONE);
            }
        } else if (title.equals(mContext.getString(R.string.timeshift)) ||
                title.equals(mContext.getString(R.string.sleep_timer))) {
            if (lvBoxInfo.getVisibility() == View.VISIBLE) {
                lvBoxInfo.setVisibility(View.GONE);
            }
            if (lvDeviceManagement.getVisibility() == View.VISIBLE) {
                lvDeviceManagement.setVisibility(View.GONE);
            }
            if (lvSleepTime.getVisibility() == View.GONE) {
                lvSleepTime.setVisibility(View.VISIBLE);
            }
            if (lv_clear_all.getVisibility() == View.VISIBLE) {
                lv_clear_all.setVisibility(View.GONE);
            }
        } else if (title.equals(mContext.getString(R.string.play_clear_all))) {
            if (lvBoxInfo.getVisibility() == View.VISIBLE) {
                lvBoxInfo.setVisibility(View.GONE);
            }
            if (lvDeviceManagement.getVisibility() == View.VISIBLE) {
                lvDeviceManagement.setVisibility(View.GONE);
            }
            if (lvSleepTime.getVisibility() == View.VISIBLE) {
                lvSleepTime.setVisibility(View.GONE);
            }
            if (lv_clear_all.getVisibility() == View.GONE) {
                lv_clear_all.setVisibility(View.VISIBLE);
            }
        }
        if (!title.equals(mContext.getString(R.string.device_management))) {
            tvDeviceNotData.setVisibility(View.GONE);
        }
        if (rlSettingRight.getVisibility() == View.GONE) {
            rlSettingRight.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setClearAllView(String title) {
        Logger.info("FrameSettingsView", "setClearAllView=>" + title);
        if (mClearAllAdapter == null) {
            mClearAllAdapter = new ClearAllAdapter(mContext);
            lv_clear_all.setAdapter(mClearAllAdapter);
        }
        switchView(title);
        tvDeviceNotData.setVisibility(View.GONE);
    }

    @Override
    public void setSleetTImeData(String title) {
        Logger.info("FrameSettingsView", "setSleetTImeData=>" + title);
        if (mSleepTimeAdapter == null) {
            mSleepTimeAdapter = new SleepTimeAdapter(mContext);
            lvSleepTime.setAdapter(mSleepTimeAdapter);
        }
        if (title.equals(mContext.getString(R.string.timeshift))) {
            mSleepTimeAdapter.updateData(BoxInfoHelper.getSleepTimerOptions(), mSleepTimeAdapter.timeShiftType);
        } else {
            mSleepTimeAdapter.updateData(BoxInfoHelper.getIntervalOptions(), mSleepTimeAdapter.sleepTimerType);
        }
        switchView(title);
        tvDeviceNotData.setVisibility(View.GONE);
    }

    @Override
    public void createChildLockView() {
        if (mChildLockView == null) {
            mChildLockView = new ChildLockDialog(mContext);
        }
    }

    public View getRootView() {
        return mRootView;
    }

    /**
     * Reports whether the left settings list, rather than a right-hand list, currently holds
     * focus.
     */
    public boolean isSettingsFocused() {
        return lvSeeting.hasFocus();
    }

    /**
     * The device list is set to null only when it had rows. The QR code dialog is dismissed before
     * its reference is dropped. The bus subscriptions end here.
     */
    public void release() {
        // The subscriptions end first, so no bus event reaches a handler after the device list is
        // set to null below.
        busDisposables.dispose();
        if (devices != null && devices.size() > 0) {
            devices.clear();
            devices = null;
        }
        if (qrCodeDialog != null) {
            qrCodeDialog.dismiss();
            qrCodeDialog = null;
        }
        if (deviceDialog != null) {
            deviceDialog = null;
        }
    }

    @Override
    public void openChildLockView() {
        createChildLockView();
        String string = PrefsUtil.getString(mContext, "lock_switch", "");
        Logger.info("FrameSettingsView", "onItemClickSettings=>打开儿童锁: " + string);
        if (string != null) {
            if (string.equals(mContext.getString(R.string.lock_switch_off)) || string.equals("")) {
                Logger.info("FrameSettingsView", "正在输入验证密码,请求打开锁");
                setChildLockViewShow(mContext.getString(R.string.lock_pwd));
            } else if (string.equals(mContext.getString(R.string.lock_switch_on))) {
                Logger.info("FrameSettingsView", "当前儿童锁是打开状态，关闭儿童锁...");
                // Turning the lock off writes both preferences and posts ShowEvent. It then
                // reposts the current column bean as a server ColumnEvent so that the column list
                // is rebuilt.
                PrefsUtil.putString(mContext, "lock_channel_unlock", "false");
                PrefsUtil.putString(mContext, "lock_switch", mContext.getString(R.string.lock_switch_off));
                RxBus.getInstance().post(new ShowEvent(true));

                //更新栏目列表
                RxBus.getInstance().post(new ColumnEvent(0, "server", ColumnManager.getInstance().getColumnBean()));
                // While VOD plays, playback moves to the first category. The category's id and
                // name become the play column, the program id is cleared, and both are saved with
                // an empty channel id. The program list's cached ChannelBean for that id is then
                // posted as a ProgramEvent. If there is no program list or no cached bean,
                // channelController.showError is called instead.
                if (ColumnManager.getInstance().isVodPlaying()) {
                    Logger.debug("FrameSettingsView", "-------------------" + ColumnManager.getInstance().getColumnBean().getCategorysBean().getCategoryListBean().size());
                    String columnID = ColumnManager.getInstance().getColumnBean().getCategorysBean().getCategoryListBean().get(0).getId();
                    String columnName = ColumnManager.getInstance().getColumnBean().getCategorysBean().getCategoryListBean().get(0).getName();
                    Logger.debug("FrameSettingsView", "columnID >>" + columnID);
                    Logger.debug("FrameSettingsView", "columnName >>" + columnName);
                    ColumnManager.getInstance().setPlayProgramId(null);
                    ColumnManager.getInstance().setPlayColumnId(columnID);
                    ColumnManager.getInstance().setPlayColumnName(columnName);
                    //存入到缓存中
                    PrefsUtil.putString(LocalApplication.mContext, "play_category_id", columnID);
                    PrefsUtil.putString(LocalApplication.mContext, "play_category_name", columnName);
                    PrefsUtil.putString(LocalApplication.mContext, "play_channel_id", "");
                    Logger.debug("FrameSettingsView", "frameOkListView >>" + programView);
                    if (programView != null) {
                        // mDefaultPlay is set before the ProgramEvent is posted.
                        programView.mDefaultPlay = true;
                        ChannelBean channelBean = programView.mChannelBeanMap.get(columnID);
                        if (channelBean != null) {
                            RxBus.getInstance().post(new ProgramEvent(0, columnID, channelBean));
                        } else {
                            channelController.showError(columnID);
                        }
                    } else {
                        channelController.showError(columnID);
                    }
                }
                if (mSettingsAdapter != null) {
                    mSettingsAdapter.notifyDataSetChanged();
                }
                //通知调看已解开子锁
                RxBus.getInstance().post(new PhoneLockEvent());
            }
        }
    }

    @Override
    public void setChildLockViewShow(String title) {
        createChildLockView();
        String string = PrefsUtil.getString(mContext, "lock_switch", "");
        if (string != null) {
            if (string.equals("") || string.equals(mContext.getString(R.string.lock_switch_off))) {
                mChildLockView.setupLock(title, "openCategory");
            } else {
                mChildLockView.setupLock(title, "");
            }
        }
        if (!mChildLockView.isShowing()) {
            mChildLockView.show();
        }
    }

    @Override
    public void shoeQrCodeView() {
        if (qrCodeDialog == null) {
            qrCodeDialog = new QrCodeDialog(mContext);
        }
        if (!qrCodeDialog.isShowing()) {
            qrCodeDialog.show();
        }
    }

    public void openMenu() {
        // Hides the right pane before rebuilding the menu. The built titles come back through
        // onMenuBuilt, because this object is set as the callback.
        if (rlSettingRight.getVisibility() == View.VISIBLE) {
            rlSettingRight.setVisibility(View.GONE);
        }

        PlayMenu menu = new PlayMenu();
        menu.setCallback(this);
        menu.buildMenu();
    }

    public void focusSettingsList() {
        // Puts the selection on the first settings row; the list's selection listener then applies
        // that row.
        FocusUtil.selectListItem(0, lvSeeting);
    }

    @Override
    public void onMenuBuilt(ArrayList<String> menuItems) {
        if (mSettingsAdapter == null) {
            mSettingsAdapter = new SettingsAdapter();
            lvSeeting.setAdapter(mSettingsAdapter);
        }
        mSettingsAdapter.addItems(menuItems);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.debug("FrameSettingsView", "onItemClick >> ");
        if (parent.getId() == R.id.lv_seeting) {
            ArrowAnimator.setEpgMoveIcon(view, ivArrow, (int) mContext.getResources().getDimension(R.dimen._50px_in720p));
            clickSettings(mSettingsAdapter.getItem(position));
            switchSettings(mSettingsAdapter.getItem(position));
        } else if (parent.getId() == R.id.lv_sleep_time) {
            // In sleep timer mode, the clicked position is stored in the adapter, saved as
            // "sleep_timer_set", and converted by DateUtil into an offset in milliseconds for
            // setApkSleep. In timeshift mode, only the adapter is updated.
            if (mSleepTimeAdapter.getTimerMode().equals(mSleepTimeAdapter.sleepTimerType)) {
                mSleepTimeAdapter.setSleepTimerSet(position);
                PrefsUtil.putInt(mContext, "sleep_timer_set", position);
                ColumnManager.getInstance().setApkSleep(DateUtil.getTimeOffsetMillis(position));
            } else {
                mSleepTimeAdapter.setTimeShiftSet(position);
            }
        } else if (parent.getId() == R.id.lv_device_management) {
            // Unbinding is offered only when isCode0Valid passes. The clicked position is
            // remembered for the dialog's buttons, which come back to onClick. One dialog is
            // reused and shown only if it is not already showing.
            if (BoxInfoHelper.isCode0Valid()) {
                selectedDevicePosition = position;
                if (deviceDialog == null) {
                    deviceDialog = new UnbindDeviceDialog(mContext, this);
                }
                if (!deviceDialog.isShowing()) {
                    deviceDialog.show();
                }
            } else {
                RxBus.getInstance().post(new NameEvent(mContext.getString(R.string.not_support_devices)));
            }
        } else if (parent.getId() == R.id.lv_clear_all) {
            // Clear-all rows map to CountEvent codes: 1 for favorites, 2 for history, 3 for
            // subscriptions and 4 for everything. Code 4 also posts a tip message.
            String str = mClearAllAdapter.getItem(position);
            if (str.equals(mContext.getString(R.string.play_clear_favorite))) {
                RxBus.getInstance().post(new CountEvent(1));
            } else if (str.equals(mContext.getString(R.string.play_clear_history))) {
                RxBus.getInstance().post(new CountEvent(2));
            } else if (str.equals(mContext.getString(R.string.clear_subscribe))) {
                RxBus.getInstance().post(new CountEvent(3));
            } else if (str.equals(mContext.getString(R.string.clear_all))) {
                RxBus.getInstance().post(new CountEvent(4));
                RxBus.getInstance().post(new NameEvent(mContext.getString(R.string.clear_all_tips)));
            }
        } else if (parent.getId() == R.id.lv_boxinfo) {
            Logger.info("FrameSettingsView", "position==》" + position + "======>" + mBoxInfoAdapter.getCount());
            // Only the check-version row acts. It sets UpgradeService.instanceActive, starts the
            // service and posts a checking message. The index and empty-text checks skip any other
            // row.
            if (position < mBoxInfoAdapter.getCount() && !TextUtils.isEmpty(mBoxInfoAdapter.getItem(position)) &&
                    mBoxInfoAdapter.getItem(position).equals(mContext.getString(R.string.play_check_version))) {
                UpgradeService.instanceActive = true;
                Intent intent = new Intent();
                intent.setClass(LocalApplication.mContext, UpgradeService.class);
                mContext.startService(intent);//启动服务
                RxBus.getInstance().post(new KeyEvent2(LocalApplication.mContext.getString(R.string.check_version)));
            }
        }
    }
}
