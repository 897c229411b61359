/*
 * Draws a drawable as a separator between RecyclerView items: below each item in vertical mode, or
 * to its right otherwise. getItemOffsets reserves the divider's intrinsic height or width as space
 * after each item, and onDraw paints into that same gap. The two methods must therefore agree on
 * orientation and skip the same last item. Margins and orientation are plain fields, read on each
 * layout and draw pass.
 */
package com.garnelin.ui.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

public class CustomDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;
    private int marginLeft = 0;
    private int marginRight = 0;
    private int orientation = DividerItemDecoration.VERTICAL;


    public CustomDividerItemDecoration(Context context, int res) {
        this.divider = ContextCompat.getDrawable(context, res);
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // No divider after the last item
        if (position == parent.getAdapter().getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
        } else {
            // Any orientation value other than VERTICAL is treated as horizontal.
            if (orientation == DividerItemDecoration.VERTICAL) {
                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
            } else {
                outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Vertical dividers span the padded width minus the margins. For a width of 1080, padding
        // of 16 on both sides, marginLeft 32 and marginRight 0, they run from 48 to 1064.
        final int left = parent.getPaddingLeft() + marginLeft;
        final int right = parent.getWidth() - parent.getPaddingRight() - marginRight;
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // No divider after the last item
            if (parent.getChildAdapterPosition(child) == parent.getAdapter().getItemCount() - 1) {
                continue;
            }
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == DividerItemDecoration.VERTICAL) {
                final int top = child.getBottom() + layoutParams.bottomMargin;
                final int bottom = top + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
            } else {
                // In horizontal mode the side margins are not used. The divider spans the child's
                // height inside its vertical margins and starts after its right margin.
                final int top = child.getTop() + layoutParams.topMargin;
                final int bottom = child.getBottom() - layoutParams.bottomMargin;
                final int dividerLeft = child.getRight() + layoutParams.rightMargin;
                final int dividerRight = dividerLeft + divider.getIntrinsicWidth();
                divider.setBounds(dividerLeft, top, dividerRight, bottom);
            }
            divider.draw(c);
        }
    }

    public void setMargin(int left, int right) {
        this.marginLeft = left;
        this.marginRight = right;
    }

    public void setOrientation(int type) {
        this.orientation = type;
    }

}
