/*
 * Connects an ActivityFee to its back view: the constructor finds that view, attaches a debouncing
 * click listener that forwards to the activity's onClick, and keeps the view so unbind can detach
 * the listener and drop both references.
 */
package com.galnoto.niuniu.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnoto.niuniu.R;

public class ActivityFee_ViewBinding implements Unbinder {
  private ActivityFee target;

  private View view2131296295;

  @UiThread
  public ActivityFee_ViewBinding(ActivityFee target) {
    // Uses the window's decor view as the root, so the lookup searches the whole screen.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityFee_ViewBinding(final ActivityFee target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    view2131296295 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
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
