/*
 * Shows one creation template chosen by the "id" extra and streams generated text from it.
 * onCreate first shows the last result stored in the "creations" table, then fetches the template;
 * onSuccess turns its fields into list items and reveals the form. Commit starts requestLoader and
 * the generate request, for which buildRequest gathers the adapter's values and resets
 * resultBuilder, and its onSuccess streams into that builder. Stream callbacks post handler codes
 * that copy the builder into resultText and scroll, and a successful completion stores the text as
 * this creation's result. requestCode 2 marks the generate request throughout; any other code is
 * the template load.
 */
package com.ai.android.ui;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.thinkai.android.R;

import app.ui.dialog.VipDialog;

import app.voice.ChatDatabase;
import app.voice.UserPrefs;
import app.voice2.PollingTimer;
import app.voice2.TitleBarActivity;

import adapter.InputFieldAdapter;

import com.ai.android.entity.ApiRequestCreationData;
import com.ai.android.entity.ApiRequestGenerateData;
import com.ai.android.entity.ApiResponseCreationData;
import com.ai.android.entity.ApiResponseGenerateData;
import com.ai.android.entity.InputField;
import com.ai.android.entity.InputFieldItem;
import com.ai.android.entity.InputFieldType;

import net.rallalin.ApiStreamTask;
import net.rallalin.FetchTask;

import spacing.TopSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;

import listener.ApiCallback;
import listener.ChatUpdateListener;
import listener.StreamCompletionListener;
import listener.VipListener;

