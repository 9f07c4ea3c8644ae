/*
 * Stand-in for XPopup's BasePopupView: a custom popup shows its own layout (getImplLayoutId) in a dialog.
 */
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {
    public BasePopupView(Context context) {
        super(context);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected Dialog createDialog() {
        inflate(getContext(), getImplLayoutId(), this);
        Dialog dialog = new Dialog(getContext());
        dialog.setContentView(this);
        return dialog;
    }

    public BasePopupView show() {
        createDialog().show();
        return this;
    }
}
