/*
 * Deprecated marker view for TagsAty, adding nothing to IView.
 */
package com.syvotix.english.children.index;

import com.syvotix.english.children.base.IView;

@Deprecated
public interface TagsView extends IView {
}
