/*
 * Drives the bottom-docked playback bar for a channel's past 24 hours. Remote keys, touch
 * gestures, button clicks and seek bar drags all move one target time, seekPosition, and a delayed
 * message then replays the stream from that time or returns to live. A WeakHandler timer runs the
 * loop: message 1 hides the dialog after five idle seconds, message 10 commits a seek, and message
 * 1018 re-posts itself every second to refresh the shown time. The seek bar splits the window into
 * 200 steps that computeSeekPosition maps back to a time, and updateEpgTitle matches times against
 * the loaded programmes to label the bar and tell the TimeShiftListener about programme changes.
 * Playback URLs are built from the prefix that showView cuts from the video view's time-shift URL,
 * so showView should run before any seek is committed.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Message;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.player.PlayerManager;
import app.util.DateUtil;
import app.util.Logger;
import app.util.MessageListener;
import app.util.RxBus;
import app.util.TouchGestureHandler;
import app.util.WeakHandler;
import c.f.a.a.w.column.ColumnManager;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.bean.ChannelEpgBean;
import com.brivetor.stv.live.bean.EpgBean;
import com.brivetor.stv.live.bean.ProgrammesBean;
import com.brivetor.stv.live.events.SleepExitApkEvent;
import com.brivetor.stv.live.view.IjkRecorderVideoView;
import com.brivetor.stv.live.view.TVSeekBar;

import java.util.ArrayList;

/**
 * 功能：回看的控制view
 * <p>
 * 1. 初始化timeshiftview;
 * 2. 显示timeshifview
 * 3. 隐藏。退出，清理资源
 * 4. 设置epgbean数据
 */
public class TimeShiftView extends WindowDialog implements MessageListener, TVSeekBar.MoveTextListener, View.OnClickListener {
    /**
     * 时移窗口(回看时间窗口有效时间范围)
     */
    private long timeShiftWindow = 24 * 60 * 60 * 1000;//24小时
    /**
     * 当前服务器时间
     */
    private long serverTime = PlayerManager.getInstance().getServerTime();
    /**
     * 最开始播放时间
     */
    private long earliestTime;
    /**
     * 当前播放位置
     */
    private long playTime;
    /**
     * Holds the programme and time labels; showText moves it sideways by the offset the seek bar
     * reports.
     */
    private LinearLayout moveLayout;
    private ImageView playStateIcon;
    private ImageView leftSeekIcon, rightSeekIcon;
    /**
     * Set by togglePlayPause and exitToLive; while true the 1018 tick skips the time update but
     * still re-posts itself.
     */
    private boolean paused = false;//是否暂停
    private TextView timeText; //时间显示文本
    private TextView titleText; //标题显示文本
    private TVSeekBar progressBar; //进度条
    private RelativeLayout bgLayout; //背景布局,手势操作的view
    /**
     * Set by key presses, scrolls and clicks, and cleared by onPlaySuccess or message 9. While it
     * is set, updateProgress and updatePlayInfo leave seekPosition alone, so playback progress
     * does not overwrite the user's target.
     */
    private boolean seeking;//是否快进或快退中
    private ArrayList<EpgBean> epgList = new ArrayList<>();//装载EPG的数组
    private IjkRecorderVideoView videoView;//播放view
    /**
     * Everything up to and including "&start=" of the time-shift URL; a time and "&end=&type=3"
     * are appended to request playback from that moment.
     */
    private String urlPrefix;
    /**
     * Target time in the same milliseconds as server time. Outside live mode it is also taken as
     * the stream's start, and updateProgress adds the player's position to it.
     */
    private long seekPosition; //拖动以后最新播放时间
    /**
     * Time that replay() restarts from. It starts one minute before server time and then follows
     * each step and each progress tick.
     */
    private long replayPosition;//重播位置
    private WeakHandler timerHandler;//定时器
    /**
     * Bounds of the last programme reported to onProgramChanged; showView zeroes them so the next
     * match is reported again.
     */
    private long lastStart, lastEnd;//EPG
    private TextView recTitle;//直播/回看 标题
    private TimeShiftListener listener;
    /**
     * Set by switchToLive and cleared when a seek commits. It makes the 1018 tick use
     * updatePlayInfo instead of updateProgress, and it shifts the bar mapping by 8 steps.
     */
    private boolean liveMode = false;//true:直播
    /**
     * Lets showView act on the first left or right key only once, until switchToLive re-arms it.
     */
    private boolean firstShow = true;

