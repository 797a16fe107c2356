/*
 * Presenter for the sleep story detail screen; it holds a view through the base presenter and adds
 * no requests of its own.
 */
package com.syvotix.english.children.index.home.sleep_story;

import android.support.annotation.NonNull;

import com.syvotix.english.children.base.BasePresenter;

public class SleepStoryDetailPresenter<V extends SleepStoryDetailView>
    extends BasePresenter<V> {

  public SleepStoryDetailPresenter(@NonNull V view) {
    super(view);
  }
}
