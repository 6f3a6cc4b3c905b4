package com.galnoto.niuniu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galnoto.niuniu.api.ApiEngine;
import com.galnoto.niuniu.global.Global;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/**
 * Runs the screens against the shop stand-in on the port of R.string.base_url, started for each
 * test class (a class may run in its own class loader) and reseeded for each test; every screen a test starts is destroyed after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {
    protected static final String PHONE = "13800138000";
    protected static final String PASSWORD = "123456";
    protected static ShopServer server;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void resetServer() {
        if (server == null) {
            server = ShopServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort());
        }
        server.reset();
        Global.setUser(null);
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    @After
    public void closeScreens() {
        idle();
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        idle();
    }

    protected void logIn() {
        Global.setUser(ApiEngine.getInstance().getApiService().login(PHONE, PASSWORD).toBlocking().first().data);
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    /** Starts the screen that the given one asks for, once it does, after checking which it is. */
    protected <T extends Activity> T next(final Activity from, Class<T> cls) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    /** The activity's fragment of that class, else null. */
    protected static Fragment fragment(FragmentActivity activity, Class<? extends Fragment> cls) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }

    /** The view of the activity's fragment of that class while it is shown, else null. */
    protected static View page(FragmentActivity activity, Class<? extends Fragment> cls) {
        Fragment fragment = fragment(activity, cls);
        return fragment == null || fragment.isHidden() ? null : fragment.getView();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (answers from the server come on it). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            idle();
        }
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Waits until a Toast with that text has shown. */
    protected static void toast(final String message) throws Exception {
        waitFor(() -> ShadowToast.showedToast(message));
    }

    /** A finger dragged over the view by dy pixels: positive pulls down, negative pulls up. */
    protected static void pull(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y + dy, 0));
        idle();
    }
}
