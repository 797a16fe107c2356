/*
 * Marker view contract for teacher screens; it adds no members to IView.
 */
package com.syvotix.english.children.index.yueke;

import com.syvotix.english.children.base.IView;

public interface TeacherView extends IView {
}
