// Stand-in for the host's adapter SDK.
package org.sourceid.saml20.adapter.gui.validation.impl;

import java.net.URI;

import org.sourceid.saml20.adapter.conf.Field;
import org.sourceid.saml20.adapter.gui.validation.FieldValidator;
import org.sourceid.saml20.adapter.gui.validation.ValidationException;

public class URLValidator implements FieldValidator {

    public void validate(Field field) throws ValidationException {
        try {
            new URI(field.getValue()).toURL();
        } catch (Exception e) {
            throw new ValidationException(field.getName() + " is not a valid URL.");
        }
    }
}
