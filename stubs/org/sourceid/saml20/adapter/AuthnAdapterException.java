// Stand-in for the host's adapter SDK.
package org.sourceid.saml20.adapter;

public class AuthnAdapterException extends Exception {

    public AuthnAdapterException(Throwable cause) {
        super(cause);
    }
}
