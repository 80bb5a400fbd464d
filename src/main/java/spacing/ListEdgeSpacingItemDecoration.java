/*
 * Sets only left and right offsets: edgeSpacing before the first item and after the last, with
 * half the spacing on each side of every boundary between items.
 */
package spacing;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ListEdgeSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final Integer spacing;
    public final Integer edgeSpacing;

    public ListEdgeSpacingItemDecoration(Integer spacing, Integer edgeSpacing) {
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
        int position = parent.getChildAdapterPosition(view);

        // Position 0 is checked first, so a one-item list gets edgeSpacing on the left but only
        // half spacing on the right.
        if (position == 0) {
            outRect.left = edgeSpacing;
            outRect.right = spacing / 2;
        } else if (position == parent.getAdapter().getItemCount() - 1) {
            outRect.left = spacing / 2;
            outRect.right = edgeSpacing;
        } else {
            outRect.left = spacing / 2;
            outRect.right = spacing / 2;
        }
    }
}
