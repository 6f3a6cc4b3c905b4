package cn.jiguang.analytics.android.c.a;

import android.util.Log;

/** The SDK's logger: a is debug, b is info, f is warning, g is error (android.util.Log). */
public final class b {
  public static void a(String tag, String message) {
    Log.d(tag, message);
  }

  public static void b(String tag, String message) {
    Log.i(tag, message);
  }

  public static void f(String tag, String message) {
    Log.w(tag, message);
  }

  public static void g(String tag, String message) {
    Log.e(tag, message);
  }
}
