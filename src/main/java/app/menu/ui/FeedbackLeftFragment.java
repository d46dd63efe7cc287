/*
 * Shows the left-hand backdrop of the feedback menu. A click on its background posts a HideEvent
 * of type 2 on RxBus, the same type FeedbackRightFragment posts after an instant submission.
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

public class FeedbackLeftFragment extends Fragment implements View.OnClickListener {

    public RelativeLayout layout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.feedback_left_view, container, false);
        // The listener goes on the ly_bg layout, which is the id onClick checks.
        layout = (RelativeLayout) v.findViewById(R.id.ly_bg);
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ly_bg:
                HideEvent event = new HideEvent();
                event.type = 2;
                RxBus.getInstance().post(event);
                break;
        }
    }
}