    /**
     * Callbacks for touches on the background layout; they share seekDelta with the seek-commit
     * message.
     */
    private TouchGestureHandler.GestureCallback gestureListener = new TouchGestureHandler.GestureCallback() {
        @Override
        public void onSingleTap() {
            // A tap hides the bar; onExit is called only when a listener is set.
            dismiss();
            if (listener != null) {
                listener.onExit();
                Logger.info("TimeShiftView", "GestureListener_click.............");
            }


        }

        @Override
        public void onDoubleTap() {
            Logger.info("TimeShiftView", "GestureListener_clickDouble.............");
            togglePlayPause();


        }

        @Override
        public void onRightVerticalScroll(float vPer) {
            Logger.info("TimeShiftView", "GestureListener_verticalRight.............");


        }

        @Override
        public void onLeftVerticalScroll(float vPer) {

            Logger.info("TimeShiftView", "GestureListener_verticalLeft.............");

        }

        @Override
        public void onPinchScale(float scale) {

            Logger.info("TimeShiftView", "GestureListener_zoomle.............");


        }

        // Each scroll event restarts the hide timer and pushes the commit to two seconds after the
        // latest event, so a continuous swipe commits once.
        @Override
        public void onHorizontalScroll(float dis) {
            resetHideTimer();
            int progress = progressBar.getProgress();


            seeking = true;
            timerHandler.removeMessages(10);
            timerHandler.sendEmptyMessageDelayed(10, 2000);

            if (dis > 0) {//右滑,快进
                // Step 192 of 200 counts as the live end. Swiping right there targets 30 s past
                // server time and labels it live without moving the bar.
                if (progress >= 192) {
                    //进度条为最新的时候切换到直播
                    seekPosition = PlayerManager.getInstance().getServerTime() + 30 * 1000;
                    Logger.info("TimeShiftView", "GestureListener_horizontal_切换到直播播放............");
                    updateEpgTitle(true, seekPosition);
                } else {
                    // The bar moves one step every seventh event. 600000 shares no factor with 7,
                    // so seekDelta % 7 is 0 only after 7, 14, 21 events of the gesture. The
                    // setProgress call then runs onProgressChanged, which recomputes seekPosition
                    // from the bar.
                    seekDelta += 600000;
                    if (seekDelta % 7 == 0) {
                        progressBar.setProgress(++progress);
                    }

                    Logger.info("TimeShiftView", "GestureListener_horizontal_向右边滑动==>" + dis + "=======>" + progress);
                }


            } else {//左滑

                // Stops at step 1; events beyond that are not counted toward seekDelta.
                if (progress <= 1)
                    return;
                seekDelta += 600000;
                if (seekDelta % 7 == 0) {
                    progressBar.setProgress(--progress);
                }
                Logger.info("TimeShiftView", "GestureListener_horizontal_向左边滑动==>" + dis + "=======>" + progress);


            }

        }

        @Override
        public void onPointerMove(float x, float y, float dx, float dy) {

        }

        @Override
        public void onGestureEnd(int gesture) {
            // Restarts the seven-event rhythm for each new gesture.
            seekDelta = 0;
            Logger.info("TimeShiftView", "GestureListener_fingerUp.............");


        }
    };
    /**
     * Grows by 600000 for each horizontal scroll event; cleared on finger up and when a seek
     * commits.
     */
    private long seekDelta = 0;

