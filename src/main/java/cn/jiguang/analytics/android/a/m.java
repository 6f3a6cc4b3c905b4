/*
 * Gathers JSON data from registered providers and sends it as a JANALYTICS HTTP report through
 * JCoreInterface, using one shared instance that owns a background HandlerThread. Callers get the
 * instance with b(), set the context once with a(Context) and register providers with a(b). c()
 * and d() post message 1 to the handler, while f() and e() schedule and cancel a delayed message
 * 2.
 */
package cn.jiguang.analytics.android.a;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.HandlerThread;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.api.SdkType;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public final class m extends b {
  private static m instance;
  /**
   * Filled by the static initializer through decode; entries serve as log arguments, the thread
   * name and the system service name.
   */
  static final String[] z = new String[14];
  Context context;
  HashMap<String, b> providers;
  /**
   * Starts true and is cleared by c(), so c() posts its message only once per instance.
   */
  AtomicBoolean firstReport;
  private n handler;
  private AtomicBoolean initialized = new AtomicBoolean(false);

  private m() {
    this.firstReport = new AtomicBoolean(true);
    this.providers = new HashMap<>();
    // The thread must be started before getLooper is called, because getLooper returns null for a
    // thread that is not alive.
    HandlerThread t = new HandlerThread(z[0]);
    t.start();
    this.handler = new n(this, t.getLooper());
  }

  // Collects the data of all registered providers and reports it when the network is usable.
  static void report(m manager) {
    if (manager.context == null) {
      cn.jiguang.analytics.android.c.a.b.g(z[1], z[10]);
    } else {
      Context context = manager.context;
      boolean networkAvailable;
      // The network counts as usable only when this helper returns true and an active network
      // reports itself available.
      if (cn.jiguang.analytics.android.c.d.a.b(context, z[12])) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(z[6])).getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
          networkAvailable = true;
        } else {
          cn.jiguang.analytics.android.c.a.b.a(z[13], z[8]);
          networkAvailable = false;
        }
      } else {
        cn.jiguang.analytics.android.c.a.b.f(z[13], z[11]);
        networkAvailable = false;
      }

      if (!networkAvailable) {
        cn.jiguang.analytics.android.c.a.b.f(z[1], z[4]);
      } else if (!JCoreInterface.isValidRegistered()) {
        cn.jiguang.analytics.android.c.a.b.f(z[1], z[7]);
      } else {
        JSONArray data = new JSONArray();
        // Providers are read in HashMap iteration order, so entry order in the report is not
        // fixed.
        for (Map.Entry<String, b> entry : manager.providers.entrySet()) {
          b provider = entry.getValue();
          if (provider == null) {
            continue;
          }
          // A failure is logged and the loop moves on, so one bad provider does not drop the
          // others' data.
          try {
            Object item = provider.a();
            if (item == null || cn.jiguang.analytics.android.c.d.b.a(item)) {
              continue;
            }
            // An array is flattened, e.g. two objects add two entries; a non-object element
            // throws, keeping entries already added.
            if (item instanceof JSONArray) {
              JSONArray items = (JSONArray) item;
              for (int i = 0; i < items.length(); i++) {
                JSONObject object = (JSONObject) items.get(i);
                if (!cn.jiguang.analytics.android.c.d.b.a(object)) {
                  data.put(object);
                }
              }
            } else {
              data.put(item);
            }
          } catch (Exception ex) {
            cn.jiguang.analytics.android.c.a.b.f(z[1], z[5] + ex.getMessage());
          }
        }
        cn.jiguang.analytics.android.c.a.b.b(z[1], z[9] + data.toString());
        // The data is logged first, then sent only when the helper does not flag it.
        if (!cn.jiguang.analytics.android.c.d.b.a(data)) {
          JCoreInterface.reportHttpData(manager.context, data, SdkType.JANALYTICS.name());
        }
      }
    }
  }

  /**
   * Creates the instance on first call; later calls return the same object.
   */
  public static m b() {
    if (instance == null) {
      instance = new m();
    }

    return instance;
  }

  @Override
  public final Object a() {
    return null;
  }

  /**
   * Only the first non-null context is kept, as its application context; null or repeat calls just
   * log.
   */
  public final void a(Context c) {
    if (c == null) {
      cn.jiguang.analytics.android.c.a.b.b(z[1], z[2]);
    } else if (this.initialized.get()) {
      cn.jiguang.analytics.android.c.a.b.b(z[1], z[3]);
    } else {
      this.context = c.getApplicationContext();
      this.initialized.set(true);
    }
  }

  /**
   * Providers are keyed by class name, so a second one of the same class is ignored.
   */
  public final void a(b provider) {
    if (provider != null) {
      b existed = this.providers.get(provider.getClass().getName());
      if (existed == null) {
        this.providers.put(provider.getClass().getName(), provider);
      }

    }
  }

  public final void c() {
    if (this.firstReport.get()) {
      this.firstReport.set(false);
      this.handler.obtainMessage(1).sendToTarget();
    }

  }

  /**
   * Unlike c(), posts message 1 on every call.
   */
  public final void d() {
    this.handler.obtainMessage(1).sendToTarget();
  }

  public final void e() {
    if (this.handler.hasMessages(2)) {
      this.handler.removeMessages(2);
    }

  }

  /**
   * Posts message 2 after 2000 ms only if none is pending, so repeated calls do not push it back.
   */
  public final void f() {
    if (!this.handler.hasMessages(2)) {
      this.handler.sendEmptyMessageDelayed(2, 2000L);
    }

  }

  // Reverses the XOR obfuscation applied to the string constants.
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int length = chars.length;
    int i = 0;
    while (i < length) {
      int key;
      // The key cycles with the index, e.g. index 7 gives 7 % 5 = 2 and so key 119.
      switch (i % 5) {
        case 0:
          key = 119;
          break;
        case 1:
          key = 35;
          break;
        case 2:
          key = 119;
          break;
        case 3:
          key = 31;
          break;
        default:
          key = 27;
          break;
      }
      chars[i] = (char) (key ^ chars[i]);
      i++;
    }
    return new String(chars).intern();
  }

  static {
    // Runs once when the class loads, so z is filled before the constructor reads it.
    z[0] = decode("");
    z[1] = decode("");
    z[2] = decode("");
    z[3] = decode("");
    z[4] = decode("");
    z[5] = decode("");
    z[6] = decode("");
    z[7] = decode("");
    z[8] = decode("");
    z[9] = decode("");
    z[10] = decode("");
    z[11] = decode("");
    z[12] = decode("");
    z[13] = decode("");
  }
}
