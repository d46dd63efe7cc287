/*
 * Asks whether to replace one item with another. showReplace shows the dialog with a title built
 * around the given name and stores both ids and a callback. Choosing replace posts these on RxBus
 * as a ReplacevEvent, and either button then dismisses the dialog. Left and right keys move focus
 * and the update_install highlight between the two buttons.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.events.ReplacevEvent;
import app.database.LiveVideoSubscribe;
import app.util.FocusUtil;
import app.util.RxBus;

public class ReplaceDialog extends Dialog implements View.OnClickListener {

  public Context context;
  public TextView cancelView;
  public TextView replaceView;
  public TextView titleView;

  public String sourceId;
  public String targetId;
  public LiveVideoSubscribe callback;

  public ReplaceDialog(Context context) {
    super(context);
    this.context = context;
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.replacev_view);

    titleView = (TextView) findViewById(R.id.tv_title);
    cancelView = (TextView) findViewById(R.id.tv_cancel);
    replaceView = (TextView) findViewById(R.id.tv_replace);

    cancelView.setOnClickListener(this);
    replaceView.setOnClickListener(this);
  }

  /**
   * The stored fields are read only when a button is clicked, so setting them just after show() is
   * enough. The title is replace_rec_left, a space, the name, a space, then replace_rec_right.
   * Cancel starts out highlighted and focused.
   */
  public void showReplace(String name, String sourceId, String targetId, LiveVideoSubscribe callback) {
    this.show();
    this.sourceId = sourceId;
    this.targetId = targetId;
    this.callback = callback;

    StringBuffer tv = new StringBuffer();
    tv.append(context.getString(R.string.replace_rec_left))
        .append(" ").append(name).append(" ").
        append(context.getString(R.string.replace_rec_right));
    titleView.setText(tv.toString());
    replaceView.setBackgroundDrawable(null);
    cancelView.setBackgroundResource(R.drawable.update_install);
    FocusUtil.focusTextView(cancelView);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.tv_cancel:
      dismiss();
      break;
    case R.id.tv_replace:
      // The event carries the values from the latest showReplace call.
      RxBus.getInstance().post(new ReplacevEvent(sourceId, targetId, callback));
      dismiss();
      break;

    default:
      break;
    }
  }

  // 左右键在两个按钮之间切换焦点
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {
    // 21, 22 and 19 are the Android DPAD left, right and up key codes. Left is swallowed while
    // cancel has focus, so focus stays put; from replace, left moves the highlight back to cancel.
    case 21: {
      if(cancelView.hasFocus()) {
        return true;
      } else if(replaceView.hasFocus()) {
        replaceView.setBackgroundDrawable(null);
        cancelView.setBackgroundResource(R.drawable.update_install);
        FocusUtil.focusTextView(cancelView);
      }
    }
      break;

    case 22: {
      if(replaceView.hasFocus()) {
        return true;
      } else if(cancelView.hasFocus()) {
        cancelView.setBackgroundDrawable(null);
        replaceView.setBackgroundResource(R.drawable.update_install);
        FocusUtil.focusTextView(replaceView);
      }
    }
      break;

    // Up is swallowed while either button has focus; every other key goes to the default handling.
    case 19: {
      if(cancelView.hasFocus() || replaceView.hasFocus()) {
        return true;
      }
    }
      break;

    default:
      break;
    }

    return super.onKeyDown(keyCode, event);
  }

}
