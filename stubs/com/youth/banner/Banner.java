package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Banner 1.x, written from the app's calls. One ImageView shows the pictures in
 * turn, a new one every {@link #DELAY} ms; a tap reports the position shown.
 */
public class Banner extends FrameLayout {

    /** Time each picture is shown, in ms. */
    public static final int DELAY = 3000;

    private final ImageView imageView;
    private ImageLoader imageLoader;
    private List<?> images = new ArrayList<>();
    private OnBannerListener listener;
    private int position;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            show((position + 1) % images.size());
            postDelayed(this, DELAY);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnBannerClick(position);
                }
            }
        });
    }

    public void setImageLoader(ImageLoader loader) {
        imageLoader = loader;
    }

    public void setImages(List<?> list) {
        images = list;
    }

    public void setOnBannerListener(OnBannerListener bannerListener) {
        listener = bannerListener;
    }

    /** Shows picture 0 and starts turning. */
    public void start() {
        removeCallbacks(turn);
        if (images.isEmpty()) {
            return;
        }
        show(0);
        postDelayed(turn, DELAY);
    }

    private void show(int index) {
        position = index;
        imageLoader.displayImage(getContext(), images.get(index), imageView);
    }
}
