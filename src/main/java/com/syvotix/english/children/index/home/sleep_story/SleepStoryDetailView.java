/*
 * Marker view contract for the sleep story detail screen, adding nothing beyond IView.
 */
package com.syvotix.english.children.index.home.sleep_story;

import com.syvotix.english.children.base.IView;

public interface SleepStoryDetailView extends IView {
}
