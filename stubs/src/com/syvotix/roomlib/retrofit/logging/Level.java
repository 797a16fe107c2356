// Stand-in for the Level enum of the LoggingInterceptor library (ihsanbal) that roomlib vendors
// under this package; not served by a registry.
package com.syvotix.roomlib.retrofit.logging;

/**
 * How much of a call is logged.
 */
public enum Level {
    /**
     * Nothing.
     */
    NONE,
    /**
     * The request line, and the response code with the time taken.
     */
    BASIC
}
