package com.galnoto.niuniu.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnoto.niuniu.R;

/**
 * Connects an ActivityKefu to its back view: the constructor finds that view, attaches a
 * debouncing click listener that forwards to the activity's onclick, and keeps the view so unbind
 * can detach the listener and drop both references.
 */
public class ActivityKefu_ViewBinding implements Unbinder {
  private ActivityKefu target;

  private View view2131296295;

  @UiThread
  public ActivityKefu_ViewBinding(ActivityKefu target) {
    // Uses the window's decor view as the root, so the lookup searches the whole screen.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityKefu_ViewBinding(final ActivityKefu target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "method 'onclick'");
    view2131296295 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296295.setOnClickListener(null);
    view2131296295 = null;
  }
}
