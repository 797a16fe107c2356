/*
 * Declares no members of its own; it only extends IView.
 */
package com.syvotix.english.children.index.mine.my_order;

import com.syvotix.english.children.base.IView;

public interface MyComboView extends IView {
}
