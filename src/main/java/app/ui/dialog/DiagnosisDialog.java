/*
 * Draws a network check as a chain of nodes: device, router, internet, then server. The link after
 * each reached node turns blue on success or white on failure. A caller drives it through the
 * public handler and diagnosisCallback fields. setRouterState, setInternetState and showResult
 * each colour one link, and resetState greys everything for a new run. Retry resets the view,
 * sends message 0 and restarts from checkRouterConnection. Exit removes that message, calls the
 * callback's onDestroy and dismisses the dialog.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivetor.stv.blive.R;
import app.diagnosis.DiagnosisPresenterImpl;
import app.util.FocusUtil;
import app.util.Logger;
import app.util.WeakHandler;

public class DiagnosisDialog extends Dialog implements View.OnClickListener {

  public ImageView lineInternet;
  public ImageView lineRouter;
  public ImageView lineDevice;
  public ImageView deviceIcon;
  public ImageView routerIcon;
  public ImageView internetIcon;
  public ImageView serverIcon;
  public ImageView deviceErrorIcon;
  public ImageView routerErrorIcon;
  public ImageView internetErrorIcon;

  public TextView tryExitView;
  public TextView exitView;
  public TextView deviceText;
  public TextView routerText;
  public TextView internetText;
  public TextView serverText;
  public TextView connectStateView;
  public TextView ellipsisView;
  /**
   * stopDiagnosis sets this back to one dot.
   */
  public String dots = ".";
  public Context context;

  /**
   * This field is never assigned in this class. It must be set before resetState, onClick or
   * stopDiagnosis run, because each of them calls it without a null check.
   */
  public WeakHandler handler;
  public DiagnosisPresenterImpl diagnosisCallback;

  public DiagnosisDialog(Context context) {
    super(context);
    this.context = context;
    // Makes the window transparent, undimmed, centred and full screen, and stops an outside touch
    // from closing it.
    configureWindow(true);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.diagnosis_view);

    lineInternet = (ImageView) findViewById(R.id.iv_line_internet);
    lineRouter = (ImageView) findViewById(R.id.iv_line_router);
    lineDevice = (ImageView) findViewById(R.id.iv_line_device);
    connectStateView = (TextView) findViewById(R.id.tv_connect_state);
    tryExitView = (TextView) findViewById(R.id.tv_try_exit);
    exitView = (TextView) findViewById(R.id.tv_exit);

    deviceIcon = (ImageView) findViewById(R.id.iv_device1);
    routerIcon = (ImageView) findViewById(R.id.iv_router);
    internetIcon = (ImageView) findViewById(R.id.iv_internet1);
    serverIcon = (ImageView) findViewById(R.id.iv_server);

    deviceErrorIcon = (ImageView) findViewById(R.id.iv_device_error);
    routerErrorIcon = (ImageView) findViewById(R.id.iv_router_error);
    internetErrorIcon = (ImageView) findViewById(R.id.iv_internet_error);

    deviceText = (TextView) findViewById(R.id.tv_device);
    routerText = (TextView) findViewById(R.id.tv_router);
    internetText = (TextView) findViewById(R.id.tv_internet);
    serverText = (TextView) findViewById(R.id.tv_server);
    ellipsisView = (TextView) findViewById(R.id.tv_ellipsis);

    exitView.setOnClickListener(this);
    tryExitView.setOnClickListener(this);

  }

  /**
   * Controls the retry and exit buttons together; resetState hides both while a check runs.
   */
  public void setButtonsVisibility(int visibility) {
    exitView.setVisibility(visibility);
    tryExitView.setVisibility(visibility);
  }

  /**
   * Returns every node to its idle look: grey links, the "2" icons, hidden error marks,
   * half-transparent white labels and the default exit text. It also removes any queued message 0
   * from the handler.
   */
  public void resetState() {
    setButtonsVisibility(View.GONE);

    lineDevice.setBackgroundResource(R.drawable.line_grey);
    lineRouter.setBackgroundResource(R.drawable.line_grey);
    lineInternet.setBackgroundResource(R.drawable.line_grey);

    deviceIcon.setBackgroundResource(R.drawable.device2);
    routerIcon.setBackgroundResource(R.drawable.router2);
    internetIcon.setBackgroundResource(R.drawable.internet2);
    serverIcon.setBackgroundResource(R.drawable.server2);

    deviceErrorIcon.setVisibility(View.GONE);
    routerErrorIcon.setVisibility(View.GONE);
    internetErrorIcon.setVisibility(View.GONE);

    deviceText.setAlpha(0.5f);
    routerText.setAlpha(0.5f);
    internetText.setAlpha(0.5f);
    serverText.setAlpha(0.5f);

    exitView.setText(context.getText(R.string.sleep_exit));

    deviceText.setTextColor(context.getResources().getColor(R.color.color_ffffff));
    routerText.setTextColor(context.getResources().getColor(R.color.color_ffffff));
    internetText.setTextColor(context.getResources().getColor(R.color.color_ffffff));
    serverText.setTextColor(context.getResources().getColor(R.color.color_ffffff));

    handler.removeMessages(0);
  }

  /**
   * Colours the router-to-internet link. On failure the error mark appears on the router, the last
   * node that was reached.
   */
  public void setInternetState(boolean result) {
    lineRouter.setBackgroundResource(result ? R.drawable.line_blue : R.drawable.line_white);
    internetText.setTextColor(result ? context.getResources().getColor(R.color.color_old_04A6FB)
        : context.getResources().getColor(R.color.color_ffffff));
    internetText.setAlpha(result ? 1f : 0.5f);
    internetIcon.setBackgroundResource(result ? R.drawable.internet3 : R.drawable.internet2);
    routerErrorIcon.setVisibility(result ? View.GONE : View.VISIBLE);

  }

  /**
   * Colours the device-to-router link and always switches the device icon to its "1" drawable. The
   * device label's alpha follows the result but its colour stays white; showResult sets the blue
   * later.
   */
  public void setRouterState(boolean result) {
    // 路由器状态
    lineDevice.setBackgroundResource(result ? R.drawable.line_blue : R.drawable.line_white);
    deviceText.setTextColor(context.getResources().getColor(R.color.color_ffffff));
    routerText.setTextColor(result ? context.getResources().getColor(R.color.color_old_04A6FB)
        : context.getResources().getColor(R.color.color_ffffff));

    deviceText.setAlpha(result ? 1f : 0.5f);
    routerText.setAlpha(result ? 1f : 0.5f);
    routerIcon.setBackgroundResource(result ? R.drawable.router3 : R.drawable.router2);
    deviceErrorIcon.setVisibility(result ? View.GONE : View.VISIBLE);
    deviceIcon.setBackgroundResource(R.drawable.device1);
  }

  /**
   * Last step, for the internet-to-server link. On success the text reads diagnosis_success, exit
   * becomes OK, retry is hidden and the device label and icon turn blue. On failure the retry
   * button shows and the error mark sits on the internet node. In both cases exit is visible and
   * focused.
   */
  public void showResult(boolean result) {
    connectStateView.setText(result ? context.getText(R.string.diagnosis_success) : context.getText(R.string.diagnosis_server_error));
    exitView.setText(result ? context.getText(R.string.bt_ok) : context.getText(R.string.sleep_exit));

    lineInternet.setBackgroundResource(result ? R.drawable.line_blue : R.drawable.line_white);
    serverText.setTextColor(result ? context.getResources().getColor(R.color.color_old_04A6FB)
        : context.getResources().getColor(R.color.color_ffffff));
    tryExitView.setVisibility(result ? View.GONE : View.VISIBLE);
    exitView.setVisibility(View.VISIBLE);
    serverText.setAlpha(result ? 1f : 0.5f);
    serverIcon.setBackgroundResource(result ? R.drawable.server3 : R.drawable.server2);

    deviceText.setTextColor(result ? context.getResources().getColor(R.color.color_old_04A6FB)
        : context.getResources().getColor(R.color.color_ffffff));
    deviceIcon.setBackgroundResource(result ? R.drawable.device3 : R.drawable.device1);
    internetErrorIcon.setVisibility(result ? View.GONE : View.VISIBLE);
    FocusUtil.focusTextView(exitView);
  }

  /**
   * true, which the constructor passes, fills the screen. false wraps the content at 0.9 alpha.
   * Both cases centre the window with zero offset.
   */
  public void configureWindow(boolean isFullScreen) {
    Window window = getWindow();
    window.setBackgroundDrawableResource(R.color.transparent);
    window.setDimAmount(0f);
    setCanceledOnTouchOutside(false);
    LayoutParams params = window.getAttributes();
    params.gravity = Gravity.CENTER;
    params.x = 0;
    params.y = 0;
    if (isFullScreen) {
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

  /**
   * On retry, resetState clears the view and message 0 first. A fresh message 0 is then sent, and
   * the router check restarts if a callback is set.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.tv_try_exit:
      Logger.info("BaseDiagnosisDialog", "onClick_tv_try_exit");
      resetState();
      handler.sendEmptyMessage(0);
      if (diagnosisCallback != null) {
        diagnosisCallback.checkRouterConnection();
      }
      break;
    case R.id.tv_exit:
      Logger.info("BaseDiagnosisDialog", "onClick_tv_exit");
      stopDiagnosis();
      break;
    default:
      break;
    }
  }

  /**
   * Leaves the status text at net_check_connecting, so the next show starts from the connecting
   * state. onDestroy runs only when a callback is set.
   */
  public void stopDiagnosis() {
    handler.removeMessages(0);
    if (diagnosisCallback != null) {
      diagnosisCallback.onDestroy();
    }
    dots = ".";
    connectStateView.setText(context.getText(R.string.net_check_connecting));
    dismiss();
  }

}
