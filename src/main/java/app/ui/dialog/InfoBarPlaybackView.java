/*
 * Runs the on-screen control bar for catch-up video: it inflates a layout with a title, seek bar,
 * two time labels and rewind, play and forward icons, and keeps them in step with the video view.
 * A self-rescheduling timer message polls the player once a second to update the time label and
 * the seek bar percentage. D-pad keys, seek bar drags and horizontal swipes move the bar and defer
 * the real seek to a delayed message. The flags seeking, seekPending and startTimePending, plus
 * the label text (a placeholder string meaning nothing loaded), are the shared state between these
 * paths. Most outward signals are numbered messages sent to the owner's player handler, plus
 * current-time and completion callbacks on the listener.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.view.LiveIjkVideoView;

import app.util.DateUtil;
import app.util.Logger;
import app.util.MessageListener;
import app.util.PlaybackListener;
import app.util.TouchGestureHandler;
import app.util.WeakHandler;
import c.f.a.a.w.column.ColumnManager;

/**
 * 回看播放控制页面
 */
public class InfoBarPlaybackView implements MessageListener,
        View.OnClickListener {
    /**
     * Posted on timerHandler after keys or swipes stop; when it fires, the percent held by the
     * seek bar is applied to the player.
     */
    private static final int MSG_SEEKTO_COMPLTE = 10;
    /**
     * Poll message on timerHandler; each run re-posts itself one second later until it is removed.
     */
    private static final int MSG_START_TIME = 1018;

    /**
     * timerHandler delivers this object's own messages to handlerMessage; playerHandler belongs to
     * the owner and only receives numbered messages from here.
     */
    private WeakHandler timerHandler;
    private WeakHandler playerHandler;
    private LiveIjkVideoView videoView;
    private Context context;
    private View rootView;
    private PlaybackListener playbackListener;

    private View infoView;
    private TextView titleView;
    private SeekBar progressBar;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private ImageView playButton;
    private ImageView rewindButton;
    private ImageView forwardButton;
    private TextView playbackLabel;
    private ImageView playbackIcon;

    /**
     * Mirrors the last play or pause request and starts true; setPlaying and togglePlaybackState
     * keep it current.
     */
    private boolean playing = true;
    /**
     * Player position in milliseconds from the last poll; getPlayTime turns it into seconds.
     */
    private long currentPosition = 0;
    private int lastProgress = 0;
    /**
     * Set once the polled time equals the total label; the poll keeps re-posting but stops
     * updating until startPlayback clears it.
     */
    private boolean startTimePending = false;
    /**
     * Length in milliseconds from the video view; 0 or less means unknown, and most seek and
     * progress code then does nothing.
     */
    private int duration = 0;
    private boolean seekPending = false;
    /**
     * While true the poll leaves the bar alone so a user's pending position is not overwritten;
     * only startPlayback or message 9 clear it.
     */
    private boolean seeking;
    /**
     * Grows by 600000 per swipe event and is tested with modulo 7, so the bar moves one percent on
     * every seventh event (7 × 600000 = 4200000, divisible by 7); reset when the gesture ends.
     */
    private long gestureOffset = 0;
    /**
     * 回看时间
     */
    private long baseTime = 0;

    /**
     * The layout is inflated without a parent, so the owner must attach getInfoView() itself.
     * gestureListener is a field initializer, so it is already set when the gesture handler is
     * built here.
     */
    public InfoBarPlaybackView(View rootView, LiveIjkVideoView ijkVideo, WeakHandler playerHandler, PlaybackListener listener) {
        this.rootView = rootView;
        this.context = rootView.getContext();
        this.playerHandler = playerHandler;
        this.infoView = LayoutInflater.from(context).inflate(R.layout.inforbar_playback_view, null);
        this.videoView = ijkVideo;
        this.playbackListener = listener;
        new TouchGestureHandler(videoView, gestureListener);

        initViews();
    }

    private void initViews() {
        lastProgress = 0;
        // Bound to this object, so messages posted on it arrive in handlerMessage.
        timerHandler = new WeakHandler(this);
        titleView = (TextView) infoView.findViewById(R.id.tv_play_title);
        progressBar = (SeekBar) infoView.findViewById(R.id.sb_progress);
        currentTimeView = (TextView) infoView.findViewById(R.id.tv_play_time);
        totalTimeView = (TextView) infoView.findViewById(R.id.tv_total_time);
        playButton = (ImageView) infoView.findViewById(R.id.iv_play);
        rewindButton = (ImageView) infoView.findViewById(R.id.iv_left_rew);
        forwardButton = (ImageView) infoView.findViewById(R.id.iv_right_ff);
        playbackLabel = (TextView) infoView.findViewById(R.id.tv_playback);
        playbackIcon = (ImageView) infoView.findViewById(R.id.iv_playback);

        // All three icons get this listener, but onClick reacts only to the play icon.
        playButton.setOnClickListener(this);
        rewindButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);

        bindListeners();
    }

    private void bindListeners() {
        progressBar.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, final int keyCode, KeyEvent event) {
                Logger.i("ControlbarView", "onKey keyCode:" + keyCode + "  event: " + event.getAction());
                return handleKey(keyCode, event);
            }
        });
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean byUser) {
                // Dragging only updates the time label; the seek itself waits for the touch to end
                // or for MSG_SEEKTO_COMPLTE.
                if (duration > 0 && seeking && byUser) {
                    // Seconds from percent: a duration of 3,600,000 ms at progress 25 gives 25 ×
                    // 3600 / 100 = 900.
                    long pos = seekBar.getProgress() * ((duration / 1000)) / 100;
                    showPlayTime(pos);
                    Logger.i("ControlbarView", "onProgressChanged seekTo curProgress===>:" + i);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Logger.i("EEEEEE", "onStopTrackingTouch");

                // A drag ending where the current label equals a real total label means the end
                // was reached, so the bar resets and message 10 goes to the owner instead of a
                // seek.
                if (!currentTimeView.getText().toString().trim().equals(context.getString(R.string.vod_video_time))
                        && currentTimeView.getText().toString().trim().equals(totalTimeView.getText().toString().trim())) {
                    currentTimeView.setText(context.getString(R.string.vod_video_time));
                    totalTimeView.setText(context.getString(R.string.vod_video_time));
                    progressBar.setProgress(0);
                    playerHandler.removeMessages(10);
                    playerHandler.sendEmptyMessage(10);
                } else {
                    videoView.seekToPercent(seekBar.getProgress(), duration);
                }
            }
        });

    }

    public void hidePlaybackLabel() {
        playbackLabel.setVisibility(View.GONE);
        playbackIcon.setVisibility(View.GONE);
    }

    /**
     * Zeroing duration makes later polls read it again from the player, and the placeholder total
     * makes handleKey swallow keys until startPlayback fills it.
     */
    public void resetPlayback() {
        currentTimeView.setText(context.getString(R.string.vod_video_time));
        totalTimeView.setText(context.getString(R.string.vod_video_time));
        this.duration = 0;
        resetControlIcons();
        progressBar.setProgress(0);
    }

    public View getInfoView() {
        return infoView;
    }

    public long getPlayTime() {
        // Seconds: a base of 5000 s with a position of 90,500 ms gives 5000 + 90 = 5090.
        return baseTime + currentPosition / 1000;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void release() {
        // Removing every timer message breaks the poll's self-repost chain; messages already sent
        // to playerHandler stay queued.
        timerHandler.removeCallbacksAndMessages(null);
        if (playbackListener != null) {
            playbackListener = null;
        }
    }

    private void resetControlIcons() {
        rewindButton.setBackgroundResource(R.drawable.info_rew);
        forwardButton.setBackgroundResource(R.drawable.info_ff);
        playButton.setBackgroundResource(R.drawable.info_pause_selected);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play:
                togglePlaybackState();
                break;
            default:
                break;
        }
    }

    private void togglePlaybackState() {
        if (isPlaying()) {
            playing = false;
            setPlaying(false);
        } else {
            playing = true;
            setPlaying(true);
        }
    }

    /**
     * For left or right with a known total, focus moves to the seek bar so that later key events
     * reach handleKey through its key listener.
     */
    public void onKeyDown(int keyCode, KeyEvent event) {
        Logger.i("ControlbarView", "onKeyDown= keyCode>" + keyCode);
        rootView.setVisibility(View.VISIBLE);
        if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
                && !totalTimeView.getText().toString().trim().equals(context.getString(R.string.vod_video_time))) {
            progressBar.setFocusable(true);
            progressBar.requestFocus();
            progressBar.requestFocusFromTouch();
            Logger.i("ControlbarView", "快退快进操作==>" + keyCode);
        }
    }

    public int getVideoDuration() {
        return duration;
    }

    /**
     * Returns true to consume BACK and every key while nothing is loaded; left and right return
     * false so the SeekBar's own key handling still moves the bar and fires onProgressChanged.
     */
    public boolean handleKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            rootView.setVisibility(View.GONE);
            return true;
        }
        if (totalTimeView.getText().toString().trim().equals(context.getString(R.string.vod_video_time))) {
            Logger.i("ControlbarView", "tv_play_time==>" + totalTimeView.getText().toString().trim());
            resetControlIcons();
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||
                keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                rewindButton.setBackgroundResource(R.drawable.info_rew_selected);
                forwardButton.setBackgroundResource(R.drawable.info_ff);
                playButton.setBackgroundResource(R.drawable.info_pause);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                rewindButton.setBackgroundResource(R.drawable.info_rew);
                forwardButton.setBackgroundResource(R.drawable.info_ff_selected);
                playButton.setBackgroundResource(R.drawable.info_pause);
            }

            if (event.getAction() == KeyEvent.ACTION_UP) {
                playerHandler.removeMessages(2048);
                // Restarting message 2048 on each release leaves one pending message 500 ms after
                // the last release.
                playerHandler.sendEmptyMessageDelayed(2048, 500);
                // Releasing at the placeholder or at the end never seeks. Reaching the end reports
                // onCompletion, while the placeholder restarts playback.
                if ((currentTimeView.getText().toString().trim().equals(context.getString(R.string.vod_video_time))) ||
                        currentTimeView.getText().toString().trim().equals(totalTimeView.getText().toString().trim())) {

                    // Clearing the flag here keeps isSeekPending() from reporting a seek that will
                    // not happen.
                    seekPending = false;

                    if (currentTimeView.getText().toString().trim().equals(totalTimeView.getText().toString().trim())) {
                        if (playbackListener != null) {
                            playbackListener.onCompletion();
                        }
                        Logger.i("ControlbarView", "快进完成，播放下一条EPG");
                        return true;
                    }
                    // Returns labels, duration and bar to their empty state before message 10 goes
                    // to the owner.
                    resetPlayback();
                    playerHandler.removeMessages(10);
                    playerHandler.sendEmptyMessage(10);
                    Logger.i("ControlbarView", "启动重播.....");
                    return true;
                }
                resetControlIcons();
                // Restarting the one-second timer on each release and cancelling it on each press
                // means a run of presses yields one seek after the final release.
                timerHandler.removeMessages(MSG_SEEKTO_COMPLTE);
                timerHandler.sendEmptyMessageDelayed(MSG_SEEKTO_COMPLTE, 1000);
                playerHandler.sendEmptyMessageDelayed(12, 10000);
            } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Key repeat delivers ACTION_DOWN many times; each one cancels the pending seek
                // and message 12 so neither fires mid-press.
                timerHandler.removeMessages(MSG_SEEKTO_COMPLTE);
                playerHandler.removeMessages(12);
                seeking = true;
                seekPending = true;
            }
        }

        return false;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * playTime is in seconds. Showing a user-chosen time also cancels message 12 and sets the
     * current play time in ColumnManager to -1.
     */
    public void showPlayTime(long playTime) {

        currentTimeView.setText(DateUtil.formatDuration(playTime));
        playerHandler.removeMessages(12);
        ColumnManager.getInstance().setVodPlayCurrent(-1L);
        Logger.i("ControlbarView", "setPlayTime===>:" + currentTimeView.getText().toString().trim());
    }

    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            case MSG_START_TIME:
                if (!startTimePending) {
                    updatePlayInfo();
                }
                Logger.i("ControlbarView", "MSG_START_TIME===>" + startTimePending + "##isSeeking===>" + seeking);
                // Removing before re-posting keeps a single poll pending, so an extra
                // MSG_START_TIME from setPlaying(true) merges into the chain on its next tick.
                timerHandler.removeMessages(MSG_START_TIME);
                timerHandler.sendEmptyMessageDelayed(MSG_START_TIME, 1000);
                break;
            case MSG_SEEKTO_COMPLTE:
                // seeking stays true after the seek, so the poll stays idle until message 9 or
                // startPlayback clears it.
                seekPending = false;
                Logger.i("ControlbarView", "seek完成_MSG_SEEKTO_COMPLTE=>" + duration);

                if (duration > 0) {
                    int curProgress = progressBar.getProgress();

                    if (!currentTimeView.getText().toString().trim().equals(context.getString(R.string.vod_video_time)) &&
                            !currentTimeView.getText().toString().trim().equals(totalTimeView.getText().toString().trim())) {
                        Logger.i("ControlbarView", "ijk_live_video.seekTo=>curProgress,videoTotalTime");
                        if (playbackListener != null) {
                            // Milliseconds from percent: progress 40 with 3,600,000 ms gives 40 ×
                            // 36,000 = 1,440,000.
                            playbackListener.updateCurrentTime(curProgress * (duration / 100));
                        }
                        videoView.seekToPercent(curProgress, duration);
                    } else {
                        // 需要从头开始的播放
                        currentTimeView.setText(context.getString(R.string.vod_video_time));
                        // startPlayback below reads the duration again and restarts the poll from
                        // the beginning.
                        totalTimeView.setText(context.getString(R.string.vod_video_time));
                        progressBar.setProgress(0);
                        startPlayback();
                    }
                    playerHandler.removeMessages(1040);
                    // Message 1040 goes to the owner one second after any handled seek, whether it
                    // moved or restarted.
                    playerHandler.sendEmptyMessageDelayed(1040, 1000);
                }
                break;
            case 9:
                seeking = false;
                break;
            default:
                break;
        }
    }

    public void setBaseTime(long beginTime, long endTime) {
        // beginTime arrives in milliseconds; baseTime is kept in seconds, matching getPlayTime.
        baseTime = (beginTime / 1000);
        ColumnManager.getInstance().setVodPlayTime(baseTime);
    }

    public void setPlaying(boolean playing) {
        // true starts the player, false pauses it.
        if (playing) {
            // Starts the poll immediately; a duplicate already queued is dropped when the first
            // one runs.
            timerHandler.sendEmptyMessage(MSG_START_TIME);
            playButton.setBackgroundResource(R.drawable.info_pause_selected);
            videoView.startPlayback();
            playerHandler.sendEmptyMessage(2051);
            Logger.i("ControlbarView", "mLiveIjkVideoView.start()");
        } else {
            timerHandler.removeMessages(MSG_START_TIME);
            playButton.setBackgroundResource(R.drawable.info_play_selected);
            videoView.pause();
            playerHandler.sendEmptyMessage(2050);
            Logger.i("ControlbarView", "mLiveIjkVideoView.pause()");
        }
        this.playing = playing;
    }

    public void startPlayback() {
        // If the player does not report a duration yet, the total label stays as it was and
        // updatePlayInfo keeps asking.
        duration = videoView.getDuration();
        Logger.i("ControlbarView", "startPlay===>" + duration);
        if (duration > 0) {
            totalTimeView.setText(DateUtil.formatDuration((duration) / 1000));
        }
        startTimePending = false;
        seeking = false;
        timerHandler.removeMessages(MSG_START_TIME);
        // Restarts the poll at once, and message 1040 follows 500 ms later.
        timerHandler.sendEmptyMessage(MSG_START_TIME);
        playerHandler.removeMessages(1040);
        playerHandler.sendEmptyMessageDelayed(1040, 500);
    }

    private void updatePlayInfo() {
        // Skipped while the user is choosing a position; a position of zero or less also leaves
        // the UI unchanged.
        if (!seeking) {
            currentPosition = videoView.getCurrentPosition();
            Logger.i("ControlbarView", "updatePlayInfo currentTime:" + currentPosition);

            if (currentPosition > 0) {
                if (playbackListener != null) {
                    playbackListener.updateCurrentTime(currentPosition);
                }
                String playCurrent = DateUtil.formatDuration(currentPosition / 1000);

                String splits[] = playCurrent.split(":");
                // The check needs the formatted string to have at least three colon-separated
                // fields; it reads the character two places from the end as a digit and resets the
                // display when that digit exceeds 6 or any field is longer than two characters.
                int minute = Integer.parseInt(playCurrent.substring(playCurrent.length() - 2, playCurrent.length() - 1));
                // 时间格式异常时重置进度
                if (minute > 6 || splits[0].length() > 2 || splits[1].length() > 2 ||
                        splits[2].length() > 2) {
                    currentTimeView.setText(context.getString(R.string.vod_video_time));
                    currentPosition = 0;
                    progressBar.setProgress(0);
                    lastProgress = 0;
                    return;
                }
                if (duration <= 0) {
                    duration = videoView.getDuration();
                }
                if (duration > 0) {
                    // Matching the total label counts as reaching the end; startTimePending then
                    // freezes updates until startPlayback runs again.
                    if (!playCurrent.trim().equals(context.getString(R.string.vod_video_time)) &&
                            playCurrent.trim().equals(totalTimeView.getText().toString().trim())) {
                        Logger.i("ControlbarView", " no seed complete msg");
                        startTimePending = true;
                        return;
                    }

                    // ColumnManager receives seconds from baseTime plus the position.
                    ColumnManager.getInstance().setVodPlayCurrent(baseTime + (currentPosition / 1000));
                    currentTimeView.setText(playCurrent);
                    // Percent from long milliseconds: 900,000 of 3,600,000 gives 25. A result
                    // outside 0 to 100 is skipped, leaving the bar where it was.
                    int curProgress = (int) (currentPosition * 100 / duration);
                    Logger.i("ControlbarView", "setProgress：" + curProgress);

                    if (curProgress >= 0 && curProgress <= 100) {
                        progressBar.setProgress(curProgress);
                        lastProgress = progressBar.getProgress();
                    }
                }

            }
        }
    }


    public int getLastProgress() {
        return lastProgress;
    }

    public boolean isSeekPending() {
        return seekPending;
    }

    /**
     * Applies horizontal swipes as the same deferred seek as the D-pad, with its own two-second
     * delay.
     */
    private TouchGestureHandler.GestureCallback gestureListener = new TouchGestureHandler.GestureCallback() {
        @Override
        public void onHorizontalScroll(float distance) {
            if (duration <= 0) {
                return;
            }

            int curProgress = progressBar.getProgress();
            seeking = true;
            timerHandler.removeMessages(MSG_SEEKTO_COMPLTE);
            // Each scroll event pushes the seek two seconds out, so it runs two seconds after the
            // last movement.
            timerHandler.sendEmptyMessageDelayed(MSG_SEEKTO_COMPLTE, 2 * 1000);

            if (distance > 0) {
                // A forward swipe at 100 percent reports completion rather than moving the bar.
                if (curProgress >= 100) {
                    if (playbackListener != null) {
                        playbackListener.onCompletion();
                    }
                    return;
                }

                gestureOffset = gestureOffset + (10 * 60 * 1000);
                if ((gestureOffset % 7) == 0) {
                    curProgress++;
                    progressBar.setProgress(curProgress);
                }

                Logger.i("ControlbarView", "GestureListener_horizontal_向右边滑动==>" + distance + "=======>" + curProgress);
            } else {
                // Backward swipes stop at 1 percent; the bar is never taken below 1 this way.
                if (curProgress <= 1) {
                    return;
                }

                gestureOffset = gestureOffset + (10 * 60 * 1000);
                if ((gestureOffset % 7) == 0) {
                    curProgress--;
                    progressBar.setProgress(curProgress);
                }

                Logger.i("ControlbarView", "GestureListener_horizontal_向左边滑动==>" + distance + "=======>" + curProgress);
            }
            // Uses the same seconds-from-percent formula as onProgressChanged, even when the bar
            // did not move on this event.
            long pos = progressBar.getProgress() * ((duration / 1000)) / 100;
            showPlayTime(pos);
        }

        @Override
        public void onDoubleTap() {
            togglePlaybackState();
        }

        @Override
        public void onSingleTap() {
            Logger.i("ControlbarView", "GestureProcess_click");

            // Restarting message 100 keeps one pending, sent 50 ms after the last single tap.
            playerHandler.removeMessages(100);
            playerHandler.sendEmptyMessageDelayed(100, 50);
        }

        @Override
        public void onPinchScale(float scale) {
        }

        @Override
        public void onRightVerticalScroll(float delta) {
        }

        @Override
        public void onLeftVerticalScroll(float delta) {
        }

        @Override
        public void onPointerMove(float x1, float x2, float y1, float y2) {
        }

        @Override
        public void onGestureEnd(int distance) {
            // Resetting the counter makes each new swipe count its seven events from zero; message
            // 12 is then scheduled ten seconds later.
            gestureOffset = 0;
            playerHandler.sendEmptyMessageDelayed(12, 10000);
        }
    };
}
