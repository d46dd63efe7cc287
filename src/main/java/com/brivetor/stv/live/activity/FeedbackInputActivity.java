/*
 * Lets the user type free-text feedback on a translucent fullscreen screen and submit it.
 * initViews finds the views, then setListeners wires the submit click, the text field's focus
 * change and a keyboard watcher. The first focus change records the background's screen y in
 * focusY, which both keyboard callbacks use when scrolling. Submitting stores the trimmed text on
 * the shared data store, hands the store to FeedbackReporter and finishes.
 */
package com.brivetor.stv.live.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import app.device2.FeedbackReporter;
import app.event.NameEvent;
import app.listener.KeyboardHeightWatcher;
import app.util.AppDataHolder;
import app.util.RxBus;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.base.BaseActivity;
import com.brivetor.stv.live.view.LinearLayoutSmoothScroll;

import org.greenrobot.eventbus.Subscribe;

public class FeedbackInputActivity extends BaseActivity implements View.OnFocusChangeListener {

    public Context context;
    public Button submitButton;
    public EditText editText;
    public LinearLayoutSmoothScroll scrollView;
    public RelativeLayout bgLayout;
    public boolean firstFocus = true;
    /**
     * Stays 0 until the first focus change sets it, so a keyboard shown before any focus change
     * scrolls from 0.
     */
    public int focusY;

    @Subscribe
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window settings are made before super.onCreate and setContentView, because
        // requestWindowFeature throws once content has been added.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        requestWindowFeature(1);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_input_activity);
        context = this;
        initViews();
        setListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void initViews() {
        submitButton = (Button) findViewById(R.id.btn_submit);
        editText = (EditText) findViewById(R.id.et_edit);
        scrollView = (LinearLayoutSmoothScroll) findViewById(R.id.sv_bg);
        bgLayout = (RelativeLayout) findViewById(R.id.rl_bg);

        submitButton.setFocusable(true);
        bgLayout.setAlpha(0.8f);
        editText.setAlpha(0.9f);
    }

    public void setListeners() {
        submitButton.setOnClickListener(this);
        editText.setOnFocusChangeListener(this);
        // Moves the input area depending on whether the soft keyboard is visible
        KeyboardHeightWatcher.watch(this, new KeyboardHeightWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                // Example: with focusY 500 and _200px_in720p resolving to 200 px, the first
                // argument is 300. The shown and hidden cases differ only in the second argument
                // (_0px_in720p versus _180px_in720p), and both pass 600 last.
                scrollView.smoothScrollTo(focusY - context.getResources().getDimensionPixelOffset(R.dimen._200px_in720p),
                        context.getResources().getDimensionPixelOffset(R.dimen._0px_in720p), 600);
            }

            @Override
            public void onKeyboardHidden(int height) {
                scrollView.smoothScrollTo(focusY - context.getResources().getDimensionPixelOffset(R.dimen._200px_in720p),
                        context.getResources().getDimensionPixelOffset(R.dimen._180px_in720p), 600);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only btn_submit is handled; clicks from any other view do nothing.
        switch (view.getId()) {
            case R.id.btn_submit: {
                submitFeedback();
                break;
            }
        }
    }

    public final void submitFeedback() {
        // The success message is posted on RxBus before submit is called, regardless of how the
        // submission turns out.
        RxBus.getInstance().post(new NameEvent(getString(R.string.feedback_submit_ok)));
        AppDataHolder.getInstance().getDataStore().setFeedbackType("4");
        // The text is trimmed before it is stored. An empty field stores an empty string and is
        // still submitted.
        AppDataHolder.getInstance().getDataStore().setFeedbackContent(editText.getText().toString().trim());
        new FeedbackReporter().submit(AppDataHolder.getInstance().getDataStore());
        finish();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Remember the background's vertical screen position on the first focus change
        if (firstFocus) {
            // Cleared before reading, so any later focus change, gained or lost, skips this block.
            // hasFocus is not consulted.
            firstFocus = false;
            int[] location = new int[2];
            bgLayout.getLocationInWindow(location);
            // getLocationOnScreen writes into the same array, so location ends up holding screen
            // coordinates, and its y becomes focusY.
            bgLayout.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            focusY = y;
        }
    }

}
