// Stand-in for the SSO host's adapter SDK (no registry serves it): only what the adapter and standin.SsoHost call.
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
