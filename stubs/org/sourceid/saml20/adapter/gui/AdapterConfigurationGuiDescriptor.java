// Stand-in for the host's adapter SDK.
package org.sourceid.saml20.adapter.gui;

import java.util.ArrayList;
import java.util.List;

public class AdapterConfigurationGuiDescriptor {

    private final List<FieldDescriptor> fields = new ArrayList<>();

    /**
     * Drops the description, which the SDK keeps.
     */
    public AdapterConfigurationGuiDescriptor(String description) {
    }

    public void addField(FieldDescriptor field) {
        fields.add(field);
    }

    public List<FieldDescriptor> getFields() {
        return fields;
    }
}
