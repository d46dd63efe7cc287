/*
 * Builds the four panels of the program area, stacks their root views in one FrameLayout and keeps
 * exactly one of them visible. Column-panel tab changes arrive as CodeEvents on RxBus and go
 * through switchPanel to showPanel, which records the shown root in currentPanel. Most queries and
 * the key routing compare currentPanel with the panel roots, and the visibility of mView decides
 * whether a side panel or the channel list gets keys. onDestroy must run to dispose the
 * subscription and release the panels.
 */
package com.player.app.core.ui.panel;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.database.LiveVideoSubscribe;
import app.diagnosis.DiagnosisView;
import app.event.CodeEvent;
import app.listener.DataListener;
import app.listener.PlayStateListener;
import app.live.program.FrameSearchView;
import app.live.program.FrameSettingsView;
import app.live.program.ProgramListView;
import app.live.program.WeekSubscribeFrame;
import app.util.Logger;
import app.util.RxBus;
import c.f.a.a.w.column.ColumnManager;

import com.brivetor.stv.live.base.BaseFrameProgramMain;
import com.brivetor.stv.live.base.BaseProgramView;
import com.brivetor.stv.live.view.IjkRecorderVideoView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * The program area of the live screen, beside the column panel. It holds the channel list, the
 * search, the settings and the week subscriptions, shows the one that matches the column panel's
 * tab (CodeEvent: 0 the columns, -1 search, -2 history, -3 favourites, -4 subscriptions,
 * -5 settings) and passes the keys to the one shown.
 */
public class ProgramPanel extends BaseFrameProgramMain {

    private static final String TAG = "ProgramPanel";

    /**
     * baseView and programListView refer to the same object.
     */
    public BaseProgramView baseView;
    public ProgramListView programListView;
    public FrameSearchView searchView;
    public FrameSettingsView settingsView;
    public WeekSubscribeFrame weekSubscribeFrame;
    /**
     * The activity's program frame; its visibility tells whether the overlay is shown.
     */
    public FrameLayout mView;
    /**
     * Holds the roots of the four panels; one of them is visible at a time.
     */
    public FrameLayout mRootView;
    /**
     * The root last passed to showPanel; it is compared by identity with the panel roots, so it
     * must be one of them for isChannelListShown, setProgramFocus and onKeyDown to route
     * correctly.
     */
    public View currentPanel;
    /**
     * Subscription to CodeEvent; onDestroy disposes it so the bus stops calling into released
     * panels.
     */
    public Disposable codeDisposable;

