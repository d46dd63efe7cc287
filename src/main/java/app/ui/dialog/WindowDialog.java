/*
 * A plain dialog that leaves window setup to applyLayout, which callers must invoke themselves.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.brivetor.stv.blive.R;

public class WindowDialog extends Dialog {

  public Context context;

  public WindowDialog(Context context, boolean isFullScreen) {
    super(context);
    this.context = context;
  }

  /**
   * true fills the screen; false wraps the content at 0.9 alpha. In both cases the window is
   * centred with no offset, transparent and undimmed, and an outside touch does not close it.
   */
  public void applyLayout(boolean isFullScreen) {
    Window window = getWindow();
    window.setBackgroundDrawableResource(R.color.transparent);
    window.setDimAmount(0f);
    setCanceledOnTouchOutside(false);
    LayoutParams params = window.getAttributes();

    params.gravity = Gravity.CENTER;
    params.x = 0;
    params.y = 0;

    if(isFullScreen){
      params.width = LayoutParams.MATCH_PARENT;
      params.height = LayoutParams.MATCH_PARENT;
    } else {
      params.alpha = 0.9f;
      params.width = LayoutParams.WRAP_CONTENT;
      params.height = LayoutParams.WRAP_CONTENT;
    }

    params.windowAnimations = R.style.dialogWindowAnim;
    window.setAttributes(params);
  }

}
