// Replacement for the report client library (the maker's, not to be had), written from the adapter's calls.
package com.landalio.isdk.client;

public class ClientConfiguration {

    final String url;

    public ClientConfiguration(String url) {
        this.url = url;
    }
}
