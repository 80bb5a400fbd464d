/*
 * Runs the chat screen for one bot. Typed text or a picked question goes through sendMessage,
 * which appends a user row and an empty bot row, starts the reply tracker and fetches with tag 8
 * using the request from buildRequest. onSuccess records the ids and starts an ApiStreamTask that
 * writes into the bot row's content, while stream callbacks post handler codes that refresh or
 * scroll the last row. onStreamCompleted or onError stops the tracker, and completion saves the
 * exchange to ChatDatabase. The bot and chatExample fields are used without null checks, so they
 * must be set before sending, clearing or showing examples.
 */
package app.chatui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ai.android.entity.ApiRequestMessageData;
import com.ai.android.entity.ApiResponseMessageData;
import com.ai.android.entity.Bot;
import com.ai.android.entity.BotMessage;
import com.ai.android.entity.ChatExample;
import com.ai.android.entity.ChatItem;
import com.ai.android.entity.ChatItemType;
import com.ai.android.entity.MeMessage;
import com.ai.android.ui.MobileLoginActivity;
import com.ai.android.ui.PricingActivity;
import com.ai.android.ui.QuestionsActivity;

import java.util.ArrayList;

import adapter.ChatAdapter;
import app.thinkai.android.R;
import app.voice.ChatDatabase;
import app.voice.UserPrefs;
import app.voice2.PollingTimer;
import app.voice2.SimpleFragment;
import app.voice2.VoiceActivity;
import listener.ApiCallback;
import listener.ChatStateStore;
import listener.ChatUpdateListener;
import listener.InputTextListener;
import listener.QuestionClickListener;
import listener.StreamCompletionListener;
import listener.StreamListener;
import listener.VoiceInputHost;
import net.rallalin.ApiStreamTask;
import net.rallalin.FetchTask;

