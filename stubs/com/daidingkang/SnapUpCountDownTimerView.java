package com.daidingkang;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Stand-in for SnapUpCountDownTimerView, written from the app's calls: shows hh:mm:ss and counts
 * down once a second, stopping at 00:00:00.
 */
public class SnapUpCountDownTimerView extends TextView {

    private int seconds;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (seconds > 0) {
                seconds--;
                show();
                if (seconds > 0) {
                    postDelayed(this, 1000);
                }
            }
        }
    };

    public SnapUpCountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTime(int hour, int min, int sec) {
        seconds = hour * 3600 + min * 60 + sec;
        show();
    }

    /** Starts counting down from the time set. */
    public void start() {
        removeCallbacks(tick);
        if (seconds > 0) {
            postDelayed(tick, 1000);
        }
    }

    private void show() {
        setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }
}
