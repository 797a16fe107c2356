package com.syvotix.roomlib.extra;

/**
 * EventBus 粘性事件: the classroom has answered the request to enter it.
 */
public class ClassCallbackEvent {
}
