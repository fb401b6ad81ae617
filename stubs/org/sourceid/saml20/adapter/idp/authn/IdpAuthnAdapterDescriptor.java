// Stand-in for the host's adapter SDK.
package org.sourceid.saml20.adapter.idp.authn;

import java.util.Set;

import com.pingidentity.sdk.IdpAuthenticationAdapterV2;
import org.sourceid.saml20.adapter.gui.AdapterConfigurationGuiDescriptor;

public class IdpAuthnAdapterDescriptor {

    private final String name;
    private final Set<String> attributeContract;
    private final AdapterConfigurationGuiDescriptor guiDescriptor;

    /**
     * Ignores both extended-contract flags, unlike the SDK's class, which reports them.
     */
    public IdpAuthnAdapterDescriptor(IdpAuthenticationAdapterV2 adapter, String name, Set<String> attributeContract,
                                     boolean supportsExtendedContract, AdapterConfigurationGuiDescriptor guiDescriptor,
                                     boolean supportsExtendedContractOnly) {
        this.name = name;
        this.attributeContract = attributeContract;
        this.guiDescriptor = guiDescriptor;
    }

    public String getName() {
        return name;
    }

    public Set<String> getAttributeContract() {
        return attributeContract;
    }

    public AdapterConfigurationGuiDescriptor getGuiDescriptor() {
        return guiDescriptor;
    }
}
