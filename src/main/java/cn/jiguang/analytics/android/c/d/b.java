package cn.jiguang.analytics.android.c.d;

import org.json.JSONArray;
import org.json.JSONObject;

/** Value checks. */
public final class b {
  /** Whether the value is null, an empty string, or an empty JSONObject or JSONArray. */
  public static boolean a(Object value) {
    if (value == null) {
      return true;
    }
    if (value instanceof String) {
      return ((String) value).isEmpty();
    }
    if (value instanceof JSONObject) {
      return ((JSONObject) value).length() == 0;
    }
    return value instanceof JSONArray && ((JSONArray) value).length() == 0;
  }
}
