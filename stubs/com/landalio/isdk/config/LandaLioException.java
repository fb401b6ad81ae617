// Replacement for the report client library (the maker's, not to be had), written from the adapter's calls.
package com.landalio.isdk.config;

public class LandaLioException extends Exception {

    public LandaLioException(String message, Throwable cause) {
        super(message, cause);
    }
}
