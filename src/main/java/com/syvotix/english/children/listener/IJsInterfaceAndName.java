/*
 * Implementers return the bridge object and its exposed name as one pair.
 */
package com.syvotix.english.children.listener;

/**
 * A JavaScript bridge object and the global name web pages call it by.
 */
public interface IJsInterfaceAndName {

    Object getJsInterface();

    String getName();
}
