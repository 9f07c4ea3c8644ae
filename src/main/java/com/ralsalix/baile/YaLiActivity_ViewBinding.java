/*
 * Fills YaLiActivity's fields from its layout and sends taps on the ten mode buttons, auto-close,
 * electric_open, passion, tenderly, electric_custom and electric_add to the activity's single
 * onClick. back_img, the battery views, the yali_pro progress bar with its text, yali_img,
 * boom_btn and electric_layout are bound as fields only. Binding has to happen once the layout is
 * in place, since each id is required. unbind is allowed once and leaves the bound fields null.
 */
package com.ralsalix.baile;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds YaLiActivity's views by id and routes every bound click to target.onClick(View).
 */
public class YaLiActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind relies on it to refuse a repeated release.
   */
  private YaLiActivity target;

  /**
   * Clickable views are kept here for unbind, because the activity holds no field for
   * electric_custom or electric_add, and the listeners must be removed through some reference.
   */
  private View mode1BtnView;
  private View mode2BtnView;
  private View mode3BtnView;
  private View mode4BtnView;
  private View mode5BtnView;
  private View mode6BtnView;
  private View mode7BtnView;
  private View mode8BtnView;
  private View mode9BtnView;
  private View mode10BtnView;
  private View autoCloseBtnView;
  private View electricOpenView;
  private View passionBtnView;
  private View tenderlyBtnView;
  private View electricCustomView;
  private View electricAddView;

  /**
   * Searching from the decor view covers the full window, so this form only works after the
   * content view exists.
   */
  public YaLiActivity_ViewBinding(YaLiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Declaring target final lets the anonymous listeners reach it.
   */
  public YaLiActivity_ViewBinding(final YaLiActivity target, View source) {
    this.target = target;

    View view;
    // back_img is bound as a field only; any click on it has to be wired by the activity itself.
    target.backImg = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'backImg'", ImageView.class);
    target.battery_tv = Utils.findRequiredViewAsType(source, R.id.battery_tv, "field 'battery_tv'", TextView.class);
    target.battery_img = Utils.findRequiredViewAsType(source, R.id.battery_img, "field 'battery_img'", ImageView.class);
    // The progress bar with id yali_pro goes into progressBar and the text pro_right goes into
    // paTxt, so here the field names do not follow the ids.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.yali_pro, "field 'progressBar'", ProgressBar.class);
    target.paTxt = Utils.findRequiredViewAsType(source, R.id.pro_right, "field 'paTxt'", TextView.class);
    target.yaliImg = Utils.findRequiredViewAsType(source, R.id.yali_img, "field 'yaliImg'", ImageView.class);
    // A throw from any required lookup leaves the fields and listeners set before it in place, and
    // no binding object is returned to undo them.
    view = Utils.findRequiredView(source, R.id.mode_1_btn, "field 'mode1Btn' and method 'onClick'");
    // The cast checks that mode_1_btn is an ImageView and otherwise throws with the field text in
    // the message.
    target.mode1Btn = Utils.castView(view, R.id.mode_1_btn, "field 'mode1Btn'", ImageView.class);
    mode1BtnView = view;
    // ButterKnife's debouncing listener ignores a tap that comes before the main thread has
    // handled the previous one from any debounced view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every control passes itself to the same onClick, which has to branch on the view's id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mode_2_btn, "field 'mode2Btn' and method 'onClick'");
    target.mode2Btn = Utils.castView(view, R.id.mode_2_btn, "field 'mode2Btn'", ImageView.class);
    mode2BtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mode_3_btn, "field 'mode3Btn' and method 'onClick'");
    target.mode3Btn = Utils.castView(view, R.id.mode_3_btn, "field 'mode3Btn'", ImageView.class);
    mode3BtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mode_4_btn, "field 'mode4Btn' and method 'onClick'");
    target.mode4Btn = Utils.castView(view, R.id.mode_4_btn, "field 'mode4Btn'", ImageView.class);
    mode4BtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mode_5_btn, "field 'mode5Btn' and method 'onClick'");
    target.mode5Btn = Utils.castView(view, R.id.mode_5_btn, "field 'mode5Btn'", ImageView.class);
    mode5BtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mode_6_btn, "field 'mode6Btn' and method 'onClick'");
    target.mode6Btn = Utils.castView(view, R.id.mode_6_btn, "field 'mode6Btn'", ImageView.class);
    mode6BtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mode_7_btn, "field 'mode7Btn' and method 'onClick'");
    target.mode7Btn = Utils.castView(view, R.id.mode_7_btn, "field 'mode7Btn'", ImageView.class);
    mode7BtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mode_8_btn, "field 'mode8Btn' and method 'onClick'");
    target.mode8Btn = Utils.castView(view, R.id.mode_8_btn, "field 'mode8Btn'", ImageView.class);
    mode8BtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mode_9_btn, "field 'mode9Btn' and method 'onClick'");
    target.mode9Btn = Utils.castView(view, R.id.mode_9_btn, "field 'mode9Btn'", ImageView.class);
    mode9BtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The tenth mode button closes the run of identical blocks for mode_1_btn to mode_10_btn.
    view = Utils.findRequiredView(source, R.id.mode_10_btn, "field 'mode10Btn' and method 'onClick'");
    target.mode10Btn = Utils.castView(view, R.id.mode_10_btn, "field 'mode10Btn'", ImageView.class);
    mode10BtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // boom_btn gets no listener in this screen, so its taps never reach onClick through this
    // class.
    target.boomBtn = Utils.findRequiredViewAsType(source, R.id.boom_btn, "field 'boomBtn'", ImageView.class);
    // auto_close_btn is both a field and a click source, like the mode buttons.
    view = Utils.findRequiredView(source, R.id.auto_close_btn, "field 'autoCloseBtn' and method 'onClick'");
    target.autoCloseBtn = Utils.castView(view, R.id.auto_close_btn, "field 'autoCloseBtn'", ImageView.class);
    autoCloseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.electric_open, "field 'electricOpen' and method 'onClick'");
    target.electricOpen = Utils.castView(view, R.id.electric_open, "field 'electricOpen'", ImageView.class);
    electricOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.passion_btn, "field 'passionBtn' and method 'onClick'");
    target.passionBtn = Utils.castView(view, R.id.passion_btn, "field 'passionBtn'", ImageView.class);
    passionBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tenderly_btn, "field 'tenderlyBtn' and method 'onClick'");
    target.tenderlyBtn = Utils.castView(view, R.id.tenderly_btn, "field 'tenderlyBtn'", ImageView.class);
    tenderlyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // electric_layout is a plain field, found between the click-bound controls.
    target.electricLayout = Utils.findRequiredViewAsType(source, R.id.electric_layout, "field 'electricLayout'", LinearLayout.class);
    // electric_custom has no activity field; the description only mentions the method, and the
    // view is kept solely so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.electric_custom, "method 'onClick'");
    electricCustomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // electric_add follows the same listener-only pattern.
    view = Utils.findRequiredView(source, R.id.electric_add, "method 'onClick'");
    electricAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Releases in two steps: activity fields first, then the stored views' listeners.
   */
  @Override
  public void unbind() {
    YaLiActivity target = this.target;
    // Calling unbind again throws IllegalStateException because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest makes that refusal hold for every later call.
    this.target = null;

    // After these lines the activity must not read its bound view fields, which are now null.
    target.backImg = null;
    target.battery_tv = null;
    target.battery_img = null;
    target.progressBar = null;
    target.paTxt = null;
    target.yaliImg = null;
    target.mode1Btn = null;
    target.mode2Btn = null;
    target.mode3Btn = null;
    target.mode4Btn = null;
    target.mode5Btn = null;
    target.mode6Btn = null;
    target.mode7Btn = null;
    target.mode8Btn = null;
    target.mode9Btn = null;
    target.mode10Btn = null;
    target.boomBtn = null;
    target.autoCloseBtn = null;
    target.electricOpen = null;
    target.passionBtn = null;
    target.tenderlyBtn = null;
    target.electricLayout = null;

    // Taking the listener off each view drops the reference it held to the activity through the
    // captured target.
    mode1BtnView.setOnClickListener(null);
    mode1BtnView = null;
    mode2BtnView.setOnClickListener(null);
    mode2BtnView = null;
    mode3BtnView.setOnClickListener(null);
    mode3BtnView = null;
    mode4BtnView.setOnClickListener(null);
    mode4BtnView = null;
    mode5BtnView.setOnClickListener(null);
    mode5BtnView = null;
    mode6BtnView.setOnClickListener(null);
    mode6BtnView = null;
    mode7BtnView.setOnClickListener(null);
    mode7BtnView = null;
    mode8BtnView.setOnClickListener(null);
    mode8BtnView = null;
    mode9BtnView.setOnClickListener(null);
    mode9BtnView = null;
    mode10BtnView.setOnClickListener(null);
    mode10BtnView = null;
    autoCloseBtnView.setOnClickListener(null);
    autoCloseBtnView = null;
    electricOpenView.setOnClickListener(null);
    electricOpenView = null;
    passionBtnView.setOnClickListener(null);
    passionBtnView = null;
    tenderlyBtnView.setOnClickListener(null);
    tenderlyBtnView = null;
    electricCustomView.setOnClickListener(null);
    electricCustomView = null;
    // A new clickable control needs a stored view, a listener in the constructor and a detach line
    // here, or its listener stays attached.
    electricAddView.setOnClickListener(null);
    electricAddView = null;
  }
}
