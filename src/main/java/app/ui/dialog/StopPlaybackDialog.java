/*
 * A centred message box with one button. showMessage sets the title and shows the dialog, and a
 * click on the button posts ExitPlayBackEvent on the EventBus and dismisses. Back dismisses as
 * well, but posts the event only when the title is the playback_completion text.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.events.ExitPlayBackEvent;
import app.util.Logger;
import org.greenrobot.eventbus.EventBus;

public class StopPlaybackDialog extends Dialog implements View.OnClickListener {

  public Context context;
  public TextView installButton;
  public TextView titleView;

  public StopPlaybackDialog(Context context) {
    super(context);
    this.context = context;
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.stop_playback_view);

    // The window settings are applied after setContentView. The button then takes focus in key and
    // touch mode.
    configureWindow();
    installButton = (TextView) findViewById(R.id.bt_install);
    titleView = (TextView) findViewById(R.id.tv_title);

    installButton.setOnClickListener(this);

    installButton.setFocusable(true);
    installButton.requestFocus();
    installButton.requestFocusFromTouch();
  }

  public void showMessage(String text) {
    titleView.setText(text);
    this.show();
  }

  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.bt_install:
      Logger.info("StopPlayBackView", "EventBus.getDefault().post(ExitPlayBackEvent)");
      EventBus.getDefault().post(new ExitPlayBackEvent());
      dismiss();
      break;
    default:
      break;
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {
    case KeyEvent.KEYCODE_BACK: {
      // The title is compared after trim, so leading or trailing spaces still match. Any other
      // message is dismissed without posting the event.
      if (titleView.getText().toString().trim().equals(context.getString(R.string.playback_completion))) {
        Logger.info("StopPlayBackView", "finish();");
        EventBus.getDefault().post(new ExitPlayBackEvent());
      }
      dismiss();
    }
      break;
    // Up and right share this check and are consumed while the button has focus, which keeps focus
    // on it.
    case KeyEvent.KEYCODE_DPAD_UP:
    case KeyEvent.KEYCODE_DPAD_RIGHT: {
      if(installButton.hasFocus()) {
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
   * Always wraps the content at full opacity. The window is centred with no offset, has a
   * transparent background and no dim, and an outside touch does not close it.
   */
  public final void configureWindow() {
    Window window = getWindow();
    window.setBackgroundDrawableResource(R.color.transparent);
    window.setDimAmount(0f);
    setCanceledOnTouchOutside(false);
    LayoutParams params = window.getAttributes();
    params.gravity = Gravity.CENTER;
    params.x = 0;
    params.y = 0;

    params.width = LayoutParams.WRAP_CONTENT;
    params.height = LayoutParams.WRAP_CONTENT;
    params.alpha = 1f;

    params.windowAnimations = R.style.dialogWindowAnim;
    window.setAttributes(params);
  }

}
