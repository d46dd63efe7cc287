/*
 * Lets a user with a paid service change their password on a form with old, new and confirm
 * fields. Each field is paired with an image toggle that shows or masks its text. On the confirm
 * click, onClick checks the service, the network and the two new entries, then changePassword
 * sends the old and confirm values through PlayerManager on an io thread. A result of 0 clears the
 * password kept in the stored UserInfo and posts message 1010 a second later through a
 * WeakHandler. Its handlerMessage then shows a toast and returns to LoginActivity. Other results
 * and errors are shown as toasts with a short code.
 */
package app.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.player.PlayerManager;
import app.net.device.UserManager;
import c.f.a.a.dialog.RemindDialog;
import app.util.AppUtil;
import app.util.ConfigUtils;
import app.util.Logger;
import app.util.MessageListener;
import app.util.UiUtils;
import app.util.WeakHandler;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.activity.LoginActivity;
import com.brivetor.stv.live.login.bean.ResultBean;
import com.brivetor.stv.live.util.LQREditText;
import com.zenroza.requestapi.bean.UserInfo;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class PasswordFragment extends Fragment implements View.OnClickListener,
        View.OnFocusChangeListener, MessageListener {
    public View rootView;
    public TextView confirmButton;
    public LQREditText newPasswordEdit, confirmPasswordEdit, oldPasswordEdit;
    public ImageView newToggle, confirmToggle, oldToggle;
    public ImageView loadingView;
    /**
     * Each visibility field holds "show" or "hide" for its field's toggle. They are null until
     * onActivityCreated sets them, and the toggle handlers call equals on them.
     */
    public String oldVisibility;
    public String newVisibility;
    public String confirmVisibility;
    public RemindDialog netDialog;
    /**
     * Held so onDestroy can cancel a change that is still running.
     */
    public Disposable passwordDisposable;

    public PasswordFragment() {

    }

    public static ImageView getLoadingView(PasswordFragment fragment) {
        return fragment.loadingView;
    }

    /**
     * The subscriber in changePassword reaches the handler and the loading view through these
     * static accessors.
     */
    public static WeakHandler getHandler(PasswordFragment fragment) {
        return fragment.handler;
    }

    /**
     * The fragment is passed as the MessageListener whose handlerMessage receives what is sent
     * through this handler.
     */
    public WeakHandler handler = new WeakHandler(this);

    @Override
    public void handlerMessage(Message msg) {
        // The loading image is hidden for any message; only 1010 does more.
        UiUtils.setLoadingVisible(loadingView, false);
        // 1010 is posted once the password change has succeeded
        if (msg.what == 1010) {
            String sucess = getResources().getString(R.string.sucesso);
            Toast.makeText(getContext(), sucess, Toast.LENGTH_LONG).show();
            // After success the user goes back to LoginActivity. The finish step is skipped when
            // getActivity() returns null.
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * Shows the loading image, then subscribes with one consumer for the reply and one for errors;
     * both run on the main thread and hide the loading image first.
     */
    @SuppressLint("CheckResult")
    public void changePassword() {
        UiUtils.setLoadingVisible(loadingView, true);
        // The new password sent is the confirm field's text, which onClick has already checked
        // equals the new field's text; both values are trimmed, as in those checks.
        passwordDisposable = PlayerManager.getInstance().changePassword(oldPasswordEdit.getText().toString().trim()
                    , confirmPasswordEdit.getText().toString().trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResultBean>() {
                    @Override
                    public void accept(ResultBean resultBean) {
                        UiUtils.setLoadingVisible(getLoadingView(PasswordFragment.this), false);
                        if (resultBean != null) {
                            if (resultBean.getResult() == 0) {
                                // Success also clears the password saved with the stored user info
                                // before it is written back.
                                UserInfo userInfo = UserManager.getUserInfo(getActivity());
                                if (userInfo != null) {
                                    userInfo.setPassword("");
                                }
                                UserManager.saveUserInfo(getContext(), userInfo);
                                // The return to login waits one second for message 1010; onDestroy
                                // removes that message if the screen is destroyed first.
                                getHandler(PasswordFragment.this).sendEmptyMessageDelayed(1010, 1000L);
                            } else {
                                // A non-zero result is shown with its code: a result of 3 puts
                                // "E|3" into the R.string.password_failed text, while a null reply
                                // uses "E|201,Server.".
                                String msg = getResources().getString(R.string.password_failed, "E|" + resultBean.getResult());
                                Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            String msg = getResources().getString(R.string.password_failed, "E|201,Server.");
                            Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Any thrown error hides the loading image and shows the fixed code
                        // "E|202"; its message goes only to the debug log.
                        UiUtils.setLoadingVisible(getLoadingView(PasswordFragment.this), false);
                        Logger.debug("TAG", "throwable is " + throwable.getMessage());
                        String msg = getResources().getString(R.string.password_failed, "E|202");
                        Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * A request still running and the delayed return to login are dropped with the screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (passwordDisposable != null) {
            passwordDisposable.dispose();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the three toggles and the confirm button get listeners. The edit fields keep their
        // layout input types until a toggle changes them.
        rootView = inflater.inflate(R.layout.configura, container, false);
        confirmButton = (TextView) rootView.findViewById(R.id.btn_okey);
        TextView tvTips = (TextView) rootView.findViewById(R.id.tv_tips);
        LinearLayout ll = (LinearLayout) rootView.findViewById(R.id.ll);
        oldToggle = (ImageView) rootView.findViewById(R.id.old_del);
        newToggle = (ImageView) rootView.findViewById(R.id.insia_del);
        confirmToggle = (ImageView) rootView.findViewById(R.id.confirme_del);
        confirmButton.setOnClickListener(this);
        oldToggle.setOnClickListener(this);
        newToggle.setOnClickListener(this);
        confirmToggle.setOnClickListener(this);

        // Focus listeners go on the toggles, not on the edit fields, so onFocusChange only sees
        // the three toggle ids.
        oldToggle.setOnFocusChangeListener(this);
        newToggle.setOnFocusChangeListener(this);
        confirmToggle.setOnFocusChangeListener(this);

        newPasswordEdit = (LQREditText) rootView.findViewById(R.id.insia_ed);
        oldPasswordEdit = (LQREditText) rootView.findViewById(R.id.old_ed);
        loadingView = (ImageView) rootView.findViewById(R.id.loading_iv);
        confirmPasswordEdit = (LQREditText) rootView.findViewById(R.id.confirme_ed);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // All three fields start masked, so the first toggle click on any of them switches it to
        // "show".
        oldVisibility = "hide";
        newVisibility = "hide";
        confirmVisibility = "hide";
        boolean hasPaidService = UserManager.isPaidService();
        // Without a paid service the three fields are made unfocusable and disabled, except when
        // the network type is 0, the value onClick treats as a broken connection.
        if (!hasPaidService && ConfigUtils.getCurrentNetworkType() != 0) {
            newPasswordEdit.setFocusable(false);
            confirmPasswordEdit.setFocusable(false);
            oldPasswordEdit.setFocusable(false);
            newPasswordEdit.setEnabled(false);
            confirmPasswordEdit.setEnabled(false);
            oldPasswordEdit.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Without a paid service every click is ignored, the visibility toggles included.
        if (!UserManager.isPaidService()) {
            return;
        }
        if (v.getId() == R.id.btn_okey) {
            final String newPassword = newPasswordEdit.getText().toString().trim();
            final String conformPassword = confirmPasswordEdit.getText().toString().trim();
            // Network type 0 shows the R.string.dialog_net_break dialog, and nothing is checked or
            // sent.
            if (ConfigUtils.getCurrentNetworkType() == 0) {
                // A new RemindDialog is made on each such click and kept in netDialog.
                netDialog = new RemindDialog(getContext());
                netDialog.showMessage(getContext().getResources().getString(R.string.dialog_net_break));
            } else {
                // Both entries must be 8 to 16 characters after trimming. "abcd1234" passes, while
                // a 7- or 17-character entry shows R.string.invaild_password and stops the click.
                if (TextUtils.isEmpty(newPassword) || ((newPassword.length() < 8) || (newPassword.length() > 16))) {
                    Toast.makeText(getContext(), getResources().getString(R.string.invaild_password), Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(conformPassword) || ((conformPassword.length() < 8) || (conformPassword.length() > 16))) {
                    Toast.makeText(getContext(), getResources().getString(R.string.invaild_password), Toast.LENGTH_LONG).show();
                    return;
                }
                // Matching is checked only after both lengths pass, so two valid but different
                // entries show R.string.lock_new_pwd_again_format_fail.
                if (!newPassword.equals(conformPassword)) {
                    Toast.makeText(getContext(), getResources().getString(R.string.lock_new_pwd_again_format_fail), Toast.LENGTH_LONG).show();
                    return;
                }
                // The old password is not checked here; its trimmed text is sent as entered, even
                // when empty.
                changePassword();
            }
        } else if (v.getId() == R.id.old_del) {
            // Each toggle flips its state. Hiding restores TYPE_TEXT_VARIATION_PASSWORD to mask
            // the text and uses hide_selected on phone devices and hide elsewhere; showing always
            // uses display.
            if (oldVisibility.equals("show")) {
                oldVisibility = "hide";
                oldToggle.setBackgroundResource(AppUtil.isPhoneDevice() ? R.drawable.hide_selected : R.drawable.hide);
                oldPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            } else if (oldVisibility.equals("hide")) {
                oldVisibility = "show";
                // Showing uses TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, still of TYPE_CLASS_TEXT.
                oldPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                oldToggle.setBackgroundResource(R.drawable.display);
            }
        } else if (v.getId() == R.id.insia_del) {
            // The same flip for the new-password field and its toggle.
            if (newVisibility.equals("show")) {
                newVisibility = "hide";
                newToggle.setBackgroundResource(AppUtil.isPhoneDevice() ? R.drawable.hide_selected : R.drawable.hide);
                newPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            } else if (newVisibility.equals("hide")) {
                newVisibility = "show";
                newPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                newToggle.setBackgroundResource(R.drawable.display);
            }
        } else if (v.getId() == R.id.confirme_del) {
            // The same flip for the confirm field and its toggle.
            if (confirmVisibility.equals("show")) {
                confirmVisibility = "hide";
                confirmToggle.setBackgroundResource(AppUtil.isPhoneDevice() ? R.drawable.hide_selected : R.drawable.hide);
                confirmPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            } else if (confirmVisibility.equals("hide")) {
                confirmVisibility = "show";
                confirmPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                confirmToggle.setBackgroundResource(R.drawable.display);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The drawable follows both focus and state: losing focus gives hide_selected or
        // display_selected, and gaining it gives hide or display, matching the "hide" or "show"
        // value.
        if (v.getId() == R.id.old_del) {
            if (!hasFocus) {
                if (oldVisibility.equals("hide")) {
                    oldToggle.setBackgroundResource(R.drawable.hide_selected);
                }
                if (oldVisibility.equals("show")) {
                    oldToggle.setBackgroundResource(R.drawable.display_selected);
                }
            } else {
                if (oldVisibility.equals("hide")) {
                    oldToggle.setBackgroundResource(R.drawable.hide);
                }
                if (oldVisibility.equals("show")) {
                    oldToggle.setBackgroundResource(R.drawable.display);
                }
            }

        } else if (v.getId() == R.id.insia_del) {
            if (!hasFocus) {
                if (newVisibility.equals("hide")) {
                    newToggle.setBackgroundResource(R.drawable.hide_selected);
                }
                if (newVisibility.equals("show")) {
                    newToggle.setBackgroundResource(R.drawable.display_selected);
                }
            } else {
                if (newVisibility.equals("hide")) {
                    newToggle.setBackgroundResource(R.drawable.hide);
                }
                if (newVisibility.equals("show")) {
                    newToggle.setBackgroundResource(R.drawable.display);
                }
            }
        } else if (v.getId() == R.id.confirme_del) {
            if (!hasFocus) {
                if (confirmVisibility.equals("hide")) {
                    confirmToggle.setBackgroundResource(R.drawable.hide_selected);
                }
                if (confirmVisibility.equals("show")) {
                    confirmToggle.setBackgroundResource(R.drawable.display_selected);
                }
            } else {
                if (confirmVisibility.equals("hide")) {
                    confirmToggle.setBackgroundResource(R.drawable.hide);
                }
                if (confirmVisibility.equals("show")) {
                    confirmToggle.setBackgroundResource(R.drawable.display);
                }
            }
        }
    }
}
