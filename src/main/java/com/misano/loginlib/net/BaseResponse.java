/*
 * Subclass of Response that adds no fields or behaviour.
 */
package com.misano.loginlib.net;

public class BaseResponse extends Response {
}
