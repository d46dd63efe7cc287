/*
 * Callback for a named action on an item, and for dismissal.
 */
package app.listener;

import android.view.View;

public interface ItemActionListener {
    void onItemAction(View view, String action, String item);

    void onDismiss();
}
