// Stand-in for the host's adapter SDK.
package com.pingidentity.sdk.api.authn;

import com.pingidentity.sdk.api.authn.spec.PluginApiSpec;

public interface AuthnApiPlugin {

    PluginApiSpec getApiSpec();

    AuthnApiPluginDescriptor getApiPluginDescriptor();
}