    /**
     * setContentView must come before the findViewById calls. setupControls runs last because it
     * uses bgLayout and progressBar and creates timerHandler.
     */
    public TimeShiftView(Context context, IjkRecorderVideoView videoView) {
        super(context, true);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(R.layout.timeshift_view);

        this.context = context;
        applyLayout(true);
        bgLayout = (RelativeLayout) findViewById(R.id.rl_bg);
        timeText = (TextView) findViewById(R.id.tv_time);
        moveLayout = (LinearLayout) findViewById(R.id.ly_move);
        titleText = (TextView) findViewById(R.id.tv_title);
        progressBar = (TVSeekBar) findViewById(R.id.sb_progress);
        recTitle = (TextView) findViewById(R.id.tv_rec_title);

        // Makes this view the seek bar's MoveTextListener, so showText receives its label updates.
        progressBar.setCallView(this);

        playStateIcon = (ImageView) findViewById(R.id.iv_play_state);
        leftSeekIcon = (ImageView) findViewById(R.id.iv_left_seek);
        rightSeekIcon = (ImageView) findViewById(R.id.iv_right_seek);

        leftSeekIcon.setOnClickListener(this);
        rightSeekIcon.setOnClickListener(this);
        playStateIcon.setOnClickListener(this);

        this.videoView = videoView;
        lastEnd = 0;
        lastStart = 0;

        setupControls();
    }


