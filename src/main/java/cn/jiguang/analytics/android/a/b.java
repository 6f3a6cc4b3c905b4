package cn.jiguang.analytics.android.a;

/** A data provider that the report manager {@link m} collects from. */
public abstract class b {
  /** Returns this provider's data: a JSONObject, a JSONArray of them, or null. */
  public abstract Object a();
}
