/*
 * Sets a layout manager on a RecyclerView and adds spacing between items, converting both dp gaps
 * to pixels.
 */
package c.f.a.a.x.grid;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.f.a.a.y.linear.LinearSpacingItemDecoration;
import app.live.core.common.util.SizeUtil;

public class RecyclerGridSetup {

    public static void setupGrid(RecyclerView rv, Context context, GridLayoutManager lm, int spanCount, int h_space, int w_space){

        rv.setLayoutManager(lm);
        // GridLayoutManager extends LinearLayoutManager, so the cast inside this decoration
        // succeeds; h_space becomes the horizontal gap, w_space the vertical one, and spanCount is
        // not used.
        rv.addItemDecoration(new LinearSpacingItemDecoration(SizeUtil.dpToPx(context, h_space), SizeUtil.dpToPx(context, w_space)));//设置item间隔

    }
}
