/*
 * Hosts four tab fragments behind a bottom radio group, starting on the home tab, and fetches the
 * bot list at start. onSuccess gives default bots to the home fragment, with an example item and
 * their stored chat history, and appends the rest to the assistants fragment's list. Each fragment
 * is notified only if its adapter exists. A layout listener moves the container up while the
 * visible window shrinks, and recognized speech is forwarded to the home fragment.
 */
package com.ai.android.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.thinkai.android.R;

import app.chatui.AssistantsFragment;
import app.chatui.CreationsFragment;
import app.chatui.HomeFragment;
import app.chatui.RefreshFragment;

import app.voice.ChatDatabase;
import app.voice2.VoiceActivity;

import net.rallalin.FetchTask;

import com.ai.android.entity.ApiResponseBotsData;
import com.ai.android.entity.Bot;
import com.ai.android.entity.ChatExample;
import com.ai.android.entity.ChatItem;
import com.ai.android.entity.ChatItemType;

import java.util.ArrayList;

import listener.ApiCallback;

public class MainActivity extends VoiceActivity implements RadioGroup.OnCheckedChangeListener
        , ApiCallback {

    /**
     * The four fragments are built once in onCreate and reused, so replace keeps swapping the same
     * instances and data given to them in onSuccess stays with them.
     */
    private FragmentManager fragmentManager;
    private HomeFragment homeFragment;
    private CreationsFragment creationFragment;
    private AssistantsFragment assistantFragment;
    private RefreshFragment profileFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        fragmentManager = getSupportFragmentManager();
        homeFragment = new HomeFragment(this, this);
        creationFragment = new CreationsFragment();
        assistantFragment = new AssistantsFragment();
        profileFragment = new RefreshFragment();

        bindViews();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Uses add, not replace, because the host is empty at start; later switches use replace.
        transaction.add(R.id.fragment, homeFragment);
        transaction.commit();

        ((RadioGroup) findViewById(R.id.navigation)).setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.home)).setButtonDrawable(android.R.color.transparent);
        ((RadioButton) findViewById(R.id.creation)).setButtonDrawable(android.R.color.transparent);
        ((RadioButton) findViewById(R.id.assistant)).setButtonDrawable(android.R.color.transparent);
        ((RadioButton) findViewById(R.id.profile)).setButtonDrawable(android.R.color.transparent);

        View container = findViewById(R.id.container);
        // Shifts the container up while the soft keyboard shrinks the visible area
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts at the container's height at this point; the visible-frame height is compared
            // against it on each layout pass.
            private int lastHeight = container.getHeight();
            private int fullHeight = 0;
            private final int navigationHeight = getResources().getDimensionPixelSize(R.dimen.navigation_height);

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                container.getWindowVisibleDisplayFrame(rect);
                int height = rect.height();
                Log.e("height", "" + height);
                // The first visible height seen is kept as the keyboard-closed height.
                if(fullHeight == 0) {
                    fullHeight = height;
                }
                if (height != lastHeight) {
                    // A smaller frame than last time means something, such as the keyboard, took
                    // space.
                    boolean up = height < lastHeight;
                    lastHeight = height;
                    if (up) {
                        // Example: fullHeight 2000, height 1200 and navigationHeight 150 give
                        // translationY -(2000 - 1200 - 150) = -650, lifting the container by the
                        // lost height less the navigation bar.
                        container.setTranslationY(-(fullHeight - height - navigationHeight));
                    } else {
                        // Any growth resets the shift fully, even if the frame is still below
                        // fullHeight.
                        container.setTranslationY(0);
                    }
                }
            }
        });

        // Loads the bot list; buildRequest returns null, so this activity adds no request body.
        new FetchTask(this, this, 4, ApiResponseBotsData.class).execute();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An unknown id commits an empty transaction and leaves the current tab as it is.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (checkedId) {
            case R.id.home:
                transaction.replace(R.id.fragment, homeFragment);
                break;
            case R.id.creation:
                transaction.replace(R.id.fragment, creationFragment);
                break;
            case R.id.assistant:
                transaction.replace(R.id.fragment, assistantFragment);
                break;
            case R.id.profile:
                transaction.replace(R.id.fragment, profileFragment);
                break;
        }
        transaction.commit();
    }

    @Override
    public void onVoiceResult(String text) {
        // Always goes to the home fragment, whichever tab is showing.
        homeFragment.sendMessage(text);
    }

    @Override
    public Object buildRequest(int requestCode) {
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object data) {
        ApiResponseBotsData responseBotsData = (ApiResponseBotsData) data;
        ArrayList<Bot> foundBots = new ArrayList<>();
        // Example: items A (default), B and C give the home fragment A with its history, and B and
        // C go to the assistants list. Each default bot replaces homeFragment.bot and adds another
        // example item and history.
        for (Bot b : responseBotsData.getItems()) {
            if (b.isDefault()) {
                homeFragment.bot = b;
                homeFragment.chatExample = new ChatExample();
                homeFragment.chatExample.setExampleQuestions(homeFragment.bot.getExampleQuestions());
                homeFragment.chatItems.add(new ChatItem(ChatItemType.Example, homeFragment.chatExample));
                homeFragment.chatItems.addAll(ChatDatabase.loadChatItems(this, b.getId()));
                // If the fragment has no adapter yet, the items wait in its list until it does.
                if (homeFragment.adapter != null) {
                    homeFragment.handler.sendEmptyMessage(5);
                }
            } else {
                foundBots.add(b);
            }
        }
        // Appended, so earlier entries are kept.
        assistantFragment.items.addAll(foundBots);
        if (assistantFragment.adapter != null) {
            assistantFragment.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Failures are ignored; the tabs keep whatever they already hold.
     */
    @Override
    public void onError(int requestCode, Integer errorCode, String message) {

    }
}
