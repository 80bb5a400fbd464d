/*
 * Robolectric tests of the creation flow and of the form adapter. The first test goes from the
 * creations tab into a form and fills a text row, a tab row and a select row. It then meets the
 * login gate, generates twice, uses up the free quota to reach the VIP dialog, and reopens the
 * screen to read and copy the stored result. The second test binds one text holder to two fields
 * in turn and checks that each field keeps its own text.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.android.entity.ApiRequestMessageData;
import com.ai.android.entity.ApiResponseMessageData;
import com.ai.android.entity.InputField;
import com.ai.android.entity.InputFieldItem;
import com.ai.android.entity.InputFieldType;
import com.ai.android.ui.CreationActivity;
import com.ai.android.ui.MainActivity;
import com.ai.android.ui.MobileLoginActivity;
import com.ai.android.ui.PricingActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import adapter.InputFieldAdapter;

import app.chatui.CreationsFragment;
import app.thinkai.android.R;
import app.ui.dialog.VipDialog;
import app.voice.ChatDatabase;
import server.ApiServer;
import support.ServerTest;
import util.UrlHelper;

public class CreationsTest extends ServerTest {
    @Test
    public void creationFormGeneratesStoresAndAsksForVip() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.creation).performClick();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof CreationsFragment);
        CreationsFragment creations = (CreationsFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // Eight list rows are expected; row 0 is a group header and row 1 is its first creation.
        waitUntil(() -> creations.items.size() == 8);
        assertEquals("写作", text(row(creations.recyclerView, 0), R.id.title));
        assertEquals("作文", text(row(creations.recyclerView, 1), R.id.name));
        row(creations.recyclerView, 1).findViewById(R.id.layout).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CreationActivity.class.getName(), intent.getComponent().getClassName());

        CreationActivity creation = Robolectric.buildActivity(CreationActivity.class, intent).setup().get();
        waitUntil(() -> creation.findViewById(R.id.container).getVisibility() == View.VISIBLE);
        RecyclerView form = creation.findViewById(R.id.main_list);
        ((EditText) row(form, 1).findViewById(R.id.text)).setText("春天 花开");
        // Row 3 is itself a RecyclerView, the tab grid, and its third cell is clicked.
        row((RecyclerView) row(form, 3), 2).performClick();
        ((Spinner) row(form, 5)).setSelection(1);
        creation.findViewById(R.id.commit).performClick();
        // Committing while signed out must open mobile login instead of generating.
        assertEquals(MobileLoginActivity.class.getName(), shadowOf(creation).getNextStartedActivity().getComponent().getClassName());

        signIn("13800000004");
        creation.findViewById(R.id.commit).performClick();
        // The topic 春天 花开 splits at the space into 2 points, so paragraph 1 cites point 1 of 2 and
        // paragraph 2 cites point 2 of 2, each point 2 characters long.
        String expected = "《春天》（作文，幽默，中篇）\n"
                + "\n第1段：用幽默的笔调谈「春天」——春天共2个字，是全文2个要点中的第1个。"
                + "\n第2段：用幽默的笔调谈「花开」——花开共2个字，是全文2个要点中的第2个。";
        // The result is awaited in the creations table, at row ID=1, not just on screen.
        waitUntil(() -> expected.equals(storedResult()));
        assertEquals(expected, text(creation.getWindow().getDecorView(), R.id.result));
        ((EditText) row(form, 1).findViewById(R.id.text)).setText("夏天");
        creation.findViewById(R.id.commit).performClick();
        // With the single point 夏天, both paragraphs cite point 1 of 1, and the paragraph count
        // stays 2.
        String second = "《夏天》（作文，幽默，中篇）\n"
                + "\n第1段：用幽默的笔调谈「夏天」——夏天共2个字，是全文1个要点中的第1个。"
                + "\n第2段：用幽默的笔调谈「夏天」——夏天共2个字，是全文1个要点中的第1个。";
        waitUntil(() -> second.equals(storedResult()));

        UrlHelper client = new UrlHelper(context);
        // Starting at 2 counts the two generations above, so FREE_QUOTA − 2 messages through
        // request code 8 use up the rest; for a quota of 10 that is 8 messages.
        for (int i = 2; i < ApiServer.FREE_QUOTA; i++) {
            client.fetch(8, new ApiRequestMessageData(1, "用掉一次", null), ApiResponseMessageData.class);
        }
        // This commit must be refused with the VIP dialog, and the dialog's done button must open
        // pricing.
        creation.findViewById(R.id.commit).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof VipDialog);
        Dialog vip = ShadowDialog.getLatestDialog();
        vip.findViewById(R.id.done).performClick();
        assertEquals(PricingActivity.class.getName(), shadowOf(creation).getNextStartedActivity().getComponent().getClassName());

        CreationActivity again = Robolectric.buildActivity(CreationActivity.class, intent).setup().get();
        // A fresh activity must show the last stored result right after setup, with no waiting.
        assertEquals(second, text(again.getWindow().getDecorView(), R.id.result));
        again.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(second, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void recycledTextRowKeepsEachFieldsOwnText() {
        Gson gson = new Gson();
        ArrayList<InputFieldItem> items = new ArrayList<>();
        items.add(new InputFieldItem(InputFieldType.Text, gson.fromJson("{\"name\":\"topic\"}", InputField.class)));
        items.add(new InputFieldItem(InputFieldType.Text, gson.fromJson("{\"name\":\"title\"}", InputField.class)));
        InputFieldAdapter adapter = new InputFieldAdapter(context, items);
        RecyclerView parent = new RecyclerView(context);
        parent.setLayoutManager(new LinearLayoutManager(context));
        // View type 1 yields a text-row holder, which the cast requires.
        InputFieldAdapter.EditTextViewHolder holder = (InputFieldAdapter.EditTextViewHolder) adapter.createViewHolder(parent, 1);
        adapter.bindViewHolder(holder, 0);
        holder.editText.setText("春天");
        // Rebinding the same holder to the second field must clear the first field's text instead
        // of carrying it over.
        adapter.bindViewHolder(holder, 1);
        assertEquals("", holder.editText.getText().toString());
        holder.editText.setText("标题");
        // values is keyed by field name, so each entry keeps what was typed while its row was
        // bound.
        assertEquals("春天 标题", adapter.values.get("topic") + " " + adapter.values.get("title"));
        adapter.bindViewHolder(holder, 0);
        assertEquals("春天", holder.editText.getText().toString());
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so callers
        // may only ask for visible rows.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private String storedResult() {
        // Opens a fresh database helper on every call and closes both it and the cursor on return;
        // null means row 1 does not exist yet.
        try (ChatDatabase db = new ChatDatabase(context);
             Cursor cursor = db.getReadableDatabase().query("creations", new String[]{"Result"}, "ID=1", null, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
