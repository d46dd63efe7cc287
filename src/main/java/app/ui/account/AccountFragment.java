/*
 * Shows the account name, service, expiry date and remaining days in a layout inflated from
 * R.layout.minhaconta. When UserManager reports a login, the values come from PlayerManager's user
 * info and UserManager. Otherwise onActivityCreated fills them from values kept in PrefsUtil. The
 * fragment stays registered with EventBus from onCreateView to onDestroy, so a ResetEvent re-runs
 * showAccountInfo; being shown again while logged in does the same. A click on R.id.sair_tv opens
 * LoginActivity and finishes the host activity.
 */
package app.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.event.ResetEvent;
import app.player.PlayerManager;
import app.net.device.UserManager;
import app.util.DateUtil;
import app.util.Logger;
import app.util.PrefsUtil;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.activity.LoginActivity;
import com.brivetor.stv.live.application.LocalApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class AccountFragment extends Fragment implements View.OnClickListener {
    public View rootView;
    public TextView logoutView, accountView, serviceView, expiryView, remainingDaysView;

    public AccountFragment() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.minhaconta, container, false);
        logoutView = (TextView) rootView.findViewById(R.id.sair_tv);
        accountView = (TextView) rootView.findViewById(R.id.acoount_minhaconta);
        serviceView = (TextView) rootView.findViewById(R.id.service_minhaconta);
        TextView remainingView = (TextView) rootView.findViewById(R.id.remaining_minhaconta);
        expiryView = (TextView) rootView.findViewById(R.id.expired_minhaconta);
        remainingDaysView = (TextView) rootView.findViewById(R.id.remaining_day);
        logoutView.setOnClickListener(this);
        // The guard is needed because onCreateView can run more than once for one fragment
        // instance, and EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!UserManager.isLoggedIn()) {
            // not logged in: show what was stored at the last login
            long currentTime = PrefsUtil.getLong(LocalApplication.mContext,
                    "currentTime",
                    -1L);
            // The stored period must be a decimal integer string, or parseInt throws here; a
            // missing key falls back to "0".
            int days = Integer.parseInt(PrefsUtil.getString(LocalApplication.mContext,
                    "validityPeriod",
                    "0"));
            String AC_INFO = PrefsUtil.getString(LocalApplication.mContext,
                    "AC_INFO",
                    "");
            accountView.setText(String.format(getResources().getString(R.string.conta),
                    AC_INFO));
            String serviceName = PrefsUtil.getString(LocalApplication.mContext,
                    "key_login_service_name",
                    "");
            serviceView.setText(String.format(getResources().getString(R.string.serviço),
                    serviceName));
            // The date is first set to a blank, so the label still appears when no time was stored
            // or the date cannot be formatted.
            expiryView.setText(String.format(getResources().getString(R.string.data), " "));
            Logger.debug("TAG", "currenttime is " + currentTime);
            Logger.debug("TAG", "days is " + days);
            // -1 is the default when no "currentTime" was saved, and then no date is computed.
            // Otherwise the date is currentTime moved forward by the stored days; any exception is
            // printed and the blank date stays.
            if (currentTime != -1L) {
                try {
                    String formattedDate = DateUtil.addDaysFormatted(currentTime, days);
                    if (!TextUtils.isEmpty(formattedDate)) {
                        expiryView.setText(String.format(getResources().getString(R.string.data),
                                DateUtil.addDaysFormatted(currentTime, days)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A negative stored period leaves the remaining-days text unchanged; the default of 0
            // shows " 0 day".
            if (days >= 0) {
                remainingDaysView.setText(" " + days + " day");
            }
        } else {
            showAccountInfo();
        }
    }

    /**
     * Replaces a blank account with R.string.visitor and a blank service with an empty string. It
     * then sets the remaining days without the non-negative check of the logged-out branch and
     * finishes with showExpiryDate.
     */
    public void showAccountInfo() {
        String account = PlayerManager.getInstance().getUserInfo().getAccount();
        accountView.setText(String.format(getResources().getString(R.string.conta),
                TextUtils.isEmpty(account) ? LocalApplication.mContext.getResources().getString(R.string.visitor) : account));

        String serviceName = PlayerManager.getInstance().getUserInfo().getServiceName();
        serviceView.setText(String.format(getResources().getString(R.string.serviço),
                TextUtils.isEmpty(serviceName) ? "" : serviceName));
        int days = UserManager.getRemainingDays();
        remainingDaysView.setText(" " + days + " day");

        showExpiryDate();
    }

    /**
     * Adds UserManager's remaining days to its stored time. When that time is -1 or formatting
     * throws, the expiry label keeps whatever text it already had.
     */
    public void showExpiryDate() {
        long currentTime = UserManager.getCurrentTime2();
        int days = UserManager.getRemainingDays();
        if (currentTime != -1L) {
            try {
                String formattedDate = DateUtil.addDaysFormatted(currentTime, days);
                if (!TextUtils.isEmpty(formattedDate)) {
                    expiryView.setText(String.format(getResources().getString(R.string.data),
                            DateUtil.addDaysFormatted(currentTime, days)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Logging out opens LoginActivity. The finish step is skipped when getActivity() returns null.
        if (v.getId() == R.id.sair_tv) {
            Intent i = new Intent(getActivity(), LoginActivity.class);
            startActivity(i);
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * Delivered on the main thread, so views can be set directly; it refreshes the live values
     * without checking the login state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateData(ResetEvent event) {
        if (event != null) {
            showAccountInfo();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the logged-in values are refreshed; the stored values shown to a logged-out user
        // are read only in onActivityCreated.
        if (!hidden) {
            if (UserManager.isLoggedIn()) {
                showAccountInfo();
            }
        }
    }
}
