/*
 * Reserves a one-dp gap on every side of each RecyclerView cell and fills that gap with light grey
 * strips drawn beneath the cells.
 */
package com.cynolia.mdfrs.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a one-dp light grey line around every cell of a grid, in a gap it reserves on each side.
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    private final int mInsets;
    private final Paint mPaint = new Paint();

    public GridDividerDecoration(Context context) {
        // One dp rounded to pixels, never less than one. For example, density 2.75 gives 3 px and
        // density 0.4 gives 1 px.
        mInsets = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
        mPaint.setColor(Color.LTGRAY);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Adjacent cells are separated by two insets, one from each cell.
        outRect.set(mInsets, mInsets, mInsets, mInsets);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int left = child.getLeft() - mInsets;
            int top = child.getTop() - mInsets;
            int right = child.getRight() + mInsets;
            int bottom = child.getBottom() + mInsets;
            // The top and bottom strips span the full padded width, corners included.
            c.drawRect(left, top, right, child.getTop(), mPaint);
            c.drawRect(left, child.getBottom(), right, bottom, mPaint);
            // The side strips cover only the child's height, so the corners are not painted twice.
            c.drawRect(left, child.getTop(), child.getLeft(), child.getBottom(), mPaint);
            c.drawRect(child.getRight(), child.getTop(), right, child.getBottom(), mPaint);
        }
    }
}