public final class HomeFragment extends SimpleFragment
        implements View.OnClickListener,
        QuestionClickListener,
        StreamListener,
        TextView.OnEditorActionListener,
        StreamCompletionListener,
        ChatUpdateListener,
        ApiCallback,
        InputTextListener,
        View.OnLongClickListener,
        View.OnTouchListener {
    /**
     * Backs the adapter directly; the last element is the row that streaming, the 1002 error and
     * handler codes 2 and 4 act on.
     */
    public final ArrayList<ChatItem> chatItems = new ArrayList<>();
    public RecyclerView recyclerView;
    public EditText inputField;
    public ImageView sendButton;
    public View upgradeVipLayout;
    public ChatAdapter adapter;
    public ImageView voiceKeyboardButton;
    public View textLayout;
    public View pushToTalkButton;
    /**
     * Must be assigned before any send or clear, since buildRequest and the clear button read its
     * id.
     */
    public Bot bot;
    public ChatExample chatExample;
    /**
     * The current exchange: buildRequest reads userMessage, onSuccess fills its ids, and the
     * stream writes into botMessage's content. Each accepted send replaces both.
     */
    public MeMessage userMessage;
    public BotMessage botMessage;
    /**
     * Kept so onDestroy can cancel a reply that is still streaming.
     */
    public ApiStreamTask streamTask;
    /**
     * Message codes: 1 and 5 call adapter.notifyDataSetChanged(). Codes 2 and 4 pass the last chat
     * index. Codes 3 to 5 pass the last adapter position to recyclerView.scrollToPosition. The
     * handler takes the looper of the thread that created the fragment, so posted codes run there
     * whatever thread sends them.
     */
    public final Handler handler = new Handler(
            new Handler.Callback() {
                @SuppressLint("NotifyDataSetChanged")
                @Override
                public boolean handleMessage(Message message) {
                    switch (message.what) {
                        case 1:
                            adapter.notifyDataSetChanged();
                            return true;
                        case 2:
                            int position = chatItems.size() - 1;
                            adapter.notifyItemChanged(position);
                            return true;
                        case 3:
                            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                            return true;
                        case 4:
                            position = chatItems.size() - 1;
                            adapter.notifyItemChanged(position);
                            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                            return true;
                        case 5:
                            adapter.notifyDataSetChanged();
                            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                            return true;
                    }
                    return false;
                }
            });
    public boolean voiceMode;
    /**
     * onLongClick and onTouch cast this to VoiceActivity, so it must be one for push-to-talk to
     * work.
     */
    public final VoiceInputHost voiceController;
    public final ChatStateStore chatStore;
    /**
     * Its running flag blocks sending, clearing and example questions while a reply is in
     * progress. It is created in onCreateView, so those paths need the view first.
     */
    public PollingTimer replyTracker;

    public HomeFragment(VoiceInputHost voiceController, ChatStateStore chatStore) {
        this.voiceController = voiceController;
        this.chatStore = chatStore;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the startActivityForResult call in showExampleQuestions; the
        // chosen question is then sent as if it had been typed.
        if (requestCode == 1 && resultCode == android.app.Activity.RESULT_OK) {
            String question = data.getStringExtra("question");
            onQuestionSelected(question);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        String botName = view.getResources().getString(R.string.app_short_name);
        TextView actionBarTitle = view.findViewById(R.id.action_bar_title);
        actionBarTitle.setText(botName);
        upgradeVipLayout = view.findViewById(R.id.bottom_floating_upgrade_vip_layout);
        upgradeVipLayout.setOnClickListener(this);
        recyclerView = view.findViewById(R.id.main_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new ChatAdapter(getContext(), chatItems);
        adapter.questionClickListener = this;
        adapter.exampleQuestionsListener = this;
        adapter.pricingListener = this;
        adapter.speechHost = chatStore;
        recyclerView.setAdapter(adapter);
        voiceKeyboardButton = view.findViewById(R.id.voice_keyboard);
        textLayout = view.findViewById(R.id.text_layout);
        // The screen starts in text mode; setVoiceMode(false) below sets the same state and also
        // the matching icon.
        textLayout.setVisibility(View.VISIBLE);
        pushToTalkButton = view.findViewById(R.id.push_to_talk);
        pushToTalkButton.setVisibility(View.GONE);
        voiceKeyboardButton.setOnClickListener(this);
        // The long click starts voice input and onTouch ends it on release, which gives
        // press-and-hold input.
        pushToTalkButton.setOnLongClickListener(this);
        pushToTalkButton.setOnTouchListener(this);
        setVoiceMode(false);
        inputField = view.findViewById(R.id.text);
        inputField.setOnEditorActionListener(this);
        inputField.addTextChangedListener(new HomeTextWatcher(this));
        sendButton = view.findViewById(R.id.send);
        sendButton.setOnClickListener(this);
        // Stays hidden until HomeTextWatcher sees non-blank text.
        sendButton.setVisibility(View.GONE);
        // The tracker is built with this fragment. The next line turns off change animations, so
        // the repeated notifyItemChanged calls during streaming rebind the last row in place
        // instead of cross-fading it.
        replyTracker = new PollingTimer(this);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        view.findViewById(R.id.clear_conversation).setOnClickListener(this);
        view.findViewById(R.id.example_questions).setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only an unfinished task is cancelled, with interruption allowed, so the stream is asked
        // to stop once the fragment is destroyed.
        if (streamTask != null && streamTask.getStatus() != AsyncTask.Status.FINISHED) {
            streamTask.cancel(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume, so the upgrade banner hides as soon as the paid flag is set, e.g.
        // after returning from another screen that set it.
        SharedPreferences preferences = getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        if (preferences.getBoolean("is_paid", false)) {
            upgradeVipLayout.setVisibility(View.GONE);
        } else {
            upgradeVipLayout.setVisibility(View.VISIBLE);
        }
    }

    public void sendMessage(String question) {
        // Blank input such as "   " is refused with a toast before any other check runs.
        if ("".equals(question.trim())) {
            Toast.makeText(getContext(), "请输入您的内容", Toast.LENGTH_LONG).show();
            return;
        }

        // Only one exchange may be in flight, because userMessage and botMessage hold just the
        // current pair.
        if (replyTracker.running) {
            Toast.makeText(getContext(), "请等待回复完成", Toast.LENGTH_SHORT).show();
            return;
        }

        // When the user is not logged in, the login screen opens and the input text is left in
        // place, since clearing comes later.
        if (!UserPrefs.isLoggedIn(getContext())) {
            Intent intent = new Intent(requireContext(), MobileLoginActivity.class);
            startActivity(intent);
            return;
        }

        inputField.setText("");
        userMessage = new MeMessage(question);
        chatItems.add(new ChatItem(ChatItemType.MeMessage, userMessage));
        // Code 4 refreshes the last row and scrolls to the end. It is posted once for each row
        // added here.
        handler.sendEmptyMessage(4);

        // The bot row is added before any reply exists, as the placeholder the stream later fills.
        botMessage = new BotMessage();
        chatItems.add(new ChatItem(ChatItemType.BotMessage, botMessage));
        handler.sendEmptyMessage(4);

        // buildRequest reads userMessage, so it must be assigned before this request with tag 8
        // starts. The tracker runs from here, so a second send is refused until the reply ends.
        replyTracker.start();
        new FetchTask(getContext(), this, 8, ApiResponseMessageData.class).execute();
    }

    /**
     * Sends the field's text, then drops focus and hides the soft keyboard whether or not
     * sendMessage accepted it.
     */
    public void sendInputText() {
        String question = inputField.getText().toString();
        sendMessage(question);
        inputField.clearFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
    }

    /**
     * Each mode shows exactly one of the text row and the push-to-talk button, and the toggle icon
     * switches to match.
     */
    public void setVoiceMode(boolean mode) {
        voiceMode = mode;
        if (mode) {
            textLayout.setVisibility(View.GONE);
            pushToTalkButton.setVisibility(View.VISIBLE);
            voiceKeyboardButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_input));
        } else {
            pushToTalkButton.setVisibility(View.GONE);
            textLayout.setVisibility(View.VISIBLE);
            voiceKeyboardButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_voice));
        }
    }

    @Override
    public Object buildRequest(int tag) {
        // The conversation id stored for this bot is looked up and sent with the bot id and the
        // current question.
        String conversationId = ChatDatabase.findConversationId(getContext(), bot.getId());
        return new ApiRequestMessageData(bot.getId(), userMessage.getText(), conversationId);
    }

    @Override
    public void onLoadingFinished() {
        botMessage.setLoading(false);
        // The tracker already runs since sendMessage, so this start() is ignored; stop() comes in
        // onStreamCompleted or onError.
        replyTracker.start();
    }

    @Override
    public void onQuestionSelected(String question) {
        // Routes the question through the input field, so it gets the same checks and clearing as
        // typed text.
        inputField.setText(question);
        sendInputText();
    }

    @Override
    public void onError(int tag, Integer code, String message) {
        replyTracker.stop();
        // Code 1001 sends the user to login.
        if (code != null && code == 1001) {
            Intent intent = new Intent(requireContext(), MobileLoginActivity.class);
            startActivity(intent);
            return;
        }

        // Code 1002 turns the last row, the bot placeholder, into a Vip row in place instead of
        // removing it, then refreshes it and scrolls to it.
        if (code != null && code == 1002) {
            int position = chatItems.size() - 1;
            ChatItem replyItem = chatItems.get(position);
            replyItem.setType(ChatItemType.Vip);
            chatItems.set(position, replyItem);
            handler.sendEmptyMessage(4);
            return;
        }

        // Any other failure drops the bot placeholder, which no reply will fill.
        chatItems.remove(chatItems.size() - 1);
        handler.sendEmptyMessage(1);
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.send) {
            sendInputText();
        } else if (view.getId() == R.id.clear_conversation) {
            // Clearing mid-reply is refused, since the stream and onStreamCompleted still use the
            // current exchange.
            if (replyTracker.running) {
                Toast.makeText(getContext(), "请等待回复完成", Toast.LENGTH_SHORT).show();
                return;
            }
            chatItems.clear();
            // The list is reset to the single example row, and the bot's stored history is
            // deleted.
            chatItems.add(new ChatItem(ChatItemType.Example, chatExample));
            ChatDatabase.deleteBotHistory(getContext(), bot.getId());
            if (adapter != null) {
                handler.sendEmptyMessage(1);
            }
        } else if (view.getId() == R.id.example_questions) {
            showExampleQuestions();
        } else if (view.getId() == R.id.voice_keyboard) {
            // Entering voice mode also hides the soft keyboard; leaving it does not open one.
            setVoiceMode(!voiceMode);
            if (voiceMode) {
                InputMethodManager inputMethodManager = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
            }
        } else if (view.getId() == R.id.bottom_floating_upgrade_vip_layout) {
            // The upgrade banner opens pricing only for logged-in users; other users go to login
            // first.
            if (UserPrefs.isLoggedIn(getContext())) {
                openPricing();
            } else {
                startActivity(new Intent(requireContext(), MobileLoginActivity.class));
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.push_to_talk) {
            ((VoiceActivity) voiceController).startVoiceInput();
        }
        // Returning false leaves the long click unconsumed, so the view still gets its normal
        // long-press handling.
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // When the finger lifts, the activity's push-to-talk button is released and its dialog
        // stopped, which ends the voice input started by the long click.
        if (v.getId() == R.id.push_to_talk && event.getAction() == MotionEvent.ACTION_UP) {
            ((VoiceActivity) voiceController).pushToTalkButton.setPressed(false);
            ((VoiceActivity) voiceController).nui_instance.stopDialog();
        }
        // Returning false lets the button keep handling touches, which its long-click detection
        // needs.
        return false;
    }

    @Override
    public void onSuccess(int tag, Object data) {
        // The server's message and conversation ids are stored on userMessage for the later save.
        // The stream task gets the bot row's content object to write into, plus the word limit.
        ApiResponseMessageData replyData = (ApiResponseMessageData) data;
        userMessage.setId(replyData.getMessageId());
        userMessage.setConversationId(replyData.getConversationId());
        streamTask = new ApiStreamTask(requireContext(), this, replyData.getStreamUrl(), botMessage.getContent(), replyData.getMaxWords());
        streamTask.execute();
    }

    @Override
    public void showExampleQuestions() {
        if (replyTracker.running) {
            Toast.makeText(getContext(), "请等待回复完成", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(requireContext(), QuestionsActivity.class);
        // Copied into an ArrayList because putStringArrayListExtra takes that type.
        ArrayList<String> questions = new ArrayList<>(chatExample.getExampleQuestions());
        intent.putStringArrayListExtra("questions", questions);
        startActivityForResult(intent, 1);
    }

    @Override
    public void openPricing() {
        Intent intent = new Intent(requireContext(), PricingActivity.class);
        startActivity(intent);
    }

    @Override
    public void onStreamCompleted(boolean success, boolean overLimit, int maxWords) {
        // The row is marked ready and gets the limit values. An over-limit reply has "..."
        // appended, so both the shown text and the saved text end with it.
        botMessage.setReady(true);
        botMessage.setOverLimit(overLimit);
        botMessage.setMaxWords(maxWords);
        if (overLimit) {
            botMessage.getContent().append("...");
        }
        // The tracker stops before saving, so a new send is allowed even if the save fails.
        replyTracker.stop();
        // Any failure while saving is swallowed, so the final refresh below still runs.
        try {
            ChatDatabase.saveMessage(getContext(), userMessage.getId(), bot.getId(), userMessage.getConversationId(), userMessage.getText(), botMessage.getContent().toString());
        } catch (Throwable e) {
        }
        handler.sendEmptyMessage(4);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStreamChunk() {

        // Code 2 repaints only the last row as text arrives, without scrolling.
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onStreamScroll() {
        // Code 3 scrolls to the last row without rebinding it.
        handler.sendEmptyMessage(3);
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        switch (actionId) {
            // Only the IME send action sends; any other action returns false so the editor handles
            // it.
            case EditorInfo.IME_ACTION_SEND:
                sendInputText();
                return true;
            default:
                return false;
        }
    }
}
