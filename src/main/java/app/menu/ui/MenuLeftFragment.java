/*
 * Shows the left-hand backdrop of the main menu at 90% opacity. A click on it posts a HideEvent of
 * type 2 on RxBus for subscribers to close the menu.
 */
package app.menu.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import app.util.RxBus;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.events.HideEvent;

public class MenuLeftFragment extends Fragment implements View.OnClickListener {

    public RelativeLayout layout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.menu_left_view, container, false);
        layout = (RelativeLayout) v.findViewById(R.id.ly_bg);
        // Matches the 0.9 alpha that MenuRightFragment gives its list and background, so both
        // halves look alike.
        layout.setAlpha(0.9f);
        layout.setOnClickListener(this);
        return v;
    }


    @Override
    public void onActivityCreated(Bundle outState) {
        super.onActivityCreated(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the backdrop is registered with this listener, so this is the one case handled.
            case R.id.ly_bg:
                HideEvent event = new HideEvent();
                event.type = 2;
                RxBus.getInstance().post(event);
                break;
        }
    }
}