    public ProgramPanel(Activity activity, FrameLayout parent, DataListener playBackListener, DiagnosisView presenter,
                        IjkRecorderVideoView videoView, DanmakuView danmakuView, PlayStateListener playStateListener) {
        mView = parent;
        programListView = new ProgramListView(activity, parent, playStateListener, presenter, videoView, danmakuView, playBackListener);
        baseView = programListView;
        searchView = new FrameSearchView(parent, playStateListener, presenter, videoView);
        settingsView = new FrameSettingsView(parent, presenter, videoView, programListView);
        weekSubscribeFrame = new WeekSubscribeFrame(parent);
        // The roots are added in the order channel list, search, settings, subscriptions; all use
        // MATCH_PARENT and overlap, so visibility alone decides which one shows.
        mRootView = new FrameLayout(activity);
        for (View panel : new View[]{programListView.mRootView, searchView.getRootView(),
                settingsView.getRootView(), weekSubscribeFrame.getRootView()}) {
            mRootView.addView(panel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
        // Runs while all four roots are still visible; showPanel on the next line then hides every
        // root except the channel list's.
        settingsView.openMenu();
        showPanel(programListView.mRootView);
        // The subscription is made last, once every panel exists, so switchPanel only ever works
        // on panels that are fully built.
        codeDisposable = RxBus.getInstance().subscribe(CodeEvent.class, new Consumer<CodeEvent>() {
            @Override
            public void accept(CodeEvent codeEvent) {
                switchPanel(codeEvent.code);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Logger.error(TAG, "CodeEvent", throwable);
            }
        });
    }

    /**
     * For example, code -3 shows the channel list and calls startQueryLiveHisAll(-3, true). Code
     * 0, any positive column index or an unknown negative value falls to the default case and
     * shows the channel list without a new query.
     */
    public void switchPanel(int code) {
        Logger.info(TAG, "switchPanel=>" + code);
        switch (code) {
            case -1:
                showPanel(searchView.getRootView());
                break;
            case -2:
            case -3:
                showPanel(programListView.mRootView);
                // History and favourites reuse the channel list instead of a panel of their own;
                // the code is passed on so the list knows which one to load.
                programListView.startQueryLiveHisAll(code, true);
                break;
            case -4:
                showPanel(weekSubscribeFrame.getRootView());
                // The subscription panel is reset every time it is chosen, after it has been made
                // visible.
                weekSubscribeFrame.resetView();
                break;
            case -5:
                showPanel(settingsView.getRootView());
                break;
            default:
                showPanel(programListView.mRootView);
                break;
        }
    }

    public void showPanel(View panel) {
        // Every root that isn't the given panel is hidden, so a view that isn't a child hides all
        // four, and currentPanel then matches none of them, which sends keys to
        // weekSubscribeFrame.
        currentPanel = panel;
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            View child = mRootView.getChildAt(i);
            child.setVisibility(child == panel ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isChannelListShown() {
        // Identity check against the channel list's root; it is also true while the overlay itself
        // is hidden.
        return currentPanel == programListView.mRootView;
    }

    public View getRootView() {
        return mRootView;
    }

    public ProgramListView getCurrentListView() {
        return programListView;
    }

    public int getSelectedIndex() {
        // The index comes from the shared ColumnManager, not from state kept by this panel.
        return ColumnManager.getInstance().getSelectedAreaIndex();
    }

    /**
     * A swipe over a side panel is taken by it, so it starts nothing on the channel list.
     */
    public boolean handleSwipeForward() {
        // For example, with search shown in the visible overlay this returns true; with the
        // channel list shown or the overlay hidden it returns false, and the caller handles the
        // swipe.
        return mView.getVisibility() == View.VISIBLE && !isChannelListShown();
    }

    public boolean handleSwipeBackward() {
        // Same test as handleSwipeForward, for the opposite direction.
        return mView.getVisibility() == View.VISIBLE && !isChannelListShown();
    }

    /**
     * Left from the week or EPG list steps back inside the channel list.
     */
    public boolean handleLeftKey() {
        // Only the channel list's week and EPG lists qualify; the key is passed on as a new
        // DPAD_LEFT down event, and the list's result is returned.
        if (mView.getVisibility() == View.VISIBLE && isChannelListShown()
                && (programListView.lvWeek.hasFocus() || programListView.lvEpg.hasFocus())) {
            return programListView.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT,
                    new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        }
        return false;
    }

    /**
     * True while the overlay shows a panel whose left edge returns to the column panel: the search
     * panel only from its keyboard's first column.
     */
    public boolean isProgramListShown() {
        if (isChannelListShown()) {
            // For the channel list the overlay's visibility isn't checked; the answer comes only
            // from whether the list shows its column view.
            return programListView.isDisplayColumnView();
        }
        if (currentPanel == searchView.getRootView()) {
            return mView.getVisibility() == View.VISIBLE && searchView.hasSearchFocus();
        }
        // The settings and subscription panels always qualify while the overlay is visible.
        return mView.getVisibility() == View.VISIBLE;
    }

    /**
     * Right from the channel list opens its EPG; true when it did.
     */
    public boolean isEpgViewShown() {
        return mView.getVisibility() == View.VISIBLE && isChannelListShown() && programListView.isDisplayEpgView();
    }

    /**
     * The column panel may hide only when the panel shown can take the focus.
     */
    public boolean canHideFrameColumn() {
        // For example, with the channel list shown, no channels and tvScan null this returns
        // false; with any side panel shown it returns true at once.
        return !isChannelListShown() || programListView.lvProgram.getCount() > 0 || programListView.tvScan != null;
    }

    public boolean isProgramFocused() {
        return programListView.lvProgram.hasFocus();
    }

    /**
     * Plays the current channel again, also when it is the one last played.
     */
    public void playCurrentProgram() {
        programListView.mOldPlayId = "";
        programListView.startChangePlay();
    }

    public void clearSelection() {
        // Only pauses the channel list's program updates; nothing in this panel, currentPanel
        // included, changes.
        programListView.pauseProgramUpdates();
    }

    public void hideProgramList() {
        programListView.hideWeekAndEpg();
    }

    public void setRecordingState(boolean isRecording) {
        programListView.setInforbarShown(isRecording);
    }

    public void startPlayback() {
        programListView.resumeTimeShift();
    }

    @Override
    public void resetAllView() {
        programListView.resetAllView();
    }

    @Override
    public void onDestroy() {
        // Disposing first stops CodeEvents from switching panels that are being released; the null
        // and isDisposed checks make a repeated call skip the dispose.
        if (codeDisposable != null && !codeDisposable.isDisposed()) {
            codeDisposable.dispose();
        }
        searchView.release();
        settingsView.release();
        weekSubscribeFrame.release();
        programListView.release();
    }

    @Override
    public void setProgramFocus() {
        // Focus follows currentPanel; for the channel list, or for a root that matches none of the
        // side panels, the program list takes it.
        if (currentPanel == searchView.getRootView()) {
            searchView.focusFirstItem();
        } else if (currentPanel == settingsView.getRootView()) {
            settingsView.focusSettingsList();
        } else if (currentPanel == weekSubscribeFrame.getRootView()) {
            weekSubscribeFrame.focusProgram();
        } else {
            programListView.requestProgramFocus();
        }
    }

    @Override
    public boolean isShowInfoView() {
        return programListView.isShowInfoView();
    }

    /**
     * With the overlay hidden, or the channel list shown, the channel list takes the key and the
     * colour keys run its shortcuts; otherwise the side panel shown takes it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With the overlay hidden, the channel list gets every key even when a side panel was
        // shown last. The four colour keys are consumed here and never reach
        // programListView.onKeyDown; only green passes its key code on.
        if (mView.getVisibility() != View.VISIBLE || isChannelListShown()) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_PROG_RED:
                    programListView.shortcutKeyRed();
                    return true;
                case KeyEvent.KEYCODE_PROG_GREEN:
                    programListView.shortcutKeyGreen(keyCode);
                    return true;
                case KeyEvent.KEYCODE_PROG_YELLOW:
                    programListView.shortcutKeyYellow();
                    return true;
                case KeyEvent.KEYCODE_PROG_BLUE:
                    programListView.startFilterView();
                    return true;
                default:
                    return programListView.onKeyDown(keyCode, event);
            }
        }
        if (currentPanel == searchView.getRootView()) {
            return searchView.onKeyDown(keyCode, event);
        }
        if (currentPanel == settingsView.getRootView()) {
            return settingsView.onKeyDown(keyCode, event);
        }
        // Any currentPanel other than the search or settings root lands here, on the subscription
        // panel.
        return weekSubscribeFrame.handleKeyDown(keyCode, event);
    }

    @Override
    public void playSubscribe(LiveVideoSubscribe liveVideoSubscribe) {
        programListView.playSubscribe(liveVideoSubscribe);
    }

    @Override
    public void startRecording(String programId, String programName, String videoSource) {
        programListView.startRecording(programId, programName, videoSource);
    }

    @Override
    public boolean getUsbPath() {
        return programListView.getUsbPath();
    }
}
