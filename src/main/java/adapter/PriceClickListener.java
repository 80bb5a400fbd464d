/*
 * Click handler bound to one price card: it stores the card's position as the adapter's selection,
 * and the full refresh redraws every card's highlight.
 */
package adapter;

import android.view.View;

public final class PriceClickListener implements View.OnClickListener {
public final PriceAdapter owner;
public final int position;

public PriceClickListener(PriceAdapter owner, int position) {
    this.owner = owner;
    this.position = position;
}

  // Selects the clicked price and refreshes the list
  @Override
  public final void onClick(View view) {
     owner.selectedIndex = position;
     owner.notifyDataSetChanged();
  }
}
