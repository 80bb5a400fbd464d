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
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every view but the one at adapter position 0 gets topSpacing. Other sides stay untouched.
        if (parent.getChildAdapterPosition(view) != 0) {
            outRect.top = topSpacing;
        }
    }
}
