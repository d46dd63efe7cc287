/*
 * Focus and display helpers for a remote-driven UI. They move selection and focus in ListView,
 * RecyclerViewTV and TextView, and pick a left icon for a menu entry by comparing its label with
 * localized strings. They also spread a six-character string over six digit views. Focus requests
 * are paired with requestFocusFromTouch, which also leaves touch mode if needed so the focused
 * item is drawn as focused. Strings, drawables and dimensions come from the application-wide
 * context.
 */
package app.util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.application.LocalApplication;
import com.brivetor.stv.live.view.RecyclerViewTV;

/**
 * FocusUtil处理焦点选中
 * 
 * 
 */
public class FocusUtil {
	/**
	 * 选中某个条目
	 * 
	 * @param position
	 * @param listView
	 */
	public static void selectListItem(int position, ListView listView) {
		// The row is selected first. Focus is then requested both ways, so the list takes focus
		// with that row already chosen.
		listView.setSelection(position);
		listView.requestFocus();
		listView.requestFocusFromTouch();
	}

	public static void selectListItemFromTop(int position, int top, ListView listView) {
		// top is the pixel offset of the selected row from the list's top edge.
		listView.setSelectionFromTop(position, top);
		listView.requestFocus();
		listView.requestFocusFromTouch();
	}
	
	/**
	 * 为listview设置焦点
	 * 
	 * @param lv
	 */
	public static void focusListView(ListView lv) {
		lv.requestFocus();
		lv.requestFocusFromTouch();
	}
	
	public static void focusTextView(TextView tv) {
		// Made focusable first, because requestFocus has no effect on a view that cannot take
		// focus.
		tv.setFocusable(true);
		tv.requestFocus();
		tv.requestFocusFromTouch();
	}

	/**
	 * 
	 * <p>
	 * Description: 设置菜单图标
	 * </p>
	 * 
	 */
	public static void setMenuIcon(TextView mTvMenuItem, String lable) {
		Drawable drawable = null;

		// Labels must equal one of these six localized strings exactly, because setBounds is
		// called on the chosen drawable below.
		if (lable.equals(LocalApplication.mContext.getString(R.string.live_play_search))) {
			drawable = LocalApplication.mContext.getResources().getDrawable(R.drawable.search);
		} else if (lable.equals(LocalApplication.mContext.getString(R.string.live_play_history))) {
			drawable = LocalApplication.mContext.getResources().getDrawable(R.drawable.history);
		} else if (lable.equals(LocalApplication.mContext.getString(R.string.live_play_favorite))) {
			drawable = LocalApplication.mContext.getResources().getDrawable(R.drawable.favorite);
		} else if (lable.equals(LocalApplication.mContext.getString(R.string.live_play_subscribe))) {
			//订购列表
			drawable = LocalApplication.mContext.getResources().getDrawable(R.drawable.list_subscribe);
		} else if (lable.equals(LocalApplication.mContext.getString(R.string.live_play_settings))) {
			drawable = LocalApplication.mContext.getResources().getDrawable(R.drawable.set);
		} else if (lable.equals(LocalApplication.mContext.getString(R.string.live_play_category))) {
			drawable = LocalApplication.mContext.getResources().getDrawable(R.drawable.list);
		}

		// Both branches give the same square bounds from the _35px_in720p dimension.
		// setCompoundDrawables draws a drawable only within bounds that have already been set.
		if (lable.equals(LocalApplication.mContext.getString(R.string.live_play_search)))
			drawable.setBounds(
					0,
					0,
					(int) LocalApplication.mContext.getResources().getDimension(R.dimen._35px_in720p),
					(int) LocalApplication.mContext.getResources().getDimension(R.dimen._35px_in720p));
		else
			drawable.setBounds(
					0,
					0,
					(int) LocalApplication.mContext.getResources().getDimension(R.dimen._35px_in720p),
					(int) LocalApplication.mContext.getResources().getDimension(R.dimen._35px_in720p));
		mTvMenuItem.setCompoundDrawables(drawable, null, null, null);
	}
	


    /**
     * 列表可见时移动到指定位置，并让该位置的条目请求焦点
     *
     * @param position 将要获取焦点的索引
     */
    public static void focusItemAt(RecyclerViewTV recyclerViewTV, int position) {
        if(recyclerViewTV != null && recyclerViewTV.getVisibility() == View.VISIBLE) {
            // A null or non-visible list is left alone. The scroll comes first so the target row
            // can be attached, but its view holder may not exist until the list lays out again.
            recyclerViewTV.scrollToPosition(position);
            // A null view holder or a null itemView skips the focus request.
            if(recyclerViewTV.findViewHolderForAdapterPosition(position) != null) {
                View view = recyclerViewTV.findViewHolderForAdapterPosition(position).itemView;
                if(view != null) {
                    view.requestFocus();
                }
            }
        }
    }


	public static void setDigitTexts(TextView tvDig1, TextView tvDig2, TextView tvDig3, TextView tvDig4, TextView tvDig5, TextView tvDig6, String lastModify){
		if (lastModify != null && lastModify.length()>=6) {
			// Each of the first six characters goes to one view in order, so "123456" shows 1 to
			// 6. Extra characters are ignored.
			tvDig1.setText(lastModify.substring(0, 1));
			tvDig2.setText(lastModify.substring(1, 2));
			tvDig3.setText(lastModify.substring(2, 3));
			tvDig4.setText(lastModify.substring(3, 4));
			tvDig5.setText(lastModify.substring(4, 5));
			tvDig6.setText(lastModify.substring(5, 6));
		} else {
			// A null or shorter string shows the fixed digits 0, 4, 0, 0, 0, 0.
			tvDig1.setText("0");
			tvDig2.setText("4");
			tvDig3.setText("0");
			tvDig4.setText("0");
			tvDig5.setText("0");
			tvDig6.setText("0");
		}
	}
}
