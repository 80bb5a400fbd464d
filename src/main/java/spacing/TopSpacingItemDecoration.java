package spacing;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class TopSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final Integer topSpacing;

    public TopSpacingItemDecoration(Integer itemSpacing) {
        topSpacing = itemSpacing;
    }

    @Override
    public final void d(Rect outRect, View view, RecyclerView parent) {
        parent.getClass();
        // Every view except the one E reports as 0 gets topSpacing. Other sides stay untouched.
        if (RecyclerView.E(view) != 0) {
            outRect.top = topSpacing;
        }
    }
}
