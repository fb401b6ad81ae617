// Stand-in for the host's adapter SDK.
package org.sourceid.saml20.adapter.gui;

import java.util.ArrayList;
import java.util.List;

import org.sourceid.saml20.adapter.gui.validation.FieldValidator;

public class FieldDescriptor {

    private final String name;
    private String defaultValue;
    private final List<FieldValidator> validators = new ArrayList<>();

    /**
     * Ignores the description, unlike the SDK's class, which keeps it.
     */
    public FieldDescriptor(String name, String description) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public List<FieldValidator> getValidators() {
        return validators;
    }

    public void addValidator(FieldValidator validator) {
        validators.add(validator);
    }
}
