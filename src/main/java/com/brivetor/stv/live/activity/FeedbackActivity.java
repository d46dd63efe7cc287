/*
 * Shows two feedback menu fragments side by side over a translucent fullscreen background, and
 * closes when they are dismissed. onCreate finds the views, subscribes to HideEvent on RxBus, and
 * finds or creates both fragments. Every onResume adds whichever fragment is not yet added, each
 * in its own back-stack entry. Dismissal comes from the Back key or from a HideEvent; both pop the
 * whole back stack and post message 0, which the handler turns into a transparent background and
 * finish(). fragmentManager, the two fragment fields and bgLayout are shared by these paths.
 */
package com.brivetor.stv.live.activity;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import app.menu.ui.FeedbackLeftFragment;
import app.menu.ui.FeedbackRightFragment;
import app.util.Logger;
import app.util.RxBus;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.events.HideEvent;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.Subscribe;

public class FeedbackActivity extends FragmentActivity {

    public Context context;
    public LinearLayout bgLayout;
    /**
     * Stays null until initFragments runs in onCreate. onKeyDown, onResume and the HideEvent
     * callback all read it.
     */
    public FragmentManager fragmentManager = null;
    public FeedbackLeftFragment menuLeftFragment;
    public FeedbackRightFragment menuRightFragment;
    /**
     * Kept from subscribeHideEvent so onDestroy can end the subscription.
     */
    public Disposable hideEventDisposable;

    // Finishes the activity once the menu fragments have been popped
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The no-argument Handler binds to the looper of the thread that builds the activity,
            // so this runs on the UI thread. Only what == 0 is acted on, and both senders post 0
            // after a 520 ms delay.
            if (msg.what == 0) {
                bgLayout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                finish();
            }
        }
    };

    @Subscribe
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_menu);
        context = this;
        // initViews must come first because the HideEvent callback touches bgLayout. initFragments
        // sets fragmentManager before onResume adds the fragments.
        initViews();
        subscribeHideEvent();
        initFragments();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the RxBus subscription so no HideEvent reaches this destroyed activity.
        hideEventDisposable.dispose();
        bgLayout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        if (menuLeftFragment != null) {
            fragmentManager.beginTransaction().remove(menuLeftFragment);
        }
        if (menuRightFragment != null) {
            fragmentManager.beginTransaction().remove(menuRightFragment);
        }
        bgLayout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With no entries, the key falls through to the default handling. Example: after the
            // first onResume both fragments are added, so the count is 2. The inclusive pop with a
            // null name then removes both entries.
            if (fragmentManager.getBackStackEntryCount() > 0) {
                bgLayout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                // popBackStack is asynchronous, so finishing waits for message 0 instead of
                // calling finish() here. Returning true consumes the key.
                handler.sendEmptyMessageDelayed(0, 520);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void initViews() {
        bgLayout = (LinearLayout) findViewById(R.id.ly_bg);
        bgLayout.setAlpha(0.8f);
    }

    public final void initFragments() {
        fragmentManager = getSupportFragmentManager();
        // Looks up fragments the manager already holds, under the same tags that showLeftMenu and
        // showRightMenu add with. A recreated activity reuses them, and isAdded then keeps them
        // from being added again.
        menuLeftFragment = (FeedbackLeftFragment) fragmentManager.findFragmentByTag("menu_left");
        if (menuLeftFragment == null) {
            menuLeftFragment = new FeedbackLeftFragment();
        }
        menuRightFragment = (FeedbackRightFragment) fragmentManager.findFragmentByTag("menu_right");
        if (menuRightFragment == null) {
            menuRightFragment = new FeedbackRightFragment();
        }
    }

    public final void subscribeHideEvent() {
        hideEventDisposable = RxBus.getInstance().subscribe(HideEvent.class, new Consumer<HideEvent>() {
            @Override
            public void accept(HideEvent event) {
                // Type 1 also hides the background at once; any other type only closes the menus.
                // With no back-stack entries nothing is popped, and this event does not finish the
                // activity.
                if (event != null) {
                    Logger.info("FeedbackActivity", "HideEvent=======>" + event.type);
                    if (event.type == 1) {
                        bgLayout.setVisibility(View.GONE);
                    }
                    int count = fragmentManager.getBackStackEntryCount();
                    if (count > 0) {
                        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        handler.sendEmptyMessageDelayed(0, 520);
                    }
                    Logger.info("FeedbackActivity", "HideEvent=======>" + event.type + "####count=>" + count);
                }
            }
        }, new Consumer<Throwable>() {
            // The error consumer is empty: a failing event is dropped without closing the menus or
            // logging.
            @Override
            public void accept(Throwable throwable) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the isAdded() check decides whether each fragment is added again.
        showLeftMenu();
        showRightMenu();
    }

    public final void showLeftMenu() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Only reached when the field is null. The fragment then comes from fragmentManager.findFragmentByTag with
        // the tag used in the add below, or else a new one is made.
        if (null == menuLeftFragment) {
            menuLeftFragment = (FeedbackLeftFragment) fragmentManager.findFragmentByTag("menu_left");
            if (menuLeftFragment == null) {
                menuLeftFragment = new FeedbackLeftFragment();
            }
        }
        // isAdded stops repeated resumes from adding the same fragment twice. Each add is its own
        // back-stack entry, which the inclusive pop later removes.
        if (!menuLeftFragment.isAdded()) {
            // The four animations are enter, exit, pop enter and pop exit, so the last two play
            // when the back stack is popped.
            transaction.setCustomAnimations(R.anim.enter_left_to_right, R.anim.enter_right_to_left, R.anim.back_left_to_right, R.anim.back_right_to_left);
            transaction.add(R.id.fragment_menu_left, menuLeftFragment, "menu_left");
            transaction.addToBackStack((String) null);
            transaction.commit();
        }
    }

    public final void showRightMenu() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Same lookup as in showLeftMenu, using the menu_right tag that the add below uses.
        if (menuRightFragment == null) {
            menuRightFragment = (FeedbackRightFragment) fragmentManager.findFragmentByTag("menu_right");
            if (menuRightFragment == null) {
                menuRightFragment = new FeedbackRightFragment();
            }
        }
        if (!menuRightFragment.isAdded()) {
            transaction.setCustomAnimations(R.anim.enter_right_to_left_2, R.anim.enter_left_to_right_2, R.anim.back_right_to_left_2, R.anim.back_left_to_right_2);
            transaction.add(R.id.fragment_menu_right, menuRightFragment, "menu_right");
            transaction.addToBackStack((String) null);
            transaction.commit();
        }
    }

}
