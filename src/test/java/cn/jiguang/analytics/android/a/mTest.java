/*
 * The test drives the report manager through its provider and scheduling calls and checks the
 * results from outside. The nested provider returns no data, so only registration and the
 * handler's queue are looked at. A private field is read by reflection to count pending report
 * messages.
 */
package cn.jiguang.analytics.android.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Message;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class mTest {

    static class P extends b {
        @Override
        public Object a() {
            return null;
        }
    }

    @Test
    public void initRegistersAndSchedules() throws Exception {
        m manager = m.b();
        Context app = RuntimeEnvironment.getApplication();
        manager.a(app);
        // A second init with a different context, whose application context is itself; the
        // assertion expects the first application context to be kept.
        manager.a(new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }
        });
        assertSame(app, manager.context);

        P first = new P();
        manager.a(first);
        // A second provider of the same class; the test expects the first one to stay registered
        // under the class name.
        manager.a(new P());
        assertSame(first, manager.providers.get(P.class.getName()));

        // Scheduling twice must leave one pending message 2, not two, and e() must remove it.
        manager.f();
        manager.f();
        Field f = m.class.getDeclaredField("handler");
        f.setAccessible(true);
        Handler handler = (Handler) f.get(manager);
        assertEquals(1, pending(handler));
        manager.e();
        assertEquals(0, pending(handler));
    }

    /** Counts the handler's queued message 2s. */
    private static int pending(Handler handler) throws Exception {
        // MessageQueue keeps its messages as a linked list from mMessages through each Message's
        // next, so both private fields are read by reflection.
        Field head = handler.getLooper().getQueue().getClass().getDeclaredField("mMessages");
        Field next = Message.class.getDeclaredField("next");
        head.setAccessible(true);
        next.setAccessible(true);
        int count = 0;
        for (Message msg = (Message) head.get(handler.getLooper().getQueue()); msg != null; msg = (Message) next.get(msg)) {
            // Only messages aimed at this handler with what 2 are counted, so other work on the
            // same looper does not change the result.
            if (msg.getTarget() == handler && msg.what == 2) {
                count++;
            }
        }
        return count;
    }
}
