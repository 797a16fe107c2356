/*
 * Marker interface giving MyCourseActivity the IView contract for its presenter.
 */
package com.syvotix.english.children.index.mine.my_course;

import com.syvotix.english.children.base.IView;

public interface MyCourseView extends IView {
}
