package com.galnoto.niuniu.api;

import android.widget.Toast;

import com.galnoto.niuniu.App;

import rx.Subscriber;

/**
 * Screens override onNext; a server refusal or a network failure shows its message as a Toast.
 */
public class HttpSubscriber<T> extends Subscriber<T> {

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Toast.makeText(App.getInstance(), e.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
