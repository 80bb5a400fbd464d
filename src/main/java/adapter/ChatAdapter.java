/*
 * Renders a chat transcript from a list of ChatItem entries, mapping each item's type to one of
 * four row layouts: the user's messages, bot replies, a membership upsell row and a row of example
 * questions. Bot rows switch between a loading indicator, text still arriving, and finished text
 * with copy and speak buttons. Taps go to small listener classes that reach back into this
 * adapter's public fields: exampleQuestionsListener, pricingListener, questionClickListener and
 * speechHost. The host must set each field before the matching control is tapped or bound.
 */
package adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.thinkai.android.R;

import com.ai.android.entity.BotMessage;
import com.ai.android.entity.ChatExample;
import com.ai.android.entity.ChatItem;
import com.ai.android.entity.ChatItemType;
import com.ai.android.entity.MeMessage;

import java.util.ArrayList;
import java.util.List;

import listener.ChatStateStore;
import listener.InputTextListener;
import listener.QuestionClickListener;
import listener.StreamListener;

public final class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Bot reply row. loadingView and textLayout are shown one at a time, and copyView, playView
     * and overLimitText appear only for a finished reply.
     */
    public static final class BotMessageViewHolder extends RecyclerView.ViewHolder {
        public final View loadingView;
        public final View textLayout;
        public final View copyView;
        public final View playView;
        public final TextView overLimitText;
        public final TextView textView;

        public BotMessageViewHolder(View view) {
            super(view);
            loadingView = view.findViewById(R.id.loading);
            textLayout = view.findViewById(R.id.text_layout);
            textView = view.findViewById(R.id.text);
            overLimitText = view.findViewById(R.id.over_limit_text);
            copyView = view.findViewById(R.id.copy);
            playView = view.findViewById(R.id.play);
        }
    }

    public static final class MeMessageViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public MeMessageViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.text);
        }
    }

    /**
     * Example-questions row: a button to show more questions and a nested horizontal list of
     * questions.
     */
    public static final class ExampleViewHolder extends RecyclerView.ViewHolder {
        public final View moreQuestions;
        public final RecyclerView questionsList;

        public ExampleViewHolder(View view) {
            super(view);
            moreQuestions = view.findViewById(R.id.more_questions);
            questionsList = view.findViewById(R.id.questions_list);
            questionsList.setFocusableInTouchMode(false);
            questionsList.requestFocus();
        }
    }

    public static final class VipViewHolder extends RecyclerView.ViewHolder {
        public final View vipLayout;
        public final View arrowView;

        public VipViewHolder(View view) {
            super(view);
            vipLayout = view.findViewById(R.id.vip_layout);
            arrowView = view.findViewById(R.id.arrow);
        }
    }

    public final Context context;
    public QuestionClickListener questionClickListener;
    public StreamListener exampleQuestionsListener;
    /**
     * The same list object the caller passed in. The caller adds items to it and must notify the
     * adapter afterwards.
     */
    public final List<ChatItem> items;
    public InputTextListener pricingListener;

    /**
     * SpeakClickListener casts this to VoiceActivity, so it must be one before a play button is
     * tapped.
     */
    public ChatStateStore speechHost;

    public ChatAdapter(Context context, ArrayList<ChatItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        ChatItem item = items.get(position);
        if (item.getType() == ChatItemType.MeMessage) {
            return 1;
        } else if (item.getType() == ChatItemType.BotMessage) {
            return 2;
        } else if (item.getType() == ChatItemType.Vip) {
            return 3;
        }

        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new MeMessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_me, parent, false));
        } else if (viewType == 2) {
            return new BotMessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_bot, parent, false));
        } else if (viewType == 3) {
            // The animation runs while the row is attached to a window and is cancelled when it
            // leaves, so it holds no view of a closed screen. It belongs to the view, not the
            // item, so it keeps running across rebinds.
            VipViewHolder holder = new VipViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip, parent, false));

            // Moves the arrow along X with a peak of 8 px. CycleInterpolator(1) traces one sine
            // wave per 1000 ms run, so the arrow goes 0 to 8, back through 0 to -8 and returns to
            // 0, giving one nudge each second.
            ObjectAnimator animator = ObjectAnimator.ofFloat(holder.arrowView, View.TRANSLATION_X.getName(),
                    0, 8);
            // INFINITE keeps the nudge repeating until the detach listener cancels it.
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setDuration(1000);

            animator.setInterpolator(new CycleInterpolator(1));
            holder.arrowView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    animator.start();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    animator.cancel();
                }
            });

            return holder;
        }

        return new ExampleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_example, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ChatItem item = items.get(position);
        // The view type is recomputed from the position, so each cast below matches the holder
        // created for that type.
        int viewType = getItemViewType(position);

        if (viewType == 1) {
            MeMessage meMessage = (MeMessage) item.getObject();
            MeMessageViewHolder meMessageViewHolder = (MeMessageViewHolder) holder;
            meMessageViewHolder.textView.setText(meMessage.getText());
        } else if (viewType == 2) {
            BotMessage botMessage = (BotMessage) item.getObject();
            BotMessageViewHolder botMessageViewHolder = (BotMessageViewHolder) holder;
            // A loading reply hides every other part, so a recycled row shows no old text or
            // buttons under the loading indicator.
            if (botMessage.isLoading()) {
                botMessageViewHolder.playView.setVisibility(View.GONE);
                botMessageViewHolder.copyView.setVisibility(View.GONE);
                botMessageViewHolder.textLayout.setVisibility(View.GONE);
                botMessageViewHolder.loadingView.setVisibility(View.VISIBLE);
            } else {
                botMessageViewHolder.loadingView.setVisibility(View.GONE);
                botMessageViewHolder.textLayout.setVisibility(View.VISIBLE);
                // getContent() is turned into a String at bind time. Text that arrives later
                // appears only when this row is bound again.
                botMessageViewHolder.textView.setText(botMessage.getContent().toString());
                // Copy and play appear only once the reply is ready. Until then the text is shown
                // on its own.
                if (botMessage.isReady()) {
                    botMessageViewHolder.copyView.setVisibility(View.VISIBLE);
                    // New listeners are made on each bind, so copy and play act on the message
                    // this row now shows.
                    MessageCopyClickListener messageCopyClickListener = new MessageCopyClickListener(this, botMessage, 0);
                    botMessageViewHolder.copyView.setOnClickListener(messageCopyClickListener);
                    botMessageViewHolder.playView.setVisibility(View.VISIBLE);
                    SpeakClickListener speakClickListener = new SpeakClickListener(this, botMessage);
                    botMessageViewHolder.playView.setOnClickListener(speakClickListener);
                    // The notice names the limit from getMaxWords(). For example, a limit of 500
                    // puts 500 into the text.
                    if (botMessage.isOverLimit()) {
                        botMessageViewHolder.overLimitText.setText("回复超过" + botMessage.getMaxWords() + "字，超出使用权限，请升级会员。");
                        botMessageViewHolder.overLimitText.setVisibility(View.VISIBLE);
                    } else {
                        botMessageViewHolder.overLimitText.setVisibility(View.GONE);
                    }
                } else {
                    // Each branch sets the visibility of every optional view, so nothing carries
                    // over from the item a recycled row showed before.
                    botMessageViewHolder.overLimitText.setVisibility(View.GONE);
                    botMessageViewHolder.copyView.setVisibility(View.GONE);
                    botMessageViewHolder.playView.setVisibility(View.GONE);
                }

            }
        } else if (viewType == 3) {
            VipViewHolder vipViewHolder = (VipViewHolder) holder;
            // Kind 0 sends the tap to pricingListener.openPricing().
            DialogClickListener dialogClickListener = new DialogClickListener(0, this);
            vipViewHolder.vipLayout.setOnClickListener(dialogClickListener);
        } else {
            ChatExample chatExample = (ChatExample) item.getObject();
            // Kind 0 calls exampleQuestionsListener.showExampleQuestions().
            ActionClickListener actionClickListener = new ActionClickListener(0, this);
            ExampleViewHolder exampleViewHolder = (ExampleViewHolder) holder;
            exampleViewHolder.moreQuestions.setOnClickListener(actionClickListener);
            Log.e("Questions", "" + chatExample.getExampleQuestions().size());
            // questionClickListener is read here at bind time, so it must be set before this row
            // binds. Taps on a question go through MessageCopyClickListener to that listener.
            QuestionAdapter exampleAdapter = new QuestionAdapter(chatExample.getExampleQuestions(), questionClickListener, 3);
            exampleViewHolder.questionsList.setAdapter(exampleAdapter);
            // Lays the questions out in a single horizontal row inside the vertical chat list.
            exampleViewHolder.questionsList.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
