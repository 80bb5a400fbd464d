/*
 * Click handler bound to one pay-channel row: it stores the row's position as the adapter's
 * selection, and the full refresh redraws every row's highlight.
 */
package adapter;

import android.view.View;

public final class ChannelClickListener implements View.OnClickListener {
public final PayChannelAdapter owner;
public final int position;

public ChannelClickListener(PayChannelAdapter owner, int position) {
    this.owner = owner;
    this.position = position;
}

  // Selects the clicked channel and refreshes the list
  @Override
  public final void onClick(View view) {
     owner.selectedIndex = position;
     owner.notifyDataSetChanged();
  }
}
