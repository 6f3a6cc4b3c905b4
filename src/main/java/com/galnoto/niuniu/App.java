package com.galnoto.niuniu;

import android.app.Application;

/**
 * The application; it keeps itself so that the api layer can read its settings and show messages.
 */
public class App extends Application {
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
