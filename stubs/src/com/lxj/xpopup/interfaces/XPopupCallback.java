// Stand-in for XPopup 1.8.x (com.lxj.xpopup): a popup's callback; true from onBackPressed keeps the popup open.
package com.lxj.xpopup.interfaces;

public interface XPopupCallback {
    /**
     * This stub has only the back hook; XPopup's callback also has hooks for create, show and
     * dismiss.
     */
    boolean onBackPressed();
}
