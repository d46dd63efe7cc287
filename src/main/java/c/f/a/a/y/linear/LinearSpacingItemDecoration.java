/*
 * Item decoration that adds fixed gaps around each item of a linear list, choosing which sides get
 * them from the layout manager's orientation.
 */
package c.f.a.a.y.linear;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Linear spacing item decoration
 */

public class LinearSpacingItemDecoration extends RecyclerView.ItemDecoration {


    public int horizontalSpacing;
    public int verticalSpacing;

    public LinearSpacingItemDecoration(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Throws ClassCastException unless the layout manager is a LinearLayoutManager or a
        // subclass of it.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int orientation = linearLayoutManager.getOrientation();
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Vertical: every item gets top, left and right gaps, and only the last item also gets
            // a bottom gap so the list ends with padding.
            if (parent.getChildAdapterPosition(view)==linearLayoutManager.getItemCount()-1)
                outRect.bottom = verticalSpacing;
            outRect.top = verticalSpacing;
            outRect.right = outRect.left = horizontalSpacing;
        } else {
            // Horizontal: every item gets left, top and bottom gaps, and only the last item also
            // gets a right gap.
            if (parent.getChildAdapterPosition(view)==linearLayoutManager.getItemCount()-1)
                outRect.right = horizontalSpacing;
            outRect.bottom=outRect.top = verticalSpacing;
            outRect.left = horizontalSpacing;
        }

    }
}
