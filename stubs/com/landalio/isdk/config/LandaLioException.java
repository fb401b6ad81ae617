// Replacement for the report client library, written from its callers.
package com.landalio.isdk.config;

public class LandaLioException extends Exception {

    public LandaLioException(String message, Throwable cause) {
        super(message, cause);
    }
}
