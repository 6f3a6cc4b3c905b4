package cn.jiguang.analytics.android.c.d;

import android.content.Context;
import android.content.pm.PackageManager;

/** Permission checks. */
public final class a {
  /** Whether the app holds the given permission; any failure answers false. */
  public static boolean b(Context context, String permission) {
    try {
      return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    } catch (Exception e) {
      return false;
    }
  }
}
