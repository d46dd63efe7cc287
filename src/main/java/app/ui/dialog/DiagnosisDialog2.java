/*
 * Runs a network check in a dialog and shows its progress. startDiagnosis shows the dialog, resets
 * its state, attaches a presenter and asks it to check the router. Meanwhile message 0 animates an
 * ellipsis once per second. The presenter reports through onRouterResult, onInternetResult and
 * onServerResult. Any failure stops the animation, shows an error and reveals the buttons, and the
 * server result stops the animation either way. onKeyDown keeps D-pad focus inside the two-button
 * row and moves the highlight drawable by hand.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.brivetor.stv.blive.R;

import app.diagnosis.DiagnosisPresenterImpl;
import app.util.FocusUtil;
import app.util.Logger;
import app.util.MessageListener;
import app.util.WeakHandler;

/**
 * 网络诊断的弹出框
 */
public class DiagnosisDialog2 extends DiagnosisDialog implements DiagnosisPresenterImpl.ResultListener, MessageListener {
    
    
    public DiagnosisDialog2(Context context) {
        super(context);
        // The handler gets this dialog as its MessageListener, so handlerMessage receives the
        // ticks that animate the ellipsis.
        handler = new WeakHandler(this);
    }
    
    @Override
    public void onServerResult(boolean serverConnect) {
        // The server result ends the check, so the animation stops on success as well; the buttons
        // appear only on failure.
        handler.removeMessages(0);
        Logger.info("DiagnosisView", "checkConnectServerCallback==>" + (serverConnect ? "链接ok" : "链接error"));
        if (!serverConnect) {
            setButtonsVisibility(View.VISIBLE);
        }
        showResult(serverConnect);
    }
    
    @Override
    public void onInternetResult(boolean internetConnect) {
        Logger.info("DiagnosisView", "checkConnectInternetCallback==>" + (internetConnect ? "链接ok" : "链接error"));
        if (!internetConnect) {
            // The animation stops only on failure; on success it keeps running.
            handler.removeMessages(0);
            connectStateView.setText(context.getText(R.string.diagnosis_internet_error));
            setButtonsVisibility(View.VISIBLE);
        }
        setInternetState(internetConnect);
    }
    
    @Override
    public void onRouterResult(boolean routerConnect) {
        Logger.info("DiagnosisView", "checkConnectRouterCallback==>" + (routerConnect ? "链接ok" : "链接error"));
        if (!routerConnect) {
            handler.removeMessages(0);
            connectStateView.setText(context.getText(R.string.diagnosis_router_error));
            setButtonsVisibility(View.VISIBLE);
        }
        setRouterState(routerConnect);
    }
    
    @Override
    public void handlerMessage(Message msg) {
        // The dots cycle ".", "..", "...", "....": appending to "...." gives length 5, which
        // resets to ".".
        if (msg.what == 0) {// 循环处理
            dots += ".";
            if (dots.length() > 4) {
                dots = ".";
            }
            // Clearing pending ticks before re-posting keeps a single tick in flight, so an extra
            // sendEmptyMessage(0) cannot double the animation speed.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 1000);
            ellipsisView.setText(dots);
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.info("DiagnosisView", "onKeyDown===>" + keyCode);
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // Back stops the diagnosis and is then still passed to super.onKeyDown.
            stopDiagnosis();
            break;
        case KeyEvent.KEYCODE_DPAD_LEFT:
            // tryExitView is the left button and exitView the right one; moving left from either
            // end is consumed so focus cannot leave the row.
            if (tryExitView.hasFocus()) {
                // 对焦在最左边不可以向左
                return true;
            }
            else if (exitView.hasFocus()) {
                // 对焦在最右边，向左
                exitView.setBackgroundDrawable(null);
                tryExitView.setBackgroundResource(R.drawable.update_install);
                FocusUtil.focusTextView(tryExitView);
                return true;
            }
            break;
        
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            if (exitView.hasFocus()) {
                // 对焦在最右边不可以向右
                return true;
            }
            else if (tryExitView.hasFocus()) {
                // 对焦在最左边，向右
                tryExitView.setBackgroundDrawable(null);
                exitView.setBackgroundResource(R.drawable.update_install);
                FocusUtil.focusTextView(exitView);
                return true;
            }
            break;
        case KeyEvent.KEYCODE_DPAD_UP:
            // Up is consumed while either button has focus, keeping focus in the button row.
            if (tryExitView.hasFocus() || exitView.hasFocus()) {
                return true;
            }
            break;
        default:
            break;
        }
        
        // Keys not consumed above get the default Dialog handling.
        return super.onKeyDown(keyCode, event);
    }
    
    public void startDiagnosis() {
        show();
        resetState();
        // The presenter is created once and reused on later runs; setView re-attaches this dialog
        // each time.
        if (diagnosisCallback == null) {
            diagnosisCallback = new DiagnosisPresenterImpl();
        }
        Logger.info("DiagnosisView", "showView...");
        diagnosisCallback.setView(this);
        // Only the router check is started here; the results then arrive through the callbacks
        // above.
        diagnosisCallback.checkRouterConnection();
        // Posts the first animation tick right away; handlerMessage keeps re-posting it every
        // second.
        handler.sendEmptyMessage(0);
    }
}
