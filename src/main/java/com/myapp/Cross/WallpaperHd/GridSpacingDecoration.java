package com.myapp.Cross.WallpaperHd;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/** Half the spacing on each side of every grid item, so that neighbours sit the spacing apart. */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public GridSpacingDecoration(Context context, float dp) {
        // Converts dp to px for this display, then halves and rounds. 4 dp at mdpi gives 4 px, so
        // each side gets 2 px.
        halfSpacing = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
        // Applied on every side, edges included, so an edge item keeps only half the spacing
        // against the grid's border.
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
