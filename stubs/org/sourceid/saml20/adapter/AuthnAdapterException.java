// Stand-in for the SSO host's adapter SDK (no registry serves it): only what the adapter and standin.SsoHost call.
package org.sourceid.saml20.adapter;

public class AuthnAdapterException extends Exception {
}
