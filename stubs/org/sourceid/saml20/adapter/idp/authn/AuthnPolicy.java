// Stand-in for the host's adapter SDK.
package org.sourceid.saml20.adapter.idp.authn;

public class AuthnPolicy {
}
