/*
 * Shows a top-anchored, transparent overlay with the channel number and name, the current and next
 * EPG programme, a one-second progress bar, and a live, timeshift or recording state panel.
 * setEpgInfo clears the bar and finds the programme containing the player's current time on a pool
 * thread, then posts messages to timerHandler. handlerMessage then loads that programme's details
 * and ticks the bar, moving to the next programme when the tick runs past its length. A
 * five-second auto-hide message dismisses the dialog and tells the constructor's handler to hide
 * its view. Taps and horizontal scrolls go to that handler and vertical drags to a SeekListener;
 * showInfobar and setEpgInfo dereference fields that release nulls.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.bean.ChannelEpgBean;
import com.brivetor.stv.live.bean.EpgBean;
import com.brivetor.stv.live.bean.PlayEpgManager;
import com.brivetor.stv.live.bean.ProgrammesBean;
import com.brivetor.stv.live.bean.RecordingsManager;
import com.brivetor.stv.live.view.InforbarSeekBar;
import com.brivetor.stv.live.view.MarqueeTextView;

import java.util.ArrayList;

import app.player.PlayerManager;
import app.util.DateUtil;
import app.util.Logger;
import app.util.MessageListener;
import app.util.ThreadPoolHolder;
import app.util.TouchGestureHandler;
import app.util.WeakHandler;
import tv.danmaku.ijk.media.player.IjkRecorderManager;

/**
 * info bar's class
 */
public class InforbarDialog extends Dialog implements MessageListener {
	private static final String TAG = "InforbarView";

	/**
	 * Codes for timerHandler messages, which arrive in handlerMessage; MSG_HIDE_VIEW is instead
	 * sent to the outer handler.
	 */
	private static final int MSG_GONE_INFORBATR = 0x0;
	private static final int MSG_PLAY_FAILED = 0x01;
	private static final int MSG_UPDATE_PROGRESS_TIME = 0x02;
	private static final int MSG_LOAD_NEW_EPG_TIME = 0x03;
	private static final int MSG_RESET_EPG_TIME = 0x04;
	private static final int MSG_NO_EPG = 0x05;
	private static final int MSG_HIDE_VIEW = 70;
	/**
	 * Read once in setWindowLayout, so changing them affects only dialogs built afterwards.
	 */
	public static int offsetX = 0;
	public static int offsetY = 0;

	public TextView channelNumberView;
	private TextView playTimeView, totalTimeView, currentProgramView, nextProgramView;

	private Context context;
	/**
	 * Supplied by the owner; it receives MSG_HIDE_VIEW and the gesture messages, and release nulls
	 * it.
	 */
	private Handler handler;
	public MarqueeTextView channelNameView;
	private TextView playStateText;

	private RelativeLayout rootLayout;

	public InforbarSeekBar progressBar;

	/**
	 * Constructed with this dialog, whose handlerMessage switches on the codes posted here: the
	 * auto-hide timeout and the EPG progress loop.
	 */
	private WeakHandler timerHandler;

	/**
	 * Start of the loaded programme, in the same units as PlayerManager's current time;
	 * programDuration is its length in seconds, that is end minus start divided by 1000.
	 */
	private long programStart = 0;
	private long programDuration = 0;
	/**
	 * Index into the first EPG entry's programme list; set by the scan in setEpgInfo and
	 * incremented when a programme ends.
	 */
	private int programIndex = 0;
	private ChannelEpgBean channelEpg;
	/**
	 * Start and end of the programme shown as current, exposed by the getters; zero after a reset
	 * or a missing-EPG message.
	 */
	private long startTime, endTime;
	/**
	 * Seconds into the current programme, and also the progress bar's value.
	 */
	private int elapsedSeconds = 0;

	private ImageView playStateIcon;
	public FrameLayout recordingLayout, timeshiftLayout;
	public RecordingTimeHolder progressView;

	private SeekListener seekListener;

	private static final int MSG_GESTURE_CLICK = 30;
	private static final int MSG_GESTURE_SHOW_VOL = 31;
	private static final int MSG_GESTURE_SHOW_CHANNEL = 32;

