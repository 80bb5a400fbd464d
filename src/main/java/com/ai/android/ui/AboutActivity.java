package com.ai.android.ui;

import android.os.Bundle;
import android.widget.TextView;

import app.thinkai.android.R;

import app.voice2.TitleBarActivity;

public class AboutActivity extends TitleBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the two views below are looked up, or findViewById returns
        // null.
        setContentView(R.layout.activity_about);
        setActionBarTitle("关于我们");

        ((TextView) findViewById(R.id.version_name)).setText("v" + "3.6.2");
        ((TextView) findViewById(R.id.copy)).setText("Copyright © " + getResources().getString(R.string.app_name));
    }
}
