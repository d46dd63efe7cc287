/*
 * Shows a full-screen advert image with a clickable countdown. The countdown starts when the
 * dialog appears. Reaching its end, clicking the countdown or pressing back each call
 * finishAction, and the click and back paths first remove the pending tick.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivetor.stv.blive.R;

/**
 * 广告弹框
 */
public class AdvertDialog extends FullscreenDialog {

  public final ImageView advertView;
  public final TextView countdownView;

  //倒计时结束的动作
  public Runnable finishAction;

  //已投递的倒计时
  private Runnable pendingCountdown;

  public AdvertDialog(Context context, Runnable finishAction) {
    super(context, R.style.Dialog_Fullscreen);
    this.finishAction = finishAction;
    setContentView(R.layout.dialog_advert);

    advertView = (ImageView) findViewById(R.id.iv_advert);
    countdownView = (TextView) findViewById(R.id.tv_countdown);

    countdownView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        countdownView.removeCallbacks(pendingCountdown);
        AdvertDialog.this.finishAction.run();
      }
    });

    setOnShowListener(new OnShowListener() {
      @Override
      public void onShow(DialogInterface dialog) {
        countdownView.requestFocus();
        // Remembered so that the click and back handlers can remove the posted tick before they
        // call finishAction themselves.
        pendingCountdown = countdown;
        countdownView.post(countdown);
      }

      Runnable countdown = new Runnable() {
        // The counter lives on this listener and is not reset for each show. Each tick displays
        // the value and then decrements it, so the texts run 7 down to 1. finishAction runs on the
        // seventh tick, about six seconds after the dialog shows.
        int remaining = 7;
        public void run() {
          countdownView.setText(String.valueOf(remaining--));
          if(remaining > 0) {
            countdownView.postDelayed(this, 1000);
          } else {
            AdvertDialog.this.finishAction.run();
          }
        }
      };

    });

  }

  @Override
  public void onBackPressed() {
    countdownView.removeCallbacks(pendingCountdown);
    finishAction.run();
  }

  public void showAdvert(String path) {
    super.show();
    // Drawable.createFromPath returns null when the file cannot be decoded, which leaves the image
    // view empty.
    advertView.setImageDrawable(Drawable.createFromPath(path));
  }

}
