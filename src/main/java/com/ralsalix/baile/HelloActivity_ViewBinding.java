/*
 * Wires HelloActivity's five clickable views to its onClick. The constructor finds each required
 * view under the given root and attaches a debouncing listener that forwards the click, and unbind
 * detaches them all. The one-argument constructor uses the window's decor view as root, so it must
 * run after the content view is set.
 */
package com.ralsalix.baile;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HelloActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind checks it to refuse a second call.
   */
  private HelloActivity target;

  private View settingBtnView;

  private View startScanBtnView;

  private View startMainBtnView;

  private View ystkTxtView;

  private View fwtkTxtView;

  @UiThread
  public HelloActivity_ViewBinding(HelloActivity target) {
    // The decor view as root finds views anywhere in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelloActivity_ViewBinding(final HelloActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at once if the id is missing from the layout; the string names the
    // binding in that error.
    view = Utils.findRequiredView(source, R.id.setting_btn, "method 'onClick'");
    settingBtnView = view;
    // Debouncing drops a second click that arrives before the first is handled, so a fast double
    // tap opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_scan_btn, "method 'onClick'");
    startScanBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_main_btn, "method 'onClick'");
    startMainBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ystk_txt, "method 'onClick'");
    ystkTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fwtk_txt, "method 'onClick'");
    fwtkTxtView = view;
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
    // A second unbind throws instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Listeners are removed, not just the fields nulled, so the views stop calling into the
    // activity.
    settingBtnView.setOnClickListener(null);
    settingBtnView = null;
    startScanBtnView.setOnClickListener(null);
    startScanBtnView = null;
    startMainBtnView.setOnClickListener(null);
    startMainBtnView = null;
    ystkTxtView.setOnClickListener(null);
    ystkTxtView = null;
    fwtkTxtView.setOnClickListener(null);
    fwtkTxtView = null;
  }
}
