// Replacement for the report client library, written from its callers.
package com.landalio.isdk.client;

public class ClientConfiguration {

    final String url;

    public ClientConfiguration(String url) {
        this.url = url;
    }
}
