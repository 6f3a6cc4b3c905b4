package cn.jiguang.analytics.android.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Runs the manager's report on the manager's thread for messages 1 and 2. */
final class n extends Handler {
  private final m manager;

  n(m manager, Looper looper) {
    super(looper);
    this.manager = manager;
  }

  @Override
  public final void handleMessage(Message msg) {
    if (msg.what == 1 || msg.what == 2) {
      m.report(this.manager);
    }
  }
}
