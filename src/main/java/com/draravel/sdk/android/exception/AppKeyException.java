package com.draravel.sdk.android.exception;

/**
 * Thrown when an ad is requested without an appKey.
 */
public class AppKeyException extends RuntimeException {

    public AppKeyException() {
        super("The appKey must not be empty");
    }
}
