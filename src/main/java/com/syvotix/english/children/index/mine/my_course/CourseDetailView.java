/*
 * View contract for the course detail screen, adding nothing to IView.
 */
package com.syvotix.english.children.index.mine.my_course;

import com.syvotix.english.children.base.IView;

public interface CourseDetailView extends IView {
}
