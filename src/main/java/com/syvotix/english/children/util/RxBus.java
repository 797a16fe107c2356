/*
 * A process-wide singleton wrapping one serialized PublishSubject: post pushes any object in, and
 * register filters that stream by class.
 */
package com.syvotix.english.children.util;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * App-wide event bus: post(event) reaches, on the posting thread, every subscriber that registered
 * for the event's class.
 */
public class RxBus {

    private static volatile RxBus sInstance;

    /**
     * toSerialized lets post be called from several threads at once while subscribers still get
     * events one at a time.
     */
    private final Subject<Object> mBus = PublishSubject.create().toSerialized();

    private RxBus() {
    }

    public static RxBus getInstance() {
        // Double-checked locking; the volatile field makes other threads see the instance only
        // once it is fully built.
        if (sInstance == null) {
            synchronized (RxBus.class) {
                if (sInstance == null) {
                    sInstance = new RxBus();
                }
            }
        }
        return sInstance;
    }

    public void post(Object event) {
        mBus.onNext(event);
    }

    /**
     * Events of the given class posted from now on.
     */
    public <T> Observable<T> register(Class<T> eventType) {
        // ofType also passes subclasses of the type; a PublishSubject keeps nothing, so events
        // posted before subscribing are lost.
        return mBus.ofType(eventType);
    }
}
