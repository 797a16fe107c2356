/*
 * Adapts PickImagePop's three item callbacks to the listener package's interface: item0 calls
 * camera, item1 calls photo, and cancel does nothing here.
 */
package com.syvotix.english.children.ui.view;

import android.app.Activity;
import android.view.View;

/**
 * The avatar source popup: camera or photo album, over PickImagePop's layout.
 */
public class UploadImagePop extends PickImagePop {
    // The listener package's UploadImageListener, named in full: inside this class the simple name
    // is PickImagePop's own listener.
    public UploadImagePop(Activity activity, View parent,
                          com.syvotix.english.children.listener.UploadImageListener listener) {
        // The listener is captured here and called only when an item is chosen, so a null listener
        // throws at that moment, not at construction.
        super(activity, parent, new PickImagePop.UploadImageListener() {
            @Override
            public void item0() {
                listener.camera();
            }

            @Override
            public void item1() {
                listener.photo();
            }

            @Override
            public void itemCancel() {
            }
        });
    }
}
