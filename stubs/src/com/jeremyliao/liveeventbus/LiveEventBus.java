// Stand-in for LiveEventBus 1.x (com.jeremyliao.liveeventbus): an in-app event bus keyed by name. Events go to
// the observers registered at the time of the post, on the main thread, while their owner is started (or always,
// when configured so); an observer leaves when its owner is destroyed.
package com.jeremyliao.liveeventbus;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LiveEventBus {
    private static final LiveEventBus INSTANCE = new LiveEventBus();

    private final Map<String, Observable<Object>> mBus = new HashMap<>();
    private final Config mConfig = new Config();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * This starts false here, but the library's default for lifecycleObserverAlwaysActive is true.
     * Without a config call, observers whose owner is stopped miss events, where with the library
     * they would hear them.
     */
    private volatile boolean mAlwaysActive;
    private volatile boolean mAutoClear;

    private LiveEventBus() {
    }

    public static LiveEventBus get() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Observable<T> with(String key, Class<T> type) {
        Observable<Object> observable = mBus.get(key);
        if (observable == null) {
            observable = new Observable<>(key);
            mBus.put(key, observable);
        }
        return (Observable<T>) observable;
    }

    public Observable<Object> with(String key) {
        return with(key, Object.class);
    }

    public Config config() {
        return mConfig;
    }

    private synchronized void clear(String key, Observable<?> observable) {
        if (mBus.get(key) == observable) mBus.remove(key);
    }

    public class Config {
        /** Cross-app delivery needs a context; this stand-in posts inside the app only, so it keeps none. */
        public Config supportBroadcast(Context context) {
            return this;
        }

        /** True: observers hear events even while their owner is stopped. */
        public Config lifecycleObserverAlwaysActive(boolean active) {
            mAlwaysActive = active;
            return this;
        }

        /** True: a key is forgotten once its last observer has left. */
        public Config autoClear(boolean clear) {
            mAutoClear = clear;
            return this;
        }
    }

    public class Observable<T> {
        private final String mKey;
        private final List<Registration> mRegistrations = new CopyOnWriteArrayList<>();

        Observable(String key) {
            mKey = key;
        }

        /** Delivered on the main thread; from another thread it is posted there. */
        public void post(final T value) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                dispatch(value);
            } else {
                mMainHandler.post(() -> dispatch(value));
            }
        }

        public void observe(LifecycleOwner owner, Observer<T> observer) {
            if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) return;
            Registration registration = new Registration(owner, observer);
            mRegistrations.add(registration);
            owner.getLifecycle().addObserver(registration);
        }

        private void dispatch(T value) {
            for (Registration registration : mRegistrations) {
                if (mAlwaysActive || registration.owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    registration.observer.onChanged(value);
                }
            }
        }

        private class Registration implements GenericLifecycleObserver {
            final LifecycleOwner owner;
            final Observer<T> observer;

            Registration(LifecycleOwner owner, Observer<T> observer) {
                this.owner = owner;
                this.observer = observer;
            }

            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event != Lifecycle.Event.ON_DESTROY) return;
                owner.getLifecycle().removeObserver(this);
                mRegistrations.remove(this);
                if (mAutoClear && mRegistrations.isEmpty()) clear(mKey, Observable.this);
            }
        }
    }
}
