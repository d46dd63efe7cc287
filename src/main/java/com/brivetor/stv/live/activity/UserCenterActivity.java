/*
 * Runs a user-center screen in which a column of tab TextViews chooses which account-related
 * fragment fills the user_fragment container. On TV devices tabs are chosen by moving focus,
 * through a window-wide focus listener; on phones they are chosen by clicks. onCreate must run
 * initViews before bindListeners and initData, because both dereference the view fields. initData
 * then builds the five fragments and opens the tab named by the "active" extra. Two fields hold
 * the shared state: selectedTv is the highlighted tab whose text is copied into titleTv, and
 * currentFragment is the fragment that switchFragment hides on the next switch.
 */
package com.brivetor.stv.live.activity;

import androidx.fragment.app.FragmentTransaction;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.net.device.UserManager;
import app.ui.account.AccountFragment;
import app.ui.account.DistributorInfoFragment;
import app.ui.account.OrdersFragment;
import app.ui.account.PasswordFragment;
import app.ui.account.SupportFragment;
import app.util.AppUtil;
import app.util.ConfigUtils;
import app.util.Logger;
import app.util.PrefsUtil;
import app.util.UiUtils;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.base.BaseActivity;
import com.brivetor.stv.live.event.FindCategoryMenuEvent;
import com.brivetor.stv.live.events.NetWorkChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class UserCenterActivity extends BaseActivity implements View.OnFocusChangeListener, ViewTreeObserver.OnGlobalFocusChangeListener {

    public TextView accountTv, idTv, ordersTv, resellerTv, configTv, moreTv, sportTv, titleTv;
    public ImageView netStatusIv;
    /**
     * Evaluated when the object is constructed, while accountTv is still null, so selectedTv
     * starts null until selectTab or a focus change assigns it.
     */
    public TextView selectedTv = accountTv;

    /**
     * Maps a view id to its tab and copies the tab's text into the title; an unknown id keeps the
     * previous selection. It never switches fragments.
     */
    public final void selectTab(View v) {
        switch (v.getId()) {
            case R.id.minha_conta:
                selectedTv = accountTv;
                break;
            case R.id.configurar:
                selectedTv = configTv;
                break;
            case R.id.minha_ordens:
                selectedTv = ordersTv;
                break;
            case R.id.minha_revendedor:
                selectedTv = resellerTv;
                break;
            case R.id.more_tv:
                selectedTv = moreTv;
                break;
            case R.id.sport_tv:
                selectedTv = sportTv;
                break;
            default:
                break;
        }
        if (null != selectedTv) {
            titleTv.setText(selectedTv.getText().toString());
        }
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        Logger.debug("UserCenterActivity", "newFocus is " + newFocus);
        if (newFocus == accountTv || newFocus == ordersTv || newFocus == configTv || newFocus == moreTv || newFocus == sportTv || newFocus == resellerTv) {
            if (null != selectedTv && selectedTv instanceof TextView) {
                selectedTv.setTextColor(Color.parseColor("#FFFFFF"));
            }
            selectedTv = (TextView) newFocus;
            if (null != selectedTv) {
                selectedTv.setTextColor(Color.parseColor("#FFFFFF"));
                titleTv.setText(selectedTv.getText().toString());
            }
            // For a paid service, pressing right from configTv moves to btn_okey; otherwise right
            // and down both point back at configTv itself, keeping focus on the tab.
            if (selectedTv == configTv) {
                if (UserManager.isPaidService()) {
                    configTv.setNextFocusRightId(R.id.btn_okey);
                } else {
                    configTv.setNextFocusRightId(R.id.configurar);
                }
                configTv.setNextFocusDownId(R.id.configurar);
            }
            // The size check skips switching for focus changes that arrive before initData fills
            // the list. sportTv has no branch, so focusing it only updates the title and keeps the
            // current fragment.
            if (fragments.size() > 0 && configTv != null) {
                //判断焦点在哪，就show哪个
                if (selectedTv == accountTv) {
                    switchFragment(R.id.user_fragment, fragments.get(0), currentFragment, "conta_tv");
                    currentFragment = fragments.get(0);
                } else if (selectedTv == ordersTv) {
                    switchFragment(R.id.user_fragment, fragments.get(1), currentFragment, "ordens_tv");
                    currentFragment = fragments.get(1);
                } else if (selectedTv == resellerTv) {
                    switchFragment(R.id.user_fragment, fragments.get(2), currentFragment, "revendedor_tv");
                    currentFragment = fragments.get(2);
                } else if (selectedTv == configTv) {
                    switchFragment(R.id.user_fragment, fragments.get(3), currentFragment, "configurar_tv");
                    currentFragment = fragments.get(3);
                } else if (selectedTv == moreTv) {
                    switchFragment(R.id.user_fragment, fragments.get(4), currentFragment, "more_tv");
                    currentFragment = fragments.get(4);
                }
            }

        } else {
            // Focus has left the tabs, for example into the fragment content; on TV the last
            // selected tab is tinted #EB553A so it still marks which tab owns the content.
            if (!AppUtil.isPhoneDevice() && null != selectedTv) {
                selectedTv.setTextColor(Color.parseColor("#EB553A"));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void findCategoryMenu(FindCategoryMenuEvent event) {
        if (null != selectedTv) {
            selectedTv.requestFocus();
        }
    }

    public void trackPage(String pageName) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showNetStatus(NetWorkChangeEvent event) {
    }

    public List<Fragment> fragments = new ArrayList<>();
    public Fragment currentFragment;

    public final void initData() {
        String accountStr = PrefsUtil.getString(this, "AC_INFO", "");
        Logger.debug("UserCenterActivity", "account >> " + accountStr);
        // An empty AC_INFO shows the visitor text only when the network type is non-zero and the
        // service is not paid; otherwise idTv keeps the text from the layout.
        if (!TextUtils.isEmpty(accountStr)) {
            idTv.setText(accountStr);
        } else {
            int netStatus = ConfigUtils.getCurrentNetworkType();
            if (netStatus != 0 && !UserManager.isPaidService()) {
                idTv.setText(getResources().getString(R.string.visitor));
            }

        }

        // The list order fixes the indexes used everywhere else: 0 account, 1 orders, 2 reseller,
        // 3 configuration, 4 more.
        fragments.add(new AccountFragment());
        fragments.add(new OrdersFragment());
        fragments.add(new DistributorInfoFragment());
        fragments.add(new PasswordFragment());
        fragments.add(new SupportFragment());
        int netStatus = ConfigUtils.getCurrentNetworkType();
        UiUtils.setNetworkIcon(netStatus, netStatusIv);
        // On a phone, account is highlighted and fragment 0 is shown straight away. On TV,
        // selectTab only sets the selection and title, and the fragment appears when focus reaches
        // a tab.
        if (AppUtil.isPhoneDevice()) {
            accountTv.setTextColor(Color.parseColor("#EB553A"));
            titleTv.setText(accountTv.getText().toString());
            switchFragment(R.id.user_fragment, fragments.get(0), currentFragment, "conta_tv");
            currentFragment = fragments.get(0);
        } else {
            selectTab(accountTv);
        }
        // The "active" extra (FrameSettingsView passes 0) is the tab to open, by the fragment index
        // above. On TV its tab takes focus once the window is laid out.
        final TextView activeTv = new TextView[]{accountTv, ordersTv, resellerTv, configTv, moreTv}[getIntent().getIntExtra("active", 0)];
        if (AppUtil.isPhoneDevice()) {
            // With the default 0 on a phone, onClick reaches switchFragment with fragments.get(0)
            // as both next and current, so no second transaction is committed.
            onClick(activeTv);
        } else {
            activeTv.post(new Runnable() {
                @Override
                public void run() {
                    activeTv.requestFocus();
                }
            });
        }
    }

    public final void bindListeners() {
        // Every tab gets both listeners: focus drives selectTab on TV, and clicks drive onClick,
        // which switches fragments only on phones.
        accountTv.setOnFocusChangeListener(UserCenterActivity.this);
        accountTv.setOnClickListener(UserCenterActivity.this);
        ordersTv.setOnFocusChangeListener(UserCenterActivity.this);
        ordersTv.setOnClickListener(UserCenterActivity.this);
        resellerTv.setOnFocusChangeListener(UserCenterActivity.this);
        resellerTv.setOnClickListener(UserCenterActivity.this);
        configTv.setOnFocusChangeListener(UserCenterActivity.this);
        configTv.setOnClickListener(UserCenterActivity.this);
        moreTv.setOnFocusChangeListener(UserCenterActivity.this);
        moreTv.setOnClickListener(UserCenterActivity.this);
        sportTv.setOnFocusChangeListener(UserCenterActivity.this);
        sportTv.setOnClickListener(UserCenterActivity.this);
    }

    public final void initViews() {
        accountTv = (TextView) findViewById(R.id.minha_conta);
        ordersTv = (TextView) findViewById(R.id.minha_ordens);
        configTv = (TextView) findViewById(R.id.configurar);
        resellerTv = (TextView) findViewById(R.id.minha_revendedor);
        moreTv = (TextView) findViewById(R.id.more_tv);
        idTv = (TextView) findViewById(R.id.id_tv);
        sportTv = (TextView) findViewById(R.id.sport_tv);
        titleTv = (TextView) findViewById(R.id.title_type_tv);
        // Removed again in onDestroy through the same view's observer.
        titleTv.getViewTreeObserver().addOnGlobalFocusChangeListener(this);
        netStatusIv = (ImageView) findViewById(R.id.net_status_iv);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.user_fragment);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // On TV, a click only updates the selection and title, because focus has already switched
        // the fragment.
        selectTab(view);
        if (AppUtil.isPhoneDevice()) {
            // Each branch tints the clicked tab #EB553A, resets the other four to white, shows
            // that tab's fragment and copies its text into the title. sportTv has no branch here.
            if (view.getId() == R.id.minha_conta) {
                accountTv.setTextColor(Color.parseColor("#EB553A"));
                ordersTv.setTextColor(Color.parseColor("#FFFFFF"));
                configTv.setTextColor(Color.parseColor("#FFFFFF"));
                moreTv.setTextColor(Color.parseColor("#FFFFFF"));
                resellerTv.setTextColor(Color.parseColor("#FFFFFF"));
                switchFragment(R.id.user_fragment, fragments.get(0), currentFragment, "conta_tv");
                currentFragment = fragments.get(0);
                titleTv.setText(accountTv.getText().toString());
            } else if (view.getId() == R.id.minha_ordens) {
                ordersTv.setTextColor(Color.parseColor("#EB553A"));
                accountTv.setTextColor(Color.parseColor("#FFFFFF"));
                moreTv.setTextColor(Color.parseColor("#FFFFFF"));
                configTv.setTextColor(Color.parseColor("#FFFFFF"));
                resellerTv.setTextColor(Color.parseColor("#FFFFFF"));
                switchFragment(R.id.user_fragment, fragments.get(1), currentFragment, "ordens_tv");
                currentFragment = fragments.get(1);
                titleTv.setText(ordersTv.getText().toString());
            } else if (view.getId() == R.id.configurar) {
                configTv.setTextColor(Color.parseColor("#EB553A"));
                ordersTv.setTextColor(Color.parseColor("#FFFFFF"));
                accountTv.setTextColor(Color.parseColor("#FFFFFF"));
                moreTv.setTextColor(Color.parseColor("#FFFFFF"));
                resellerTv.setTextColor(Color.parseColor("#FFFFFF"));
                switchFragment(R.id.user_fragment, fragments.get(3), currentFragment, "configurar_tv");
                currentFragment = fragments.get(3);
                titleTv.setText(configTv.getText().toString());
            } else if (view.getId() == R.id.minha_revendedor) {
                configTv.setTextColor(Color.parseColor("#FFFFFF"));
                ordersTv.setTextColor(Color.parseColor("#FFFFFF"));
                accountTv.setTextColor(Color.parseColor("#FFFFFF"));
                moreTv.setTextColor(Color.parseColor("#FFFFFF"));
                resellerTv.setTextColor(Color.parseColor("#EB553A"));
                switchFragment(R.id.user_fragment, fragments.get(2), currentFragment, "revendedor_tv");
                currentFragment = fragments.get(2);
                titleTv.setText(resellerTv.getText().toString());
            } else if (view.getId() == R.id.more_tv) {
                configTv.setTextColor(Color.parseColor("#FFFFFF"));
                ordersTv.setTextColor(Color.parseColor("#FFFFFF"));
                accountTv.setTextColor(Color.parseColor("#FFFFFF"));
                resellerTv.setTextColor(Color.parseColor("#FFFFFF"));
                moreTv.setTextColor(Color.parseColor("#EB553A"));
                switchFragment(R.id.user_fragment, fragments.get(4), currentFragment, "more_tv");
                currentFragment = fragments.get(4);
                titleTv.setText(moreTv.getText().toString());
            }
        }
    }

    @Override
    @Subscribe
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("UserCenterActivity", "onCreate...........start");
        setContentView(R.layout.activity_usercenter);
        trackPage("UserCenterActivity");
        initViews();
        bindListeners();
        initData();
        // The isRegistered check matters because EventBus throws if the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Removed before super.onDestroy while titleTv is still attached, so the window-wide
        // listener no longer calls into this activity.
        titleTv.getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        Logger.debug("UserCenterActivity", "onFocusChange >> " + view);
        if (hasFocus) {
            selectTab(view);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        Logger.debug("UserCenterActivity", "onKeyDownevent" + keyEvent.getAction());
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back closes the screen directly; the fragment transactions here are never added
                // to a back stack.
                finish();
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // If configTv does not have focus, the case falls through to default and
                // super.onKeyDown.
                if (configTv.hasFocus()) {
                    moreTv.requestFocus();
                    return true;
                }
            default:
                break;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    /**
     * 切换fragment
     *
     * @param id          资源id
     * @param nextFragment 要跳转的fragment
     * @param mFragment   当前的fragment
     * @param tag         标记
     */
    public void switchFragment(int id, Fragment nextFragment, Fragment mFragment, String tag) {
        // A null fragment falls back to the one registered under tag; if neither exists, nothing
        // happens.
        if (nextFragment == null) {
            nextFragment = getSupportFragmentManager().findFragmentByTag(tag);
        }
        if (nextFragment == null) {
            return;
        }
        // No transaction is made when the target is already current or visible. For example, going
        // from account to orders for the first time hides the account fragment and adds orders
        // under "ordens_tv"; returning to account later finds it added and only shows it again.
        if (nextFragment != mFragment && !nextFragment.isVisible()) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (mFragment != null) {
                fragmentTransaction.hide(mFragment);
            }
            if (!nextFragment.isAdded()) {
                fragmentTransaction.add(id, nextFragment, tag);
            } else {
                fragmentTransaction.show(nextFragment);
            }
            fragmentTransaction.commit();
        }
    }

}
