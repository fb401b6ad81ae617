// Stand-in for the SSO host's adapter SDK (no registry serves it): only what the adapter and standin.SsoHost call.
package org.sourceid.saml20.adapter.conf;

public class Field {

    private final String name;
    private final String value;

    public Field(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
