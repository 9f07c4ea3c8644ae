/*
 * Stand-in for XPopup's OnCancelListener: called by a confirm popup's cancel button.
 */
package com.lxj.xpopup.interfaces;

public interface OnCancelListener {
    void onCancel();
}
