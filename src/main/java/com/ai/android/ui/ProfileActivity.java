/*
 * Runs the account screen: it loads the saved user from UserPrefs and shows its name and id.
 * Tapping the id copies it to the clipboard. The clean action empties the local chat tables and
 * recounts the rows. Logout sends a FetchTask request with id 1, which clears the saved user and
 * closes the screen. The userInfo field, loaded once in onCreate, is what both the display and the
 * clipboard copy read.
 */
package com.ai.android.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.thinkai.android.R;

import app.voice.ChatDatabase;
import app.voice.UserPrefs;

import app.voice2.TitleBarActivity;

import com.ai.android.entity.ApiResponseEmptyData;
import com.ai.android.entity.UserInfo;

import net.rallalin.FetchTask;

import listener.ApiCallback;

public class ProfileActivity extends TitleBarActivity implements View.OnClickListener, ApiCallback {
    public TextView conversationCountView;
    public UserInfo userInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        setActionBarTitle("账号设置");

        // Everything below reads this object, so a saved user must already exist when the screen
        // opens.
        userInfo = UserPrefs.loadUser(this);

        View avatarLayout = findViewById(R.id.avatar_layout);
        avatarLayout.setOnClickListener(this);
        ImageView avatarView = findViewById(R.id.avatar);

        View nameLayout = findViewById(R.id.name_layout);
        nameLayout.setOnClickListener(this);
        TextView nameView = findViewById(R.id.name);
        nameView.setText(userInfo.getName());

        TextView userIdView = findViewById(R.id.user_id);
        userIdView.setText(userInfo.getId());
        View userIdLayout = findViewById(R.id.user_id_layout);
        userIdLayout.setOnClickListener(this);

        View cleanConversationLayout = findViewById(R.id.clean_conversation);
        cleanConversationLayout.setOnClickListener(this);
        View logoutLayout = findViewById(R.id.logout);
        logoutLayout.setOnClickListener(this);
        conversationCountView = findViewById(R.id.conversation_count);
        // The count is shown as soon as the screen opens and shown again after each clean.
        updateConversationCount();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.user_id_layout) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // Copies the id held in userInfo, not the text on screen.
            ClipData clip = ClipData.newPlainText("label", userInfo.getId());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, "已复制到剪切板", Toast.LENGTH_SHORT).show();
        } else if (v.getId() == R.id.clean_conversation) {
            // A null where-clause deletes every row, so all three tables end up empty; the
            // database is closed before the count is reread.
            ChatDatabase chatDatabase = new ChatDatabase(this);
            SQLiteDatabase db = chatDatabase.getWritableDatabase();
            db.delete("conversations", null, null);
            db.delete("messages", null, null);
            db.delete("creations", null, null);
            chatDatabase.close();
            Toast.makeText(this, "会话已清理", Toast.LENGTH_SHORT).show();
            updateConversationCount();
        } else if (v.getId() == R.id.logout) {
            // The logout request uses id 1, which onSuccess treats as a completed logout.
            new FetchTask(this, this, 14, ApiResponseEmptyData.class, 1).execute();
        }
    }

    /**
     * Adds together the row counts of conversations, messages and creations and shows the total
     * with the 条 suffix. For example, 3, 40 and 2 rows give "45条". Each cursor is closed before
     * the variable is reused, and a table whose count row is missing adds nothing.
     */
    public void updateConversationCount() {
        StringBuilder countString = new StringBuilder();
        ChatDatabase chatDatabase = new ChatDatabase(this);
        SQLiteDatabase db = chatDatabase.getReadableDatabase();
        int count = 0;
        Cursor cursor = db.query("conversations", new String[]{"COUNT(*)"}, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            count += cursor.getInt(0);
        }
        cursor.close();
        cursor = db.query("messages", new String[]{"COUNT(*)"}, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            count += cursor.getInt(0);
        }
        cursor.close();
        cursor = db.query("creations", new String[]{"COUNT(*)"}, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            count += cursor.getInt(0);
        }
        cursor.close();
        chatDatabase.close();
        countString.append(count).append("条");
        conversationCountView.setText(countString);
    }

    @Override
    public Object buildRequest(int what) {
        // Returns null for every id, so nothing here builds a request body.
        return null;
    }

    @Override
    public void onSuccess(int what, Object data) {
        if (what == 1) {
            UserPrefs.clearUser(this);
            Toast.makeText(this, "已为您退出登录！", Toast.LENGTH_LONG).show();
            finish();
        } else {
            // Any other id stores the returned object as the current user and clears the saved
            // user.
            userInfo = (UserInfo) data;
            UserPrefs.clearUser(this);
        }
    }

    @Override
    public void onError(int what, Integer errorCode, String errorMessage) {
        // The screen stays open on failure, so the user is still signed in locally.
        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
    }
}
