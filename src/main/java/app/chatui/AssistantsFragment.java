/*
 * Shows the assistants screen: it inflates the layout, sets the bar title, and wires a vertical
 * list whose BotListAdapter draws from the items list. Nothing here fills items, and the adapter
 * gets this fragment as its listener, so any callbacks the adapter makes come back here.
 */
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
import listener.LoadResultListener;
import spacing.EdgeSpacingItemDecoration;

public class AssistantsFragment extends SimpleFragment implements LoadResultListener {
    public RecyclerView recyclerView;
    public BotListAdapter adapter;
    /**
     * This same list object is handed to the adapter in onCreateView.
     */
    public final ArrayList items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_assistants, container, false);
        TextView actionBarTitle = view.findViewById(R.id.action_bar_title);
        actionBarTitle.setText("私人助理");
        recyclerView = view.findViewById(R.id.main_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Both values are read as whole pixels from dimension resources, so the spacing follows
        // screen density.
        Integer spacing = getResources().getDimensionPixelSize(R.dimen.spacing);
        Integer margin = getResources().getDimensionPixelSize(R.dimen.margin_medium);
        recyclerView.addItemDecoration(new EdgeSpacingItemDecoration(spacing, margin));
        adapter = new BotListAdapter(getContext(), items);
        // Set before setAdapter so the adapter already has its listener when it first binds rows.
        adapter.listener = this;
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
