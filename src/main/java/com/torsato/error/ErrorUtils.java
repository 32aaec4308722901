/*
 * Error reporting for the HTTP library.
 */
package com.torsato.error;

public class ErrorUtils {

    /**
     * Prints the exception and its stack trace to standard error.
     */
    public static void printExceptionInfo(Exception e) {
        e.printStackTrace();
    }
}
