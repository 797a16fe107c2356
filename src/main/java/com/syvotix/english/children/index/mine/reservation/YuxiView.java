/*
 * Declares no methods beyond IView's and serves as the view type for this package.
 */
package com.syvotix.english.children.index.mine.reservation;

import com.syvotix.english.children.base.IView;

public interface YuxiView extends IView {
}
