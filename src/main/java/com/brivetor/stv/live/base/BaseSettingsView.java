/*
 * Base for a settings panel built from an inflated layout, with a main list (lvSeeting) beside
 * several side lists for sleep time, box info, device management, clear all and categories. The
 * constructor finds the views, hides the sort label, titles the panel with the settings string,
 * gives the sleep-time list its adapter and makes this object the key listener for five lists. The
 * other adapters, mSelectedText and the isTop/isDown flags are left for subclasses to set. onKey
 * then wraps selection around list ends and moves focus between the main list and whichever side
 * list is visible.
 */
package com.brivetor.stv.live.base;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.dialog.ChildLockDialog;
import app.util.Logger;
import app.util.WeakHandler;
import app.util.FocusUtil;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.adapter.reset.BoxInfoAdapter;
import com.brivetor.stv.live.adapter.reset.CategoryMagAdapter;
import com.brivetor.stv.live.adapter.reset.ClearAllAdapter;
import com.brivetor.stv.live.adapter.reset.DeviceManagementAdapter;
import com.brivetor.stv.live.adapter.reset.SettingsAdapter;
import com.brivetor.stv.live.adapter.reset.SleepTimeAdapter;
import com.brivetor.stv.live.view.CustomListView;
import com.brivetor.stv.live.view.MarqueeTextView;

public abstract class BaseSettingsView implements View.OnKeyListener {
    public static final int MSG_SET_FOCUS = 0;
    /**
     * Fixed to the base class, unlike BaseActivity's TAG, so log lines from every subclass share
     * this one tag.
     */
    public final String TAG = BaseSettingsView.class.getSimpleName();
    public View mRootView;
    public Context mContext;
    public CustomListView lvSeeting;
    //判断当前是不是已经滑到了顶部(首部)
    public boolean isTop = false;
    //判断当前是不是已经滑到了底部 (尾部)
    public boolean isDown = false;
    //设置
    public CustomListView lvBoxInfo;
    public CustomListView lvDeviceManagement;
    public CustomListView lv_clear_all;

    public SettingsAdapter mSettingsAdapter;
    public BoxInfoAdapter mBoxInfoAdapter;
    public LinearLayout lyArrow;
    public View mView;
    public TextView tvSort;
    public ImageView ivArrow;
    public MarqueeTextView mtColumnTitle;
    public RelativeLayout rlSettingRight;
    public ChildLockDialog mChildLockView;
    public CustomListView lvSleepTime;
    public CustomListView lvCategory;
    public TextView tvDeviceNotData;
    /**
     * Must be non-null before a right key reaches onKey, which calls equals on it; it is matched
     * against string resources, so it holds text equal to one of those resources.
     */
    public String mSelectedText;

    public WeakHandler mHandler;

    public SleepTimeAdapter mSleepTimeAdapter;
    public CategoryMagAdapter mCategoryMagAdapter;
    public DeviceManagementAdapter mDeviceManagementAdapter;
    public ClearAllAdapter mClearAllAdapter;

    public BaseSettingsView(Context context, int layoutId) {
        mContext = context;
        mRootView = LayoutInflater.from(mContext).inflate(layoutId, null);
        lvSeeting = (CustomListView) mRootView.findViewById(R.id.lv_seeting);
        lyArrow = (LinearLayout) mRootView.findViewById(R.id.ly_arrow);
        mtColumnTitle = (MarqueeTextView) mRootView.findViewById(R.id.mt_columnTitle);

        tvSort = (TextView) mRootView.findViewById(R.id.tv_sort);
        rlSettingRight = (RelativeLayout) mRootView.findViewById(R.id.rl_setting_right);

        lvSleepTime = (CustomListView) mRootView.findViewById(R.id.lv_sleep_time);
        lvBoxInfo = (CustomListView) mRootView.findViewById(R.id.lv_boxinfo);
        lv_clear_all = (CustomListView) mRootView.findViewById(R.id.lv_clear_all);

        ivArrow = (ImageView) mRootView.findViewById(R.id.iv_arrow);
        lvCategory = (CustomListView) mRootView.findViewById(R.id.lv_category);
        tvDeviceNotData = (TextView) mRootView.findViewById(R.id.tv_device_not_data);
        lvDeviceManagement = (CustomListView) mRootView.findViewById(R.id.lv_device_management);

        //初始化时间
        mSleepTimeAdapter = new SleepTimeAdapter(mContext);
        // Only the sleep-time adapter is created here; on the up key onKey reads mSettingsAdapter,
        // mBoxInfoAdapter, mDeviceManagementAdapter and mClearAllAdapter without null checks, so a
        // subclass must assign them before those lists can get focus while isTop is set.
        lvSleepTime.setAdapter(mSleepTimeAdapter);

        tvSort.setVisibility(View.GONE);
        mtColumnTitle.setText(mContext.getString(R.string.settings));
        // lvCategory is not given this listener, so none of the wrap-around or left/right handling
        // below applies to it.
        lvSeeting.setOnKeyListener(this);
        lv_clear_all.setOnKeyListener(this);
        lvBoxInfo.setOnKeyListener(this);
        lvDeviceManagement.setOnKeyListener(this);
        lvSleepTime.setOnKeyListener(this);
    }

    /**
     * 注册点击事件
     */
    public abstract void registeredEvent();

    public abstract void createChildLockView();

    /**
     * 点击设置
     */
    public abstract void clickSettings(String selectedText);


    /**
     * 切换设置
     */
    public abstract void switchSettings(String selectedText);


    /**
     * 切换展示子项
     */
    public abstract void switchView(String selectedText);

