package com.jalnotia.englishdictionary.base;

import android.os.Bundle;

/**
 * Base of the main screen. Besides the BaseActivity template it turns on the banner and the
 * full-screen ad or promo screen that BaseActivity.showAdModFullScreen shows on finish.
 */
public abstract class BaseMainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAdMod(true, true);
    }
}
