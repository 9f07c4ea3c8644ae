/*
 * Shows the notification_msg_popup layout as an XPopup view and adds no behavior beyond choosing
 * that layout.
 */
package com.ralsalix.baile;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

/**
 * Says why the location permission is asked for, while the system asks.
 */
public class NotificationMsgPopup extends BasePopupView {
    public NotificationMsgPopup(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.notification_msg_popup;
    }
}
