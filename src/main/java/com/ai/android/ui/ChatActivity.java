/*
 * Runs one conversation with a bot chosen by intent extras. The list opens with an
 * example-questions item, followed by the history ChatDatabase holds for that bot. A send, whether
 * typed, spoken or picked from the examples, appends a user item and an empty bot placeholder,
 * starts requestLoader and launches a FetchTask with this activity as callback. buildRequest
 * supplies the bot id, the text and the stored conversation id, and onSuccess records the returned
 * ids and streams the reply into the placeholder's content. Stream callbacks only post codes to
 * the handler, which refreshes and scrolls the list, and onStreamCompleted stops the loader and
 * saves the exchange.
 */
package com.ai.android.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import adapter.ChatAdapter;

import app.thinkai.android.R;

import app.voice2.PollingTimer;
import app.voice2.VoiceActivity;

import app.voice.ChatDatabase;
import app.voice.UserPrefs;

import com.ai.android.entity.ApiRequestMessageData;
import com.ai.android.entity.ApiResponseMessageData;
import com.ai.android.entity.Bot;
import com.ai.android.entity.BotMessage;
import com.ai.android.entity.ChatExample;
import com.ai.android.entity.ChatItem;
import com.ai.android.entity.ChatItemType;
import com.ai.android.entity.MeMessage;

import net.rallalin.ApiStreamTask;
import net.rallalin.FetchTask;

import java.util.ArrayList;

import listener.ApiCallback;
import listener.ChatUpdateListener;
import listener.InputTextListener;
import listener.QuestionClickListener;
import listener.StreamCompletionListener;
import listener.StreamListener;

