/*
 * Stand-in for XPopup (com.lxj.xpopup), which no registry here serves: its builder with the options and
 * popups this project calls. Popups show as platform dialogs; blur and animations are not drawn.
 */
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class XPopup {
    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * A dismissed dialog is dropped here anyway.
         */
        public Builder isDestroyOnDismiss(boolean isDestroyOnDismiss) {
            return this;
        }

        public Builder hasBlurBg(boolean hasBlurBg) {
            return this;
        }

        public Builder popupAnimation(PopupAnimation popupAnimation) {
            return this;
        }

        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content,
                                          OnConfirmListener confirmListener, OnCancelListener cancelListener) {
            return asConfirm(title, content, null, null, confirmListener, cancelListener, false);
        }

        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content, CharSequence cancelText,
                                          CharSequence confirmText, OnConfirmListener confirmListener,
                                          OnCancelListener cancelListener, boolean isHideCancel) {
            return new ConfirmPopupView(context, title, content, cancelText, confirmText,
                    confirmListener, cancelListener, isHideCancel);
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            // The popup comes back as it was, with none of the builder's options, whereas XPopup
            // hands its collected options to the popup.
            return popupView;
        }
    }
}
