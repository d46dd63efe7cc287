/*
 * Shows the login screen. onCreate finds the views, then showInitialStatus fills saved
 * credentials, shows a toast for any reason passed in the intent and styles the support lines. The
 * confirm button calls login, which checks both fields and sends the request through
 * PlayerManager, opening ActivityLivePlay only when the result is 0 with days left.
 * PlayerManager's loginState and remaining days decide whether Back needs a double press and
 * whether onDestroy also calls the application's onDestory.
 */
package com.brivetor.stv.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.dialog.LoadingDialog;
import app.util.Logger;
import app.util.PrefsUtil;
import app.util.AppUtil;
import app.net.LoginRequest;
import app.player.PlayerManager;
import app.iptv.live.core.manager.ErrorMessages;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.application.LocalApplication;
import com.brivetor.stv.live.base.BaseActivity;
import com.zenroza.requestapi.bean.LoginInfo;

/**
 * 登录页
 */
public class LoginActivity extends BaseActivity {

    public TextView versionText;
    public EditText accountInput;
    public EditText passwordInput;
    public TextView confirmButton;
    public TextView emailSupportText;
    public TextView websiteSupportText;
    public TextView telegramSupportText;
    public TextView deviceIdText;//设备序列号

    /**
     * uptimeMillis of the last Back press that only showed the exit hint; 0 until the first such
     * press.
     */
    public long lastBackPressTime;
    public LoadingDialog loadingDialog;



    public final void showInitialStatus() {
        // Zero or fewer remaining days shows an expiry toast. For accountType 1 the method then
        // returns before filling the form, showing the intent reason or styling the support text.
        Integer status = PlayerManager.getInstance().getRemainingDays().getValue();
        if (status <= 0) {
            if (PlayerManager.accountType.get() == 1) {
                Toast.makeText(this.getApplicationContext(), R.string.free_trial_expired, Toast.LENGTH_LONG).show();
                return;
            } else  {
                Toast.makeText(this.getApplicationContext(), R.string.dialog_server_expired, Toast.LENGTH_LONG).show();
            }
        }

        accountInput.setText(PlayerManager.savedAccount);
        // The password comes from the PlayerManager cache, with an empty string as the default.
        passwordInput.setText((CharSequence) PlayerManager.readCache("key_login_account_password", ""));

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            String action = bundle.getString("key_action");
            if (!TextUtils.isEmpty(action)) {
                // Switches on the action's hashCode, then confirms each case with equals, mapping
                // LoginFailed, LoginError and ExitByServer to 0, 1 and 2. Any other action leaves
                // c at -1 and shows no toast.
                int c = -1;
                switch (action.hashCode()) {
                    case -1702222618:
                        if (action.equals("LoginFailed")) {
                            c = 0;
                        }
                        break;
                    case -1686258216:
                        if (action.equals("ExitByServer")) {
                            c = 2;
                        }
                        break;
                    case 221775935:
                        if (action.equals("LoginError")) {
                            c = 1;
                        }
                }

                // LoginFailed carries a Serializable exception whose message fills
                // login_server_wrong. LoginError and ExitByServer carry an int code: the first is
                // mapped by ErrorMessages, the second is formatted into exitby_server.
                Exception e;
                switch (c) {
                    case 0:
                        e = (Exception) bundle.getSerializable("key_data");
                        Toast.makeText(this.getApplicationContext(), this.getResources().getString(R.string.login_server_wrong,e.getMessage()), Toast.LENGTH_LONG).show();
                        break;
                    case 1:
                        int errorCode = bundle.getInt("key_data");
                        Toast.makeText(this.getApplicationContext(), ErrorMessages.getMessage(errorCode, this.getApplicationContext()), Toast.LENGTH_LONG).show();
                        break;
                    case 2:
                        errorCode = bundle.getInt("key_data");
                        Toast.makeText(this.getApplicationContext(), String.format(this.getResources().getString(R.string.exitby_server), errorCode), Toast.LENGTH_LONG).show();
                }
            }
        }

