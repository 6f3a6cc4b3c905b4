/*
 * ActivityMain builds its three tab fragments once and switches between them by showing one and
 * hiding the rest, so each keeps its state. A tab click or an EventJumpCar event leads to select,
 * and three other entries open their own screens. The activity is registered on EventBus from
 * initView until onDestroy.
 */
package com.galnoto.niuniu.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.BindViews;
import butterknife.OnClick;

import com.galnoto.niuniu.R;
import com.galnoto.niuniu.event.EventJumpCar;
import com.galnoto.niuniu.fragment.FragmentCar;
import com.galnoto.niuniu.fragment.FragmentHome;
import com.galnoto.niuniu.fragment.FragmentType;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main screen: the Home, Category and Cart tabs share one fragment container.
 */
public class ActivityMain extends BaseActivity {

    @BindViews({R.id.tab_home, R.id.tab_type, R.id.tab_car})
    List<TextView> tabs;

    /**
     * Array order must match the tabs list order: 0 Home, 1 Category, 2 Cart.
     */
    private Fragment[] fragments = {new FragmentHome(), new FragmentType(), new FragmentCar()};

    @Override
    protected void initView() {
        setContentView(R.layout.activity_main);
        // Registered before the first select so a jump event can arrive at any time after the
        // screen opens.
        EventBus.getDefault().register(this);
        select(0);
    }

    @OnClick({R.id.tab_home, R.id.tab_type, R.id.tab_car})
    void onClick(View view) {
        // The clicked view's place in the bound list is the tab index; a view not in it gives -1,
        // which hides every fragment.
        select(tabs.indexOf(view));
    }

    @OnClick({R.id.text_feedback, R.id.text_fee, R.id.text_kefu})
    void openEntry(View view) {
        switch (view.getId()) {
            case R.id.text_feedback:
                startActivity(new Intent(this, ActivityFeedback.class));
                break;

            case R.id.text_fee:
                startActivity(new Intent(this, ActivityFee.class));
                break;

            case R.id.text_kefu:
                startActivity(new Intent(this, ActivityKefu.class));
                break;
        }
    }

    /**
     * Shows the fragment of that tab, adding it the first time, and hides the others.
     */
    public void select(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                // A fragment is added only on its first selection; after that it is shown, so it
                // is not rebuilt.
                if (fragments[i].isAdded()) {
                    transaction.show(fragments[i]);
                } else {
                    transaction.add(R.id.container, fragments[i]);
                }
            } else if (fragments[i].isAdded()) {
                transaction.hide(fragments[i]);
            }
            tabs.get(i).setSelected(i == index);
        }
        // commitNow applies the changes at once, so isAdded is already true on the next select and
        // a fragment is never added twice.
        transaction.commitNow();
    }

    /**
     * Runs on the main thread because it changes fragments and views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jumpCar(EventJumpCar event) {
        select(2);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the activity goes away so the bus stops delivering to a destroyed
        // screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
