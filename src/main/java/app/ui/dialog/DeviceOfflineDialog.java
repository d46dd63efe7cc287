/*
 * Shows a centered, undimmed countdown dialog and ends the live view by posting a CloseLiveEvent.
 * showWithMessage picks one of two string messages from the flag and sends the first tick.
 * handlerMessage then ticks once a second through the WeakHandler and closes at zero, while the OK
 * button and Back close at once. Each close path posts the event with closeFlag, drops pending
 * ticks and dismisses.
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
import com.brivetor.stv.live.events.CloseLiveEvent;

import app.util.MessageListener;
import app.util.RxBus;
import app.util.WeakHandler;

public class DeviceOfflineDialog extends Dialog implements View.OnClickListener, MessageListener {

    /**
     * Static, so one offset serves every instance. initWindow reads it at construction, so set it
     * before creating the dialog.
     */
    public static int offsetX;
    public static int offsetY;
    public Context context;
    /**
     * Seconds left. It starts at 11 because each tick decrements before updating the label, so the
     * first label shows 10s.
     */
    public int countTime = 11;
    public TextView tv_exit;
    public TextView msg_tv;
    public String closeFlag = "";
    public WeakHandler handler;
    public DeviceOfflineDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.del_not_online);
        this.context = context;
        initViews();
        initWindow();
    }


    public final void initViews() {
        // The handler is given this dialog as its MessageListener, so the what-0 ticks are handled
        // in handlerMessage.
        handler = new WeakHandler(this);
        tv_exit = (TextView) findViewById(R.id.tv_exit);
        tv_exit.setOnClickListener(this);
        msg_tv = (TextView) findViewById(R.id.msg_tv);
    }

    public final void initWindow() {
        Window window = this.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setDimAmount(0f);
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.x = offsetX;
        layoutParams.y = offsetY;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.alpha = 1f;
        layoutParams.windowAnimations = R.style.dialogWindowAnim;
        window.setAttributes(layoutParams);
    }


    @Override
    public void handlerMessage(Message msg) {
        // Example: from 11, the first tick shows OK(10s). Ticks one second apart count down to
        // OK(1s). The eleventh tick, about 10 s after showing, reaches 0 and closes.
        if (msg.what == 0) {
            countTime--;
            tv_exit.setText("OK(" + countTime + "s)");
            if (countTime == 0 || countTime <= 0) {
                RxBus.getInstance().post(new CloseLiveEvent(closeFlag));
                handler.removeMessages(0);
                countTime = 11;
                dismiss();
            } else {
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_exit:
                RxBus.getInstance().post(new CloseLiveEvent(closeFlag));
                handler.removeMessages(0);
                dismiss();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                RxBus.getInstance().post(new CloseLiveEvent(closeFlag));
                handler.removeMessages(0);
                countTime = 11;
                dismiss();
                break;
        }
        // Back still reaches Dialog's own key handling after the event is posted.
        return super.onKeyDown(keyCode, event);
    }

    public void showWithMessage(String flag) {
        show();
        countTime = 11;
        closeFlag = flag;
        // "1" selects one message and any other flag selects the other; the same flag goes into
        // the CloseLiveEvent on close.
        if(closeFlag.equals("1")){
            msg_tv.setText(context.getString(R.string.apk_exit_server_no_data));
        }else{
            msg_tv.setText(context.getString(R.string.channel_not_online));
        }
        // sendEmptyMessage runs the first tick with no delay.
        handler.sendEmptyMessage(0);
    }
    //设备已离线
}
