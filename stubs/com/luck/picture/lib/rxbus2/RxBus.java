package com.luck.picture.lib.rxbus2;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for PictureSelector's RxBus, written from the app's calls: a registry of subscribers. */
public class RxBus {

    private static final RxBus DEFAULT = new RxBus();
    private final Set<Object> subscribers = new HashSet<>();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    /** Drops the subscriber from the bus. */
    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }
}
