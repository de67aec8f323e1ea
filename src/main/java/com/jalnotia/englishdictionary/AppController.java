package com.jalnotia.englishdictionary;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.jalnotia.englishdictionary.database.IndexDatabaseHelper;

public class AppController extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        // Runs once per process, before any activity or service is created, so the index database
        // is set up first.
        IndexDatabaseHelper.init();
    }


}
