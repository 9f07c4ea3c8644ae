/*
 * Stand-in for XPopup's PopupAnimation: the one animation this project names.
 */
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    TranslateFromTop
}