public class ChatActivity extends VoiceActivity implements TextView.OnEditorActionListener
        , QuestionClickListener
        , StreamListener
        , ChatUpdateListener
        , StreamCompletionListener
        , ApiCallback
        , View.OnClickListener
        , InputTextListener {

    /**
     * Backing list shared with ChatAdapter; every change here is followed by a notify, made
     * directly or through the handler. It opens with the example item, which is re-added first
     * after a clear, so the last index is at least 0 and during a reply points at the bot
     * placeholder.
     */
    private final ArrayList<ChatItem> chatItems = new ArrayList<>();
    private EditText inputEditText;
    private ImageView sendButton;
    private RecyclerView chatList;
    private ChatAdapter chatAdapter;
    /**
     * Only the id and the example questions are filled in here, both from the launching intent.
     */
    private final Bot bot = new Bot();
    private ChatExample chatExample;
    /**
     * Its running flag serves as the busy state: sendMessage, the clear button and
     * showExampleQuestions each refuse while it is set.
     */
    private PollingTimer requestLoader;

    /**
     * The user message and bot reply of the exchange in flight, replaced on each accepted send and
     * read by buildRequest, onSuccess, onLoadingFinished and onStreamCompleted.
     */
    private MeMessage meMessage;
    private BotMessage botMessage;
    private View vipUpgradeLayout;

    private ImageView voiceKeyboardButton;
    /**
     * True while the push-to-talk view replaces the text row; only changed through setVoiceMode.
     */
    private boolean voiceMode;
    private View textLayout;
    private View pushToTalkView;

    /**
     * Built without a looper argument, so it runs on the looper of the thread creating the
     * activity, the main thread. Codes: 1 redraws everything, 2 redraws the last item, 3 scrolls
     * to the end, 4 does 2 then 3, and 5 redraws everything and scrolls if there is any item.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @SuppressLint("NotifyDataSetChanged")
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    chatAdapter.notifyDataSetChanged();
                    return true;
                case 2:
                    // During a reply the last item is the bot placeholder, so only it is rebound
                    // as chunks arrive.
                    chatAdapter.notifyItemChanged(chatItems.size() - 1);
                    return true;
                case 3:
                    chatList.scrollToPosition(chatAdapter.getItemCount() - 1);
                    return true;
                // Used after the last item changes type or finishes, so the last item is both
                // refreshed and scrolled to.
                case 4:
                    chatAdapter.notifyItemChanged(chatItems.size() - 1);
                    chatList.scrollToPosition(chatAdapter.getItemCount() - 1);
                    return true;
                case 5:
                    chatAdapter.notifyDataSetChanged();
                    // Keeps the scroll from targeting position -1 when the adapter reports no
                    // items.
                    if (chatAdapter.getItemCount() > 0) {
                        chatList.scrollToPosition(chatAdapter.getItemCount() - 1);
                    }
                    return true;
                default:
                    return false;
            }
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        Intent intent = getIntent();
        // A missing "id" extra falls back to bot 0. The "questions" extra may be absent and then
        // gives an empty list.
        bot.setId(intent.getIntExtra("id", 0));
        ArrayList<String> questions = intent.getStringArrayListExtra("questions");
        bot.setExampleQuestions(questions != null ? questions : new ArrayList<>());
        setActionBarTitle(intent.getStringExtra("name"));

        bindViews();

        vipUpgradeLayout = findViewById(R.id.bottom_floating_upgrade_vip_layout);
        vipUpgradeLayout.setOnClickListener(this);

        chatExample = new ChatExample();
        chatExample.setExampleQuestions(bot.getExampleQuestions());
        // The example item goes first so history and new messages follow it; the clear button
        // rebuilds the list the same way.
        chatItems.add(new ChatItem(ChatItemType.Example, chatExample));
        chatItems.addAll(ChatDatabase.loadChatItems(this, bot.getId()));

        chatList = findViewById(R.id.main_list);
        ((SimpleItemAnimator) chatList.getItemAnimator()).setSupportsChangeAnimations(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        chatList.setLayoutManager(linearLayoutManager);
        chatAdapter = new ChatAdapter(this, chatItems);
        // The adapter reports question taps, example-question and pricing requests, and speech
        // back to this activity through these fields.
        chatAdapter.questionClickListener = this;
        chatAdapter.exampleQuestionsListener = this;
        chatAdapter.pricingListener = this;
        chatAdapter.speechHost = this;
        chatList.setAdapter(chatAdapter);

        voiceKeyboardButton = findViewById(R.id.voice_keyboard);

        textLayout = findViewById(R.id.text_layout);
        // Starts in text mode; setVoiceMode(false) below also sets the matching toggle icon.
        textLayout.setVisibility(View.VISIBLE);
        pushToTalkView = findViewById(R.id.push_to_talk);
        pushToTalkView.setVisibility(View.GONE);
        voiceKeyboardButton.setOnClickListener(this);
        // A long press starts voice input and the touch release ends it; see onLongClick and
        // onTouch.
        pushToTalkView.setOnLongClickListener(this);
        pushToTalkView.setOnTouchListener(this);
        setVoiceMode(false);

        inputEditText = findViewById(R.id.text);
        inputEditText.setOnEditorActionListener(this);
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                // The send button appears only when the text has non-whitespace content, so typing
                // "   " keeps it hidden.
                if ("".equals(input.trim())) {
                    sendButton.setVisibility(View.GONE);
                } else {
                    sendButton.setVisibility(View.VISIBLE);
                }
            }
        });
        sendButton = findViewById(R.id.send);
        sendButton.setOnClickListener(this);
        // Hidden at first because the field starts empty and the watcher only runs on a change.
        sendButton.setVisibility(View.GONE);

        findViewById(R.id.clear_conversation).setOnClickListener(this);
        findViewById(R.id.example_questions).setOnClickListener(this);
        requestLoader = new PollingTimer(this);

        chatList.post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs after the list is attached and laid out; code 5 then shows the
                // loaded history scrolled to its newest item.
                handler.sendEmptyMessage(5);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.send) {
            sendInput();
        } else if (view.getId() == R.id.clear_conversation) {
            // Clearing mid-reply would drop the placeholder the stream writes into, and onError
            // and onStreamCompleted would then act on whatever item is last.
            if(requestLoader.running) {
                Toast.makeText(this, "请等待回复完成", Toast.LENGTH_SHORT).show();
                return;
            }
            chatItems.clear();
            chatItems.add(new ChatItem(ChatItemType.Example, chatExample));
            ChatDatabase.deleteBotHistory(this, bot.getId());
            if (chatAdapter != null) {
                handler.sendEmptyMessage(1);
            }
        } else if (view.getId() == R.id.example_questions) {
            showExampleQuestions();
        } else if (view.getId() == R.id.voice_keyboard) {
            setVoiceMode(!voiceMode);
            // Entering voice mode also hides the soft keyboard, which the hidden text row no
            // longer needs.
            if (voiceMode) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
            }
        } else if (view.getId() == R.id.bottom_floating_upgrade_vip_layout) {
            // The upgrade banner opens pricing for a logged-in user and the login screen
            // otherwise.
            if(UserPrefs.isLoggedIn(this)) {
                openPricing();
            } else {
                startActivity(new Intent(this, MobileLoginActivity.class));
            }
        }
    }

    /**
     * Swaps which input row is visible. The toggle icon shows the other mode, so ic_input appears
     * while in voice mode and ic_voice while typing.
     */
    private void setVoiceMode(boolean voiceMode) {
        this.voiceMode = voiceMode;
        if (voiceMode) {
            textLayout.setVisibility(View.GONE);
            pushToTalkView.setVisibility(View.VISIBLE);
            voiceKeyboardButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_input));
        } else {
            pushToTalkView.setVisibility(View.GONE);
            textLayout.setVisibility(View.VISIBLE);
            voiceKeyboardButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_voice));
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (view.getId() == R.id.push_to_talk) {
            startVoiceInput();
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked on every resume, so returning from pricing or login updates the banner; a
        // missing "is_paid" key counts as unpaid.
        SharedPreferences preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        boolean isPaid = preferences.getBoolean("is_paid", false);
        if (isPaid) {
            vipUpgradeLayout.setVisibility(View.GONE);
        } else {
            vipUpgradeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard's send action works like the send button; other actions return false so the
        // editor handles them normally.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            sendInput();
            return true;
        }
        return false;
    }

    private void addChatItem(ChatItem chatItem) {
        // Appends and notifies only the new last position, then scrolls so the newest item is
        // visible.
        chatItems.add(chatItem);
        chatAdapter.notifyItemInserted(chatItems.size() - 1);
        chatList.scrollToPosition(chatAdapter.getItemCount() - 1);
    }

    private void sendInput() {
        String content = inputEditText.getText().toString();
        // The keyboard is hidden even when sendMessage refuses. The field keeps its text in that
        // case, since only an accepted send clears it.
        sendMessage(content);

        inputEditText.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
    }

    private void sendMessage(String content) {
        // Checks run in a fixed order: blank text shows a prompt, a running reply shows a wait
        // toast, and a logged-out user is sent to login; only then is anything added. The text is
        // checked trimmed but sent as typed, so " hi " goes out with its spaces.
        if ("".equals(content.trim())) {
            Toast.makeText(this, "请输入您的内容", Toast.LENGTH_LONG).show();
            return;
        }
        if (requestLoader.running) {
            Toast.makeText(this, "请等待回复完成", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!UserPrefs.isLoggedIn(this)) {
            startActivity(new Intent(this, MobileLoginActivity.class));
            return;
        }

        inputEditText.setText("");
        meMessage = new MeMessage(content);
        addChatItem(new ChatItem(ChatItemType.MeMessage, meMessage));

        // The empty bot item is added last so that handler codes 2 and 4 and onError, which all
        // use the last index, reach it.
        botMessage = new BotMessage();
        addChatItem(new ChatItem(ChatItemType.BotMessage, botMessage));

        // buildRequest reads meMessage, so meMessage must be assigned before this call. The loader
        // runs from here, so a second send is refused until the reply ends.
        requestLoader.start();
        new FetchTask(this, this, 8, ApiResponseMessageData.class).execute();
    }

    @Override
    public void onQuestionSelected(String text) {
        // Goes through the normal send path, so a picked question meets the same blank, busy and
        // login checks.
        inputEditText.setText(text);
        sendInput();
    }

    @Override
    public void showExampleQuestions() {
        // Refused while a reply runs, since a picked question is sent at once on return.
        if(requestLoader.running) {
            Toast.makeText(this, "请等待回复完成", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, QuestionsActivity.class);
        // Passes a copy of the example list; the picked text comes back in onActivityResult under
        // request code 1.
        intent.putStringArrayListExtra("questions", new ArrayList<>(chatExample.getExampleQuestions()));
        startActivityForResult(intent, 1);
    }

    @Override
    public void openPricing() {
        startActivity(new Intent(this, PricingActivity.class));
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // Only a confirmed pick is sent; a cancelled pick does nothing.
        if (reqCode == 1 && resultCode == RESULT_OK) {
            onQuestionSelected(data.getStringExtra("question"));
        }
    }

    @Override
    public Object buildRequest(int requestCode) {
        // requestCode is not read. The conversation id is looked up for this bot from stored
        // history, and meMessage must already hold the new text.
        String conversationId = ChatDatabase.findConversationId(this, bot.getId());
        return new ApiRequestMessageData(bot.getId(), meMessage.getText(), conversationId);
    }

    @Override
    public void onSuccess(int requestCode, Object data) {
        ApiResponseMessageData messageData = (ApiResponseMessageData) data;
        // The server ids are kept on meMessage so that onStreamCompleted can store the exchange
        // under them.
        meMessage.setId(messageData.getMessageId());
        meMessage.setConversationId(messageData.getConversationId());
        // The stream task gets the placeholder's content buffer, the same object the chat item
        // holds, so redraws of the last item show the text as it grows.
        new ApiStreamTask(this, this, messageData.getStreamUrl(), botMessage.getContent(), 0).execute();
    }

    @Override
    public void onError(int requestCode, Integer errorCode, String message) {
        // Stopping the loader first clears the busy state, so the user can send again after either
        // branch.
        requestLoader.stop();
        // On any other error a toast appears, and the empty placeholder is dropped.
        if (errorCode != null && errorCode == 1002) {
            ChatItem chatItem = chatItems.get(chatItems.size() - 1);
            chatItem.setType(ChatItemType.Vip);
            chatItems.set(chatItems.size() - 1, chatItem);
            handler.sendEmptyMessage(4);
        } else {
            chatItems.remove(chatItems.size() - 1);
            handler.sendEmptyMessage(1);
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onLoadingFinished() {
        // Marks the placeholder as no longer loading; later redraws of the last item bind it with
        // that state.
        botMessage.setLoading(false);
        // Already running since sendMessage, so this start() is ignored. The running flag checked
        // before sending, clearing and picking example questions belongs to this loader.
        requestLoader.start();
    }

    @Override
    public void onStreamChunk() {
        // Rebinds only the last item for each chunk rather than the whole list.
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onStreamCompleted(boolean success, boolean overLimit, int maxWords) {
        // The success, overLimit and maxWords arguments are not read, so the reply is marked ready
        // and saved with whatever content arrived.
        botMessage.setReady(true);
        requestLoader.stop();

        // A failed save is swallowed so that the final redraw below still runs.
        try {
            ChatDatabase.saveMessage(this, meMessage.getId(), bot.getId(), meMessage.getConversationId(), meMessage.getText(), botMessage.getContent().toString());
        } catch (Throwable ex) {
        }

        // Code 4 rebinds the finished reply and scrolls to it.
        handler.sendEmptyMessage(4);
    }

    @Override
    public void onStreamScroll() {
        handler.sendEmptyMessage(3);
    }

    @Override
    public void onVoiceResult(String text) {
        // Spoken text skips the input field, so it is not shown there and the keyboard is left as
        // is; the same blank, busy and login checks apply.
        sendMessage(text);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view.getId() == R.id.push_to_talk) {

            // Releasing the push-to-talk view unpresses the inherited button and ends the voice
            // dialog that the long press started. Returning false leaves the event to the view,
            // which needs the touch stream to detect the long press.
            if(event.getAction() == MotionEvent.ACTION_UP) {
                pushToTalkButton.setPressed(false);
                nui_instance.stopDialog();
            }
        }
        return false;
    }
}
