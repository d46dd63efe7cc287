/*
 * Callbacks for item selection by position, plain clicks, and detailed clicks carrying position
 * and an extra string.
 */
package app.listener;

import android.view.View;

public interface ItemClickListener {
    void onItemSelected2(int position, String item);
    void onItemClick2(View view, String item);
    void onItemClickDetail(View view, String item, int position, String extra);
}
