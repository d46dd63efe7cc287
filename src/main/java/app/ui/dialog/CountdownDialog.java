/*
 * A borderless, undimmed dialog sits in the top-right corner with two text buttons. Choosing one
 * posts a startSubscribeRecordingEvent on the RxBus, false for cancel and true for goto, and then
 * dismisses the dialog. The constructor loads the layout and sets up the window. Callers then set
 * the texts and call showAndFocus, which gives goto the highlight and the focus. onKeyDown moves
 * that highlight between the two buttons with left and right, and swallows back.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.events.startSubscribeRecordingEvent;

import app.util.FocusUtil;
import app.util.RxBus;

public class CountdownDialog extends Dialog implements View.OnClickListener {

    /**
     * All three views are looked up once in the constructor, and the click and key handlers use
     * them without null checks, so the layout must contain every one of these ids.
     */
    public TextView titleText, cancelText, gotoText;

    public CountdownDialog(Context context) {
        super(context);
        // requestWindowFeature has to run before setContentView, because Android throws if a
        // window feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.recording_countdown_view);
        setupWindow();

        titleText = (TextView) findViewById(R.id.tv_rec_title);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        gotoText = (TextView) findViewById(R.id.tv_goto);
        cancelText.setOnClickListener(this);
        gotoText.setOnClickListener(this);
    }

    public final void setupWindow() {
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.transparent); //设置窗口背景
        window.setDimAmount(0f);    //设置窗口背景透明度
        setCanceledOnTouchOutside(false);   //禁止之外点击消失
        WindowManager.LayoutParams lp = window.getAttributes();
        // Top-right gravity with zero offsets places the dialog flush in the corner, sized to its
        // content.
        lp.gravity = Gravity.TOP | Gravity.RIGHT;
        lp.x = 0;   //新位置X坐标
        lp.y = 0;  //新位置Y坐标
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT; //宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;//高度
        lp.alpha = 1.0f;    //透明度
        lp.windowAnimations = R.style.dialogWindowAnim;         //动画
        window.setAttributes(lp);
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public void setGotoText(String text) {
        gotoText.setText(text);
    }

    public void showAndFocus(){
        show();
        // The highlight is a background drawable moved by hand, not a focus state, so clearing
        // cancel's background leaves only goto highlighted.
        cancelText.setBackgroundDrawable(null);
        gotoText.setBackgroundResource(R.drawable.update_install);
        FocusUtil.focusTextView(gotoText);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                // Each branch posts the choice before dismissing, so subscribers receive the event
                // whichever button is pressed.
                RxBus.getInstance().post(new startSubscribeRecordingEvent(false));
                dismiss();
                break;
            case R.id.tv_goto:
                RxBus.getInstance().post(new startSubscribeRecordingEvent(true));
                dismiss();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the dialog closes only when one of the two buttons is chosen.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            return true;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Left on cancel, the leftmost button, is consumed so focus cannot leave the pair.
                if(cancelText.hasFocus()){
                    return true;
                } else if(gotoText.hasFocus()){
                    // Moving from goto to cancel swaps the highlight drawable and the focus, then
                    // the key still falls through to super.
                    gotoText.setBackgroundDrawable(null);
                    cancelText.setBackgroundResource(R.drawable.update_install);
                    FocusUtil.focusTextView(cancelText);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if(gotoText.hasFocus()){
                    return true;
                } else if(cancelText.hasFocus()){
                    cancelText.setBackgroundDrawable(null);
                    gotoText.setBackgroundResource(R.drawable.update_install);
                    FocusUtil.focusTextView(gotoText);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                // Up is consumed while either button has focus, while down is left to the default
                // handling.
                if(cancelText.hasFocus() || gotoText.hasFocus()){
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
