// Stand-in for XPopup 1.8.x (com.lxj.xpopup): the settings of one popup.
package com.lxj.xpopup.core;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public boolean isDismissOnBackPressed = true;
    public boolean isDismissOnTouchOutside = true;
    public PopupAnimator customAnimator;
    public XPopupCallback xPopupCallback;
}
