/*
 * Shows a centred dialog for keying in a recording duration on six single-digit fields (hour,
 * minute and second tens and ones) with remote digit and direction keys, and on confirmation posts
 * a StartRecordingEvent on RxBus. bindRecording must run first. It fills in the channel and file
 * name, shows either a live clock or the recording's time, seeds the digits, stores epgTime and
 * shows the dialog. Key-down events move focus and pass digits to inputDigit, which limits minutes
 * and seconds. On Enter key-up the six fields are read and the total is checked against epgTime;
 * the dialog then either posts a warning or starts the recording and dismisses.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.bean.RecordingBean;
import com.brivetor.stv.live.bean.RecordingsManager;
import com.brivetor.stv.live.events.StartRecordingEvent;

import app.event.KeyEvent2;
import app.util.DateUtil;
import app.util.FocusUtil;
import app.util.Logger;
import app.util.MessageListener;
import app.util.RxBus;
import app.util.WeakHandler;

import java.util.Calendar;

/**
 * @Description: 编辑录制时间的Dialog
 */
public class RecordingSetupDialog extends Dialog implements View.OnFocusChangeListener, MessageListener {

    /**
     * Read-only labels. The channel name is also sent on with the start event and registered with
     * RecordingsManager.
     */
    public TextView channelNameView;
    /**
     * In live mode this is a clock refreshed every second by handlerMessage; otherwise it holds
     * the recording's own time text. Its trimmed length also gates the epgTime check in onKeyUp.
     */
    public TextView timeView;
    public TextView fileNameView;
    /**
     * Each digit field holds one character. Left is the tens digit and Right the ones digit of its
     * unit, and onKeyUp joins each pair before parsing.
     */
    public TextView secondRightView;
    public TextView secondLeftView;
    public TextView minuteRightView;
    public TextView minuteLeftView;
    public TextView hourRightView;
    public TextView hourLeftView;
    /**
     * Set by bindRecording. Its play number keys the RecordingsManager entry for live recordings.
     */
    public RecordingBean recording;
    /**
     * Carries message 0 for the once-a-second clock refresh. bindRecording clears pending ticks
     * before each rebinding.
     */
    public WeakHandler handler;
    /**
     * Set by bindRecording. The value key_rec_live selects live mode here, and the string is
     * forwarded unchanged in StartRecordingEvent.
     */
    public String recordingType;
    public Context context;
    /**
     * Upper limit in milliseconds for the entered duration on Enter key-up. For non-live types it
     * also seeds the digit fields.
     */
    public long epgTime;

