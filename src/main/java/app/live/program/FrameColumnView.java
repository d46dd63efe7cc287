/*
 * Runs the column sidebar of the live screen. It restores the last played column from preferences
 * into the ColumnManager singleton. It fills the column adapter from ColumnEvent messages on
 * RxBus. It turns clicks, focus and D-pad keys into selected-area indices, which it stores in
 * ColumnManager and also posts as CodeEvent. A WeakHandler ticks once a second: when no server
 * column data has arrived for more than 8 seconds, it moves the saved CMS address to the next
 * entry of the static cmsUrls list. The lock_switch preference decides whether the adapter shows
 * the full list or one without column type "2" entries.
 */
package app.live.program;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import app.event.CodeEvent;
import app.event.ColumnEvent;
import app.event.SyncEvent;
import app.diagnosis.DiagnosisView;
import app.util.FocusUtil;
import app.util.Logger;
import app.util.MessageListener;
import app.util.PrefsUtil;
import app.util.RxBus;
import app.util.WeakHandler;
import app.util.AppUtil;
import app.util.ACacheStore;
import app.config.LiveConstants;
import app.menu.ApkInfoRequest;
import app.menu.FccsRequest;
import app.database.LiveVideoSubscribe;
import app.util.DateUtil;
import c.f.a.a.w.callback.StatusListener;
import c.f.a.a.w.column.ColumnManager;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.application.LocalApplication;
import com.brivetor.stv.live.base.BaseFrameColumnView;
import com.brivetor.stv.live.bean.CategoryBean;
import com.brivetor.stv.live.bean.CategoryListBean;
import com.brivetor.stv.live.bean.ColumnBean;
import com.brivetor.stv.live.events.ExitAppEvent;
import com.brivetor.stv.live.events.PhoneLockEvent;
import com.zenroza.requestapi.bean.LoginInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FrameColumnView extends BaseFrameColumnView implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener, MessageListener, View.OnFocusChangeListener, View.OnKeyListener {

    private static final String TAG = "FrameColumnView";

    /**
     * Handler message codes. MSG_SWITCH_CMS is the one-second tick that re-posts itself.
     * MSG_GET_COLUMN_DATA restarts the timer. The other two only fire the upgrade request and the
     * Fccs request.
     */
    private static final int MSG_SWITCH_CMS = 10;
    private static final int MSG_GET_COLUMN_DATA = 11;
    private static final int MSG_UPGAUPK = 1993;
    private static final int MSG_FILES_LIST_FOCUS_DISAPPEAR = 1994;

    /**
     * Selected-area codes stored in ColumnManager. Zero and above are used as row positions of
     * lvColumn, so the first row and SELECTED_LELEVISON share the value 0. The negative values
     * name the side buttons that setFocusColumnView and onFocusChange map back to views.
     */
    private static final int SELECTED_LELEVISON = 0;
    private static final int SELECTED_SEARCH = -1;
    private static final int SELECTED_HISTOTY = -2;
    private static final int SELECTED_FAVORITE = -3;
    private static final int SELECTED_FOLLOW = -4;
    private static final int SELECTED_SETTING = -5;

    public StatusListener presenter;
    public boolean phoneDevice = false;
    /**
     * Created in initHandlerAndEvents and set to null in onDestroy. Background code copies it to a
     * local before each use.
     */
    public WeakHandler handler;
    /**
     * Holds only the two RxBus subscriptions. The disposables list inherited from the base class
     * holds the Rx work started by startGetProgram and openLock.
     */
    public final CompositeDisposable busDisposables = new CompositeDisposable();

    public DiagnosisView colController;
    /**
     * Milliseconds at which MSG_GET_COLUMN_DATA last ran. Each MSG_SWITCH_CMS tick measures the
     * elapsed time from here.
     */
    public long lastSwitchTime = 0L;
    /**
     * Static, so all instances and addCmsUrls share it. Its order sets the rotation order used in
     * handlerMessage.
     */
    public static ArrayList<String> cmsUrls = new ArrayList<>();
    /**
     * Only defaultColumn is initialised here; selectedColumn stays null until openLock loads a
     * cached list. defaultColumn keeps the bean from the last type-0 ColumnEvent. It is the source
     * for type-2 events and the fallback in filterData.
     */
    public ColumnBean selectedColumn, defaultColumn = new ColumnBean();

    /**
     * The listeners are wired first. Next the play state is restored into ColumnManager. Then
     * initHandlerAndEvents must run before the first sendEmptyMessage, because it is what creates
     * handler.
     */
    public FrameColumnView(View parentView, StatusListener listener, DiagnosisView controller) {
        super(parentView.getContext(), R.layout.frame_column_view);
        this.mContext = parentView.getContext();
        mView = parentView;
        presenter = listener;
        colController = controller;

        tvHistory.setOnFocusChangeListener(this);
        tvSearch.setOnFocusChangeListener(this);
        tvFavorite.setOnFocusChangeListener(this);
        tvSubscribe.setOnFocusChangeListener(this);
        tvSettings.setOnFocusChangeListener(this);
        lvColumn.setOnItemSelectedListener(this);
        lvColumn.setOnItemClickListener(this);
        lvColumn.setOnFocusChangeListener(this);

        // A saved category id of "2018" is wiped, both id and name, so the else branch below
        // restores empty values instead of it.
        final String oldCategoryId = (String) PrefsUtil.get(mContext, "play_category_id", "");
        Logger.info(TAG, "FrameColumnView_categoryId:" + oldCategoryId);
        if (!TextUtils.isEmpty(oldCategoryId) && oldCategoryId.equals("2018")) {
            PrefsUtil.put(mContext, "play_category_id", "");
            PrefsUtil.put(mContext, "play_category_name", "");
        }
        // When AppUtil.shouldExitIsdb() holds, the play column is forced to "2018" with the
        // constant local TV name. Otherwise the play and current column id and name come from
        // play_category_id and play_category_name.
        if (AppUtil.shouldExitIsdb()) {
            ColumnManager.getInstance().setPlayColumnId("2018");
            ColumnManager.getInstance().setPlayColumnName(LiveConstants.LocalTvName.localTvName);
            ColumnManager.getInstance().setColumnId("2018");
        } else {
            ColumnManager.getInstance().setPlayColumnId((String) PrefsUtil.get(mContext, "play_category_id", ""));
            ColumnManager.getInstance().setColumnId((String) PrefsUtil.get(mContext, "play_category_id", ""));
            ColumnManager.getInstance().setPlayColumnName((String) PrefsUtil.get(mContext, "play_category_name", ""));
            ColumnManager.getInstance().setColumnName((String) PrefsUtil.get(mContext, "play_category_name", ""));
            Logger.debug(TAG, "++++++++++++++++++" + PrefsUtil.get(mContext, "play_category_name", ""));
        }
        // phoneDevice becomes true only when is_phone holds exactly "phoneDevice". The
        // PhoneLockEvent handler reads this flag.
        String is_phone_data = (String) PrefsUtil.get(mContext, "is_phone", "");
        if (!TextUtils.isEmpty(is_phone_data) && is_phone_data.equals("phoneDevice")) {
            phoneDevice = true;
        }
        ColumnManager.getInstance().setPlayProgramId((String) PrefsUtil.get(mContext, "play_channel_id", ""));
        initHandlerAndEvents();
        // Starts the CMS timer. MSG_GET_COLUMN_DATA stamps lastSwitchTime and schedules the first
        // tick one second later.
        handler.sendEmptyMessage(MSG_GET_COLUMN_DATA);

        // Only these three views get key handling; onKey moves focus among them.
        tvSettings.setOnKeyListener(this);
        lvColumn.setOnKeyListener(this);
        tvSubscribe.setOnKeyListener(this);
    }

    /**
     * This runs after the constructor's restore, so ColumnManager's column id ends up as the saved
     * play_category_id. It replaces whatever the constructor set, including the forced "2018".
     */
    public final void initHandlerAndEvents() {
        ColumnManager.getInstance().setColumnId((String) PrefsUtil.get(mContext, "play_category_id", ""));
        handler = new WeakHandler(this);
        busDisposables.add(RxBus.getInstance().subscribe(ColumnEvent.class, new Consumer<ColumnEvent>() {
            @Override
            public void accept(ColumnEvent columnEvent) {

                Logger.info(TAG, "columnEvent.benType=>" + columnEvent.label);
                Logger.info(TAG, "columnEvent.benType=>" + columnEvent.type);
                // Type 0 delivers a new column list. Type 2 means the server data did not change,
                // so defaultColumn is reused with isFirst false. Type 4 asks the app to exit. Any
                // other type is ignored.
                switch (columnEvent.type) {
                    case 0:
                        defaultColumn = columnEvent.columnBean;
                        // When isJudgeHotData is true, the list is never shown and an
                        // ExitAppEvent(false) is posted. An empty category list also counts, since
                        // 0 of 0 entries matches 0.
                        if (!isJudgeHotData(defaultColumn)) {
                            // Runs before the loads below so the play column id points at a usable
                            // entry first.
                            setPlayordinaryProgram(columnEvent.columnBean);
                            // Cached data asks for each column's programs through
                            // startCacheProgram. Server data goes through startGetProgram with
                            // isFirst true, which also stops the CMS rotation. Any other label
                            // only updates the adapter.
                            if ("cache".equals(columnEvent.label)) {
                                //已经获取到了缓存的栏目数据,直接拉取栏目的节目数据
                                Logger.info(TAG, "已经获取到了缓存的栏目数据,直接拉取栏目的节目数据");
                                startCacheProgram(columnEvent.columnBean);
                            }
                            if ("server".equals(columnEvent.label)) {
                                Logger.info(TAG, "已经返回最新数据,直接拉取数据");
                                startGetProgram(true, columnEvent.columnBean, columnEvent.label);
                            }

                            ColumnManager.getInstance().setColumnBean(columnEvent.columnBean);
                            Logger.debug(TAG, "-------------------" + columnEvent.columnBean.getCategorysBean().getCategoryListBean().size());
                            Logger.debug(TAG, "-------------------" + ColumnManager.getInstance().getColumnBean().getCategorysBean().getCategoryListBean().size());
                            // A lock_switch value that is set but differs from the "on" string
                            // gives the filtered list. An empty value or the "on" value gives the
                            // full list, and the "on" value is then written. So the first run,
                            // with an empty preference, shows the full list.
                            String info = (String) PrefsUtil.get(mContext, "lock_switch", "");
                            if (!TextUtils.isEmpty(info) && !info.equals(mContext.getString(R.string.lock_switch_on))) {
                                Logger.info(TAG, "设置过滤的栏目的数据");
                                mColumnAdapter.setColumnBean(filterData(columnEvent.columnBean));
                            } else {
                                Logger.info(TAG, "设置完整栏目的数据");
                                mColumnAdapter.setColumnBean(columnEvent.columnBean);
                                PrefsUtil.put(mContext, "lock_switch", mContext.getString(R.string.lock_switch_on));
                            }
                            Logger.debug(TAG, "------------------- +++" + ColumnManager.getInstance().getColumnBean().getCategorysBean().getCategoryListBean().size());
                        } else {
                            RxBus.getInstance().post(new ExitAppEvent(false));
                        }
                        break;

                    case 2:
                        Logger.info(TAG, "服务器返回数据未更新,根据缓存数据拉取新的列表");
                        startGetProgram(false, defaultColumn, columnEvent.label);
                        break;
                    case 4:
                        RxBus.getInstance().post(new ExitAppEvent(false));
                        break;
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {

            }
        }));

        // Acts only when phoneDevice is set. It re-runs openLock so the adapter follows the
        // current lock_switch.
        busDisposables.add(RxBus.getInstance().subscribe(PhoneLockEvent.class, new Consumer<PhoneLockEvent>() {
            @Override
            public void accept(PhoneLockEvent phoneLockEvent) {

                Logger.info(TAG, "PhoneLockEvent............");
                if (phoneDevice) {
                    Logger.info(TAG, "PhoneLockEvent_openLock");
                    openLock();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {

            }
        }));
    }

    @Override
    public void onClick(View v) {
        // Each side button stores its code and posts a CodeEvent with the same value, so other
        // listeners see the selection at once. tv_category is handled only here, not in
        // onFocusChange.
        switch (v.getId()) {
            case R.id.tv_category: {
                ColumnManager.getInstance().setSelectedAreaIndex(SELECTED_LELEVISON);
                RxBus.getInstance().post(new CodeEvent(SELECTED_LELEVISON));
            }
            break;
            case R.id.tv_history: {
                ColumnManager.getInstance().setSelectedAreaIndex(SELECTED_HISTOTY);
                RxBus.getInstance().post(new CodeEvent(SELECTED_HISTOTY));
            }
            break;
            case R.id.tv_search: {
                ColumnManager.getInstance().setSelectedAreaIndex(SELECTED_SEARCH);
                RxBus.getInstance().post(new CodeEvent(SELECTED_SEARCH));
            }
            break;
            case R.id.tv_favorite: {
                ColumnManager.getInstance().setSelectedAreaIndex(SELECTED_FAVORITE);
                RxBus.getInstance().post(new CodeEvent(SELECTED_FAVORITE));
            }
            break;
            case R.id.tv_subscribe: {
                ColumnManager.getInstance().setSelectedAreaIndex(SELECTED_FOLLOW);
                RxBus.getInstance().post(new CodeEvent(SELECTED_FOLLOW));
            }
            break;
            case R.id.tv_settings: {
                ColumnManager.getInstance().setSelectedAreaIndex(SELECTED_SETTING);
                RxBus.getInstance().post(new CodeEvent(SELECTED_SETTING));
            }
            break;
            // The icon layout does no area selection; it only calls presenter.onStart3().
            case R.id.ly_icon:
                presenter.onStart3();
                break;
            default:
                break;
        }
    }


    /**
     * Removing every queued message stops the CMS tick loop. The bus subscriptions end here.
     * presenter is cleared, and onKey checks for that.
     */
    @Override
    public void onDestroy() {
        busDisposables.dispose();
        if (handler != null) {
            // Passing null removes every pending message. An already queued MSG_SWITCH_CMS
            // therefore cannot run and re-post itself after the handler is dropped.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        presenter = null;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down is handled. Returning false everywhere else lets the list and the system
        // move focus as usual.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                // Down from subscribe jumps to settings. Down from settings enters the list at row
                // 0, but only when the adapter has rows, because selectFirstColumn reads item 0.
                if (tvSubscribe.hasFocus()) {
                    FocusUtil.focusTextView(tvSettings);
                    return true;
                } else if (tvSettings.hasFocus() && mColumnAdapter != null && mColumnAdapter.getCount() > 0) {
                    Logger.info(TAG, "KeyEvent.KEYCODE_DPAD_DOWN=>LiveSetFocus.setFocusPosition(0, lvColumn)");
                    ColumnManager.getInstance().setSelectedAreaIndex(0);
                    FocusUtil.selectListItem(0, lvColumn);
                    selectFirstColumn();
                    return true;
                }

                Logger.info(TAG, "lvColumn.hasFocus() :" + lvColumn.hasFocus());
                Logger.info(TAG, "KeyEvent.ACTION_UP :" + event.getAction());
            }
            break;
            case KeyEvent.KEYCODE_DPAD_UP: {
                // Index 0 means the first row is selected. Up from there leaves the list for
                // settings and calls onStop3 first.
                if (lvColumn.hasFocus() && ColumnManager.getInstance().getSelectedAreaIndex() == 0) {
                    Logger.info(TAG, "設置有焦點...");
                    // presenter is null after onDestroy, so it is checked here. selectColumn and
                    // onItemClick do not check it.
                    if (presenter != null) {
                        presenter.onStop3();
                    }
                    FocusUtil.focusTextView(tvSettings);
                    return true;
                }
            }
            break;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.info(TAG, "onKeyDown====>" + keyCode + "####mSelectedAreaIndex>" + ColumnManager.getInstance().getSelectedAreaIndex());
        return false;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        selectColumn(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // While the parent view is GONE, a click only posts a SyncEvent and does not change the
        // selection. Otherwise onResume2 runs before selectColumn, which then calls onPause2.
        if (mView.getVisibility() == View.GONE) {
            RxBus.getInstance().post(new SyncEvent());
        } else {
            presenter.onResume2();
            selectColumn(position);
        }
    }

    /**
     * Disposes every live entry of the inherited disposables list, then empties the list. A later
     * call therefore starts from an empty list.
     */
    public void clearDisposables() {
        if (disposables.size() > 0) {
            for (int i = 0; i < disposables.size(); i++) {
                Disposable disposable = disposables.get(i);
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
        }
        disposables.clear(); // 取消所有任务并清空 list
    }

    /**
     * Switches at once without animation: the icon becomes fully opaque and visible, and the
     * column root is removed from layout. hideFrameColumnView does the same switch with fades.
     */
    public void showIcon() {
        lyIcon.setAlpha(1.0f);
        lyIcon.setVisibility(View.VISIBLE);
        lyColumnRoot.setVisibility(View.GONE);
    }

    public View getRootView() {
        return mRootView;
    }

    /**
     * The column root must be visible. The list, category, favorite, history and subscribe views
     * count toward the result; search and settings do not.
     */
    public boolean hasFocusInColumn() {
        if (lyColumnRoot.getVisibility() == View.VISIBLE) {
            return (lvColumn.hasFocus() || tvCategory.hasFocus()
                    || tvFavorite.hasFocus() || tvHistory.hasFocus() || tvSubscribe.hasFocus()
            ) ? true : false;
        } else {
            return false;
        }
    }

    /**
     * Needs a non-empty adapter because it reads item 0; onKey checks the count before calling.
     * CodeEvent(0) tells listeners that the first row is the selected area.
     */
    public void selectFirstColumn() {
        ColumnManager.getInstance().setSelectedAreaIndex(0);
        ColumnManager.getInstance().setColumnId(mColumnAdapter.getItem(0).getId());
        ColumnManager.getInstance().setColumnName(mColumnAdapter.getItem(0).getName());
        ColumnManager.getInstance().setSelectedAreaIndex(0);
        RxBus.getInstance().post(new CodeEvent(0));
    }

    @Override
    public boolean isHideFrameColumnView() {
        if (lyIcon.getVisibility() == View.GONE && lyColumnRoot.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    /**
     * The row position is stored as the selected-area index, so row numbers share one space with
     * the negative button codes. position must be a valid adapter index, and presenter must be
     * non-null.
     */
    public final void selectColumn(int position) {
        Logger.info(TAG, "getCloumn_position=>" + position);
        ColumnManager.getInstance().setSelectedAreaIndex(position);
        ColumnManager.getInstance().setColumnId(mColumnAdapter.getItem(position).getId());
        ColumnManager.getInstance().setColumnName(mColumnAdapter.getItem(position).getName());
        presenter.onPause2();
    }

    @Override
    public void displayFrameColumnView() {
        Logger.info(TAG, "displayFrameColumnView........隐藏掉布局文件");
        ObjectAnimator animator = ObjectAnimator.ofFloat(lyIcon,
                "alpha", 1.0F, 0.0F);
        animator.setDuration(100);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                lyIcon.setVisibility(View.GONE);
                hideFrameColumnListView();
                setFocusColumnView();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                openLock();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    @Override
    public void hideFrameColumnListView() {
        // Visibility is set before the fade so the alpha animation from 0 to 1 is seen. The root
        // stays visible even if the animation is cancelled.
        lyColumnRoot.setVisibility(View.VISIBLE);
        ObjectAnimator animator;
        animator = ObjectAnimator.ofFloat(lyColumnRoot,
                "alpha", 0.0F, 1.0F);
        animator.setDuration(350);
        animator.start();
    }

    @Override
    public void hideFrameColumnView() {
        // The icon is made visible first while its alpha may still be 0 from
        // displayFrameColumnView. The root fades out over 150 ms and is then removed. After that
        // the icon fades from 0 to 1 over another 150 ms, about 300 ms in all.
        lyIcon.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(lyColumnRoot,
                "alpha", 1.0F, 0.0F);
        animator.setDuration(150);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                lyColumnRoot.setVisibility(View.GONE);
                ObjectAnimator animator = ObjectAnimator.ofFloat(lyIcon,
                        "alpha", 0.0F, 1.0F);
                animator.setDuration(150);
                animator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only gaining focus matters. The five buttons mirror onClick, so moving focus onto one
        // selects it without a press. lvColumn is also registered but falls to default; its rows
        // are handled by onItemSelected.
        if (hasFocus) {
            switch (view.getId()) {
                case R.id.tv_favorite:
                    Logger.info(TAG, "onFocusChange=>ly_favorite");
                    ColumnManager.getInstance().setSelectedAreaIndex(SELECTED_FAVORITE);
                    RxBus.getInstance().post(new CodeEvent(SELECTED_FAVORITE));
                    break;
                case R.id.tv_search:
                    Logger.info(TAG, "onFocusChange=>ly_search");
                    ColumnManager.getInstance().setSelectedAreaIndex(SELECTED_SEARCH);
                    RxBus.getInstance().post(new CodeEvent(SELECTED_SEARCH));
                    break;
                case R.id.tv_history:
                    Logger.info(TAG, "onFocusChange=>ly_history");
                    ColumnManager.getInstance().setSelectedAreaIndex(SELECTED_HISTOTY);
                    RxBus.getInstance().post(new CodeEvent(SELECTED_HISTOTY));
                    break;
                case R.id.tv_subscribe:
                    Logger.info(TAG, "onFocusChange=>ly_subscribe");
                    ColumnManager.getInstance().setSelectedAreaIndex(SELECTED_FOLLOW);
                    RxBus.getInstance().post(new CodeEvent(SELECTED_FOLLOW));
                    break;
                case R.id.tv_settings:
                    Logger.info(TAG, "onFocusChange=>ly_settings");
                    ColumnManager.getInstance().setSelectedAreaIndex(SELECTED_SETTING);
                    RxBus.getInstance().post(new CodeEvent(SELECTED_SETTING));
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            // Restarts the timeout window. The pending tick is removed before a new one is queued,
            // so at most one MSG_SWITCH_CMS is pending.
            case MSG_GET_COLUMN_DATA:
                Logger.info(TAG, "MSG_GET_COLUMN_DATA...........");
                lastSwitchTime = DateUtil.getCurrentTimeMillis();
                colController.close();
                handler.removeMessages(MSG_SWITCH_CMS);
                handler.sendEmptyMessageDelayed(MSG_SWITCH_CMS, 1000L);
                break;
            case MSG_UPGAUPK:
                ApkInfoRequest.requestUpgrade();
                break;
            case MSG_FILES_LIST_FOCUS_DISAPPEAR:
                FccsRequest.requestFccs();
                break;
            // Each tick re-posts itself first, so the loop runs until something removes it. That
            // happens on server data in startGetProgram, on a rotation (which restarts the loop),
            // with fewer than two URLs, or in onDestroy.
            case MSG_SWITCH_CMS:
                try {
                    Logger.info(TAG, "MSG_SWITCH_CMS==>" + (DateUtil.getCurrentTimeMillis() - lastSwitchTime) / 1000L + "S");
                    handler.removeMessages(MSG_SWITCH_CMS);
                    handler.sendEmptyMessageDelayed(MSG_SWITCH_CMS, 1000L);
                    // 超过 8 秒还没拿到栏目数据时切换到下一个 CMS 地址
                    if (((DateUtil.getCurrentTimeMillis() - lastSwitchTime) / 1000L) > 8L) {
                        if (cmsUrls != null && cmsUrls.size() > 1) {
                            Logger.info(TAG, "MSG_SWITCH_CMS_list=>" + cmsUrls.toString());
                            // The next address comes after the saved socket_cms_url. With the list
                            // [A, B, C]: a saved B gives C, a saved C gives index 3, which wraps
                            // to A, and a saved value not in the list keeps index 0, which is A.
                            int index = 0;
                            String cms = (String) PrefsUtil.get(LocalApplication.mContext, "socket_cms_url", "");
                            for (int i = 0; i < cmsUrls.size(); i++) {
                                if (!TextUtils.isEmpty(cmsUrls.get(i)) && !TextUtils.isEmpty(cms) && cmsUrls.get(i).equals(cms)) {
                                    if (i < cmsUrls.size()) {
                                        index = i + 1;
                                    }
                                    break;
                                }
                            }
                            if (index >= cmsUrls.size()) {
                                index = 0;
                            }
                            Logger.info(TAG, "MSG_SWITCH_CMS_index_1===============>" + index);
                            // The tick is removed because MSG_GET_COLUMN_DATA stamps a new
                            // lastSwitchTime and queues a fresh tick itself.
                            handler.removeMessages(MSG_SWITCH_CMS);
                            PrefsUtil.put(mContext, "socket_cms_url", cmsUrls.get(index));
                            handler.sendEmptyMessage(MSG_GET_COLUMN_DATA);
                        } else {
                            // With zero or one address there is nothing to rotate to, so the loop
                            // stops until MSG_GET_COLUMN_DATA is sent again.
                            handler.removeMessages(MSG_SWITCH_CMS);
                        }
                    }
                } catch (Exception e) {
                    Logger.info(TAG, "MSG_SWITCH_CMS=>" + e.getMessage());
                }
                break;
        }
    }

    public static void addCmsUrls(LoginInfo result) {
        if (result.getCmsUrls() != null && result.getCmsUrls().size() > 0) {
            for (int i = 0; i < result.getCmsUrls().size(); i++) {
                String url = result.getCmsUrls().get(i);
                if (!"".equals(url) && !cmsUrls.toString().contains(url)) {
                    cmsUrls.add(url);
                    PrefsUtil.put(LocalApplication.mContext, "socket_cms_url", url);
                }
            }
        }
    }

    @Override
    public ColumnBean filterData(ColumnBean bean) {
        if (bean == null)
            bean = defaultColumn;

        ColumnBean columnBean = new ColumnBean();
        CategoryBean categoryBean = new CategoryBean();
        List<CategoryListBean> categoryListBeanList = null;
        if (mColumnAdapter != null && null != bean && null != bean.getCategorysBean()
                && null != bean.getCategorysBean().getCategoryListBean()) {
            categoryListBeanList = new ArrayList<>();
            for (CategoryListBean c : bean.getCategorysBean().getCategoryListBean()) {
                Logger.debug(TAG, "filterData >> name " + c.getName() + " >>> type > " + c.getColumnType());
                if (null != c && !"2".equals(c.getColumnType())) {
                    categoryListBeanList.add(c);
                }
            }
        }
        categoryBean.setCategoryListBean(categoryListBeanList);
        columnBean.setCategory(categoryBean);
        return columnBean;
    }

    @Override
    public void startGetProgram(final boolean isFirst, final ColumnBean columnBean, final String source) {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<Boolean>() {

            @Override
            public void subscribe(ObservableEmitter<Boolean> subscriber) throws Exception {
                Logger.info(TAG, "startGetProgram!!!!!!!!!!!!!!!!!!" + source + "start >> " + isFirst);
                CategoryBean categoryBean = columnBean.getCategorysBean();
                if (null == categoryBean || null == categoryBean.getCategoryListBean()) {
                    return;
                }
                final StatusListener listener = presenter;
                for (int i = 0; i < categoryBean.getCategoryListBean().size(); i++) {
                    WeakHandler currentHandler = handler;
                    // With server data, any pending tick is removed, which ends the CMS rotation
                    // because the server has answered.
                    if ("server".equals(source) && currentHandler != null) {
                        currentHandler.removeMessages(MSG_SWITCH_CMS);
                    }
                }

                Logger.info(TAG, "ColumnManager.getInstance().getPlayColumnId():" + ColumnManager.getInstance().getPlayColumnId());
                // Walks the list in order. With no play column yet, the first entry wins, is saved
                // to preferences and is sent through onMessage. Otherwise the entry whose id
                // matches the play column id gets its name saved. When nothing matches, nothing is
                // changed or sent.
                if (isFirst) {
                    for (int i = 0; i < categoryBean.getCategoryListBean().size(); i++) {
                        String columnId = categoryBean.getCategoryListBean().get(i).getId();
                        Logger.info(TAG, "首次获取服务器当前列表数据ID >> " + columnId);
                        Logger.info(TAG, "首次获取服务器当前列表数据 getPlayColumnId >> " + ColumnManager.getInstance().getPlayColumnId());
                        Logger.info(TAG, "首次获取服务器当前列表数据 getPlayProgramId >> " + ColumnManager.getInstance().getPlayProgramId());
                        // This test is decided on the first pass, so when it holds i is 0 and
                        // columnId is entry 0's id, matching the name taken from entry 0.
                        if (TextUtils.isEmpty(ColumnManager.getInstance().getPlayColumnId())) {
                            ColumnManager.getInstance().setPlayColumnName(categoryBean.getCategoryListBean().get(0).getName());
                            ColumnManager.getInstance().setColumnName(categoryBean.getCategoryListBean().get(0).getName());
                            ColumnManager.getInstance().setPlayColumnId(columnId);
                            ColumnManager.getInstance().setColumnId(columnId);
                            PrefsUtil.put(mContext, "play_category_name", categoryBean.getCategoryListBean().get(0).getName());
                            PrefsUtil.put(mContext, "play_category_id", columnId);
                            if (listener != null) {
                                listener.onMessage(columnId);
                            }
                            break;
                        } else if (!TextUtils.isEmpty(columnId) && ColumnManager.getInstance().getPlayColumnId().equals(columnId)) {
                            Logger.info(TAG, "ColumnEvent_getProgramList 获取栏目列表下的数据=>" + columnId);
                            Logger.info(TAG, "ColumnEvent_getProgramList 获取栏目列表下的数据=>" + categoryBean.getCategoryListBean().get(i).getName());
                            ColumnManager.getInstance().setPlayColumnName(categoryBean.getCategoryListBean().get(i).getName());
                            ColumnManager.getInstance().setColumnName(categoryBean.getCategoryListBean().get(i).getName());
                            PrefsUtil.put(mContext, "play_category_name", categoryBean.getCategoryListBean().get(i).getName());
                            if (listener != null) {
                                listener.onMessage(columnId);
                            }
                            break;
                        }
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
        disposables.add(disposable);
    }

    @Override
    public void setPlayordinaryProgram(final ColumnBean columnBean) {
        if (TextUtils.isEmpty(ColumnManager.getInstance().getPlayColumnId())) {
            ColumnManager.getInstance().setPlayColumnId(columnBean.getCategorysBean().getCategoryListBean().get(0).getId());
            ColumnManager.getInstance().setColumnId(ColumnManager.getInstance().getPlayColumnId());
            ColumnManager.getInstance().setPlayColumnName(columnBean.getCategorysBean().getCategoryListBean().get(0).getName());
        } else {
            Observable.create(new ObservableOnSubscribe<Boolean>() {

                @Override
                public void subscribe(ObservableEmitter<Boolean> subscriber) throws Exception {
                    Logger.debug(TAG, "setPlayordinaryProgram " + columnBean.getCategorysBean().getCategoryListBean().size());
                    for (int i = 0; i < columnBean.getCategorysBean().getCategoryListBean().size(); i++) {
                        String columnId = columnBean.getCategorysBean().getCategoryListBean().get(i).getId();
                        String columnType = columnBean.getCategorysBean().getCategoryListBean().get(i).getColumnType();
                        if (null != columnId) {
                            if (ColumnManager.getInstance().getPlayColumnId().equals(columnId)) {
                                ColumnManager.getInstance().setPlayColumnName(columnBean.getCategorysBean().getCategoryListBean().get(i).getName());
                                if (!TextUtils.isEmpty(columnType) && columnType.equals("2")) {
                                    ColumnManager.getInstance().setPlayColumnId(columnBean.getCategorysBean().getCategoryListBean().get(0).getId());
                                    ColumnManager.getInstance().setPlayColumnName(columnBean.getCategorysBean().getCategoryListBean().get(0).getName());
                                    ColumnManager.getInstance().setColumnId(ColumnManager.getInstance().getPlayColumnId());
                                    break;
                                }
                            }
                        }
                    }
                }
            }).subscribeOn(Schedulers.io()).subscribe();
        }
    }


    @Override
    public void startCacheProgram(ColumnBean columnBean) {
        Logger.info(TAG, "startCacheProgram!!!!!!!!!!!!!!!!!!");
        CategoryBean categoryBean = columnBean.getCategorysBean();
        if (null == categoryBean || null == categoryBean.getCategoryListBean()) {
            return;
        }
        boolean isLocal = false;
        String exit = (String) PrefsUtil.get(LocalApplication.mContext, "is_exit_isdb", "");
        if (!TextUtils.isEmpty(exit)
                && exit.equals("exit_isdb")) {
            Logger.info(TAG, "startCacheProgram_获取缓存栏目列表下的数据=>2018");
            presenter.onTitle("2018");
            isLocal = true;
        }
        for (int i = 0; i < categoryBean.getCategoryListBean().size(); i++) {
            String columnId = categoryBean.getCategoryListBean().get(i).getId();
            if (!TextUtils.isEmpty(columnId)) {
                if (isLocal && columnId.equals("2018")) {
                    continue;
                }
                Logger.info(TAG, "startCacheProgram_获取缓存栏目列表下的数据=>" + columnId);
                presenter.onTitle(columnId);
            }
        }

    }

    /**
     * Looks only at the list the adapter currently shows, and the first matching id wins. If that
     * list is filtered and lacks the column, or the event has no column id, the play column name
     * stays as it was.
     */
    public void updatePlaySubscribeName(LiveVideoSubscribe subscribeEvent) {
        String playColumnId;
        if (subscribeEvent != null && !TextUtils.isEmpty(playColumnId = subscribeEvent.getColumnId()) && mColumnAdapter != null && mColumnAdapter.getCount() > 0) {
            ColumnBean columnBean = mColumnAdapter.getColumnBean();
            if (columnBean != null && columnBean.getCategorysBean() != null) {
                for (int i = 0; i < columnBean.getCategorysBean().getCategoryListBean().size(); i++) {
                    if (playColumnId.equals(columnBean.getCategorysBean().getCategoryListBean().get(i).getId())) {
                        ColumnManager.getInstance().setPlayColumnName(columnBean.getCategorysBean().getCategoryListBean().get(i).getName());
                        Logger.info(TAG, "getPlaySubscribeColumnName=>" + ColumnManager.getInstance().getPlayColumnName());
                        return;
                    }
                }
            }
        }
    }


    @Override
    public boolean isJudgeHotData(ColumnBean columnBean) {
        CategoryListBean tempBean;
        CategoryBean categoryBean;
        String columnType;
        if (columnBean != null && columnBean.getCategorysBean() != null) {
            categoryBean = columnBean.getCategorysBean();
            if (null != categoryBean.getCategoryListBean()) {
                List<CategoryListBean> categoryListBeanList = columnBean.getCategorysBean().getCategoryListBean();
                int count = 0;
                for (int i = 0; i < categoryListBeanList.size(); i++) {
                    tempBean = categoryListBeanList.get(i);
                    columnType = tempBean.getColumnType();
                    if (!TextUtils.isEmpty(columnType) && columnType.equals("2")) {
                        Logger.info(TAG, "isJudgeHotData:" + count + "===>" + tempBean.getName());
                        count++;
                    }
                }
                if (count == categoryListBeanList.size()) {
                    Logger.info(TAG, "isJudgeHotData:都是成人节目");
                    return true;
                } else {
                    Logger.info(TAG, "isJudgeHotData:有非成人节目");
                }
            }
        }
        return false;
    }

    // 锁已打开但列表里没有成人栏目时，按缓存的配置补回一个
    public final ColumnBean checkHotData(ColumnBean columnBean) {
        CategoryListBean tempBean;
        CategoryBean categoryBean;
        String columnType;
        String hot_data_lock;
        boolean isHotDataMissing = true;
        Logger.info(TAG, "checkHotData_start");
        if (columnBean != null && columnBean.getCategorysBean() != null) {
            categoryBean = columnBean.getCategorysBean();
            if (null != categoryBean.getCategoryListBean()) {
                for (int i = 0; i < columnBean.getCategorysBean().getCategoryListBean().size(); i++) {
                    Logger.info(TAG, "checkHotData_getName===>" + columnBean.getCategorysBean().getCategoryListBean().get(i).getName());
                    columnType = columnBean.getCategorysBean().getCategoryListBean().get(i).getColumnType();
                    if (!TextUtils.isEmpty(columnType) && columnType.equals("2")) {
                        isHotDataMissing = false;
                        break;
                    }
                }
                hot_data_lock = (String) PrefsUtil.get(mContext, "hot_data_lock", "");
                if (isHotDataMissing && !TextUtils.isEmpty(hot_data_lock) && hot_data_lock.equals("exitHot")) {
                    tempBean = new CategoryListBean();
                    tempBean.setColumnType((String) PrefsUtil.get(LocalApplication.mContext, "RequestHotColumnType", "2"));
                    tempBean.setDetail((String) PrefsUtil.get(LocalApplication.mContext, "RequestHotDetail", "hot"));
                    tempBean.setId((String) PrefsUtil.get(LocalApplication.mContext, "RequestHotID", "46"));
                    tempBean.setName((String) PrefsUtil.get(LocalApplication.mContext, "RequestHotName", "ADULTOS"));
                    tempBean.setUrl((String) PrefsUtil.get(LocalApplication.mContext, "RequestHotUrl", "/client/channel/46"));
                    columnBean.getCategorysBean().getCategoryListBean().add(columnBean.getCategorysBean().getCategoryListBean().size(), tempBean);
                    Logger.info(TAG, "打开了锁，但是没有成人数据,重新添加=>" + tempBean.toString());
                }
            }
        }
        Logger.info(TAG, "checkHotData_ends");
        return columnBean;
    }


    @Override
    public void setFocusColumnView() {
        // Any index without a named case, including every row position, selects that row of
        // lvColumn. The row is placed the _80px_in720p dimension below the top. The listed
        // negative codes focus their buttons instead.
        int index = ColumnManager.getInstance().getSelectedAreaIndex();
        Logger.info(TAG, "setFocusColumnView=>" + index);
        switch (index) {
            default:
                int elePosition = (int) mContext.getResources().getDimension(R.dimen._80px_in720p);
                FocusUtil.selectListItemFromTop(index, elePosition, lvColumn);
                break;
            case SELECTED_HISTOTY:
                FocusUtil.focusTextView(tvHistory);
                break;
            case SELECTED_SEARCH:
                FocusUtil.focusTextView(tvSearch);
                break;
            case SELECTED_FAVORITE:
                FocusUtil.focusTextView(tvFavorite);
                break;
            case SELECTED_FOLLOW:
                FocusUtil.focusTextView(tvSubscribe);
                break;
            case SELECTED_SETTING:
                FocusUtil.focusTextView(tvSettings);
                break;
        }
    }

    @Override
    public void openLock() {
        // A set value other than the "off" string loads the full cached list. An empty or "off"
        // value shows the filtered defaultColumn. The ColumnEvent handler tests the "on" string
        // instead, so an empty value is filtered here but full there.
        String lockSWitch = (String) PrefsUtil.get(mContext, "lock_switch", "");
        if (!TextUtils.isEmpty(lockSWitch) && !lockSWitch.equals(mContext.getString(R.string.lock_switch_off))) {
            Logger.info(TAG, "设置完整栏目的数据");
            //设置完整栏目的数据
            Observable.create(new ObservableOnSubscribe<ColumnBean>() {
                @Override
                public void subscribe(ObservableEmitter<ColumnBean> e) {
                    // The cache is read on the io thread and delivered on the main thread. If the
                    // cache has no entry, RxJava 2's emitter turns the null into an error; the
                    // empty onError then leaves the adapter as it is.
                    e.onNext((ColumnBean) ACacheStore.get(LocalApplication.mContext).getAsObject(LiveConstants.CacheKeys.liveColumnKey));
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ColumnBean>() {
                @Override
                public void onSubscribe(Disposable d) {
                    Logger.info(TAG, "onSubscribe: ");
                    // Kept in disposables so clearDisposables can cancel a pending load.
                    disposables.add(d);
                }

                @Override
                public void onNext(ColumnBean columnBean) {
                    // checkHotData tolerates null and may append an entry to the cached bean
                    // before the size check below, so the adapter can show the added column.
                    checkHotData(columnBean);
                    if (null != columnBean && null != columnBean.getCategorysBean()
                            && null != columnBean.getCategorysBean().getCategoryListBean()
                            && columnBean.getCategorysBean().getCategoryListBean().size() > 0) {
                        //缓存存在的数据开始填充
                        Logger.info(TAG, "openLock_获取栏目缓存数据为成功...getCachColumn:Key=>" + LiveConstants.CacheKeys.liveColumnKey + "==>" + columnBean.toString());
                        selectedColumn = columnBean;
                        mColumnAdapter.setColumnBean(columnBean);
                    } else {
                        Logger.info(TAG, "openLock_获取栏目缓存数据为null...getCachColumn:Key=>" + LiveConstants.CacheKeys.liveColumnKey);
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {
                    Logger.info(TAG, "onComplete: ");
                }
            });
        } else {
            Logger.info(TAG, "设置过滤的栏目的数据");
            mColumnAdapter.setColumnBean(filterData(defaultColumn));
        }
    }
}