	/**
	 * Single and double taps are debounced: any pending message with the same code is removed
	 * before a new one is posted 100 ms later, so a burst of taps reaches the outer handler as one
	 * message.
	 */
	private TouchGestureHandler.GestureCallback gestureListener = new TouchGestureHandler.GestureCallback() {

		@Override
		public void onPinchScale(float scale) {
		}

		@Override
		public void onSingleTap() {
			Logger.info(TAG, "GestureProcess_click...........");
			handler.removeMessages(MSG_GESTURE_CLICK);
			handler.sendEmptyMessageDelayed(MSG_GESTURE_CLICK, 100);
		}

		@Override
		public void onPointerMove(float deltaX, float deltaY, float lastX, float lastY) {
		}

		@Override
		public void onLeftVerticalScroll(float deltaValue) {
			// Passes true from the left-side callback and false from the right-side one; without a
			// listener, drags are dropped.
			if (seekListener != null) {
				seekListener.onSeek(deltaValue, true);
			}
		}

		@Override
		public void onRightVerticalScroll(float deltaValue) {
			if (seekListener != null) {
				seekListener.onSeek(deltaValue, false);
			}
		}

		@Override
		public void onHorizontalScroll(float deltaValue) {
            // Not debounced, so each horizontal scroll event sends its own message.
            handler.sendEmptyMessage(MSG_GESTURE_SHOW_VOL);
		}

		@Override
		public void onGestureEnd(int totalTime) {
		}

		@Override
		public void onDoubleTap() {
			handler.removeMessages(MSG_GESTURE_SHOW_CHANNEL);
			handler.sendEmptyMessageDelayed(MSG_GESTURE_SHOW_CHANNEL, 100);
		}
	};

	public InforbarDialog(Context context, Handler mhandler) {
		super(context);

		// The no-title feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setGravity(Gravity.TOP);
		setContentView(R.layout.inforbar_view);

		this.context = context;
		this.handler = mhandler;
		// initViews runs last and posts the first auto-hide message, so the 5-second timeout
		// starts at construction, not when the dialog is shown.
		setWindowLayout();

		initViews();
	}

