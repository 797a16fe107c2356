/*
 * Presenter for the course detail screen; it only hands its view to BasePresenter.
 */
package com.syvotix.english.children.index.mine.my_course;

import android.support.annotation.NonNull;

import com.syvotix.english.children.base.BasePresenter;

public class CourseDetailPresenter<V extends CourseDetailView> extends BasePresenter<V> {
    public CourseDetailPresenter(@NonNull V view) {
        super(view);
    }
}
