package spacing;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final Integer verticalSpacing;
    public final Integer horizontalSpacing;
    public final GridLayoutManager gridLayoutManager;

    public GridSpacingItemDecoration(Integer verticalSpacing, Integer horizontalSpacing, GridLayoutManager gridLayoutManager) {
        this.verticalSpacing = verticalSpacing;
        this.horizontalSpacing = horizontalSpacing;
        this.gridLayoutManager = gridLayoutManager;
    }

    @Override
    public final void getItemOffsets(
            Rect outRect,
            View view,
            RecyclerView parent,
            RecyclerView.State state
    ) {
        // Null spacing fields fail on unboxing.
        int position = parent.getChildAdapterPosition(view);
        int itemSpan = gridLayoutManager.getSpanSizeLookup().getSpanSize(position);
        int spanCount = gridLayoutManager.getSpanCount();
        // A view spanning spanCount fills the whole row and gets horizontalSpacing on both sides.
        if (itemSpan != spanCount) {
            // When getSpanIndex(position, 2) is 0, the outer spacing goes on the left; otherwise
            // it goes on the right.
            if (gridLayoutManager.getSpanSizeLookup().getSpanIndex(position, 2) == 0) {
                outRect.left = horizontalSpacing;
                // The inner side takes half of verticalSpacing, rounded down: 16 gives 8, and 15
                // gives 7.
                outRect.right = verticalSpacing / 2;
            } else {
                outRect.left = verticalSpacing / 2;
                outRect.right = horizontalSpacing;
            }
            outRect.bottom = verticalSpacing;
        } else {
            // item fills the whole row
            outRect.bottom = verticalSpacing;
            outRect.left = horizontalSpacing;
            outRect.right = horizontalSpacing;
        }
    }
}
