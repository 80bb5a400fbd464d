/*
 * Opens CreationActivity for a tapped creation and passes its id and name as extras. The adapter's
 * listener must be a CreationsFragment, which supplies the context and starts the screen.
 */
package adapter;

import android.content.Intent;
import android.view.View;

import app.chatui.CreationsFragment;

import com.ai.android.entity.Creation;
import com.ai.android.ui.CreationActivity;

public final class CreationClickListener implements View.OnClickListener {
    public final CreationAdapter adapter;
    public final Creation creation;

    public CreationClickListener(CreationAdapter adapter, Creation creation, int position) {
        this.adapter = adapter;
        this.creation = creation;
    }

    @Override
    public void onClick(View v) {
        // Throws ClassCastException if the adapter's listener is of any other type.
        CreationsFragment creationsFragment = (CreationsFragment) adapter.listener;
        Intent intent = new Intent(creationsFragment.getContext(), CreationActivity.class);
        intent.putExtra("id", creation.getId());
        intent.putExtra("name", creation.getName());
        creationsFragment.startActivity(intent);
    }
}
