/*
 * Shows the creations screen as a two-column grid and fills it once from the network. onStart
 * starts a FetchTask with tag 2 the first time only, and onSuccess flattens the response groups
 * into one list of header and item rows. It then refreshes the adapter that shares that list. The
 * grid's span lookup reads view types from the same adapter.
 */
package app.chatui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.android.entity.ApiResponseCreationsData;
import com.ai.android.entity.Creation;
import com.ai.android.entity.CreationItem;
import com.ai.android.entity.CreationItemType;
import com.ai.android.entity.CreationsItem;

import java.util.ArrayList;

import adapter.CreationAdapter;
import app.thinkai.android.R;
import app.voice2.SimpleFragment;
import listener.ApiCallback;
import listener.CreationCallback;
import net.rallalin.FetchTask;
import spacing.GridSpacingItemDecoration;

public class CreationsFragment extends SimpleFragment implements ApiCallback, CreationCallback {
    public RecyclerView recyclerView;
    public CreationAdapter adapter;
    public final ArrayList<CreationItem> items = new ArrayList<>();
    /**
     * Cleared once the first fetch starts, so later onStart calls on this instance, such as
     * returning from another screen, do not fetch again or append duplicate rows.
     */
    public boolean shouldLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean first = savedInstanceState == null;
        // A null saved state means the fragment is created fresh rather than restored; the flag is
        // only logged.
        Log.e("CreationFragment","第一次访问 " + first);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_creations, container, false);
        TextView actionBarTitle = view.findViewById(R.id.action_bar_title);
        actionBarTitle.setText("创作中心");
        recyclerView = view.findViewById(R.id.main_list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(requireContext(), 2);
        // Attached before the manager goes to the view, so the first layout already gives view
        // type 1 the full width.
        gridLayoutManager.setSpanSizeLookup(new CreationSpanSizeLookup(this));
        recyclerView.setLayoutManager(gridLayoutManager);
        Integer spacing = getResources().getDimensionPixelSize(R.dimen.spacing);
        Integer margin = getResources().getDimensionPixelSize(R.dimen.margin_medium);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spacing, margin, gridLayoutManager));
        adapter = new CreationAdapter(getContext(), items);
        adapter.listener = this;
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (shouldLoad) {
            new FetchTask(requireContext(), this, 2, ApiResponseCreationsData.class).execute();
            shouldLoad = false;
        }
    }

    @Override
    public void onSuccess(int tag, Object data) {
        ApiResponseCreationsData creationsData = (ApiResponseCreationsData) data;
        // Each group adds a header row with its name, followed by one row per creation; e.g.
        // groups of 3 and 2 creations add 1 + 3 + 1 + 2 = 7 rows in that order.
        for (CreationsItem creationsItem : creationsData.getCreations()) {
            items.add(new CreationItem(CreationItemType.Header, creationsItem.getName()));
            for (Creation creation : creationsItem.getItems()) {
                items.add(new CreationItem(CreationItemType.Item, creation));
            }
        }
        // A full refresh, because rows are appended in bulk to the list the adapter already holds.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(int tag, Integer code, String message) {
    }

    @Override
    public Object buildRequest(int tag) {
        return null;
    }
}
