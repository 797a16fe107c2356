/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.misano.loginlib;

public class Test {
}
