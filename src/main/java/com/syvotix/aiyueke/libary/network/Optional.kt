package com.syvotix.aiyueke.libary.network

/**
 * 类描述: 包装可能为空的 Body, because an Rx stream cannot emit null.
 */
class Optional<T>(val value: T?) {

    /**
     * The value; a response without Body throws here.
     */
    fun get(): T = value ?: throw NoSuchElementException("Body is null")
}
