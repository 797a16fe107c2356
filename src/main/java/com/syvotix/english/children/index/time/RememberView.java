package com.syvotix.english.children.index.time;

import com.syvotix.english.children.base.IView;

/**
 * View of the diary entry screen; RememberAtyPresenter answers through the upload's observer and
 * calls nothing of its own here.
 */
public interface RememberView extends IView {
}
