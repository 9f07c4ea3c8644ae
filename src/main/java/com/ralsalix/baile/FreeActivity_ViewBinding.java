/*
 * Binds FreeActivity's four views from its layout with ButterKnife and clears them again in
 * unbind. No click listeners are set here, so the activity attaches its own.
 */
package com.ralsalix.baile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsalix.baile.views.FreeView;

public class FreeActivity_ViewBinding implements Unbinder {
  private FreeActivity target;

  public FreeActivity_ViewBinding(FreeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws IllegalStateException if the id is missing from source or the view has a
   * different type.
   */
  public FreeActivity_ViewBinding(FreeActivity target, View source) {
    this.target = target;

    target.battery_tv = Utils.findRequiredViewAsType(source, R.id.battery_tv, "field 'battery_tv'", TextView.class);
    target.battery_img = Utils.findRequiredViewAsType(source, R.id.battery_img, "field 'battery_img'", ImageView.class);
    target.backImg = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'backImg'", ImageView.class);
    target.freeView = Utils.findRequiredViewAsType(source, R.id.free_view, "field 'freeView'", FreeView.class);
  }

  @Override
  public void unbind() {
    FreeActivity target = this.target;
    // unbind may run only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.battery_tv = null;
    target.battery_img = null;
    target.backImg = null;
    target.freeView = null;
  }
}
