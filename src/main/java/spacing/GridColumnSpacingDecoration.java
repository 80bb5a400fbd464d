/*
 * Spaces grid columns so the first and last columns get edgeSpacing on their outer side, and each
 * inner boundary gets half the spacing from each neighbour, one full spacing in total. No top or
 * bottom offsets are set.
 */
package spacing;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class GridColumnSpacingDecoration extends RecyclerView.ItemDecoration {
    public final Integer spanCount;
    public final Integer edgeSpacing;
    public final Integer spacing;

    public GridColumnSpacingDecoration(Integer spacing, Integer edgeSpacing, Integer spanCount) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.edgeSpacing = edgeSpacing;
    }

    @Override
    public final void getItemOffsets(
            Rect outRect,
            View view,
            RecyclerView parent,
            RecyclerView.State state
    ) {
        // Example: with spanCount 3, position 4 is column 1, a middle column. A spanCount of 0
        // throws ArithmeticException.
        int columnNumber = parent.getChildAdapterPosition(view) % spanCount;

        // Column 0 is tested first, so with spanCount 1 the single column gets edgeSpacing on the
        // left and only half spacing on the right.
        if (columnNumber == 0) {
            outRect.left = edgeSpacing;
            outRect.right = spacing / 2;
        } else if (columnNumber == spanCount - 1) {
            outRect.left = spacing / 2;
            outRect.right = edgeSpacing;
        } else {
            outRect.left = spacing / 2;
            outRect.right = spacing / 2;
        }
    }
}
