/*
 * Asks whether to keep playing or exit. Play reports true and exit reports false to the choice
 * listener, and left/right swap focus and the update_install highlight between the buttons. Back
 * posts a SleepExitApkEvent naming PlayBackActivity when that is the top activity, and
 * ActivityLivePlay otherwise.
 */
package app.ui.dialog;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.util.List;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.application.LocalApplication;
import com.brivetor.stv.live.events.SleepExitApkEvent;
import app.util.RxBus;

public class SleepDialog extends Dialog implements View.OnClickListener {

  public OnChoiceListener choiceListener;
  public TextView playButton;
  public TextView exitButton;

  public SleepDialog(Context context) {
    super(context);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.sleep_view);

    playButton = (TextView) findViewById(R.id.bt_play);
    exitButton = (TextView) findViewById(R.id.bt_exit);

    // Play starts with focus in both key and touch mode.
    playButton.setFocusable(true);
    playButton.requestFocus();
    playButton.requestFocusFromTouch();

    playButton.setOnClickListener(this);
    exitButton.setOnClickListener(this);
  }

  public void setChoiceListener(OnChoiceListener listener) {
    choiceListener = listener;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.bt_play:
      // Without a listener the click does nothing, and the dialog does not dismiss itself.
      if(choiceListener != null) {
        choiceListener.onChoice(true);
      }
      break;
    case R.id.bt_exit:
      if(choiceListener != null) {
        choiceListener.onChoice(false);
      }
      break;
    default:
      break;
    }
  }

  public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {
    case KeyEvent.KEYCODE_BACK: {
      // After the event is posted, the break still passes back to the default key handling.
      String topActivityName = getTopActivityName();
      if (topActivityName.equals("com.brivetor.stv.live.activity.PlayBackActivity")) {
        RxBus.getInstance().post(new SleepExitApkEvent(
            "com.brivetor.stv.live.activity.PlayBackActivity", false, true));
      } else {
        RxBus.getInstance().post(new SleepExitApkEvent(
            "com.brivetor.stv.live.activity.ActivityLivePlay", false, true));
      }
    }
      break;

    case KeyEvent.KEYCODE_DPAD_LEFT: {
      // Left is consumed while play has focus; only from exit does it move the highlight and focus
      // to play.
      if(playButton.hasFocus()) {
        return true;
      } else if(exitButton.hasFocus()) {
        exitButton.setBackgroundDrawable(null);
        playButton.setBackgroundResource(R.drawable.update_install);

        playButton.requestFocus();
        playButton.requestFocusFromTouch();
      }
    }
      break;

    case KeyEvent.KEYCODE_DPAD_RIGHT: {
      if(exitButton.hasFocus()) {
        return true;
      } else if(playButton.hasFocus()) {
        playButton.setBackgroundDrawable(null);
        exitButton.setBackgroundResource(R.drawable.update_install);

        exitButton.requestFocus();
        exitButton.requestFocusFromTouch();
      }
    }
      break;

    case KeyEvent.KEYCODE_DPAD_UP: {
      // Up is consumed whenever either button holds focus.
      if(exitButton.hasFocus() || playButton.hasFocus()) {
        return true;
      }
    }
      break;
    default:
      break;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Returns the class name of the top activity in the first task from getRunningTasks(1), looked
   * up through the application context. An empty list makes get(0) throw
   * IndexOutOfBoundsException.
   */
  public static String getTopActivityName() {
    ActivityManager am = (ActivityManager) LocalApplication.mContext.getSystemService("activity");
    List rtis = am.getRunningTasks(1);
    RunningTaskInfo rti = (RunningTaskInfo)rtis.get(0);
    return rti.topActivity.getClassName();
  }

  public static interface OnChoiceListener {
    public void onChoice(boolean isContinue);
  }


}
