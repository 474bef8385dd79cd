/*
 * The dp gap is turned into pixels once, rounded to the nearest, and each item gets a share of it
 * by its column. Example with spacing 22 px and 2 columns: column 0 gets left 22 and right 11, and
 * column 1 gets left 11 and right 22. That makes the outer edges and the middle gap all 22 px.
 */
package com.fensazo.mgfy.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Equal gaps of dp between the columns of a staggered grid and around it.
 */
public class StaggeredDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final int spanCount;

    public StaggeredDividerItemDecoration(Context context, float dp, int spanCount) {
        this.spacing = (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;
        outRect.bottom = spacing;
        // Only the first spanCount adapter positions get a top gap; every item gets a bottom gap.
        if (parent.getChildAdapterPosition(view) < spanCount) {
            outRect.top = spacing;
        }
    }
}
