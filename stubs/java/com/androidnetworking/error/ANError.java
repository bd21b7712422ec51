/*
 * Stand-in for Fast Android Networking's error: an HTTP error status or an I/O failure.
 */
package com.androidnetworking.error;

/**
 * Unlike the library's ANError, this one holds no error code or error body, only a message and a
 * cause.
 */
public class ANError extends Exception {
    public ANError(String message, Throwable cause) {
        super(message, cause);
    }
}
