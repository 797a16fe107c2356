/*
 * Connects TeenagerAty's frame_layout field to the view with that id and clears the field again on
 * unbind.
 */
package com.syvotix.english.children.index.mine.setting.teenager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvotix.english.children.R;

public class TeenagerAty_ViewBinding implements Unbinder {
    private TeenagerAty target;
    
    @UiThread
    public TeenagerAty_ViewBinding(TeenagerAty target) {
        // Searches from the window's decor view, so the activity's content must already be set
        // when binding.
        this(target, target.getWindow().getDecorView());
    }
    
    @UiThread
    public TeenagerAty_ViewBinding(TeenagerAty target, View source) {
        this.target = target;
        
        // Throws if the view is missing or is not a FrameLayout.
        target.frame_layout = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'frame_layout'", FrameLayout.class);
    }
    
    @Override
    @CallSuper
    public void unbind() {
        TeenagerAty target = this.target;
        // A second unbind throws, because the target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.frame_layout = null;
    }
}
