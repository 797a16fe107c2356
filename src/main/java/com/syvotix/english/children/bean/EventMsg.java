/*
 * Immutable message for the RxBus. Subscribers filter on tag and, when they need to, on type, then
 * read the payload as T. The two-argument constructor fills type with -1. Every field is final, so
 * a message cannot change after it is posted.
 */
package com.syvotix.english.children.bean;

/**
 * A message posted through util.RxBus: a tag naming the event, an optional type and a payload.
 */
public class EventMsg<T> {

    /**
     * Type of a message posted without one; matches no list position or fragment index.
     */
    private static final int NO_TYPE = -1;

    private final String tag;
    private final int type;
    private final T message;

    public EventMsg(String tag, T message) {
        this(tag, NO_TYPE, message);
    }

    public EventMsg(String tag, int type, T message) {
        this.tag = tag;
        this.type = type;
        this.message = message;
    }

    public String getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }

    public T getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // Text used for logging; the payload is shown through its own toString.
        return "EventMsg{tag='" + tag + "', type=" + type + ", message=" + message + '}';
    }
}
