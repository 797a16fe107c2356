/*
 * Adds no methods to IView; the activity implements it for the presenter.
 */
package com.syvotix.english.children.index.mine.info;

import com.syvotix.english.children.base.IView;

public interface PatriarchView extends IView
{
}
