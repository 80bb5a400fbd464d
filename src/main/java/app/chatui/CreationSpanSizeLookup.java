/*
 * Sizes cells in the two-column creations grid: a row whose adapter view type is 1 spans both
 * columns and any other type fills one, so the fragment's adapter must exist before layout runs.
 */
package app.chatui;

import androidx.recyclerview.widget.GridLayoutManager;

public final class CreationSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final CreationsFragment fragment;

    public CreationSpanSizeLookup(final CreationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        if (fragment.adapter.getItemViewType(position) == 1) {
            return 2;
        } else {
            return 1;
        }
    }
}
