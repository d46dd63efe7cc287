/*
 * Shows a numeric code pad dialog that checks, changes or confirms a stored lock code and reports
 * each outcome by posting events on RxBus. Digits come from grid item clicks, from number keys in
 * onKeyDown, or from the keyboard into et_code; the first two go through appendText, which caps
 * the field at 12 characters. The text of tv_title selects which step runs when the commit button
 * is pressed, so callers set it through setupLock or setLockInfo, which also set mType, the value
 * that picks which event a correct code posts. Changing the code takes three steps in the same
 * dialog: old code, new code held in pwd, then confirmation, which writes it to preferences.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.application.LocalApplication;
import com.brivetor.stv.live.events.BackEvent;
import com.brivetor.stv.live.events.CancelLockEvent;
import com.brivetor.stv.live.events.LockEvent;
import com.brivetor.stv.live.events.PhoneLockEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.adapter.LockAdapter;
import app.event.NameEvent;
import app.util.Logger;
import app.util.PrefsUtil;
import app.util.RxBus;

public class ChildLockDialog extends Dialog implements View.OnClickListener,View.OnFocusChangeListener {

    public GridView gv_scanf;
    public RelativeLayout rl_delete;
    /**
     * Window offsets shared by all instances and read only by configureWindow during construction,
     * so they must be set before a dialog is created; changing them later does not move a dialog
     * that already exists.
     */
    public static int offX;
    public static int offY;
    /**
     * Set through setupLock; on a correct code in the lock_pwd step it picks the event:
     * openCategory and PlayBack post CancelLockEvent with that tag, play posts LockEvent with
     * true, anything else LockEvent with false.
     */
    public String mType = "";
    public LockAdapter mAdapter;
    public ImageView iv_icon;
    public EditText et_code;
    /**
     * Holds either show or hide; the eye icon click flips it and onFocusChange reads it to choose
     * the icon drawable.
     */
    public String displayMode;
    public Button btn_commit;
    public TextView tv_title;
    /**
     * New code typed in the new-code step, kept here until the confirmation step compares the next
     * input against it.
     */
    public String pwd = "";

    public AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The bounds check skips positions outside the adapter; with the list built in the
            // constructor, position 0 appends 1 and position 9 appends 0.
            if (position >= 0 && mAdapter != null && position < mAdapter.getCount()) {

                String numST = (String) mAdapter.getItem(position);
                appendText(numST);

            }
        }
    };

    public ChildLockDialog(Context context) {
        super(context);
        // The no-title feature has to be requested before setContentView, otherwise the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.child_lock_view);
        configureWindow();

        iv_icon = findViewById(R.id.iv_icon);
        RelativeLayout rl_hint = findViewById(R.id.rl_bg);
        mAdapter = new LockAdapter(context);
        rl_delete = findViewById(R.id.rl_del);
        gv_scanf = findViewById(R.id.grid_scanf);
        gv_scanf.setAdapter(mAdapter);

        rl_delete.setOnClickListener(this);
        iv_icon.setOnClickListener(this);

        et_code = findViewById(R.id.et_code);
        btn_commit = findViewById(R.id.bt_commit);
        btn_commit.setOnClickListener(this);

        tv_title = findViewById(R.id.tv_title);
        iv_icon.setOnClickListener(this);

        // Starts in show mode, so the first icon click switches the field to masked input.
        displayMode = "show";

        et_code.setOnFocusChangeListener(this);
        iv_icon.setOnFocusChangeListener(this);

        et_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                Logger.info("ChildLockView",""+actionId);
                // 5 is EditorInfo.IME_ACTION_NEXT; on it the handler moves focus to the commit
                // button after 100 ms and the soft keyboard is toggled.
                if(actionId == 5){
                    handler.sendEmptyMessageDelayed(0,100);
                    InputMethodManager imm = (InputMethodManager) LocalApplication.mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Returning false lets the default editor handling run as well.
                return false;
            }
        });


        // Ten keypad entries, 1 to 9 then 0, in grid order.
        ArrayList<String> item = new ArrayList<>();
        for (int i = 1; i < 10; i++) {
            item.add(i + "");
        }
        item.add(0 + "");

        mAdapter.setNumbers(item);
        gv_scanf.setOnItemClickListener(mOnItemClickListener);
        // Focus starts on the grid's first cell so directional keys begin on digit 1.
        gv_scanf.requestFocus();
        gv_scanf.requestFocusFromTouch();
        gv_scanf.setSelection(0);


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLockTvEvent(LockEvent event) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The guard avoids the exception EventBus throws when the same subscriber is registered
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with onStart; dismiss runs onStop and show runs onStart, so each dismiss and show
        // cycle in onClick unregisters and registers again.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Working copy of the field text for the delete button; setupLock clears it.
     */
    public String inputText = "";

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.rl_del:
                // Here the text is trimmed before the last character is dropped, unlike
                // deleteLastChar used by the hardware delete key.
                inputText = et_code.getText().toString().trim();
                if(inputText.length() > 0){
                    inputText = inputText.substring(0,inputText.length() - 1);
                    et_code.setText(inputText);
                }
                break;
            case R.id.iv_icon:
                if(displayMode.equals("show")){
                    displayMode = "hide";
                    et_code.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    iv_icon.setBackgroundResource(R.drawable.hide_selected);
                }else if(displayMode.equals("hide")){
                    displayMode = "show";
                    et_code.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    iv_icon.setBackgroundResource(R.drawable.display_selected);
                }
                break;

            case R.id.bt_commit:

                // Written on every commit press, before and regardless of whether the code
                // matches.
                PrefsUtil.put(LocalApplication.mContext,"lock_click","true");

                String inputValue = et_code.getText().toString().trim();
                String title = tv_title.getText().toString().trim();

                // The third argument is the fallback passed to PrefsUtil; the branches below treat
                // an empty stored value as never set.
                String savapwd = PrefsUtil.get(LocalApplication.mContext,"lock_pwd","8989");

                Logger.info("ChildLockView","#####mType=>"+mType+"###title=>"+title);

                // An empty field posts the prompt text both as a NameEvent and as a LockEvent with
                // false, and the dialog stays open.
                if (TextUtils.isEmpty(inputValue)) {
                    RxBus.getInstance().post(new NameEvent(LocalApplication.mContext.getString(R.string.lock_please_input_pwd)));
                    RxBus.getInstance().post(new LockEvent(LocalApplication.mContext.getString(R.string.lock_please_input_pwd),false));
                } else if (title.equals(LocalApplication.mContext.getString(R.string.lock_pwd))) {

                        // Unlock step with a stored code: a match posts the event chosen by mType,
                        // then a PhoneLockEvent, then closes; a mismatch posts a failure LockEvent
                        // and leaves the dialog open for another try.
                        if (!TextUtils.isEmpty(savapwd)) {

                            if (inputValue.equals(savapwd)) {

                                if (mType.equals("openCategory")) {   //输入密码正确
                                    RxBus.getInstance().post(new CancelLockEvent(LocalApplication.mContext.getString(R.string.lock_pwd_ok),"openCategory"));
                                } else if (mType.equals("PlayBack")) {
                                    RxBus.getInstance().post(new CancelLockEvent(LocalApplication.mContext.getString(R.string.lock_pwd_ok),"PlayBack"));
                                }else if(mType.equals("play")){
                                    RxBus.getInstance().post(new LockEvent(LocalApplication.mContext.getString(R.string.lock_pwd_ok),true));
                                }else{
                                    RxBus.getInstance().post(new LockEvent(LocalApplication.mContext.getString(R.string.lock_pwd_ok),false));
                                }

                                RxBus.getInstance().post(new PhoneLockEvent());

                                dismiss();

                            } else {    //输入密码不正确
                                RxBus.getInstance().post(new LockEvent(LocalApplication.mContext.getString(R.string.lock_pwd_fail),false));
                            }

                        }else{

                            Logger.info("ChildLockView","未设置过，请验证原始密码==mType==>"+mType);

                            // With no stored code only this literal unlocks, and it is written as
                            // the stored code so later checks take the branch above; unlike that
                            // branch, a type other than the three listed posts no event and no
                            // PhoneLockEvent follows.
                            if(inputValue.equals("8989")){
                                PrefsUtil.put(LocalApplication.mContext,"lock_pwd",inputValue);
                                if (mType.equals("openCategory")) {   //输入密码正确
                                    RxBus.getInstance().post(new CancelLockEvent(LocalApplication.mContext.getString(R.string.lock_pwd_ok),"openCategory"));
                                } else if (mType.equals("PlayBack")) {
                                    RxBus.getInstance().post(new CancelLockEvent(LocalApplication.mContext.getString(R.string.lock_pwd_ok),"PlayBack"));
                                }else if(mType.equals("play")){
                                    RxBus.getInstance().post(new LockEvent(LocalApplication.mContext.getString(R.string.lock_pwd_ok),true));
                                }

                                dismiss();
                            }else {
                                RxBus.getInstance().post(new LockEvent(LocalApplication.mContext.getString(R.string.lock_pwd_fail),false));
                            }
                        }

                } else if (title.equals(LocalApplication.mContext.getString(R.string.lock_old_pwd))) {

                    // Old-code step: the expected code is the literal when nothing is stored,
                    // otherwise the stored value. On a match the dialog is retitled for the new
                    // code with mType reset to empty, then dismissed and shown again.
                    if (savapwd.equals("")){
                        if (inputValue.equals("8989")){          //如果原始密码正确，则输入新密码
                            setupLock(LocalApplication.mContext.getString(R.string.lock_new_pwd), "");
                            dismiss();
                            show();
                        }else{
                            RxBus.getInstance().post(new LockEvent(LocalApplication.mContext.getString(R.string.lock_pwd_fail),false));
                        }
                    }else{
                        if (inputValue.equals(savapwd)){          //如果原始密码正确，则输入新密码
                            setupLock(LocalApplication.mContext.getString(R.string.lock_new_pwd), "");
                            dismiss();
                            show();
                        }else{
                            RxBus.getInstance().post(new LockEvent(LocalApplication.mContext.getString(R.string.lock_pwd_fail),false));
                        }
                    }


                } else if (title.equals(LocalApplication.mContext.getString(R.string.lock_new_pwd))) {

                    // New-code step: any non-empty input is accepted as is; nothing is stored
                    // until the confirmation step matches it.
                    pwd = inputValue;
                    setupLock(LocalApplication.mContext.getString(R.string.lock_input_pwd), "");
                    dismiss();
                    show();

                } else if (title.equals(LocalApplication.mContext.getString(R.string.lock_input_pwd))) {    //确认并保存新密码

                    // Confirmation step: a match writes pwd to preferences and posts
                    // CancelLockEvent with an empty tag; a mismatch posts an error LockEvent and
                    // keeps pwd, so only the confirmation needs retyping.
                    if (inputValue.equals(pwd)) {

                        PrefsUtil.put(LocalApplication.mContext,"lock_pwd", pwd);

                        RxBus.getInstance().post(new CancelLockEvent(LocalApplication.mContext.getString(R.string.lock_set_pwd_ok),""));

                        dismiss();

                    } else {
                        RxBus.getInstance().post(new LockEvent(LocalApplication.mContext.getString(R.string.lock_new_pwd_again_format_fail),false));
                    }


                }else if(title.equals(LocalApplication.mContext.getString(R.string.lock_pwd_unlock))){


                    // Compares with the stored value only, with no literal fallback; only mType
                    // openLockPwd posts the unLockPwd CancelLockEvent, but any match closes the
                    // dialog.
                    if(inputValue.equals(savapwd)){

                        if(mType.equals("openLockPwd")){

                            RxBus.getInstance().post(new CancelLockEvent(LocalApplication.mContext.getString(R.string.lock_pwd_ok),"unLockPwd"));

                        }
                        dismiss();
                    }else{

                        RxBus.getInstance().post(new LockEvent(LocalApplication.mContext.getString(R.string.lock_pwd_fail),false));

                    }

                }

                break;

        }

    }


    /**
     * A no-argument Handler binds to the looper of the thread that builds the dialog; every
     * message, whatever its what, moves focus to the commit button.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            btn_commit.requestFocus();
            btn_commit.requestFocusFromTouch();
        }
    };

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        Logger.info("ChildLockView", "onFocusChange");

        // Only the icon's focus changes do work: the drawable reflects both the mode and focus,
        // using the selected variant while focused.
        switch (view.getId()) {

            case R.id.et_code:
                break;
            case R.id.iv_icon:
            case R.id.rl_hint:
                if(displayMode.equals("hide")){
                    if (hasFocus) {
                        iv_icon.setBackgroundResource(R.drawable.hide_selected);
                    } else {
                        iv_icon.setBackgroundResource(R.drawable.hide);
                    }
                }
                else if(displayMode.equals("show")){
                    if (hasFocus) {
                        iv_icon.setBackgroundResource(R.drawable.display_selected);
                    } else {
                        iv_icon.setBackgroundResource(R.drawable.display);
                    }
                }
                break;

                default:
                    break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        Logger.info("ChildLockView", "onKeyDown=>" + keyCode);

        // Back marks lock_open as close in preferences and posts BackEvent, then still falls
        // through to super, so the dialog's default back handling runs too.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PrefsUtil.put(LocalApplication.mContext, "lock_open", "close");

            RxBus.getInstance().post(new BackEvent());
        }

        // Moving right from the delete area sends focus to the eye icon; the key is still passed
        // to super afterward.
        if (rl_delete.hasFocus() && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            iv_icon.requestFocus();
        }

            switch (keyCode) {
                case KeyEvent.KEYCODE_DEL:
                    deleteLastChar();
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    break;

                case KeyEvent.KEYCODE_DPAD_UP:
                    break;

                case KeyEvent.KEYCODE_ENTER:
                    break;

                case KeyEvent.KEYCODE_0:
                case KeyEvent.KEYCODE_1:
                case KeyEvent.KEYCODE_2:
                case KeyEvent.KEYCODE_3:
                case KeyEvent.KEYCODE_4:
                case KeyEvent.KEYCODE_5:
                case KeyEvent.KEYCODE_6:
                case KeyEvent.KEYCODE_7:
                case KeyEvent.KEYCODE_8:
                case KeyEvent.KEYCODE_9:
                    // Key codes 0 to 9 are consecutive, so subtracting KEYCODE_0 gives the digit:
                    // KEYCODE_7 minus KEYCODE_0 is 7, appended as the text 7.
                    appendText((event.getKeyCode() - KeyEvent.KEYCODE_0) + "");
                    break;

                default:
                    break;

            }



        // Every key, handled here or not, also reaches super, and its result is returned.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Removes one character without trimming; an empty field is left unchanged.
     */
    public final void deleteLastChar() {

        String allText = et_code.getText().toString();

        if (allText != null && allText.length() > 0) {
            allText = allText.substring(0, allText.length() - 1);
            et_code.setText(allText);
        }
    }

    // add num on etinput
    public final void appendText(String numtxt) {
        // The digit is added first and the result checked, so a field at 12 characters ignores
        // further digits: 12 plus 1 gives 13, which returns without touching the field.
        String allText = et_code.getText().toString();
        allText += numtxt;
        if (allText != null && allText.length() > 12) {
            return;
        }
        et_code.setText(allText);

    }

    /*-
     * config the dialog windows.
     */
    public final void configureWindow() {
        // Transparent background with no dimming behind, centered and shifted by offX and offY,
        // sized to its content; touches outside do not close it.
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setDimAmount(0);
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.x = offX;
        lp.y = offY;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 1.0f;
        lp.windowAnimations = R.style.dialogWindowAnim;
        window.setAttributes(lp);
    }


    /**
     * Resets the dialog for a step: focus back on the first digit, new title, field and delete
     * buffer cleared, mType replaced. The commit button only acts when the title equals one of the
     * lock strings checked in onClick.
     */
    public void setupLock(String title, String text) {

        gv_scanf.requestFocus();
        gv_scanf.requestFocusFromTouch();
        gv_scanf.setSelection(0);

        tv_title.setText(title);

        inputText = "";
        et_code.setText("");
        mType = text;

    }

    /**
     * Same as setupLock; the channel list calls it under this name.
     */
    public void setLockInfo(String title, String type) {
        setupLock(title, type);
    }

}
