/*
 * Shows a full-screen menu screen with a left and a right menu fragment that slide in on resume
 * and slide out before the activity finishes. On resume each menu is added with its own back-stack
 * entry, reusing any fragment already registered under its tag. Both a HideEvent from RxBus and
 * the Back key pop the whole back stack, which plays the exit animations. They then post message 0
 * through the WeakHandler with a 520 ms delay, and handlerMessage finishes the activity once the
 * animations have run.
 */
package com.brivetor.stv.live.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.menu.ui.MenuLeftFragment;
import app.menu.ui.MenuRightFragment;
import app.util.Logger;
import app.util.MessageListener;
import app.util.RxBus;
import app.util.WeakHandler;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.events.HideEvent;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.Subscribe;

public class MenuActivity extends FragmentActivity implements MessageListener {

    public Context context;
    public WeakHandler handler;
    public LinearLayout bgLayout;
    public FragmentManager fragmentManager = null;
    public MenuLeftFragment leftMenu;
    public MenuRightFragment rightMenu;
    public Disposable hideEventDisposable;

    @Override
    @Subscribe
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Remove title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_menu);
        context = this;
        // The HideEvent consumer reads bgLayout, handler and fragmentManager, which are assigned
        // by the two calls that follow.
        subscribeHideEvent();
        initViews();
        initFragments();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; each show method does nothing if its fragment is already added, so
        // repeated resumes add no duplicates.
        showLeftMenu();
        showRightMenu();
    }

    public final void initViews() {
        handler = new WeakHandler(this);
        bgLayout = findViewById(R.id.ly_bg);
        bgLayout.setAlpha(0.9f);

    }

    public final void initFragments() {
        fragmentManager = getSupportFragmentManager();
        // On a fresh start these lookups return null and the show methods create the fragments;
        // after the activity is recreated they pick up the fragments the FragmentManager restored.
        leftMenu = (MenuLeftFragment) fragmentManager.findFragmentByTag("menu_left");
        rightMenu = (MenuRightFragment) fragmentManager.findFragmentByTag("menu_right");
    }

    public final void subscribeHideEvent() {
        hideEventDisposable = RxBus.getInstance().subscribe(
                HideEvent.class,
                new Consumer<HideEvent>() {
                    @Override
                    public void accept(HideEvent event) {
                        if (event != null) {
                            Logger.info(
                                    "MenuActivity", "HideEvent=======>" + event.type);
                            // Type 1 also hides the dimmed background at once; every other type
                            // keeps it visible while the menus animate out.
                            if (event.type == 1) {
                                bgLayout.setVisibility(View.GONE);
                            }
                            int count =
                                    fragmentManager.getBackStackEntryCount();
                            // With an empty back stack nothing is popped and no finish is
                            // scheduled, so the activity stays open.
                            if (count > 0) {
                                // A null name with POP_BACK_STACK_INCLUSIVE pops every entry,
                                // removing both menus with their back animations.
                                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                handler.sendEmptyMessageDelayed(0, 520);
                            }
                            Logger.info(
                                    "MenuActivity", "HideEvent=======>" + event.type + "####count=>" + count);
                        }
                    }
                },
                new Consumer<Throwable>() {
                    // Errors from the bus go to this empty consumer and are ignored.
                    @Override
                    public void accept(Throwable throwable) {

                    }
                });
    }

    public final void showLeftMenu() {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (leftMenu == null) {
            leftMenu = (MenuLeftFragment) fragmentManager.findFragmentByTag("menu_left");
            if (leftMenu == null) {
                leftMenu = new MenuLeftFragment();
            }
        }
        if (!leftMenu.isAdded()) {
            // The four animations are the enter, exit, pop-enter and pop-exit animations; the pop
            // pair plays when the hide or Back paths pop this entry.
            fragmentTransaction.setCustomAnimations(
                    R.anim.enter_left_to_right, R.anim.enter_right_to_left,
                    R.anim.back_left_to_right, R.anim.back_right_to_left);
            fragmentTransaction.add(R.id.fragment_menu_left, leftMenu, "menu_left");
            // Each menu gets its own back-stack entry, so after both show methods run the count is
            // 2 and the hide and Back paths see a non-zero count.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    public final void showRightMenu() {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (rightMenu == null) {
            rightMenu = (MenuRightFragment) fragmentManager.findFragmentByTag("menu_right");
            if (rightMenu == null) {
                rightMenu = new MenuRightFragment();
            }
        }
        if (!rightMenu.isAdded()) {
            fragmentTransaction.setCustomAnimations(
                    R.anim.enter_right_to_left_2, R.anim.enter_left_to_right_2,
                    R.anim.back_right_to_left_2, R.anim.back_left_to_right_2);
            fragmentTransaction.add(R.id.fragment_menu_right, rightMenu, "menu_right");
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposed first so a HideEvent arriving later cannot touch the views or handler of a
        // destroyed activity.
        hideEventDisposable.dispose();
        bgLayout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        if (leftMenu != null) {
            fragmentManager.beginTransaction().remove(leftMenu);
        }
        if (rightMenu != null) {
            fragmentManager.beginTransaction().remove(rightMenu);
        }
        bgLayout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
    }

    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            // Message 0 is posted by both the HideEvent path and the Back path, 520 ms after the
            // menus are popped.
            case 0:
                bgLayout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // With no entries the case falls through to default and super.onKeyDown handles
                // Back as usual; otherwise the key is consumed and the activity finishes only
                // after the delay.
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    bgLayout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                    fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    handler.sendEmptyMessageDelayed(0, 520);
                    return true;
                }
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

}
