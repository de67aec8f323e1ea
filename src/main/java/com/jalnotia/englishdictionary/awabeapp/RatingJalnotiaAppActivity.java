package com.jalnotia.englishdictionary.awabeapp;

import android.view.View;

import com.jalnotia.englishdictionary.R;
import com.jalnotia.englishdictionary.base.BaseActivity;
import com.jalnotia.englishdictionary.util.UtilFunction;

/**
 * Asks the user to rate this app. Rating opens the store page and marks the app as rated, so the
 * request is not shown again; later just closes.
 */
public class RatingJalnotiaAppActivity extends BaseActivity {
    private View btnRate, btnLater;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_rating_jalnotia_app);
    }

    @Override
    protected void initViews() {
        btnRate = findViewById(R.id.btn_rating_rate);
        btnLater = findViewById(R.id.btn_rating_later);
    }

    @Override
    protected void setListeners() {
        btnRate.setOnClickListener(v -> {
            ReferenceControl.setRatedApp(this, true);
            UtilFunction.gotoAppMarket(this, getPackageName());
            finish();
        });
        btnLater.setOnClickListener(v -> finish());
    }

    @Override
    protected void bind() {

    }
}
