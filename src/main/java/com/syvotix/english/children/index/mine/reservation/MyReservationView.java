/*
 * Adds nothing to IView; it is the view type that bounds the presenter.
 */
package com.syvotix.english.children.index.mine.reservation;

import com.syvotix.english.children.base.IView;

public interface MyReservationView extends IView {
}