    /**
     * requestWindowFeature has to come before setContentView, and initViews can only find the
     * views once the layout is set.
     */
    public RecordingSetupDialog(Context cxt) {
        super(cxt);
        this.context = cxt;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.recording_setup_view);
        setupWindow();
        initViews();
    }

    /**
     * Creates the handler with this dialog as its MessageListener, binds the nine text views from
     * recording_setup_view and routes focus changes of the six digit fields to onFocusChange.
     */
    public final void initViews() {
        handler = new WeakHandler(this);
        channelNameView = (TextView) findViewById(R.id.tv_channel_right);
        timeView = (TextView) findViewById(R.id.tv_time_right);
        fileNameView = (TextView) findViewById(R.id.tv_filename_right);
        secondRightView = (TextView) findViewById(R.id.et_second_right);
        secondLeftView = (TextView) findViewById(R.id.et_second_left);
        minuteRightView = (TextView) findViewById(R.id.et_mintue_right);
        minuteLeftView = (TextView) findViewById(R.id.et_mintue_left);
        hourRightView = (TextView) findViewById(R.id.et_hour_right);
        hourLeftView = (TextView) findViewById(R.id.et_hour_left);

        secondRightView.setOnFocusChangeListener(this);
        secondLeftView.setOnFocusChangeListener(this);
        minuteRightView.setOnFocusChangeListener(this);
        minuteLeftView.setOnFocusChangeListener(this);
        hourRightView.setOnFocusChangeListener(this);
        hourLeftView.setOnFocusChangeListener(this);
    }

    /**
     * Sizes the window to its content at screen centre with a transparent backdrop and no dimming,
     * and stops a touch outside from cancelling it.
     */
    public final void setupWindow() {
        Window win = getWindow();
        win.setBackgroundDrawableResource(R.color.transparent);
        win.setDimAmount(0);
        setCanceledOnTouchOutside(false);
        // FLAG_ALT_FOCUSABLE_IM on a focusable window keeps it from interacting with the soft
        // input method, so digits arrive only as key events.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        WindowManager.LayoutParams lay = win.getAttributes();
        lay.gravity = Gravity.CENTER;
        int left = 0;
        int top = 0;

        lay.x = left;
        lay.y = top;
        lay.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lay.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lay.alpha = 1.0f;
        lay.windowAnimations = R.style.dialogWindowAnim;
        win.setAttributes(lay);
    }

    /**
     * Message 0 writes the current date and time into timeView and schedules itself again one
     * second later, so the clock keeps running until its messages are removed.
     */
    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            case 0:

                timeView.setText(DateUtil.getCurrentDateTime());

                // Removing pending 0 messages before re-posting keeps at most one tick queued.
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, 1000);
                break;
        }
    }

    /**
     * Paints the newly focused digit with color_0597E6 and resets the other five to color_051923.
     * Each case resets only the other fields, so a view losing focus keeps its colour until the
     * newly focused view's callback resets it.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_second_left:
                if (hasFocus) {
                    secondLeftView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_0597E6));
                }
                hourLeftView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_051923));
                hourRightView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_051923));
                minuteLeftView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_051923));
                minuteRightView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_051923));
                secondRightView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_051923));
                break;
            case R.id.et_second_right:
                if (hasFocus) {
                    secondRightView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_0597E6));
                }
                hourLeftView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_051923));
                hourRightView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_051923));
                minuteLeftView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_051923));
                minuteRightView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_051923));
                secondLeftView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_051923));
                break;
            case R.id.et_hour_left:
                if (hasFocus) {
                    hourLeftView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_0597E6));
                }
                hourRightView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_051923));
                minuteLeftView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_051923));
                minuteRightView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_051923));
                secondLeftView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_051923));
                secondRightView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_051923));
                break;
            case R.id.et_hour_right:
                if (hasFocus) {
                    hourRightView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_0597E6));
                }
                hourLeftView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_051923));
                minuteLeftView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_051923));
                minuteRightView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_051923));
                secondLeftView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_051923));
                secondRightView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_051923));
                break;
            case R.id.et_mintue_left:
                if (hasFocus) {
                    minuteLeftView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_0597E6));
                }
                hourLeftView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_051923));
                hourRightView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_051923));
                minuteRightView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_051923));
                secondLeftView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_051923));
                secondRightView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_051923));
                break;
            case R.id.et_mintue_right:
                if (hasFocus) {
                    minuteRightView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_0597E6));
                }
                hourLeftView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_051923));
                hourRightView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_051923));
                minuteLeftView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_051923));
                secondLeftView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_051923));
                secondRightView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_051923));
                break;

            default:
                break;
        }
    }

    /**
     * Digit keys go to inputDigit. Enter, centre and Left step focus from seconds ones toward
     * hours tens, and Right steps back toward seconds ones. Returning true consumes the key so
     * Dialog's default focus search does not move focus a second time; keys not consumed, such as
     * Back, reach Dialog's default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        Logger.info("RecordingSetupView", "onKeyDown==>" + keyCode + "event >> " + keyEvent.getAction());

        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
            case KeyEvent.KEYCODE_1:
            case KeyEvent.KEYCODE_2:
            case KeyEvent.KEYCODE_3:
            case KeyEvent.KEYCODE_4:
            case KeyEvent.KEYCODE_5:
            case KeyEvent.KEYCODE_6:
            case KeyEvent.KEYCODE_7:
            case KeyEvent.KEYCODE_8:
            case KeyEvent.KEYCODE_9:
                // Key codes for 0 to 9 are consecutive, so KEYCODE_7 minus KEYCODE_0 gives the
                // text 7.
                String key = "" + (keyEvent.getKeyCode() - KeyEvent.KEYCODE_0);
                inputDigit(key);
                break;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // Ignores auto-repeat so that holding Enter does not sweep focus across several
                // fields. The confirmation itself happens on key-up.
                if (keyEvent.getRepeatCount() > 0) {
                    return true;
                }
                // Hours tens is the leftmost field, so focus stays put.
                if (hourLeftView.hasFocus()) {
                    return true;
                }
                if (secondRightView.hasFocus()) {
                    FocusUtil.focusTextView(secondLeftView);
                    return true;
                }
                if (secondLeftView.hasFocus()) {
                    FocusUtil.focusTextView(minuteRightView);
                    return true;
                }
                if (minuteRightView.hasFocus()) {
                    FocusUtil.focusTextView(minuteLeftView);
                    return true;
                }
                if (minuteLeftView.hasFocus()) {
                    FocusUtil.focusTextView(hourRightView);
                    return true;
                }
                if (hourRightView.hasFocus()) {
                    FocusUtil.focusTextView(hourLeftView);
                    return true;
                }

                break;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Left follows the same chain as Enter, ending at hours tens.
                if (hourLeftView.hasFocus()) {
                    return true;
                }
                if (secondRightView.hasFocus()) {
                    FocusUtil.focusTextView(secondLeftView);
                    return true;
                }
                if (secondLeftView.hasFocus()) {
                    FocusUtil.focusTextView(minuteRightView);
                    return true;
                }
                if (minuteRightView.hasFocus()) {
                    FocusUtil.focusTextView(minuteLeftView);
                    return true;
                }
                if (minuteLeftView.hasFocus()) {
                    FocusUtil.focusTextView(hourRightView);
                    return true;
                }
                if (hourRightView.hasFocus()) {
                    FocusUtil.focusTextView(hourLeftView);
                    return true;
                }

                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Seconds ones is the rightmost field, so the key is consumed and focus stays.
                if (secondRightView.hasFocus()) {
                    return true;
                }
                if (secondLeftView.hasFocus()) {
                    FocusUtil.focusTextView(secondRightView);
                    return true;
                }
                if (minuteRightView.hasFocus()) {
                    FocusUtil.focusTextView(secondLeftView);
                    return true;
                }
                if (minuteLeftView.hasFocus()) {
                    FocusUtil.focusTextView(minuteRightView);
                    return true;
                }
                if (hourRightView.hasFocus()) {
                    FocusUtil.focusTextView(minuteLeftView);
                    return true;
                }
                if (hourLeftView.hasFocus()) {
                    FocusUtil.focusTextView(hourRightView);
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Only Enter and centre are acted on here, after onKeyDown has already moved focus for the
     * same press. Every key still reaches Dialog's default onKeyUp.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        Logger.info("RecordingSetupView", "onKeyUp==>" + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                Calendar calendar = Calendar.getInstance();
                // An empty or non-numeric pair makes parseInt throw; the exception is caught and
                // printed here.
                try {
                    String hourVal = hourLeftView.getText().toString().trim() + hourRightView.getText().toString().trim();
                    String minuteVal = minuteLeftView.getText().toString().trim() + minuteRightView.getText().toString().trim();
                    String secondVal = secondLeftView.getText().toString().trim() + secondRightView.getText().toString().trim();

                    // For example, hours 01, minutes 30 and seconds 05 give 3600000 + 1800000 +
                    // 5000 = 5405000 ms.
                    calendar.setTimeInMillis(Integer.parseInt(hourVal) * 60 * 60 * 1000 + Integer.parseInt(minuteVal) * 60 * 1000 + Integer.parseInt(secondVal) * 1000);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                long calendartime = calendar.getTimeInMillis();
                Logger.info("RecordingSetupView", "录制总时间为==>" + epgTime + "###" + "当前设置时间为=>" + calendartime);
                // Rejects the duration only when it exceeds epgTime and timeView holds non-empty
                // text of fewer than 12 characters. In that case a KeyEvent2 carrying the
                // rec_time_not_epg string is posted and the dialog stays open for correction.
                if (epgTime < calendartime && !"".equals(timeView.getText().toString().trim()) && timeView.getText().toString().trim().length() < 12) {
                    RxBus.getInstance().post(new KeyEvent2(context.getString(R.string.rec_time_not_epg)));
                    Logger.info("RecordingSetupView", "录制时间设置有问题==>" + (epgTime - calendartime));
                } else {
                    // Converts milliseconds to whole seconds, so 5405000 ms becomes 5405.
                    int time = (int) calendartime / 1000;
                    Logger.info("RecordingSetupView", "录制时间设置为==>" + time + "秒");
                    if (recordingType.equals("key_rec_live")) {
                        // Live recordings are also registered with RecordingsManager under the
                        // bound play number and channel name, with the seconds passed as text.
                        RecordingsManager.getInstance().setRecordingsInfo(recording.getPlayNumber(), channelNameView.getText().toString().trim(), (calendartime / 1000) + "");
                    }
                    // Subscribers get the type, the duration in seconds and the channel name. The
                    // dialog is dismissed only on this path, so a rejected entry leaves it open.
                    RxBus.getInstance().post(new StartRecordingEvent(recordingType, time, channelNameView.getText().toString().trim()));
                    dismiss();
                }
                break;
        }
        return super.onKeyUp(keyCode, keyEvent);
    }

    /**
     * Public entry point. It delegates to bindRecording, which also shows the dialog.
     */
    public void showSetup(RecordingBean recording, String type, long epgTime) {
        bindRecording(recording, type, epgTime);
    }

    /**
     * Fills the dialog for one recording and then shows it. Both recording and type must be
     * non-null, because the channel name and the equals check are used at once.
     */
    public void bindRecording(RecordingBean recording, String type, long epgTime) {
        this.recording = recording;
        // Stops any clock left over from an earlier binding before deciding whether to restart it.
        handler.removeMessages(0);
        this.channelNameView.setText(this.recording.getChannelName());
        this.fileNameView.setText(this.recording.getFilename());
        recordingType = type;
        if (recordingType.equals("key_rec_live")) {
            // Live mode starts the per-second clock and clears all six digits so the duration is
            // typed from scratch.
            handler.sendEmptyMessage(0);
            FocusUtil.setDigitTexts(hourLeftView, hourRightView, minuteLeftView, minuteRightView, secondLeftView, secondRightView, "");
        } else {
            // Other types show the recording's time and preload the digits from epgTime with the
            // colons stripped, so a formatted value such as 01:30:00 is passed on as 013000.
            timeView.setText(recording.getTime());
            String recordingTimes = DateUtil.formatMillisToTime(epgTime).replaceAll(":", "");
            FocusUtil.setDigitTexts(hourLeftView, hourRightView, minuteLeftView, minuteRightView, secondLeftView, secondRightView, recordingTimes);
        }
        // Stored after the fields are filled; onKeyUp compares the entered duration against it.
        this.epgTime = epgTime;
        // Entry starts on the minutes tens field.
        FocusUtil.focusTextView(minuteLeftView);
        Logger.info("RecordingSetupView", "當前版本號==>" + Integer.parseInt(android.os.Build.VERSION.SDK));
        show();

    }

    /**
     * 输入数字
     */
    public final void inputDigit(String value) {
        // Writes the digit into whichever field has focus and, if it is accepted, moves focus one
        // field to the right. A rejected digit leaves both the text and the focus unchanged. Hours
        // accept any digit, so up to 99 can be entered.
        Logger.info("RecordingSetupView", "setTextFoucs==>" + value);
        if (hourLeftView.hasFocus()) {
            this.hourLeftView.setText(value);
            FocusUtil.focusTextView(hourRightView);
        } else if (hourRightView.hasFocus()) {
            this.hourRightView.setText(value);
            FocusUtil.focusTextView(minuteLeftView);
        } else if (minuteLeftView.hasFocus()) {
            String minute = minuteRightView.getText().toString().trim();
            // Tens digits 7 to 9 are ignored, and 6 is accepted only when the ones field is empty
            // or 0, so 60 is the largest minute value. With ones at 5, typing 6 is refused because
            // it would make 65; with ones at 0 it gives 60.
            if (Integer.parseInt(value) < 7) {
                if (Integer.parseInt(value) < 6 || "".equals(minute) || Integer.parseInt(minute) < 1) {
                    this.minuteLeftView.setText(value);
                    FocusUtil.focusTextView(minuteRightView);
                }
            }
        } else if (minuteRightView.hasFocus()) {
            String minute = minuteLeftView.getText().toString().trim();
            // Minute ones is accepted while minute tens is below 6, and only 0 when minute tens
            // is 6.
            if ("".equals(minute) || Integer.parseInt(minute) < 6 || Integer.parseInt(value) < 1) {
                this.minuteRightView.setText(value);
                FocusUtil.focusTextView(secondLeftView);
            }
        } else if (secondLeftView.hasFocus()) {
            String second = secondRightView.getText().toString().trim();
            // Same limit as minutes tens: seconds tens goes up to 6 only when the ones field is
            // empty or 0.
            if (Integer.parseInt(value) < 7) {
                if (Integer.parseInt(value) < 6 || "".equals(second) || Integer.parseInt(second) < 1) {
                    this.secondLeftView.setText(value);
                    FocusUtil.focusTextView(secondRightView);
                }
            }
        } else if (secondRightView.hasFocus()) {
            String second = secondLeftView.getText().toString().trim();
            // Seconds ones is the last field, so an accepted digit leaves focus where it is.
            if ("".equals(second) || Integer.parseInt(second) < 6 || Integer.parseInt(value) < 1) {
                this.secondRightView.setText(value);
            }
        }
    }


}
