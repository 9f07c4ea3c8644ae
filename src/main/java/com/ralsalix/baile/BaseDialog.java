/*
 * Base for the app's dialogs. The constructor makes the window transparent, dims what lies behind
 * it and sizes it to 90% of the screen width. onCreate inflates the subclass layout and calls
 * initViews. Both onCreate and onStop reapply ImmersionBar on the host activity so its navigation
 * bar stays hidden. Subclasses supply the layout, the view setup and the click handling.
 */
package com.ralsalix.baile;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

public abstract class BaseDialog extends Dialog implements View.OnClickListener {
    public Context context;

    /**
     * 设置布局文件
     */
    public abstract int getLayoutId();

    public abstract void initViews();

    public BaseDialog(Context context) {
        super(context);
        this.context = context;

        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        getWindow().setDimAmount(0.5f); //设置全局背景阴影透明度
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Width is 90% of the display width in pixels, truncated: a screen 1080 px wide gives 972.
        layoutParams.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9f);
        getWindow().setAttributes(layoutParams);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only an AppCompatActivity host gets its bars restyled; other contexts are left alone.
        // isDarkFont lets a subclass pick the status bar font colour used here.
        if (context != null && context instanceof AppCompatActivity) {
            ImmersionBar.with((AppCompatActivity) context).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).statusBarDarkFont(isDarkFont()).init();
        }
    }

    public boolean isDarkFont() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Runs after setContentView, so lookups in initViews see the inflated layout.
        initViews();

        if (context != null && context instanceof AppCompatActivity) {
            ImmersionBar.with((AppCompatActivity) context).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).navigationBarColor(android.R.color.transparent).statusBarDarkFont(false).init();
        }
    }
}
