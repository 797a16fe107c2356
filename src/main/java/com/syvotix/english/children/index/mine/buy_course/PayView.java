/*
 * Empty view contract that adds no methods of its own to IView.
 */
package com.syvotix.english.children.index.mine.buy_course;

import com.syvotix.english.children.base.IView;

public interface PayView extends IView {

}
