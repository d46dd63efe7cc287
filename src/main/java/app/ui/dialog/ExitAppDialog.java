/*
 * Asks the user to confirm exit while counting down; when the count runs out, the app is closed
 * anyway. startCountdown posts message 0 and shows the dialog. Each tick decrements the counter,
 * updates the button text and re-posts itself after a second, until closeAndExit runs. The exit
 * button and Back also call the same dismiss-and-destroy path.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.application.LocalApplication;

import java.io.IOException;

public class ExitAppDialog extends Dialog implements View.OnClickListener{

    public Context context;
    public TextView exitView;
    /**
     * These offsets are static and shared by every instance. setWindow reads them only during
     * construction, so they must be set before the dialog is created.
     */
    public static int offsetX = 0;
    public static int offsetY = 0;
    
    /**
     * Starts at 11 because each tick decrements before showing the number. The first text reads
     * "(10s)", and the tenth later tick shows "(0s)" and exits.
     */
    public int countdown = 11;
    
    /**
     * The no-argument Handler binds to the current thread's Looper, so the dialog must be built on
     * a thread that has one, such as the UI thread.
     */
    public Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
            case 0:
                countdown --;
                exitView.setText(context.getString(R.string.ensure_exit_app) + "(" + countdown + "s)");
                if(countdown == 0 || countdown < 0){
                    closeAndExit();
                }else{
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
                break;
            }
        }
        
    };
        
    
    public ExitAppDialog(Context context) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.exit_app_remind);
        this.context = context;
        bindView();
        setWindow();
    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.tv_exit:
            // Pending ticks are removed first so the countdown cannot fire closeAndExit after the
            // app is already being torn down.
            handler.removeMessages(0);
            try {
                dismiss();
                LocalApplication.getInstance().onDestory();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            break;
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode){
        case KeyEvent.KEYCODE_BACK:
            // Back exits the app instead of only closing the dialog; the key is still passed to
            // super afterwards.
            closeAndExit();
            break;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * 取消计时器并退出app
     */
    public final void closeAndExit() {
        handler.removeMessages(0);
        try {
            dismiss();
            LocalApplication.getInstance().onDestory();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 绑定View
     */
    public final void bindView() {
        
        exitView = (TextView) findViewById(R.id.tv_exit);
        
        exitView.setOnClickListener(this);
    }
    
    /**
     * 启动计时器
     */
    public void startCountdown(){
        // The first tick is posted without delay, so the text updates as soon as the dialog is
        // shown.
        handler.sendEmptyMessage(0);
        show();
    }
    
    /**
     * 设置窗口
     */
    public final void setWindow() {
        Window dialogWindow = this.getWindow();
        // Transparent background, no dimming, and no cancel on outside touch; the window is
        // centered and shifted by the static offsets.
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        dialogWindow.setDimAmount(0.0f);
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.x = offsetX;
        lp.y = offsetY;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 1f;
        lp.windowAnimations = R.style.dialogWindowAnim;

        dialogWindow.setAttributes(lp);
    }
    
}
