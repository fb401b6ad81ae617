// Stand-in for the SSO host's adapter SDK (no registry serves it): only what the adapter and standin.SsoHost call.
package org.sourceid.saml20.adapter.attribute;

public class AttributeValue {

    private final String value;

    public AttributeValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
