package com.syvotix.english.children.listener;

/**
 * A fragment that may take the back key before its activity does (see util.HandleBackUtil).
 */
public interface HandleBackInterface {

    /**
     * @return true when the back press was handled here
     */
    boolean onBackPressed();
}