    /**
     * 打开锁定密码界面
     */
    public abstract void openChildLockView();

    /**
     * 显示子项
     */
    public abstract void setSleetTImeData(String selectedText);

    public abstract void setClearAllView(String selectedText);

    public abstract void setChildLockViewShow(String selectedText);

    /**
     * 显示二维码界面
     */
    public abstract void shoeQrCodeView();

    public abstract boolean onKeyDown(int keyCode, KeyEvent event);

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key-up events return false untouched, leaving them to the list's default handling; only
        // key-down is processed.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        Logger.info(TAG, "onKey====>" + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                // isTop is never set in this class; once a subclass raises it, up on the focused
                // list jumps to the last row, e.g. a five-item adapter selects index 4. The key is
                // still not consumed, since this case ends in break and the method returns false.
                if (isTop) {
                    if (v.getId() == R.id.lv_sleep_time) {
                        lvSleepTime.setSelection(mSleepTimeAdapter.getCount() - 1);
                    } else if (v.getId() == R.id.lv_device_management) {
                        lvDeviceManagement.setSelection(mDeviceManagementAdapter.getCount() - 1);
                    } else if (v.getId() == R.id.lv_boxinfo) {
                        Logger.info(TAG, "lvBoxInfo.setSelection==>" + (mBoxInfoAdapter.getCount() - 1));
                        FocusUtil.selectListItem(mBoxInfoAdapter.getCount() - 1, lvBoxInfo);
                    } else if (v.getId() == R.id.lv_seeting) {
                        lvSeeting.setSelection(mSettingsAdapter.getCount() - 1);
                    } else if (v.getId() == R.id.lv_clear_all) {
                        FocusUtil.selectListItem(mClearAllAdapter.getCount() - 1, lv_clear_all);
                        Logger.info(TAG, "lv_clear_all.setSelection(mClearAllAdapter.getCount() - 1)");
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Mirror of the up case: with isDown raised by a subclass, down wraps the focused
                // list back to row 0, again without consuming the key.
                if (isDown) {
                    if (v.getId() == R.id.lv_sleep_time) {
                        lvSleepTime.setSelection(0);
                    } else if (v.getId() == R.id.lv_device_management) {
                        lvDeviceManagement.setSelection(0);
                    } else if (v.getId() == R.id.lv_boxinfo) {
                        lvBoxInfo.setSelection(0);
                        Logger.info(TAG, "lvBoxInfo=>" + 0);
                    } else if (v.getId() == R.id.lv_seeting) {
                        lvSeeting.setSelection(0);
                    } else if (v.getId() == R.id.lv_clear_all) {
                        Logger.info(TAG, "lv_clear_all=>" + 0);
                        FocusUtil.selectListItem(0, lv_clear_all);
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Left from any of the four side lists sends focus back to the main settings list
                // and consumes the key; left inside the main list itself falls through unconsumed.
                if (lvBoxInfo.hasFocus() || lvDeviceManagement.hasFocus() || lvSleepTime.hasFocus() || lv_clear_all.hasFocus()) {
                    Logger.info(TAG, "onKeyDown=>LiveSetFocus.setFocus(lvSeeting)");
                    FocusUtil.focusListView(lvSeeting);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // For these seven entries the right key is consumed with no focus change, so focus
                // stays on the main list; the comparison uses the current localized strings, so it
                // follows whatever the resources hold.
                if (mSelectedText.equals(mContext.getString(R.string.play_account)) ||
                        mSelectedText.equals(mContext.getString(R.string.play_qr_code)) ||
                        mSelectedText.equals(mContext.getString(R.string.play_lock_password_setting)) ||
                        mSelectedText.equals(mContext.getString(R.string.play_lock_switch)) ||
                        mSelectedText.equals(mContext.getString(R.string.menu)) ||
                        mSelectedText.equals(mContext.getString(R.string.verification_code)) ||
                        mSelectedText.equals(mContext.getString(R.string.settings_barrage))
                ) {
                    Logger.info(TAG, "KEYCODE_DPAD_RIGHT,被攔截=>" + mSelectedText);
                    return true;
                } else if (mSelectedText.equals(mContext.getString(R.string.device_management)) && (mDeviceManagementAdapter == null || mDeviceManagementAdapter.getCount() <= 0)) {
                    // 设备列表为空时拦截右键
                    return true;
                } else {
                    // Right moves into a side list only when the main list has focus, trying sleep
                    // time, device management, box info and clear all in that order and taking the
                    // first visible one; device management also needs at least one row. Example:
                    // sleep time hidden, device list empty, box info visible, so box info's row 0
                    // is selected. If none qualifies the key is left unconsumed.
                    if (lvSeeting.hasFocus()) {
                        if (lvSleepTime.getVisibility() == View.VISIBLE) {
                            FocusUtil.selectListItem(0, lvSleepTime);
                            return true;
                        } else if (lvDeviceManagement.getCount() > 0 && lvDeviceManagement.getVisibility() == View.VISIBLE) {
                            FocusUtil.selectListItem(0, lvDeviceManagement);
                            return true;
                        } else if (lvBoxInfo.getVisibility() == View.VISIBLE) {
                            FocusUtil.selectListItem(0, lvBoxInfo);
                            return true;
                        } else if (lv_clear_all.getVisibility() == View.VISIBLE) {
                            FocusUtil.selectListItem(0, lv_clear_all);
                            return true;
                        }
                    }
                }
                break;

        }
        // Every path that did not return true leaves the key to the view's own handling.
        return false;
    }
}
