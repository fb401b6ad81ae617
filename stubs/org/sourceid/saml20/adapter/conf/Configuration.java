// Stand-in for the SSO host's adapter SDK (no registry serves it): only what the adapter and standin.SsoHost call.
package org.sourceid.saml20.adapter.conf;

import java.util.Map;

public class Configuration {

    private final Map<String, String> fieldValues;

    public Configuration(Map<String, String> fieldValues) {
        this.fieldValues = fieldValues;
    }

    public String getFieldValue(String name) {
        return fieldValues.get(name);
    }
}
