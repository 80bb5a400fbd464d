/*
 * Shows the question strings passed in the "questions" extra as a list. Picking one returns it to
 * the caller under "question" with RESULT_OK and closes the screen. Closing without picking sets
 * no result.
 */
package com.ai.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.thinkai.android.R;

import app.voice2.TitleBarActivity;

import java.util.ArrayList;

import adapter.QuestionAdapter;

import listener.QuestionClickListener;

public class QuestionsActivity extends TitleBarActivity implements QuestionClickListener, View.OnClickListener {
    public RecyclerView recyclerView;
    public ArrayList<String> questions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questions);

        View closeLayout = findViewById(R.id.close_layout);
        closeLayout.setOnClickListener(this);

        questions = getIntent().getStringArrayListExtra("questions");

        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // This activity is passed as the click listener, so a tap on an item calls
        // onQuestionSelected.
        QuestionAdapter questionAdapter = new QuestionAdapter(questions, this, null);
        recyclerView.setAdapter(questionAdapter);
    }

    @Override
    public void onQuestionSelected(String question) {
        Intent intent = new Intent();
        intent.putExtra("question", question);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the close layout is registered for clicks here, so any click ends the screen
        // without a chosen question.
        finish();
    }
}
