// Stand-in for the host's adapter SDK.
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
