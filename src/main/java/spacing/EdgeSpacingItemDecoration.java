/*
 * Gives each RecyclerView item horizontal spacing on both sides and vertical spacing below, and
 * adds vertical spacing above only the first item, so the gap between neighbouring items is never
 * doubled.
 */
package spacing;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class EdgeSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final Integer verticalSpacing;
    public final Integer horizontalSpacing;

    public EdgeSpacingItemDecoration(Integer verticalSpacing, Integer horizontalSpacing) {
        this.verticalSpacing = verticalSpacing;
        this.horizontalSpacing = horizontalSpacing;
    }

    @Override
    public final void getItemOffsets(
            Rect outRect,
            View view,
            RecyclerView parent,
            RecyclerView.State state
    ) {
        // Left and right are set on every call; unboxing a null spacing field throws
        // NullPointerException.
        outRect.left = horizontalSpacing;
        outRect.right = horizontalSpacing;
        // Only the view at adapter position 0 gets top spacing. Every view gets bottom spacing.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = verticalSpacing;
        }
        outRect.bottom = verticalSpacing;
    }
}
