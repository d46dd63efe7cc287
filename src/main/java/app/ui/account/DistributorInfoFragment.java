/*
 * Shows three distributor values saved in PrefsUtil, each formatted into its own string template,
 * in a layout inflated from R.layout.contarevendedor. showDistributorInfo reads the preferences
 * again on every call. It runs once after the activity is created and again whenever the fragment
 * is shown while UserManager reports a login.
 */
package app.ui.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.net.device.UserManager;
import app.util.PrefsUtil;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.application.LocalApplication;

public class DistributorInfoFragment extends Fragment implements View.OnClickListener {
    public View rootView;
    public TextView nameView;
    public TextView phoneView;
    public TextView emailView;

    public DistributorInfoFragment() {

    }

    /**
     * The three text fields are bound here, before onActivityCreated writes into them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.contarevendedor, container, false);
        nameView = (TextView) rootView.findViewById(R.id.conta_name);
        phoneView = (TextView) rootView.findViewById(R.id.conta_phone);
        emailView = (TextView) rootView.findViewById(R.id.conta_email);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showDistributorInfo();
    }

    /**
     * A missing key gives an empty string, so every template is still set, just with an empty
     * value.
     */
    public void showDistributorInfo() {
        String name = PrefsUtil.getString(LocalApplication.mContext, "distributorInfoName", "");
        String realName = PrefsUtil.getString(LocalApplication.mContext, "distributorInfoRealName", "");
        String phone = PrefsUtil.getString(LocalApplication.mContext, "distributorInfoPhone", "");
        emailView.setText(String.format(getResources().getString(R.string.email_conta), name));
        nameView.setText(String.format(getResources().getString(R.string.name_conta), realName));
        phoneView.setText(String.format(getResources().getString(R.string.phone_conta), phone));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment while logged out keeps the values read at the last call.
        if (!hidden) {
            if (UserManager.isLoggedIn()) {
                showDistributorInfo();
            }
        }
    }

    @Override
    public void onClick(View v) {

    }
}
