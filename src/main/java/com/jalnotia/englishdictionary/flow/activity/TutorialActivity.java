package com.jalnotia.englishdictionary.flow.activity;

import android.content.Intent;
import android.widget.Button;

import com.jalnotia.englishdictionary.R;
import com.jalnotia.englishdictionary.base.BaseActivity;
import com.jalnotia.englishdictionary.util.SharedPreferencesControl;

/**
 * Shown on the first launch only. Leaving it, by the start button or back, clears the first-launch
 * flag and opens the dictionary.
 */
public class TutorialActivity extends BaseActivity {
    private Button btnStart;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_tutorial);
    }

    @Override
    protected void initViews() {
        btnStart = findViewById(R.id.btn_tutorial_start);
    }

    @Override
    protected void setListeners() {
        btnStart.setOnClickListener(v -> startMainAct());
    }

    @Override
    protected void bind() {

    }

    @Override
    public void onBackPressed() {
        startMainAct();
    }

    private void startMainAct() {
        SharedPreferencesControl.setFirstTimeLaunch(this, false);
        startActivity(new Intent(this, DictionaryActivity.class));
        finish();
    }
}
