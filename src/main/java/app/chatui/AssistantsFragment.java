package app.chatui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import adapter.BotListAdapter;
import app.thinkai.android.R;
import app.voice2.SimpleFragment;
import callback.LoadResultListener;
import spacing.EdgeSpacingItemDecoration;

/**
 * Shows the assistant list. The adapter reports load results back to this fragment through
 * LoadResultListener.
 */
public class AssistantsFragment extends SimpleFragment implements LoadResultListener {
    public RecyclerView recyclerView;
    public BotListAdapter adapter;
    /**
     * This same list object is handed to the adapter in E.
     */
    public final ArrayList items = new ArrayList<>();

    @Override
    public View E(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_assistants, container, false);
        TextView actionBarTitle = view.findViewById(com.umeng.cconfig.R.id.action_bar_title);
        // The title is set in code and overrides whatever the layout holds.
        actionBarTitle.setText("私人助理");
        recyclerView = view.findViewById(R.id.main_list);
        i();
        recyclerView.setLayoutManager(new LinearLayoutManager(0));
        // Item spacing and edge margin are read as pixel sizes from dimension resources and passed
        // to the decoration.
        Integer spacing = y().getDimensionPixelSize(R.dimen.spacing);
        Integer margin = y().getDimensionPixelSize(R.dimen.margin_medium);
        recyclerView.f(new EdgeSpacingItemDecoration(spacing, margin));
        adapter = new BotListAdapter(n(), items);
        adapter.valueListener = this;
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void D(Bundle savedInstanceState) {
        super.D(savedInstanceState);
    }
}
