/*
 * Spaces a grid with half the spacing on each side of inner column boundaries, none on the outer
 * edges, and full spacing below every item except those in a trailing partial row.
 */
package spacing;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class GridBottomSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final Integer spanCount;
    public final Integer spacing;

    public GridBottomSpacingItemDecoration(Integer spacing, Integer spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public final void getItemOffsets(
            Rect outRect,
            View view,
            RecyclerView parent,
            RecyclerView.State state
    ) {
        int position = parent.getChildAdapterPosition(view);
        int columnNumber = position % spanCount;

        // Column 0 is tested first, so with spanCount 1 every item gets only a right half gap.
        if (columnNumber == 0) {
            outRect.right = spacing / 2;
        } else if (columnNumber == spanCount - 1) {
            outRect.left = spacing / 2;
        } else {
            outRect.left = spacing / 2;
            outRect.right = spacing / 2;
        }

        // Integer division counts only full rows: with 7 items and spanCount 3, rowCount is 2.
        int rowCount = parent.getAdapter().getItemCount() / spanCount;

        // With those numbers, views at positions 0 to 5 get bottom spacing, and 6 does not.
        if (position / spanCount < rowCount) {
            outRect.bottom = spacing;
        }
    }
}
