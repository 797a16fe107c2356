/*
 * Null-tolerant disposal of an RxJava subscription.
 */
package com.syvotix.english.children.util;

import io.reactivex.disposables.Disposable;

public class RxUtils {

    /**
     * Stops a subscription; null or already disposed is fine.
     */
    public static void dispose(Disposable disposable) {
        // Skipping an already disposed subscription makes repeated calls harmless.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
