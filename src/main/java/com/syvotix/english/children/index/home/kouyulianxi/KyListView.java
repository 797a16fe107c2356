package com.syvotix.english.children.index.home.kouyulianxi;

import com.syvotix.english.children.base.IView;

/**
 * Adds nothing beyond IView; it serves as the list screen's view type.
 */
public interface KyListView extends IView {
}
