/*
 * Drives a DanmakuView that shows chat items over playback and feeds it from two timed feeds. The
 * constructor reads the on/off switch and sizes. initDanmakuView then builds the DanmakuContext
 * and prepares the view with an empty parser, so items arrive only one at a time through
 * addDanmaku. addDanmakuData (live) and addVodDanmakuData (on demand) each append a BarrageBean to
 * the shared barrageList and walk it on a worker thread. They sleep between item timePoints and
 * hand each item to addDanmaku on the main thread. barrageSwitch gates start, show, pause and
 * resume, and running plus barrageList are the state the walks share with stop, reset and release.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.application.LocalApplication;
import com.brivetor.stv.live.bean.BarrageBean;
import com.brivetor.stv.live.bean.BarrageListBean;

import java.util.ArrayList;
import java.util.HashMap;

import app.util.BarrageCacheStuffer;
import app.util.Logger;
import app.util.PrefsUtil;
import c.f.a.a.w.column.ColumnManager;
import c.f.a.a.w.emoji.EmojiParser;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

public class DanmakuManager {
    public DanmakuView danmakuView;
    public BaseDanmakuParser danmakuCreator;
    public DanmakuContext danmakuContext;
    /**
     * Gap in seconds before the next item. Both walks write it from their worker threads, and both
     * add methods set it to 0 before starting a walk, so concurrent walks share this one value.
     */
    public long sleepTime = 100;
    /**
     * The default of 2 keeps it off until the pref or setBarrageSwitch stores 1. start, show,
     * pause and resume act only when it is 1.
     */
    public int barrageSwitch = 2;//弹幕开关，1：弹幕开启；其他：弹幕关闭
    /**
     * Read from the _30px dimension and used only as the emoji size in addStyledDanmaku.
     */
    public int danmakuTextSize = 0;
    /**
     * Last six chars of the stored device id, set in initDanmakuView. It stays empty when that id
     * is 8 chars or shorter, and it prefixes items added with isMacB true.
     */
    public String macSuffix = "";
    /**
     * Read from the _27px dimension and used as the textSize of every plain and styled item.
     */
    public int topMargin;
    /**
     * When this equals "1", each added item is marked isLive.
     */
    public String barrageFlag = "";
    /**
     * Passed with a BarrageCacheStuffer to setCacheStuffer; both of its callbacks do nothing.
     */
    public BaseCacheStuffer.Proxy danmakuListener = new BaseCacheStuffer.Proxy() {

        @Override
        public void prepareDrawing(BaseDanmaku magma, boolean fromWorkerThread) {
            if (magma.text instanceof Spanned) {
            }
        }

        @Override
        public void releaseResource(BaseDanmaku danmaku) {

        }
    };


    /**
     * Reads the switch (default 2, off) and both dimension sizes first, then initDanmakuView
     * builds the context and prepares the view. With a null view a DanmakuContext is still built,
     * but no parser or callback is set.
     */
    public DanmakuManager(Context context, DanmakuView view,String barrageFlag) {
        danmakuView = view;
        this.barrageFlag = barrageFlag;
        barrageSwitch = PrefsUtil.get(context, "supertvbarrage_switch", 2);
        danmakuTextSize = (int) (context.getResources().getDimension(R.dimen._30px_in720p));
        topMargin = (int) (context.getResources().getDimension(R.dimen._27px_in720p));
        initDanmakuView();
    }

    /**
     * 弹幕开始
     */
    public void start() {
        if (danmakuView != null && barrageSwitch == 1) {
            danmakuView.start();
            Logger.info(tag, "start.....");
        }
    }

    /**
     * Needs a non-null danmakuView. start()/show() run only while the view is not shown, and
     * pause()/hide() only while it is, so calling again with the same value does nothing more.
     */
    public void setBarrageSwitch(int switchValue) {
        // The value is stored before the view is touched, so later start, show, pause and resume
        // calls follow it too.
        barrageSwitch = switchValue;
        Logger.info(tag, "setBarragesState==>" + barrageSwitch);
        if (switchValue == 1) {
            if (!danmakuView.isShown()) {
                danmakuView.start();
                danmakuView.show();
            }
        } else {
            if (danmakuView.isShown()) {
                danmakuView.pause();
                danmakuView.hide();
            }
        }
    }

    /**
     * 弹幕显示
     */
    public void show() {
        // Skips the call when the view is already shown, which lets addPlainDanmaku call it for
        // every item.
        if (danmakuView != null && barrageSwitch == 1 && !danmakuView.isShown()) {
            danmakuView.show();
            Logger.info(tag, "show.....");
        }
    }

    /**
     * 弹幕隐藏
     */
    public void hide() {
        // Hides whatever barrageSwitch is and also empties barrageList, so both walks stop once
        // they finish the bean they already hold.
        if (danmakuView != null) {
            danmakuView.hide();
            clearBarrageList();
            Logger.info(tag, "hide.....");
        }
    }

    /**
     * 弹幕暂停
     */
    public void pause() {
        // Pauses only a prepared view while the switch is 1; resume mirrors this with isPaused.
        if (danmakuView != null && danmakuView.isPrepared() && barrageSwitch == 1) {
            danmakuView.pause();
            Logger.info(tag, "pause.....");
        }
    }

    /**
     * 弹幕恢复
     */
    public void resume() {
        if (danmakuView != null && danmakuView.isPaused() && barrageSwitch == 1) {
            danmakuView.resume();
            Logger.info(tag, "resume.....");
        }
    }

    public void release() {
        // running goes false first so the VOD walk stops at its next item check. Then the list is
        // emptied, and the context callbacks, parser and view are released in that order.
        running = false;
        clearBarrageList();
        if (danmakuContext != null) {
            danmakuContext.unregisterAllConfigChangedCallbacks();
        }
        if (danmakuCreator != null) {
            danmakuCreator.release();
        }
        if (danmakuView != null) {
            danmakuView.release();
        }
        Logger.info(tag, "release.....");
    }

    public boolean isDanmakuShown() {
        if (danmakuView != null) {
            return danmakuView.isShown();
        }
        return false;
    }

    /**
     * The parser's parse() hands back a new Danmakus, so nothing is loaded from a source; items
     * only arrive through danmakuView.addDanmaku(danmaku).
     */
    public final BaseDanmakuParser createDanmakuCreator() {
        return new BaseDanmakuParser() {
            @Override
            public IDanmakus parse() {
                return new Danmakus();
            }
        };
    }

    /**
     * Tag
     */
    private static final String tag = "DanmakuCustomView";

    /**
     * 弹幕数据接收
     *
     * @param isMacB          (用于区分弹幕数据是直播弹幕还是自己发的弹幕)
     * @param barrageListBean
     */
    public void addDanmaku(boolean isMacB, BarrageListBean barrageListBean) {
        // A null bean or empty content adds nothing.
        if (barrageListBean == null || TextUtils.isEmpty(barrageListBean.getContent()))
            return;

        // Content holding the "[jx]" marker takes the styled path, with a SpannableStringBuilder
        // and emoji replacement; anything else becomes plain text.
        if (barrageListBean.getContent().contains("[jx]")) {
            addStyledDanmaku(isMacB, barrageListBean);
        } else {
            addPlainDanmaku(isMacB, barrageListBean);
        }
    }

    /**
     * @param isMacB          (用于区分弹幕数据是直播弹幕还是自己发的弹幕)
     * @param barrageListBean
     */
    public void addPlainDanmaku(boolean isMacB, BarrageListBean barrageListBean) {
        Logger.info(tag, "addDanmaku............");
        // Type 1 is the type that the line-limit and overlap maps in initDanmakuView are keyed on.
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(1);
        // Nothing is added if createDanmaku(1) yields null or there is no view.
        if (danmaku == null || danmakuView == null) {
            Logger.info(tag, "addDanmaku............retuen");
            return;
        }
        Logger.info(tag, "barrageListBean=>" + barrageListBean.toString());
        boolean isLive = false;
        // isLive is true only when barrageFlag is exactly "1".
        if (barrageFlag.equals("1")) {
            isLive = true;
        }
            // Example: with isMacB false, mac "ABCDEF123456" and content "hi", the text is
            // "123456:hi". A mac of 8 chars or fewer gives ":hi". With isMacB true, macSuffix is
            // used instead.
            danmaku.text = (isMacB ? (macSuffix + ":" + barrageListBean.getContent()) : (shortMac(barrageListBean.getMac()) + ":" + barrageListBean.getContent()));
        danmaku.padding = 5;
        // Plain items get priority 0, styled ones 1.
        danmaku.priority = 0;
        danmaku.isLive = isLive;
        // Scheduled 1200 ms after the view's current time.
        danmaku.setTime(danmakuView.getCurrentTime() + 1200);
        // Text size comes from topMargin; danmakuTextSize is used only for emoji in the styled
        // path.
        danmaku.textSize = topMargin;
        danmaku.textColor = parseColor(barrageListBean.getFontColor());
        // show() makes the view visible first only when the switch is 1; the item is added to the
        // view either way.
        show();
        danmakuView.addDanmaku(danmaku);

    }

    /**
     * 添加自定义样式弹幕
     */
    public void addStyledDanmaku(boolean isMacB, BarrageListBean barrageListBean) {
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(1);
        if (danmaku == null) {
            Log.e("DanmakuCustomView", "BaseDanmaku空");
        }
        boolean isLive = false;
        if (barrageFlag.equals("1")) {
            isLive = true;
        }
        // The prefix is built as in the plain path, and the content is appended so that
        // replaceEmojis works on the whole buffer at danmakuTextSize.
        SpannableStringBuilder contentBuffer = new SpannableStringBuilder(
                isMacB ? (macSuffix + ":") : shortMac(
                        barrageListBean.getMac()) + ":"
        );
        contentBuffer.append(barrageListBean.getContent());
        EmojiParser.replaceEmojis(LocalApplication.mContext, contentBuffer, danmakuTextSize, 10, 25);
        // text is the Spanned buffer, not a String, which is the case prepareDrawing tests for.
        danmaku.text = contentBuffer;
        danmaku.padding = 5;
        danmaku.priority = 1;
        danmaku.isLive = isLive;
        danmaku.setTime(danmakuView.getCurrentTime() + 1200);
        danmaku.textSize = topMargin;
        danmaku.textColor = parseColor(barrageListBean.getFontColor());
        // Unlike the plain path, this one does not call show() before adding.
        danmaku.textShadowColor = 0;
        danmakuView.addDanmaku(danmaku);
    }

    /**
     * 弹幕添加
     *
     * @param barrageBean
     */
    public void addDanmakuData(BarrageBean barrageBean) {
        // Live feed. Appends the bean and starts a new walk of barrageList from the first bean. It
        // emits each item, then sleeps for the gap to the next item's timePoint, in seconds. The
        // walks run one at a time on one thread, so a bean appended during a walk is walked by it
        // and the next walk finds it cleared. running is not checked here; only emptying
        // barrageList ends the walk early.
        Logger.info(tag, "直播添加服务器弹幕数据_addDanmakuData=>" + barrageBean.toString());
        sleepTime = 0;
        barrageList.add(barrageBean);
        Observable.create(new ObservableOnSubscribe<BarrageListBean>() {
            @Override
            public void subscribe(ObservableEmitter<BarrageListBean> e) throws InterruptedException {
                for (int i = 0; i < barrageList.size(); i++) {
                    BarrageBean bean = barrageList.get(i);
                    if (bean != null && bean.getBarrageList() != null) {
                        int index = 0;
                        while (index < bean.getBarrageList().size()) {
                            BarrageListBean barrageBean = bean.getBarrageList().get(index);
                            index++;
                            if (barrageBean != null && !TextUtils.isEmpty(barrageBean.getTimePoint())
                                    && !barrageBean.getTimePoint().equals("null")) {
                                // timePoint is a whole number. The gap between two timePoints is
                                // multiplied by 1000 below, so it counts seconds.
                                long timePointSize = Integer.valueOf(barrageBean.getTimePoint());
                                if (index < bean.getBarrageList().size()) {
                                    BarrageListBean barrageBean2 = bean.getBarrageList().get(index);
                                    // Example: timePoints 5, 8, then an item with no timePoint.
                                    // Item 5 waits 8-5=3 s. For item 8 the next item has none, so
                                    // its own time is used and the gap is 0.
                                    int timePointSecond = hasTimePoint(barrageBean2) ? Integer.valueOf(barrageBean2.getTimePoint()) : (int) timePointSize;
                                    sleepTime = timePointSecond - timePointSize;
                                    Logger.info(tag, "mSleep=>" + sleepTime + "###bean=>" + barrageBean.toString());
                                    e.onNext(barrageBean);

                                } else {
                                    // index equals the size here, so this is the current item
                                    // itself and the gap is always 0.
                                    BarrageListBean barrageBean2 = bean.getBarrageList().get(bean.getBarrageList().size() - 1);
                                    int timePointSecond = Integer.valueOf(barrageBean2.getTimePoint());
                                    sleepTime = timePointSecond - timePointSize;
                                    Logger.info(tag, "mSleep=>" + sleepTime + "###bean=>" + barrageBean.toString());
                                    e.onNext(barrageBean);
                                }
                                // A zero gap still waits 10 ms, so items sharing a second go out
                                // 10 ms apart.
                                if (sleepTime == 0) {
                                    Thread.sleep(10);
                                } else {
                                    Thread.sleep(sleepTime * 1000);
                                }
                            }
                        }
                    }
                }
                // Clears everything once the walk ends; beans appended in the meantime were walked
                // above.
                barrageList.clear();
            }
        }).subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BarrageListBean>() {
                    @Override
                    public void accept(BarrageListBean barrageBean) {
                        // Each item reaches addDanmaku on the main thread with isMacB false, so it
                        // takes the shortMac prefix.
                        addDanmaku(false, barrageBean);
                    }
                });
    }

    /**
     * Beans waiting to be walked. The add methods and setBarrage append to it, and it is emptied
     * when a walk ends or by clearBarrageList.
     */
    public volatile ArrayList<BarrageBean> barrageList = new ArrayList<>();
    /**
     * Read by the VOD walk before each item. addVodDanmakuData sets it true; stop, reset and
     * release set it false.
     */
    public volatile boolean running = true;

    /**
     * 清空弹幕数据
     */
    public void clearBarrageList() {
        if (barrageList != null && barrageList.size() > 0) {
            barrageList.clear();
        }
    }

    /**
     * The same test the walks apply inline: the timePoint is non-empty and not the text "null".
     */
    private boolean hasTimePoint(BarrageListBean item) {
        return item != null && !TextUtils.isEmpty(item.getTimePoint())
                && !item.getTimePoint().equals("null");
    }

    /**
     * 点播弹幕添加
     */
    public synchronized void addVodDanmakuData(BarrageBean barrageBean){
        // On-demand feed: appends the bean, sets running, and walks barrageList on the io pool,
        // emitting only items that are due within two seconds of playback. synchronized covers
        // only this setup and not the walk, which runs on its own thread, and each call starts one
        // more walk.
        Logger.info(tag, "VOD添加服务器弹幕数据_addVodDanmakuData=>" + barrageBean.toString());
        sleepTime = 0;
        barrageList.add(barrageBean);
        running = true;
        Observable.create(new ObservableOnSubscribe<BarrageListBean>() {
            @Override
            public void subscribe(ObservableEmitter<BarrageListBean> emitter) throws InterruptedException {
                // Each pass ends by clearing the list, so the while repeats only if beans arrive
                // between that clear and this check.
                while (running && barrageList.size() > 0) {
                    for (int i = 0; i < barrageList.size(); i++) {
                        BarrageBean bean = barrageList.get(i);
                        if (bean != null && bean.getBarrageList() != null) {
                            int index = 0;
                            for (int j = 0; j < bean.getBarrageList().size(); j++) {
                                // index is j + 1, the position of the next item.
                                index++;
                                // Once running is false, every remaining bean is left at once; the
                                // list is then cleared and the while ends.
                                if (!running) {
                                    break;
                                }
                                BarrageListBean barrageBean = bean.getBarrageList().get(j);
                                if (barrageBean != null && !TextUtils.isEmpty(barrageBean.getTimePoint())
                                        && !barrageBean.getTimePoint().equals("null")) {

                                    long timePointSize = Integer.valueOf(barrageBean.getTimePoint());

                                    if (index < bean.getBarrageList().size()) {
                                        BarrageListBean barrageBean2 = bean.getBarrageList().get(index);
                                        int timePointSecond = hasTimePoint(barrageBean2) ? Integer.valueOf(barrageBean2.getTimePoint()) : (int) timePointSize;
                                        sleepTime = timePointSecond - timePointSize;
                                    } else {
                                        BarrageListBean barrageBean2 = bean.getBarrageList().get(bean.getBarrageList().size() - 1);
                                        int timePointSecond = Integer.valueOf(barrageBean2.getTimePoint());
                                        sleepTime = timePointSecond - timePointSize;
                                    }
                                    // Items already behind playback (current greater than
                                    // timePoint) are skipped at once, with no sleep.
                                    if (ColumnManager.getInstance().getVodPlayCurrent() <= timePointSize) {
                                        // Emitted only when the playback time is known (not -1)
                                        // and the item is 0 to 2 s ahead. Example: at current 10
                                        // with items at 9, 11 and 14, item 9 is skipped. Item 11
                                        // is emitted and the walk sleeps 14-11=3 s. Item 14 is
                                        // emitted if the clock then reads 12 to 14.
                                        if (ColumnManager.getInstance().getVodPlayCurrent() != -1 && timePointSize - ColumnManager.getInstance().getVodPlayCurrent() <= 2) {
                                            // isShow marks an item once it is emitted, so a later
                                            // pass over the same bean object does not emit it
                                            // again.
                                            if (!barrageBean.isShow()) {
                                                bean.getBarrageList().get(j).setShow(true);
                                                Logger.info(tag, "当前帅选到的弹幕文件:getBarrageList().size=>" + bean.getBarrageList().size() + "###mSleep=>" + sleepTime + "当前播放进度=>" + ColumnManager.getInstance().getVodPlayCurrent() + "当前获取到时间" + timePointSize + "###bean=>" + barrageBean.toString());
                                                emitter.onNext(barrageBean);
                                            }
                                        }

                                        // This sleep runs even when nothing was emitted, such as
                                        // when current is -1 or the item is more than 2 s ahead,
                                        // so the walk is paced by the item gaps.
                                        if (sleepTime == 0) {
                                            Thread.sleep(10);
                                        } else {
                                            Thread.sleep(sleepTime * 1000);
                                        }
                                    }

                                }
                            }
                            //针对每个文件。
                            Thread.sleep(100);
                        }
                    }
                    barrageList.clear();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BarrageListBean>() {
                    @Override
                    public void accept(BarrageListBean barrageBean) {
                        // Exceptions from addDanmaku are caught and logged here, so one bad item
                        // does not end the subscription.
                        try {
                            addDanmaku(false, barrageBean);
                        } catch (Exception e) {
                            Logger.info(tag, "accept=>" + e.getMessage());
                        }
                    }
                });
    }

    public void stop() {
        // The VOD walk reads this flag before each item; barrageList is left as it is.
        running = false;
    }

    /**
     * 重置当前对象
     */
    public void reset() {
        // The loop is stopped and the list emptied before removeAllDanmakus(true) is called on the view.
        running = false;
        clearBarrageList();
        danmakuView.removeAllDanmakus(true);
    }

    public final void initDanmakuView() {
        // The stored device id gives macSuffix by the same rule as shortMac: its last six chars
        // when it is longer than 8.
        String mac = PrefsUtil.get(LocalApplication.mContext, "zenroza_mac", "");
        if (!TextUtils.isEmpty(mac) && mac.length() > 8) {
            macSuffix = mac.substring(mac.length() - 6, mac.length());
        }
        Logger.info(tag, "initDanmakuView mID=>" + macSuffix + "##=>" + mac);
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        // Keys are danmaku types; type 1, the type both add paths create, is limited to 8 lines.
        maxLinesPair.put(1, 8);
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        // true for types 1 and 5 turns on overlap prevention for them.
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, true);
        danmakuContext = DanmakuContext.create();
        danmakuContext.setDanmakuStyle(1, new float[]{3.0f});
        // Duplicate merging is off, so repeated texts each appear as their own item.
        danmakuContext.setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(2.0f)
                .setScaleTextSize(1.2f)
                .setCacheStuffer(new BarrageCacheStuffer(), danmakuListener)
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair);

        // Without a view only the context is built; danmakuCreator stays null and release skips
        // it.
        if (danmakuView != null) {
            danmakuCreator = createDanmakuCreator();
            danmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void drawingFinished() {
                    Logger.info(tag, "drawingFinished....");
                }

                @Override
                public void prepared() {
                    Logger.info(tag, "prepared....");
                    // Calls the view's start() on prepare whatever barrageSwitch is, while start() calls it only
                    // when the switch is 1.
                    danmakuView.start();
                }

                @Override
                public void updateTimer(DanmakuTimer timer) {

                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {
                    Logger.info(tag, "danmakuShown....");
                }
            });
            // The callback is set before prepare(danmakuCreator, danmakuContext), so it is in place when
            // that call runs.
            danmakuView.prepare(danmakuCreator, danmakuContext);
            danmakuView.enableDanmakuDrawingCache(true);
        }
    }

    public int getBarrageSwitch() {
        return barrageSwitch;
    }

    /**
     * getState and setBarrageState are aliases for the switch getter and setter.
     */
    public int getState() {
        return getBarrageSwitch();
    }

    public void setBarrageState(int switchValue) {
        setBarrageSwitch(switchValue);
    }

    public void clearBarrage() {
        clearBarrageList();
    }

    /**
     * Forwards to the live feed, which starts a new walk.
     */
    public void showBarrage(BarrageBean barrageBean) {
        addDanmakuData(barrageBean);
    }

    /**
     * Stores the bean without showing it; the next live feed (addDanmakuData) walks it too.
     */
    public void setBarrage(BarrageBean barrageBean) {
        barrageList.add(barrageBean);
    }

    /**
     * Returns "" for null, empty or 8-char-or-shorter input, and otherwise the last six chars.
     */
    public final String shortMac(String mac) {
        String macB = "";
        if (!TextUtils.isEmpty(mac) && mac.length() > 8) {
            macB = mac.substring(mac.length() - 6, mac.length());
        }
        return macB;
    }

    /**
     * Tests substrings in this order and takes the first match, so "#FFDA4C3F" gives 0xFFDA4C3F;
     * empty, null or unlisted input stays white.
     */
    public final int parseColor(String color) {
        int barrageFontColor = Color.WHITE;
        if (!TextUtils.isEmpty(color)) {
            if (color.contains("FF000000")) {
                barrageFontColor = Color.BLACK;//黑色
            } else if (color.contains("FFFFFFFF")) {
                barrageFontColor = Color.WHITE;//白色
            } else if (color.contains("FFDA4C3F")) {
                barrageFontColor = 0xFFDA4C3F;//红色
            } else if (color.contains("FFFFA940")) {
                barrageFontColor = 0xFFFFA940;//黄色
            } else if (color.contains("FF73D13D")) {
                barrageFontColor = 0xFF73D13D;//绿色
            } else if (color.contains("FF9254DE")) {
                barrageFontColor = 0xFF9254DE;//紫色
            } else if (color.contains("FFF759AB")) {
                barrageFontColor = 0xFFF759AB;//粉色
            } else if (color.contains("FF597EF7")) {
                barrageFontColor = 0xFF597EF7;//蓝色
            }
        }
        return barrageFontColor;
    }
}
