/*
 * Stores chat history in SQLite: conversations maps a conversation ID to a bot, and messages holds
 * question/answer pairs tagged with both IDs. saveMessage asks findConversationId for the bot's
 * current conversation, adds a conversation row only when the given ID differs, then adds the
 * message. loadChatItems resolves the same ID and rebuilds user and bot chat items from its
 * messages; deleteBotHistory removes a bot's rows from both tables.
 */
package app.voice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ai.android.entity.BotMessage;
import com.ai.android.entity.ChatItem;
import com.ai.android.entity.ChatItemType;
import com.ai.android.entity.MeMessage;

import java.util.ArrayList;

/**
 * SQLite helper for "msg.db", schema version 1. Each static method opens its own helper rather
 * than sharing one, and closes it before it returns.
 */
public final class ChatDatabase extends SQLiteOpenHelper {

    public static final int ZERO = 0;

    public ChatDatabase(Context context) {
        // onCreate runs the first time "msg.db" is opened and does not yet exist.
        super(context, "msg.db", null, 1);
    }

    /**
     * conversation_id and bot_id must be non-null because equals and toString are called on them.
     * A conversation row is inserted whenever the ID differs from the lookup result, including
     * when the bot has none yet and the lookup returns null.
     */
    public static void saveMessage(Context context, Integer id, Integer bot_id, String conversation_id, String question, String answer) {
        if (!conversation_id.equals(findConversationId(context, bot_id))) {
            ContentValues values = new ContentValues();
            values.put("ID", conversation_id);
            values.put("Bot_ID", bot_id.toString());
            ChatDatabase db = new ChatDatabase(context);
            db.getWritableDatabase().insert("conversations", null, values);
            db.close();
        }
        // id becomes the messages primary key, so reusing an id makes this insert fail;
        // SQLiteDatabase.insert signals that by returning -1, not by throwing. Created holds
        // wall-clock milliseconds.
        ContentValues values = new ContentValues();
        values.put("ID", id.toString());
        values.put("Bot_ID", bot_id.toString());
        values.put("Conversation_ID", conversation_id);
        values.put("Question", question);
        values.put("Answer", answer);
        values.put("Created", System.currentTimeMillis());
        ChatDatabase db = new ChatDatabase(context);
        db.getWritableDatabase().insert("messages", null, values);
        db.close();
    }

    public static void deleteBotHistory(Context context, Integer bot_id) {
        ChatDatabase db = new ChatDatabase(context);
        SQLiteDatabase writer = db.getWritableDatabase();
        // Both deletes match on Bot_ID, so afterwards findConversationId returns null and the next
        // saveMessage for this bot inserts a fresh conversation row.
        writer.delete("conversations", "Bot_ID=?", new String[]{bot_id.toString()});
        writer.delete("messages", "Bot_ID=?", new String[]{bot_id.toString()});
        db.close();
    }

    /**
     * Returns an empty list when the bot has no conversation. Otherwise each message row yields
     * two items, question first, so three rows give six items, in the cursor's order since the
     * query has no ORDER BY.
     */
    public static ArrayList loadChatItems(Context context, Integer bot_id) {
        ArrayList<ChatItem> list = new ArrayList<>();
        String conversation_id = findConversationId(context, bot_id);
        if (conversation_id != null) {
            ChatDatabase db = new ChatDatabase(context);
            SQLiteDatabase reader = db.getReadableDatabase();

            Cursor cursor = reader.query("messages", new String[]{"Question", "Answer"},
                    "Conversation_ID=?",
                    new String[]{conversation_id},
                    null,
                    null,
                    null);
            try {
                if (cursor.moveToFirst()) {
                    do {
                        String question = cursor.getString(0);
                        list.add(new ChatItem(ChatItemType.MeMessage, new MeMessage(question)));
                        String answer = cursor.getString(1);
                        BotMessage bm = new BotMessage();
                        bm.getContent().append(answer);
                        bm.setReady(true);
                        bm.setLoading(false);
                        list.add(new ChatItem(ChatItemType.BotMessage, bm));
                    } while (cursor.moveToNext());
                }
            } finally {
                // The finally block closes the cursor and helper even if building an item throws.
                cursor.close();
                db.close();
            }
        }
        return list;
    }

    /**
     * Returns null when no conversation row matches; with several matches the loop keeps
     * overwriting id, so the last row the cursor visits wins.
     */
    public static String findConversationId(Context context, Integer bot_id) {
        String id = null;
        ChatDatabase db = new ChatDatabase(context);
        SQLiteDatabase reader = db.getReadableDatabase();

        Cursor cursor = reader.query("conversations", new String[]{"ID"},
                "Bot_ID=?",
                new String[]{bot_id.toString()},
                null,
                null,
                null);
        if (cursor.moveToFirst()) {
            do {
                id = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return id;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // ID is the primary key of every table, so a duplicate conversation or message ID is
        // rejected on insert. Question, Conversation_ID and Created may not be null.
        String conversationsTable = "CREATE TABLE \"conversations\" (\n" +
                "\t\"ID\"\tTEXT UNIQUE,\n" +
                "\t\"Bot_ID\"\tINTEGER,\n" +
                "\tPRIMARY KEY(\"ID\")\n" +
                ")";
        db.execSQL(conversationsTable);
        String messagesTable = "CREATE TABLE \"messages\" (\n" +
                "\t\"ID\"\tINTEGER UNIQUE,\n" +
                "\t\"Conversation_ID\"\tTEXT NOT NULL,\n" +
                "\t\"Bot_ID\"\tINTEGER,\n" +
                "\t\"Question\"\tTEXT NOT NULL,\n" +
                "\t\"Answer\"\tTEXT,\n" +
                "\t\"Created\"\tINTEGER NOT NULL,\n" +
                "\tPRIMARY KEY(\"ID\")\n" +
                ")";
        db.execSQL(messagesTable);
        String creationsTable = "CREATE TABLE \"creations\" (\n" +
                "\t\"ID\"\tINTEGER UNIQUE,\n" +
                "\t\"Result\"\tTEXT,\n" +
                "\tPRIMARY KEY(\"ID\")\n" +
                ")";
        db.execSQL(creationsTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
