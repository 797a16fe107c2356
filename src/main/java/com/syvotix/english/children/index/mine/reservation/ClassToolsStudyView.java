/*
 * Marker view contract for the tutorial video screen that adds nothing to IView.
 */
package com.syvotix.english.children.index.mine.reservation;

import com.syvotix.english.children.base.IView;

public interface ClassToolsStudyView extends IView {
}
