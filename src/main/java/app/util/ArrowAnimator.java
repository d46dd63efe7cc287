/*
 * Moves an arrow ImageView so that its top margin sits half an item height below the focused
 * view's on-screen top. Example: focus at screen y 200 with item height 60 gives a margin of 230.
 */
package app.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ArrowAnimator {
	public static void setEpgMoveIcon(View focusView, ImageView iv, int channelItemHight) {
		if (focusView != null) {

			int[] pos = {-1, -1};
			focusView.getLocationOnScreen(pos);
			ViewGroup.MarginLayoutParams ml = (ViewGroup.MarginLayoutParams) iv.getLayoutParams();
			ml.topMargin = pos[1] + channelItemHight / 2;
			Logger.info("MoveViewUtils","setEpgMoveIcon=>" + ml.topMargin+ "##" + "Pos[1]=>" + pos[1] + "###" + "channelItemHight / 2=>" + channelItemHight / 2);
			iv.setLayoutParams(ml);
			iv.invalidate();

		}

	}

}
