/*
 * Gesture feedback popup for music volume and screen brightness. adjustVolume and adjustBrightness
 * scale a change by sensitivity and apply it to the music stream or the activity window's
 * brightness. Each then shows the level as a 0–100 value in the text and progress bar and re-arms
 * message 0, which dismisses the popup one second later; repeated adjustments keep it open.
 * Neither method calls show(), so the caller shows the dialog. The window is not focusable, so key
 * input stays with the activity behind it.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivetor.stv.blive.R;

import app.util.Logger;
import app.util.MessageListener;
import app.util.WeakHandler;

/**
 * 音量手势窗口
 */
public class VolumeDialog extends WindowDialog implements MessageListener {

    public TextView textView;
    public ImageView iconView;
    public ProgressBar progressBar;
    public Activity activity;
    public WeakHandler handler;
    public float originalBrightness;
    /**
     * Lowest brightness adjustBrightness will set, so the screen never goes fully dark.
     */
    public float minBrightness = 0.05f;

    /**
     * Both adjusters multiply the change by 2 * sensitivity / 3, so the default 3 doubles it.
     */
    public int sensitivity = 3;

    public AudioManager audioManager = null;
    /**
     * maxVolume's 15 is replaced in the constructor by the stream's real maximum.
     */
    public int maxVolume = 15, streamType = AudioManager.STREAM_MUSIC,
            currentVolume = 0;
    
    public VolumeDialog(Context context, Activity activity) {
        super(context, false);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.volvertical_ctrl_view);

        this.activity = activity;
        this.iconView = (ImageView) findViewById(R.id.iv_icon);
        this.textView = (TextView) findViewById(R.id.tv_text);
        this.progressBar = (ProgressBar) this.findViewById(R.id.pb_bar);

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(streamType);
        audioManager.getStreamVolume(streamType);

        setWindow();

        initBrightness();
    }

    public final void initBrightness() {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        // The starting point for adjustBrightness; it is -1 when the window has no brightness
        // override.
        originalBrightness = layoutParams.screenBrightness;
        activity.getWindow().setAttributes(layoutParams);
    }

    public void readBrightness() {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        // screenBrightness is -1 (BRIGHTNESS_OVERRIDE_NONE) when the window has no override.
        // adjustBrightness then starts from the system brightness instead.
        originalBrightness = layoutParams.screenBrightness;
    }

    /**
     * 设置窗口
     */
    public final void setWindow() {
        handler = new WeakHandler(this);
        Window window = this.getWindow();
        // FLAG_NOT_FOCUSABLE lets keys and focus go to the window behind the popup.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setDimAmount(0.0f);
        this.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.x = 0;
        lp.y = 0;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 1f;
        lp.windowAnimations = R.style.dialogWindowAnim;

        window.setAttributes(lp);
    }

    @Override
    public void handlerMessage(Message msg) {
        //超过1秒取消窗口
        if(msg.what == 0){
            // Fires one second after the last adjustment, because each adjustment removes and
            // re-posts this message.
            this.dismiss();
        }
    }
    
    public void adjustVolume(float change) {
        // Example: maxVolume 15, sensitivity 3, change 0.1 gives 3.0, that is three steps. The int
        // cast truncates toward zero, so 0.03 gives 0.9 and no change, and -0.05 gives -1.
        float f = change * 2 * maxVolume * sensitivity / 3.0f;
        int change2 = (int) (f);
        // The change is added to the current system volume on each call, so callers pass the
        // increment since the last call, not a running total.
        int volumeTmp = change2 + audioManager.getStreamVolume(streamType);
        if (volumeTmp > maxVolume) {
            volumeTmp = maxVolume;
        } else if (volumeTmp < 0) {
            volumeTmp = 0;
        }
        currentVolume = volumeTmp;
        // Integer percentage: volume 7 of 15 gives 700 / 15 = 46.
        setVolume(currentVolume, currentVolume * 100 / maxVolume);
        handler.removeMessages(0);
        //设置声音时，1000毫秒后自动隐藏窗口
        handler.sendEmptyMessageDelayed(0, 1000);
    }
    
    /**
     * The change is added to originalBrightness, which is only updated here when it is -1, so it
     * measures from the value read earlier. Example: 0.1 adds 0.2. The result is clamped to 0.05..1.
     */
    public void adjustBrightness(float change) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        float f = change * 2 * sensitivity / 3.0f;
        if (originalBrightness < 0) {
            // With no window override, the start is the system setting scaled from 0–255; for
            // example 128 gives about 0.502. If the setting is missing, 255 (full) is used.
            originalBrightness = Settings.System.getInt(activity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, 255) / 255f;
        }
        // Example: change -0.4 from 0.3 gives f = -0.8 and a sum of -0.5, which is clamped to
        // 0.05.
        float tmpLight = (float) (f + originalBrightness);
        if (tmpLight > 1) {
            tmpLight = 1;
        } else if (tmpLight < minBrightness) {
            tmpLight = minBrightness;
        }
        layoutParams.screenBrightness = tmpLight;
        activity.getWindow().setAttributes(layoutParams);
        handler.removeMessages(0);
        //设置亮度时，1000毫秒后自动隐藏窗口
        handler.sendEmptyMessageDelayed(0, 1000);

        iconView.setBackgroundResource(R.drawable.play_gesture_brightness);
        // The shown value is read back from the window and truncated; 0.5 shows 50.
        int intValue = (int) (activity.getWindow().getAttributes().screenBrightness * 100);
        textView.setText("" + intValue);
        progressBar.setProgress(intValue);
        Logger.info("VolVerticalCtrl", "设置亮度_change==>" + textView.getText());
    }

    /**
     * 设置音量
     */
    public final void setVolume(int value, int percentage) {
        
        // Volume 0 switches to the muted icon.
        if (value == 0) {
            iconView.setBackgroundResource(R.drawable.play_gesture_volume_off);
        }
        else {
            iconView.setBackgroundResource(R.drawable.play_gesture_volume);
        }
        
        // Flags 0 set the volume without the system volume UI or a feedback sound.
        audioManager.setStreamVolume(streamType, value, 0);
        textView.setText("" + percentage);
        progressBar.setProgress(percentage);
        Logger.info("VolVerticalCtrl", "setVol===>" + value);
    }

}
