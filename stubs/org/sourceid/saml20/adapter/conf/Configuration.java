// Stand-in for the host's adapter SDK.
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
