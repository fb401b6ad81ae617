// Stand-in for the host's adapter SDK.
package org.sourceid.saml20.adapter.gui.validation;

import java.io.Serializable;

import org.sourceid.saml20.adapter.conf.Field;

public interface FieldValidator extends Serializable {

    void validate(Field field) throws ValidationException;
}