    private void setupControls() {

        // Constructed only to attach the gesture callbacks to bgLayout; the instance is not kept.
        new TouchGestureHandler(bgLayout, gestureListener);

        replayPosition = PlayerManager.getInstance().getServerTime() - 1000 * 60;

        // Delivers this view's delayed messages to handlerMessage.
        timerHandler = new WeakHandler(this);

        // Left and right on the focused bar are handled only when parentHandler is set. Key-down
        // cancels the hide and commit messages and moves seekPosition at once: 30 s on a first
        // press, 10 min on each auto-repeat. Key-up schedules the commit 300 ms later.
        progressBar.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                        || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) && parentHandler != null) {

                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        parentHandler.removeMessages(2048);

                        timerHandler.removeMessages(10);
                        timerHandler.sendEmptyMessageDelayed(10, 300);
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        timerHandler.removeMessages(1);
                        timerHandler.removeMessages(10);
                        seeking = true;
                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                            if (event.getRepeatCount() == 0) {
                                Logger.info("TimeShiftView", "向左短按.....");
                                timeShiftOnce(30000, false);
                                // First presses are consumed so the seek bar does not also step.
                                // Auto-repeat presses fall through to return false, so the seek
                                // bar handles them as well.
                                return true;
                            } else {
                                Logger.info("TimeShiftView", "向左长按.....");
                                timeShiftOnce((int) 600000, false);
                            }


                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            if (event.getRepeatCount() == 0) {
                                // At the live end a right press targets 30 s past server time
                                // instead of stepping.
                                if (progressBar.getProgress() >= 192) {
                                    seekPosition = PlayerManager.getInstance().getServerTime() + 30 * 1000;
                                    updateEpgTitle(true, seekPosition);
                                    return true;
                                }
                                Logger.info("TimeShiftView", "向右边短按.....");
                                timeShiftOnce((int) 30000, true);


                                return true;
                            } else {
                                if (progressBar.getProgress() >= 192) {
                                    seekPosition = PlayerManager.getInstance().getServerTime() + 30 * 1000;
                                    updateEpgTitle(true, seekPosition);
                                    return true;
                                }
                                Logger.info("TimeShiftView", "向右长按.....");
                                timeShiftOnce((int) 600000, true);
                            }

                        }
                    }

                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_PAGE_UP) {
                    if (listener != null) {
                        listener.onChannelSwitch(false);
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                        || keyCode == KeyEvent.KEYCODE_PAGE_DOWN) {
                    if (listener != null) {
                        listener.onChannelSwitch(true);
                    }
                }
                return false;
            }
        });
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                resetHideTimer();

                // A target within 5 s of server time is shown as live while the user moves the bar
                // or it sits at the live end. Otherwise seekPosition is recomputed from the bar, so
                // programmatic setProgress calls, such as those from horizontal scroll, also move
                // the target.
                if (seekPosition >= PlayerManager.getInstance().getServerTime() - 5 * 1000
                        && (b || i >= 192)) {
                    Logger.info("TimeShiftView", "onProgressChanged....=>" + seekPosition);
                    updateEpgTitle(true, seekPosition);
                } else {
                    // Clears the current VOD time first; updateEpgTitle sets it again only if the
                    // new position falls inside a programme.
                    ColumnManager.getInstance().setVodPlayCurrent(-1);

                    updateSeekBarInfo();
                }


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing a drag commits at once instead of through message 10: the time is
                // recomputed from the final step and playback restarts there.
                Logger.info("TimeShiftView", "onStopTrackingTouch_getProgress=>" + seekBar.getProgress());
                resetHideTimer();
                updateSeekBarInfo();
                videoView.playDirectUrl(urlPrefix + seekPosition + "&end=&type=3", 2, 1);
            }
        });
    }

    /**
     * Set the listener for timeshift view events.
     */
    public void setListener(TimeShiftListener listener) {
        this.listener = listener;
    }

    /**
     * Timeshift控制条切换播放/暂停
     */
    public void togglePlayPause() {
        // Pausing shows the bar if it is hidden and cancels the hide and commit messages, so the
        // bar stays up while paused. Resuming restarts the hide timer and goes through
        // onPlaySuccess to restart the 1018 tick. The parent gets 2050 on pause and 2051 on
        // resume.
        if (videoView.isPlaying()) {
            paused = true;
            videoView.pause();
            playStateIcon.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.time_shift_play));
            playStateIcon.setVisibility(View.VISIBLE);
            if (!isShowing())
                showView(false, 0);
            timerHandler.removeMessages(1);
            timerHandler.removeMessages(10);
            if (parentHandler != null)
                parentHandler.sendEmptyMessage(2050);
        } else {
            paused = false;
            playStateIcon.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.time_shift_pause));
            videoView.startPlayback();
            resetHideTimer();
            onPlaySuccess();
            if (parentHandler != null)
                parentHandler.sendEmptyMessage(2051);

        }
    }



    /**
     * 资源清理
     */
    public void release() {
        // Drops all pending messages, including the self-reposting 1018 tick, then nulls the
        // handler and the list. Methods that post to timerHandler cannot be used after this.
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
            timerHandler = null;
        }
        if (epgList != null) {
            epgList.clear();
            epgList = null;
        }

    }

    /**
     * 切换到直播
     */
    public void switchToLive() {

        liveMode = true;
        long time = PlayerManager.getInstance().getServerTime();
        // Puts the bar at the live end. updateEpgTitle labels from the time argument, so
        // seekPosition can be set after it.
        progressBar.setProgress(192);

        updateEpgTitle(false, time);
        seekPosition = time;
        firstShow = true;

    }

    /**
     * 调用播放成功后调用
     */
    public void onPlaySuccess() {

        // Restarts the refresh tick at once, replacing any pending one, and re-bases the 24-hour
        // window on the current server time.
        paused = false;
        seeking = false;
        timerHandler.removeMessages(1018);
        timerHandler.sendEmptyMessage(1018);
        serverTime = PlayerManager.getInstance().getServerTime();
        earliestTime = serverTime - timeShiftWindow;
        playStateIcon.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.time_shift_pause));

        Logger.info("TimeShiftView", "startPlay_节目播放成功后回调");
        if (parentHandler != null) {
            // Repeated successes within 500 ms post 2049 only once.
            parentHandler.removeMessages(2049);
            parentHandler.sendEmptyMessageDelayed(2049, 500);
        }
    }

    /**
     * 时移中时退出时移,返回直播
     */
    public void exitToLive() {
        // Acts only while time shift is running: it hides the bar, marks paused so refresh ticks
        // stop updating, ends time shift and posts an event on RxBus.
        if (videoView.isTimeShiftStarted()) {
            dismiss();
            paused = true;
            //播放直播
            videoView.setTimeShiftStart(false);
            RxBus.getInstance().post(new SleepExitApkEvent("com.brivetor.stv.live.activity.ActivityLivePlay", true, true));
        }

    }

    /**
     * 更新时移当前播放的时间,及前端请求时间的时间
     */
    private void updateProgress() {
        // Example: with seekPosition T−600000 and a player position of 90000, playTime is
        // T−510000, labelled time shift. Within one second of server time the label is live.
        // Nothing updates while seeking, or before the player reports a position above zero.
        long currentTime = videoView.getCurrentPosition();
        earliestTime = serverTime - timeShiftWindow;

        if (!seeking && (currentTime > 0)) {

            playTime = seekPosition + currentTime;
            replayPosition = playTime;
            onTimeChanged(currentTime);
            if (playTime > 0 && serverTime > 0) {
                if (playTime >= PlayerManager.getInstance().getServerTime() - 1000) {
                    updateEpgTitle(true, playTime);
                } else {
                    updateEpgTitle(false, playTime);
                }

            }

        }
    }

    /**
     * In live mode the player position is not used. Each one-second tick advances seekPosition by
     * 1000 ms, keeping it in step with the clock.
     */
    private void updatePlayInfo() {

        Logger.info("TimeShiftView", "updatePlayInfoInit####格式化时间:" + DateUtil.formatDateTime(seekPosition));

        earliestTime = serverTime - timeShiftWindow;

        if (!seeking) {

            seekPosition += 1000;

            replayPosition = seekPosition;
            onTimeChanged(seekPosition);

            if (seekPosition > 0 && serverTime > 0) {
                if (seekPosition >= PlayerManager.getInstance().getServerTime() - 1000) {
                    updateEpgTitle(true, seekPosition);
                } else {
                    updateEpgTitle(false, seekPosition);
                }

            }

        }
    }

    /**
     * 根据进度条计算播放时间并更新标题
     */
    private void updateSeekBarInfo() {
        // Always labels as time shift, whatever the step.
        seekPosition = computeSeekPosition();
        updateEpgTitle(false, seekPosition);
        Logger.info("TimeShiftView", "updateSeekBarInfo:" + DateUtil.formatMonthDayTime(seekPosition));
    }


    @Override
    public void onClick(View v) {
        // Every click keeps the bar visible for another five seconds.
        resetHideTimer();
        switch (v.getId()) {
            case R.id.iv_left_seek:
                clickSeek(false);
                break;
            case R.id.iv_right_seek:
                clickSeek(true);
                break;
            case R.id.iv_play_state:
                // Cancels a pending commit, so toggling pause does not also restart playback at a
                // new time.
                timerHandler.removeMessages(10);
                togglePlayPause();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.info("TimeShiftView", "onKeyDown......." + keyCode + "###==>" + event.getAction());
        // Back and info both hide through message 1, so the parent is also sent message 33. The
        // event always continues to super.onKeyDown.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                timerHandler.sendEmptyMessage(1);
                break;
            case KeyEvent.KEYCODE_INFO:
            case 2036:
                if (isShowing()) {
                    timerHandler.sendEmptyMessage(1);
                    Logger.info("TimeShiftView", "KeyEvent.KEYCODE_INFO==dismiss");
                } else {
                    Logger.info("TimeShiftView", "KeyEvent.KEYCODE_INFO==show");

                    show();
                    resetHideTimer();
                }
                break;
            case KeyEvent.KEYCODE_PROG_BLUE:
                exitToLive();
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Gives the seek bar focus so its key listener receives the following left and
                // right events.
                progressBar.setFocusable(true);
                progressBar.requestFocus();
                progressBar.requestFocusFromTouch();

                // Within 60 s of server time, a right key adds 60 s and labels live. It also marks
                // seeking, so refresh ticks do not overwrite the target.
                if (seekPosition >= PlayerManager.getInstance().getServerTime() - 60 * 1000) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        seekPosition += 60 * 1000;
                        Logger.info("TimeShiftView", "onKeyDown_切换到直播播放............");
                        seeking = true;
                        updateEpgTitle(true, seekPosition);
                    }
                }
                break;

        }
        // Green toggles once per press; auto-repeats are ignored.
        if (keyCode == KeyEvent.KEYCODE_PROG_GREEN
                && event.getRepeatCount() == 0) {
            togglePlayPause();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示view
     *
     * @param isLive  是否按按键处理首次切换
     * @param keyCode 触发显示的按键
     */
    public void showView(boolean isLive, int keyCode) {
        // Shows the bar and re-bases the window on the current server time. When isLive and
        // firstShow are both set, right stays on live and stops time shift, and left starts time
        // shift one minute back.
        show();
        lastStart = 0;
        lastEnd = 0;
        serverTime = PlayerManager.getInstance().getServerTime();
        earliestTime = serverTime - timeShiftWindow;
        if (isLive) {

            resetHideTimer();
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && firstShow) {
                firstShow = false;
                Logger.info("TimeShiftView", "showView......");
                updateEpgTitle(true, seekPosition);
                timerHandler.removeMessages(10);
                videoView.setTimeShiftStart(false);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && firstShow) {
                firstShow = false;
                Logger.info("TimeShiftView", "showView......222");
                timeShiftOnce((int) 60000, false);
            }
        }


        try {
            // Cuts the URL just after "&start=", at indexOf plus the marker's 7 characters. A URL
            // without the marker leaves urlPrefix unchanged.
            String playUrl = videoView.getUrlTimeShift();
            if (!TextUtils.isEmpty(playUrl) && playUrl.contains("&start=")) {
                urlPrefix = playUrl.substring(0, playUrl.indexOf("&start=") + 7);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.info("TimeShiftView", "showView=>" + DateUtil.formatMonthDayTime(earliestTime)
                + "####" + DateUtil.formatMonthDayTime(serverTime)
                + "\n" + "###playUrl=>" + urlPrefix + "###=>" + videoView.getCurrentPosition());
    }

    /**
     * Replaces any pending hide with one five seconds from now.
     */
    private void resetHideTimer() {
        timerHandler.removeMessages(1);
        timerHandler.sendEmptyMessageDelayed(1, 5000);
    }

    @Override
    public void handlerMessage(Message msg) {

        switch (msg.what) {

            // parentHandler is used here without a null check, so setParentHandler must be called
            // before the hide timer fires.
            case 1: //隐藏窗口
                parentHandler.removeMessages(33);
                parentHandler.sendEmptyMessage(33);
                dismiss();
                break;
            // Re-posts itself every second in all cases, including while paused; only beginSeeking
            // and release cancel it.
            case 1018: //刷新播放进度
                if (!paused && videoView.isTimeShiftStarted()) {
                    if (liveMode) {
                        updatePlayInfo();
                    } else {
                        updateProgress();
                    }
                }
                timerHandler.removeMessages(1018);
                timerHandler.sendEmptyMessageDelayed(1018, 1000);
                break;
            case 2:

                timerHandler.removeMessages(10);
                break;
            // A target at or after server time minus 25 s (30 s back plus 5 s) returns to live;
            // earlier targets play from seekPosition. Example: with server time T, T−20000 exits
            // to live and T−40000 requests playback from T−40000.
            case 10: //拖动完成,请求新的播放时间
                liveMode = false;
                seekDelta = 0;
                if (seekPosition >= PlayerManager.getInstance().getServerTime() - 30 * 1000 + 5 * 1000) {
                    Logger.info("TimeShiftView", "MSG_SEEKTO_COMPLTE_结束timeshift状态....");
                    exitToLive();
                } else {
                    Logger.info("TimeShiftView", "MSG_SEEKTO_COMPLTE_playNextUrl_请播时间...." + DateUtil.formatDateTime(seekPosition));
                    videoView.playDirectUrl(urlPrefix + seekPosition + "&end=&type=3", 2, 1);
                }
                resetHideTimer();
                break;
            // Clears seeking so playback progress drives the labels again.
            case 9:
                seeking = false;
                break;
            default:
                break;
        }
    }

    /**
     * 开始拖动进度条
     */
    public void beginSeeking() {

        // Stops the refresh tick and any pending commit while the user moves the bar.
        paused = false;
        seeking = true;
        timerHandler.removeMessages(10);
        timerHandler.removeMessages(1018);
    }

    public void suspend() {
        beginSeeking();
    }

    /**
     * 重播
     */
    public void replay() {
        // Restarts 30 s after the last known position. Example: replayPosition T−120000 gives
        // seekPosition T−90000, which message 10 commits 500 ms later. Within 30 s of server time
        // it goes straight to live instead.
        if (replayPosition >= PlayerManager.getInstance().getServerTime() - 30 * 1000) {
            Logger.info("TimeShiftView", "重播中，时间太靠近直接进入直播转态.." + DateUtil.formatDateTime(replayPosition));
            exitToLive();
            return;
        }
        seekPosition = replayPosition + 30 * 1000;
        Logger.info("TimeShiftView", "toReplay_####格式化时间:" + DateUtil.formatDateTime(seekPosition) + "####=>" + seekPosition);
        seeking = true;
        updateEpgTitle(false, seekPosition);
        replayPosition = seekPosition;
        timerHandler.removeMessages(10);
        timerHandler.sendEmptyMessageDelayed(10, 500);
    }

    /**
     * 移动时发生
     *
     * @param currentTime 当前时间
     */
    protected void onTimeChanged(long currentTime) {
    }

    /**
     * 点击快进快退按钮
     *
     * @param isRight 是否快进
     */
    private void clickSeek(boolean isRight) {
        // Each click steps 30 s, and the commit waits for two seconds after the last click, so
        // rapid clicks add up before one request.
        Logger.info("TimeShiftView", "clickSeek===>" + (isRight ? "点击了快进15秒" : "点击了快退15秒"));
        seeking = true;
        timeShiftOnce(30000, isRight);
        timerHandler.removeMessages(10);
        timerHandler.sendEmptyMessageDelayed(10, 2000);
    }

    /**
     * 设置EPG数据到对应的数组
     *
     * @param epg
     */
    public void setEpgBean(ChannelEpgBean epg) {
        Logger.info("TimeShiftView", "setEpgBeanArrayLis.......");
        if (epg != null && epg.getEpg() != null && !epg.getEpg().isEmpty()) {
            // Only the first EpgBean of each ChannelEpgBean is kept, and entries accumulate until
            // clearEpgList. An empty inner list is skipped.
            epgList.add(epg.getEpg().get(0));
        }
    }

    /**
     * 清除列表
     */
    public void clearEpgList() {
        Logger.info("TimeShiftView", "成功清除EPG...clearEpgAryList");
        epgList.clear();
    }

    /**
     * 时移 - 单次时移
     *
     * @param delta        增量
     * @param positiveSide 是否正方向时移
     */
    public void timeShiftOnce(int delta, boolean positiveSide) {

        // Forward steps that land after server time minus 3 s snap to 30 s past server time and
        // are labelled live. Example: T−20000 plus 30000 is T+10000, so it becomes T+30000.
        // Backward steps stop at earliestTime. The bar itself is not moved here.
        Logger.info("TimeShiftView", "timeShiftOncel:" + DateUtil.formatMonthDayTime(seekPosition));
        boolean switchToLive = false; //是否切到直播
        if (positiveSide) {
            seekPosition += delta;
            if (seekPosition > PlayerManager.getInstance().getServerTime() - 3000) { //时间切换范围
                seekPosition = PlayerManager.getInstance().getServerTime() + 30 * 1000;
                switchToLive = true;
            }
        } else {

            seekPosition -= delta;
            if (seekPosition < earliestTime) {
                seekPosition = earliestTime;
            }

        }
        Logger.info("TimeShiftView", "timeShiftOnce2:"
                + DateUtil.formatMonthDayTime(seekPosition) + "####getProgress=>" + progressBar.getProgress());

        replayPosition = seekPosition;
        updateEpgTitle(switchToLive, seekPosition);

    }

    /**
     * 分析节目列表,如果在节目范围内展示EPG,显示对应EPG信息
     *
     * @param isLive 是否是直播
     * @param postion 精跳时间点
     */
    private void updateEpgTitle(boolean isLive, long postion) {

        // Sets the heading first; EPG matching needs a non-empty list and a listener. Start and
        // end strings are parsed as longs in the same unit as the position, and only positions
        // strictly inside a programme match. The break leaves only the inner loop, so a later
        // EpgBean can match again and overwrite the label.
        String showEpg = context.getString(isLive ? R.string.info_live : R.string.timeshift);
        Logger.info("TimeShiftView", "analysisEpgTitle==>" + DateUtil.formatMonthDayTime(postion));
        recTitle.setText(showEpg);

        if (epgList == null)
            return;
        if (epgList.size() <= 0 || listener == null)
            return;

        for (int i = 0; i < epgList.size(); i++) {//先分析EpgBean循环
            ArrayList<ProgrammesBean> mArrayList = epgList.get(i).getProgrammes();
            if (mArrayList != null) {
                for (int j = 0; j < mArrayList.size(); j++) {//在循环列表
                    if (!TextUtils.isEmpty(mArrayList.get(j).getStart()) &&
                            !TextUtils.isEmpty(mArrayList.get(j).getEnd())) {
                        long startTime = Long.parseLong(mArrayList.get(j).getStart());
                        long endTime = Long.parseLong(mArrayList.get(j).getEnd());
                        Logger.info("TimeShiftView", "analysisEpgTitle==startTime=>" + DateUtil.formatMonthDayTime(startTime) + "=====endTime====>" + DateUtil.formatMonthDayTime(endTime));

                        if (postion > startTime && postion < endTime) {

                            // The position is passed in seconds.
                            ColumnManager.getInstance().setVodPlayCurrent(postion/1000);
                            // Reports only when start and end both differ from the last reported
                            // programme.
                            if (lastStart != startTime && lastEnd != endTime) {
                                lastStart = startTime;
                                lastEnd = endTime;
                                listener.onProgramChanged(startTime, endTime, progressBar.getPlayText());
                            }

                            //匹配EPG在时间范围内
                            progressBar.updateText(isLive ? "Live" : DateUtil.formatMonthDayTime(postion),
                                    mArrayList.get(j).getTitle());
                            break;
                        }
                    }


                }

            }

        }


    }

    /**
     * 根据进度条位置计算对应的时间点
     */
    private long computeSeekPosition() {
        // Each of the 200 steps spans 86,400,000 / 200 = 432,000 ms. Outside live mode, step 100
        // gives server time minus 12 h. In live mode the step is reduced by 8 first, so step 192
        // gives earliestTime plus 184 × 432,000.
        serverTime = PlayerManager.getInstance().getServerTime();
        earliestTime = serverTime - timeShiftWindow;
        long stepTmpTime = (serverTime - earliestTime) / 200;

        if (liveMode) {
            return earliestTime + stepTmpTime * (progressBar.getProgress() - 8);
        } else {
            return earliestTime + stepTmpTime * progressBar.getProgress();
        }
    }

    /**
     * 更新节目和时间文本,并移动显示位置
     */
    @Override
    public void showText(String program, String time, float progress, float weigh) {
        // Seek bar callback: the progress argument is applied as a pixel left margin, and the
        // layout params are set again so the change takes effect.
        titleText.setText(time);
        timeText.setText(program);
        //调整UI移动位置
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) moveLayout.getLayoutParams();
        margin.leftMargin = (int) progress; // 计算margin值
        moveLayout.setLayoutParams(margin);

        moveLayout.invalidate();
    }

    /**
     * onProgramChanged gets the new programme's bounds and the bar's current play text.
     */
    public interface TimeShiftListener {
        void onExit();

        void onProgramChanged(long lastStart, long lastEnd, String title);

        void onChannelSwitch(boolean isAdd);
    }


    /**
     * Receives messages 33 and 2048 to 2051 from this view.
     */
    private WeakHandler parentHandler;//父窗口接受消息的地方


    public void setParentHandler(WeakHandler mHandler) {
        parentHandler = mHandler;
    }

}