        // Each support line gets the accent colour and an underline on its last 17, 16 or 24
        // characters, so each string resource must be at least that long; every span uses the same
        // flags value.
        String sSource = this.getResources().getString(R.string.email_support);
        SpannableString styledText = new SpannableString(sSource);
        styledText.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.color_EB553A)), styledText.length() - 17, styledText.length(), 33);
        styledText.setSpan(new UnderlineSpan(), styledText.length() - 17, styledText.length(), 33);

        emailSupportText.setText(styledText, TextView.BufferType.SPANNABLE);

        String sWebsita = this.getResources().getString(R.string.Website_support);
        SpannableString styledWeb = new SpannableString(sWebsita);
        styledWeb.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.color_EB553A)), styledWeb.length() - 16, styledWeb.length(), 33);
        styledWeb.setSpan(new UnderlineSpan(), styledWeb.length() - 16, styledWeb.length(), 33);

        websiteSupportText.setText(styledWeb, TextView.BufferType.SPANNABLE);

        String sTele = this.getResources().getString(R.string.Telegram_support);
        SpannableString styledTele = new SpannableString(sTele);
        styledTele.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.color_EB553A)), styledTele.length() - 24, styledTele.length(), 33);
        styledTele.setSpan(new UnderlineSpan(), styledTele.length() - 24, styledTele.length(), 33);

        telegramSupportText.setText(styledTele, TextView.BufferType.SPANNABLE);

    }

    /**
     * Must run before showInitialStatus, which writes into these fields.
     */
    public final void initViews() {
        this.versionText = findViewById(R.id.tv_version);
        this.accountInput = findViewById(R.id.et_account);
        this.passwordInput = findViewById(R.id.et_password);
        this.confirmButton = findViewById(R.id.tv_confirm);
        this.emailSupportText = findViewById(R.id.email_support);
        this.websiteSupportText = findViewById(R.id.Website_support);
        this.telegramSupportText = findViewById(R.id.Telegram_support);
        this.deviceIdText = findViewById(R.id.andoirdID_tv);

        this.loadingDialog = new LoadingDialog(this);

        this.versionText.setText("V " + AppUtil.getVersionName(this.getApplicationContext()));

        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        // The device ID label is set only when the zenroza_mac preference is non-empty.
        String macId = PrefsUtil.getString(LocalApplication.mContext,"zenroza_mac","");

        if(!TextUtils.isEmpty(macId)){
            deviceIdText.setText("(DevicesID:"+macId+")");
        }
    }

    /**
     * Both fields are trimmed, and the account is checked before the password, so at most one
     * validation toast appears.
     */
    public final void login() {

        String text = this.accountInput.getText().toString().trim();
        String password = this.passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this.getApplicationContext(), R.string.invaild_account, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(this.getApplicationContext(), R.string.invaild_password, Toast.LENGTH_SHORT).show();
        } else {
            loadingDialog.show();
            PlayerManager.getInstance().login(text, password).enqueue(new LoginRequest.LoginCallback() {
                @Override
                public void onSuccess(LoginInfo loginInfo) {
                    loadingDialog.dismiss();
                    // Result 0 with no days left logs out and opens nothing. Any other result
                    // shows the ErrorMessages text for that code, and only result 0 with days left
                    // moves on to ActivityLivePlay and finishes this screen.
                    if (loginInfo.getResult() == 0 && loginInfo.getDays() <= 0) {
                        PlayerManager.getInstance().logout();
                        Toast.makeText(getApplicationContext(), R.string.dialog_server_expired, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(), ErrorMessages.getMessage(loginInfo.getResult(), getApplicationContext()), Toast.LENGTH_LONG).show();
                        if (loginInfo.getResult() == 0) {
                            startActivity(new Intent(LoginActivity.this, ActivityLivePlay.class));
                            finish();
                        }
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    // The loading dialog is dismissed on both paths, so a failure leaves the form
                    // usable for another try.
                    loadingDialog.dismiss();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.login_server_wrong,e.getMessage()), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {
        // Unless loginState is 2 and days remain, the first Back only shows a hint, and a second
        // press within 2000 ms falls through. Example: presses at 10,000 and 11,500 ms close the
        // screen; presses at 10,000 and 12,500 ms show the hint twice.
        Integer active = PlayerManager.getInstance().loginState.getValue();
        Integer status = PlayerManager.getInstance().getRemainingDays().getValue();
        if (active != 2 || status <= 0) {
            long current = SystemClock.uptimeMillis();
            if (current - this.lastBackPressTime > 2000L) {
                this.lastBackPressTime = current;
                Toast.makeText(this.getApplicationContext(), R.string.press_again_to_exit, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_login);
        Logger.debug("LoginActivity", "LoginActivity onCreate");
        this.initViews();
        this.showInitialStatus();
    }

    @Override
    public void onDestroy() {
        // Uses the same test as onBackPressed: unless loginState is 2 with days left, the
        // application's onDestory runs before the activity is destroyed, and any exception from it
        // is only printed.
        Integer active = PlayerManager.getInstance().loginState.getValue();
        Integer status = PlayerManager.getInstance().getRemainingDays().getValue();
        if (active != 2 || status <= 0) {
            try {
                LocalApplication.getInstance().onDestory();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onDestroy();
    }



}