public class CreationActivity extends TitleBarActivity implements ApiCallback, View.OnClickListener
        , StreamCompletionListener, ChatUpdateListener, VipListener {

    private RecyclerView mainList;
    private InputFieldAdapter fieldAdapter;
    /**
     * Rendered by fieldAdapter; each template field adds a header item followed, for known types,
     * by its input item.
     */
    private final ArrayList<InputFieldItem> fieldItems = new ArrayList<>();
    /**
     * From the "id" extra, 0 if missing; it keys both requests and the stored result row.
     */
    private int creationId;
    private TextView descText;
    private View containerView;
    /**
     * Its running flag blocks a second commit while a result is streaming.
     */
    private PollingTimer requestLoader;
    private NestedScrollView scrollLayout;
    private TextView resultText;
    /**
     * Replaced with a fresh builder on every generate request. The stream task appends to
     * whichever builder is current when onSuccess runs.
     */
    private StringBuilder resultBuilder = new StringBuilder();
    private View resultLayout;
    private VipDialog vipDialog;

    /**
     * Created on the main thread's looper. Codes: 1 copies the whole builder into resultText, 2
     * scrolls to the bottom, 3 reveals the result area, and 4 empties resultText.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @SuppressLint("NotifyDataSetChanged")
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    resultText.setText(resultBuilder.toString());
                    return true;
                case 2:
                    scrollLayout.fullScroll(View.FOCUS_DOWN);
                    return true;
                case 3:
                    resultLayout.setVisibility(View.VISIBLE);
                    return true;
                case 4:
                    resultText.setText("");
                    return true;
                default:
                    return false;
            }
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation);

        Intent intent = getIntent();
        creationId = intent.getIntExtra("id", 0);
        setActionBarTitle(intent.getStringExtra("name"));

        mainList = findViewById(R.id.main_list);
        // The field list uses a layout manager that refuses vertical scrolling.
        HorizontalLayoutManager layoutManager = new HorizontalLayoutManager(this);
        mainList.setLayoutManager(layoutManager);
        int spacing = getResources().getDimensionPixelSize(R.dimen.spacing);
        TopSpacingItemDecoration spacingItemDecoration = new TopSpacingItemDecoration(spacing);
        mainList.addItemDecoration(spacingItemDecoration);
        fieldAdapter = new InputFieldAdapter(this, fieldItems);
        mainList.setAdapter(fieldAdapter);

        descText = findViewById(R.id.desc);
        containerView = findViewById(R.id.container);
        // Hidden until the template arrives; onSuccess reveals it.
        containerView.setVisibility(View.GONE);
        scrollLayout = findViewById(R.id.scroll_layout);
        resultText = findViewById(R.id.result);

        // The last stored result for this creation, if any
        ChatDatabase chatDatabase = new ChatDatabase(this);
        Cursor cursor = chatDatabase.getReadableDatabase()
                .query("creations", new String[]{"Result"}, "ID=?", new String[]{String.valueOf(creationId)}, null, null, null);
        String result;
        // With several matching rows the loop keeps the last one's text. With none, result stays
        // null and the view is left empty.
        if (cursor.moveToFirst()) {
            do {
                result = cursor.getString(0);
            } while (cursor.moveToNext());
        } else {
            result = null;
        }
        cursor.close();
        chatDatabase.close();
        resultText.setText(result);

        findViewById(R.id.commit).setOnClickListener(this);
        findViewById(R.id.copy).setOnClickListener(this);
        resultLayout = findViewById(R.id.result_layout);
        // The result area shows only when a non-empty result was stored.
        if (TextUtils.isEmpty(result)) {
            resultLayout.setVisibility(View.GONE);
        } else {
            resultLayout.setVisibility(View.VISIBLE);
        }

        requestLoader = new PollingTimer(this);
        vipDialog = new VipDialog(this, this);
        // Template load; if it fails, onError closes the screen.
        new FetchTask(this, this, 3, ApiResponseCreationData.class, 1).execute();
    }

    @Override
    public Object buildRequest(int requestCode) {
        if (requestCode == 2) {
            // The adapter's values map goes into the request unchanged.
            HashMap values = fieldAdapter.values;
            // Clearing the shown text and swapping in a new builder here keeps a previous result
            // from mixing into the new one; onSuccess then hands this new builder to the stream.
            handler.sendEmptyMessage(4);
            resultBuilder = new StringBuilder();
            return new ApiRequestGenerateData(creationId, values);
        }
        return new ApiRequestCreationData(creationId);
    }

    @Override
    public void onSuccess(int requestCode, Object data) {
        if (requestCode != 2) {
            ApiResponseCreationData creationData = (ApiResponseCreationData) data;
            descText.setText(creationData.getDesc());

            // Example: fields titled A of type "text" and B of type "date" give Header A, Text A,
            // Header B, because an unknown type keeps only its header.
            for (InputField f : creationData.getInputFields()) {
                Log.e("title", f.getTitle());
                fieldItems.add(new InputFieldItem(InputFieldType.Header, f.getTitle()));

                if ("text".equals(f.getType())) {
                    fieldItems.add(new InputFieldItem(InputFieldType.Text, f));
                } else if ("tab".equals(f.getType())) {
                    fieldItems.add(new InputFieldItem(InputFieldType.Tab, f));
                } else if ("select".equals(f.getType())) {
                    fieldItems.add(new InputFieldItem(InputFieldType.Select, f));
                }
            }

            // A full refresh shows all the new items before the form is revealed.
            fieldAdapter.notifyDataSetChanged();
            containerView.setVisibility(View.VISIBLE);
        } else {
            ApiResponseGenerateData generateData = (ApiResponseGenerateData) data;

            new ApiStreamTask(this, this, generateData.getStreamUrl(), resultBuilder, 0).execute();
        }
    }

    @Override
    public void onError(int requestCode, Integer errorCode, String message) {
        // The message is shown for every failure. A failed generate stops the loader so commit
        // works again, and code 1002 also opens the VIP dialog. A failed template load closes the
        // screen, since there is no form to fill.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        if (requestCode == 2) {
            requestLoader.stop();
            if (errorCode != null && errorCode == 1002) {
                vipDialog.show();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.commit) {
            // Login is checked before the busy state, so a logged-out tap always goes to login.
            if (!UserPrefs.isLoggedIn(this)) {
                startActivity(new Intent(this, MobileLoginActivity.class));
                return;
            }

            if (requestLoader.running) {
                Toast.makeText(this, "请等待生成完成", Toast.LENGTH_SHORT).show();
                return;
            }
            // The loader runs from here, so a second tap is refused until the stream ends.
            requestLoader.start();
            new FetchTask(this, this, 20, ApiResponseGenerateData.class, 2).execute();
        } else if (v.getId() == R.id.copy) {
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // Copies what the result view shows: the stored result or the latest streamed text.
            ClipData clipData = ClipData.newPlainText("label", resultText.getText().toString());
            clipboardManager.setPrimaryClip(clipData);
            Toast.makeText(this, "已复制到剪切板", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLoadingFinished() {
        // Reveals the result area when the stream's loading phase ends; the loader is already
        // running from the commit.
        handler.sendEmptyMessage(3);
        requestLoader.start();
    }

    @Override
    public void onStreamCompleted(boolean success, boolean overLimit, int maxWords) {
        requestLoader.stop();
        // Code 1 shows the full text once the stream is done.
        handler.sendEmptyMessage(1);
        // Only a successful stream is stored; text from a failed one stays on screen until the
        // next generate.
        if (success) {
            ContentValues values = new ContentValues();
            values.put("ID", String.valueOf(creationId));
            values.put("Result", resultBuilder.toString());
            // A new result replaces the one stored for this creation.
            ChatDatabase chatDatabase = new ChatDatabase(this);
            chatDatabase.getWritableDatabase().insertWithOnConflict("creations", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            chatDatabase.close();
        }
    }

    @Override
    public void onStreamScroll() {
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onStreamChunk() {
        // Each chunk rewrites the whole text from the builder, not just the new part.
        handler.sendEmptyMessage(1);
    }
}
