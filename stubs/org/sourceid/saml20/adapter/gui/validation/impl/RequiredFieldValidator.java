// Stand-in for the host's adapter SDK.
package org.sourceid.saml20.adapter.gui.validation.impl;

import org.sourceid.saml20.adapter.conf.Field;
import org.sourceid.saml20.adapter.gui.validation.FieldValidator;
import org.sourceid.saml20.adapter.gui.validation.ValidationException;

public class RequiredFieldValidator implements FieldValidator {

    public void validate(Field field) throws ValidationException {
        if (field.getValue() == null || field.getValue().isBlank()) {
            throw new ValidationException(field.getName() + " is required.");
        }
    }
}
