// Stand-in for anko-commons (org.jetbrains.anko): doAsync runs a block on a worker thread, and uiThread hands
// work back to the main thread while the receiver is still alive.
package org.jetbrains.anko

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

private val asyncExecutor: ExecutorService by lazy { Executors.newCachedThreadPool() }
private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

fun <T> T.doAsync(task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    // Unlike anko, there is no exceptionHandler here, so anything the task throws stays in the
    // returned Future and is not logged.
    return asyncExecutor.submit<Unit> { context.task() }
}

/** Runs f with the receiver on the main thread; false when the receiver has already been collected. */
fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val receiver = weakRef.get() ?: return false
    if (Looper.myLooper() == Looper.getMainLooper()) f(receiver) else mainHandler.post { f(receiver) }
    return true
}
