/*
 * Checks the adapter's admin-form validation without a host. accepts finds a form field by its
 * display name in the adapter descriptor and runs that field's validators on one value. The tests
 * pin the accepted range edges of the threshold fields, the required tenant id, the URL field and
 * the plugin's API declaration.
 */
package com.landalio.adapter.idp;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.sourceid.saml20.adapter.conf.Field;
import org.sourceid.saml20.adapter.gui.FieldDescriptor;
import org.sourceid.saml20.adapter.gui.validation.FieldValidator;
import org.sourceid.saml20.adapter.gui.validation.ValidationException;

class AdminFormTest {

    private final LandaLioIdpAuthenticationAdapter adapter = new LandaLioIdpAuthenticationAdapter();

    /** Runs the validators of the admin form's field, as the host does. */
    private boolean accepts(String name, String value) {
        for (FieldDescriptor field : adapter.getAdapterDescriptor().getGuiDescriptor().getFields()) {
            if (!field.getName().equals(name)) {
                continue;
            }
            for (FieldValidator validator : field.getValidators()) {
                try {
                    validator.validate(new Field(name, value));
                } catch (ValidationException e) {
                    return false;
                }
            }
        }
        // A name that matches no field runs no validators and counts as accepted, so assertTrue
        // alone cannot prove that a field exists.
        return true;
    }

    @Test
    void validatorsRefuseBadSettingsAndTakeGoodOnes() {
        for (String name : new String[] {"Score", "Confidence", "Risk"}) {
            // Each field must refuse 0, a non-number, a blank and one past its top (100, or 500
            // for Risk), and must take 1 and 99 (499 for Risk).
            for (String bad : new String[] {"0", "4x", "", name.equals("Risk") ? "500" : "100"}) {
                assertFalse(accepts(name, bad), name + " took " + bad);
            }
            assertTrue(accepts(name, "1"));
            assertTrue(accepts(name, name.equals("Risk") ? "499" : "99"));
        }
        assertFalse(accepts("Tenant ID", " "));
        assertTrue(accepts("Tenant ID", "acme"));
        assertFalse(accepts("BehavioSense URL", "localhost:8090"));
        assertTrue(accepts("BehavioSense URL", "http://localhost:8090/report"));
    }

    @Test
    void declaresANonInteractiveApiPlugin() {
        assertFalse(adapter.getApiPluginDescriptor().isInteractive());
        assertNull(adapter.getApiSpec());
    }
}