	private void setWindowLayout() {
		Window window = getWindow();
		window.setBackgroundDrawableResource(R.color.transparent);
		setCanceledOnTouchOutside(false);

		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.TOP;
		lp.x = offsetX;
		lp.y = offsetY;

		// The flags are assigned rather than OR-ed, so flags already in the attributes are
		// replaced; NOT_TOUCH_MODAL lets touches outside this window reach the windows behind it.
		lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		lp.windowAnimations = R.style.dialogWindowAnim;
		lp.dimAmount = 0f;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			window.setDimAmount(0f);
		}
		window.setAttributes(lp);
	}

	private void initViews() {

		timerHandler = new WeakHandler(this);
		// get views
		channelNameView = (MarqueeTextView) findViewById(R.id.mt_channel_name);
		channelNumberView = (TextView) findViewById(R.id.tv_number);
		playTimeView = (TextView) findViewById(R.id.tv_play_time);
		totalTimeView = (TextView) findViewById(R.id.tv_total_time);
		progressBar = (InforbarSeekBar) findViewById(R.id.sb_progress);
		rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
		currentProgramView = (TextView) findViewById(R.id.tv_current);
		nextProgramView = (TextView) findViewById(R.id.tv_next);
		TextView bitrateText = (TextView) findViewById(R.id.tv_kbs);

		timerHandler.sendEmptyMessageDelayed(MSG_GONE_INFORBATR, 5000);

		timerHandler.sendEmptyMessage(MSG_PLAY_FAILED);

		rootLayout.setAlpha(0.8f);

		playStateIcon = (ImageView) findViewById(R.id.iv_play_state);
		recordingLayout = (FrameLayout) findViewById(R.id.fl_recording);
		timeshiftLayout = (FrameLayout) findViewById(R.id.fl_timeshift);
		playStateText = (TextView) findViewById(R.id.tv_play_state);

		// Inserted at index 0, so the recording panel's view is drawn beneath the layout's other
		// children.
		progressView = new RecordingTimeHolder(recordingLayout);
		recordingLayout.addView(progressView.getView(), 0);

		// Not stored in a field; gestureListener receives its callbacks.
		new TouchGestureHandler(rootLayout, gestureListener);
	}

	/**
	 * Drops the handlers, the recording panel, the progress bar, the EPG and the context; the
	 * auto-hide case checks context, so a late auto-hide message does nothing.
	 */
	public void release() {
		if (timerHandler != null) {
			timerHandler.removeMessages(0);
			timerHandler.removeCallbacks(null);
			timerHandler = null;
		}

		if (handler != null) {
			handler.removeCallbacks(null);
			handler = null;
		}

		if (progressView != null) {
			progressView.release();
			progressView = null;
		}

		progressBar = null;
		channelEpg = null;
		context = null;
	}

	/**
	 * Shows the live or timeshift icon and text in place of the recording panel, and clears the
	 * panel's title, time and timer message.
	 */
	public void showPlayState() {
		playStateIcon.setVisibility(View.VISIBLE);
		playStateText.setVisibility(View.VISIBLE);
		recordingLayout.setVisibility(View.GONE);

		resetTimeshift();
	}

	/**
	 * Each call re-arms the auto-hide: the pending message is removed before a new one is posted,
	 * so the bar stays for 5 seconds after the latest call.
	 */
	public void showInfobar() {
		show();

		timeshiftLayout.setVisibility(View.GONE);

		timerHandler.sendEmptyMessage(MSG_PLAY_FAILED);
		timerHandler.removeMessages(MSG_GONE_INFORBATR);
		timerHandler.sendEmptyMessageDelayed(MSG_GONE_INFORBATR, 5000);

		// Recording takes precedence over timeshift; otherwise the icon and label show timeshift
		// or live, and the recording timer message is cancelled.
		if (IjkRecorderManager.getInstans(context).isCurrentRecording()) {
			showRecording();
		} else {
			if (IjkRecorderManager.getInstans(context).isCurrentTimeShift()) {
				playStateIcon.setBackgroundResource(R.drawable.icon_timeshift);
				playStateText.setText(context.getString(R.string.timeshift));
			} else {
				playStateText.setText(context.getString(R.string.info_live));
				playStateIcon.setBackgroundResource(R.drawable.icon_live);
			}

			timerHandler.removeMessages(MSG_RECORD_TIMER);
			progressView.setTime("00:00:00" + "/" + "00:00:00");
			showPlayState();
		}
	}

	/**
	 * set epg info for current channel
	 */
	public void setEpgInfo() {
		// Cleared first, so an early return leaves placeholders instead of the previous channel's
		// data.
		resetProgress();
		final ChannelEpgBean channelEpgBean = PlayEpgManager.getInstance().getmChannelEpgBean();

		// Only the first EPG entry is used; a missing or empty list, or null programmes, shows the
		// no-data text and keeps the earlier channelEpg.
		if (channelEpgBean == null || channelEpgBean.getEpg() == null || channelEpgBean.getEpg().isEmpty() || channelEpgBean.getEpg().get(0) == null || channelEpgBean.getEpg().get(0).getProgrammes() == null) {
			this.currentProgramView.setText("Current: not data");
			this.nextProgramView.setText("Next: not data");
			return;
		}
		this.channelEpg = channelEpgBean;

		// The scan touches no views; it reports only through timerHandler messages.
		ThreadPoolHolder.getExecutor().execute(new Runnable() {

			@Override
			public void run() {
				long currentTimes = PlayerManager.getInstance().getCurrentTime();
				for (int i = 0; i < channelEpgBean.getEpg().get(0).getProgrammes().size(); i++) {
					String programSporStart = channelEpgBean.getEpg().get(0).getProgrammes().get(i).getStart();
					String programSporEnd = channelEpgBean.getEpg().get(0).getProgrammes().get(i).getEnd();
					// A programme without a start or end posts MSG_NO_EPG, which clears the bar,
					// and the scan carries on with the next entry.
					if (programSporStart == null || programSporEnd == null) {
						timerHandler.sendEmptyMessage(MSG_NO_EPG);
						continue;
					}
					long programStartTimes = Long.parseLong(programSporStart);
					long programEndTimes = Long.parseLong(programSporEnd);

					// Both bounds are exclusive: with programmes 0–1000 and 1000–2000, a current
					// time of 1000 matches neither. If no programme matches, nothing is posted and
					// the reset placeholders remain.
					if (currentTimes > programStartTimes && currentTimes < programEndTimes) {
						programIndex = i;
						// The tick is posted before the load; the load then sets programDuration
						// and elapsedSeconds and restarts the tick 800 ms later.
						timerHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS_TIME);
						timerHandler.sendEmptyMessage(MSG_LOAD_NEW_EPG_TIME);
						Logger.info(TAG, "setEpgInfo==START");
						break;
					}
				}
			}
		});
	}


	/**
	 * Recording Presentation
	 */
	private void showRecording() {
		recordingLayout.setVisibility(View.VISIBLE);
		playStateIcon.setVisibility(View.GONE);
		playStateText.setVisibility(View.GONE);
		progressView.setTitle(RecordingsManager.getInstance().getmNumber() + " " + RecordingsManager.getInstance().getmTitle());
	}

	/**
	 * Sets the shown time to zero before switching to the recording panel; updateRecordingTime
	 * fills it in afterwards.
	 */
	public void refreshRecording() {
		progressView.setTitle(RecordingsManager.getInstance().getmNumber() + " " + RecordingsManager.getInstance().getmTitle());
		progressView.setTime("00:00:00" + "/" + "00:00:00");
		showRecording();
	}

	@Override
	public void handlerMessage(Message msg) {
		switch (msg.what) {
			// Skipped once release has nulled context; otherwise the owner is told to hide its
			// view before the dialog closes, and any exception is logged.
			case MSG_GONE_INFORBATR: {
				try {
					if (context != null) {
						timerHandler.removeMessages(MSG_PLAY_FAILED);
						handler.sendEmptyMessage(MSG_HIDE_VIEW);

						dismiss();
					}
				} catch (Exception e) {
					Logger.error(TAG, "MSG_HIDE_VIEW >> ", e);
				}
			}
			break;
			// Same reset as resetProgress, reached by a message posted from the scan thread.
			case MSG_NO_EPG: {
				timerHandler.removeMessages(MSG_UPDATE_PROGRESS_TIME);
				timerHandler.removeMessages(MSG_LOAD_NEW_EPG_TIME);
				totalTimeView.setText("00:00");
				playTimeView.setText("00:00");
				this.currentProgramView.setText("Current:  not data");
				this.nextProgramView.setText("Next: not data");
				this.startTime = 0;
				this.endTime = 0;
				programIndex = 0;
				elapsedSeconds = 0;
				programStart = 0;
				programDuration = 0;
				this.progressBar.setProgress(0);
				break;
			}
			case MSG_PLAY_FAILED:
				break;
			case MSG_UPDATE_PROGRESS_TIME: {
				// With programDuration 600, the tick that finds elapsedSeconds at 601 moves
				// programIndex on and posts a load, which recomputes elapsedSeconds from the
				// player's time.
				if (elapsedSeconds > programDuration) {
					elapsedSeconds = 0;
					programIndex = programIndex + 1;
					timerHandler.sendEmptyMessage(MSG_LOAD_NEW_EPG_TIME);
				}
				//Exception prevention
				if(progressBar != null && timerHandler != null)
				{
					progressBar.setProgress(elapsedSeconds);
					elapsedSeconds += 1;
					// Removing before reposting keeps one pending tick, so overlapping starts
					// don't make the bar advance faster.
					timerHandler.removeMessages(MSG_UPDATE_PROGRESS_TIME);
					timerHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS_TIME, 1000);
				}
				break;
			}
			case MSG_LOAD_NEW_EPG_TIME: {
				try {
					// Returns without change when there is no EPG or programIndex is past the
					// list, which stops the chain of loads at the last programme.
					if (channelEpg == null
							|| channelEpg.getEpg() == null
							|| channelEpg.getEpg().get(0) == null
							|| channelEpg.getEpg().get(0).getProgrammes() == null
							|| channelEpg.getEpg().get(0).getProgrammes().size() <= 0
							|| programIndex >= channelEpg.getEpg().get(0).getProgrammes().size()) {
						return;
					}

					if (programIndex < channelEpg.getEpg().get(0).getProgrammes().size() && programIndex + 1 <= channelEpg.getEpg().get(0).getProgrammes().size()) {
						programStart = Long.valueOf(channelEpg.getEpg().get(0).getProgrammes().get(programIndex).getStart());
						playTimeView.setText(DateUtil.formatHourMinute(programStart));

						totalTimeView.setText(DateUtil.formatHourMinute(Long.parseLong(channelEpg.getEpg().get(0).getProgrammes().get(programIndex).getEnd())));
						// Example: start 1,000,000 and end 1,600,000 give programDuration 600,
						// which becomes the bar's max; a player time of 1,150,000 then gives
						// elapsedSeconds 150.
						programDuration = (Long.parseLong(channelEpg.getEpg().get(0).getProgrammes().get(programIndex).getEnd()) - programStart) / 1000;

						elapsedSeconds = (int) (PlayerManager.getInstance().getCurrentTime() - programStart) / 1000;

						progressBar.setMax((int) programDuration);
						// When start and end format to the same hour-and-minute text, this
						// programme is skipped and the next one is loaded by another message.
						if (playTimeView.getText().toString().trim().equals(totalTimeView.getText().toString().trim())) {
							programIndex = programIndex + 1;
							timerHandler.sendEmptyMessage(MSG_LOAD_NEW_EPG_TIME);
						} else {
							String programSporStart;
							String programTile;
							ArrayList<EpgBean> epgBeans = channelEpg.getEpg();

							if (epgBeans != null) {
								EpgBean epgBean = epgBeans.get(0);
								if (epgBean != null) {
									ArrayList<ProgrammesBean> programs = epgBean.getProgrammes();
									if (programs != null) {
										// The next title comes from programIndex + 1, and is "not
										// data" past the list's end or when empty.
										int currentIndex = programIndex;
										int programNext = currentIndex + 1;
										if (currentIndex >= programs.size()) {
											currentIndex = programs.size() - 1;
										}
										if (currentIndex < programs.size()) {
											programTile = programs.get(currentIndex).getTitle();
											// startTime and endTime keep their earlier values when
											// this programme's start text is empty.
											if (!TextUtils.isEmpty(programs.get(currentIndex).getStart())) {
												startTime = Long.parseLong(programs.get(currentIndex).getStart());
											}
											if (!TextUtils.isEmpty(programs.get(currentIndex).getStart())) {
												endTime = Long.parseLong(programs.get(currentIndex).getEnd());
											}
											if (!TextUtils.isEmpty(programTile)) {
												currentProgramView.setText("Current:  " + programTile);
											} else {
												currentProgramView.setText("Current:  not data");
											}
										}
										if (programNext < programs.size()) {
											programSporStart = programs.get(programNext).getTitle();
											if (!TextUtils.isEmpty(programSporStart)) {
												nextProgramView.setText("Next:  " + programSporStart);
											} else {
												nextProgramView.setText("Next:  not data");
											}
										} else {
											nextProgramView.setText("Next:  not data");
										}
									}
								}
							}
							timerHandler.removeMessages(MSG_UPDATE_PROGRESS_TIME);
							// The first tick comes 800 ms after a load; after that, the tick
							// reposts itself every second.
							timerHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS_TIME, 800); // start timer for progress update
						}
					} else {
						this.handler.sendEmptyMessageDelayed(MSG_RESET_EPG_TIME, 10000);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Logger.info(TAG, e.getMessage());
				}
			}
				break;
			case MSG_RECORD_TIMER:
				break;
			default:
				break;
		}
	}

	public void setSeekListener(SeekListener listener) {
		seekListener = listener;
	}

	/**
	 * Receives vertical drag amounts; left is true for the left-side scroll callback.
	 */
	public interface SeekListener {
		void onSeek(float change, boolean left);
	}

	/**
	 * Title of the current programme without its label
	 */
	public String getProgramTitle() {
		// Example: "Current:  Evening News" becomes "EveningNews"; every space is removed,
		// including those inside the title, and the placeholder becomes "notdata".
		return currentProgramView.getText().toString().trim().replaceAll("Current:", "").replace(" ", "");
	}

	public String getChannelName() {
		return channelNameView.getText().toString().trim();
	}

	public String getChannelNumber() {
		return channelNumberView.getText().toString().trim();
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	/** The channel list's names: getPlayNumber = getChannelNumber, refreshEpg = setEpgInfo, showRecordingState = refreshRecording. */
	public String getPlayNumber() {
		return getChannelNumber();
	}

	public void refreshEpg() {
		setEpgInfo();
	}

	public void showRecordingState() {
		refreshRecording();
	}

	public void resetTimeshift() {
		progressView.setTitle("");

		progressView.setTime("00:00:00" + "/" + "00:00:00");
		timerHandler.removeMessages(MSG_RECORD_TIMER);
	}

	/**
	 * A null or empty value is shown as empty text.
	 */
	public void setChannelInfo(String channelNumber, String channelName) {
		if (TextUtils.isEmpty(channelNumber)) {
			channelNumber = "";
		}
		if (TextUtils.isEmpty(channelName)) {
			channelName = "";
		}

		channelNumberView.setText(channelNumber);
		channelNameView.setText(channelName);
	}


	/**
	 * Cancelled by showInfobar and resetTimeshift; handlerMessage takes no action on it.
	 */
	private static final int MSG_RECORD_TIMER = 71;

	/**
	 * A timestamp larger than the total parsed from RecordingsManager is ignored; otherwise it is
	 * saved back as the current recording time and shown as "current/total". A non-numeric total
	 * makes Long.parseLong throw NumberFormatException.
	 */
	public void updateRecordingTime(int timestamp) {
		Long recordTime = Long.parseLong(RecordingsManager.getInstance().getmTotalRecordingTime());
		if (Long.valueOf(timestamp) > recordTime) {
			//Illegal data
		} else {
			String time = DateUtil.formatDuration(timestamp);
			RecordingsManager.getInstance().setCurrentRecordingTime(timestamp + "");
			progressView.setTime(time + "/" + DateUtil.formatDuration(recordTime));
		}
	}

	/**
	 * Pending tick and load messages are cancelled first, so a loop left from the previous channel
	 * can't overwrite the cleared fields.
	 */
	private void resetProgress() {
		timerHandler.removeMessages(MSG_UPDATE_PROGRESS_TIME);
		timerHandler.removeMessages(MSG_LOAD_NEW_EPG_TIME);
		totalTimeView.setText("00:00");
		playTimeView.setText("00:00");
		this.currentProgramView.setText("Current:  not data");
		this.nextProgramView.setText("Next: not data");
		this.programIndex = 0;
		elapsedSeconds = 0;
		this.programStart = 0;
		this.programDuration = 0;
		this.startTime = 0;
		this.endTime = 0;
		this.progressBar.setProgress(0);
	}

	/**
	 * Menu, Enter and D-pad centre close the bar; every key, handled or not, still goes to
	 * Dialog.onKeyDown.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.info(TAG, keyCode + "");
		switch (keyCode) {
			case KeyEvent.KEYCODE_MENU: {
				dismiss();
				break;
			}
			case KeyEvent.KEYCODE_ENTER: {
				dismiss();
				break;
			}
			case KeyEvent.KEYCODE_DPAD_CENTER: {
				dismiss();
				break;
			}
			case KeyEvent.KEYCODE_DPAD_UP: {

			}
			break;
			case KeyEvent.KEYCODE_DPAD_DOWN: {

			}
			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
