// Stand-in for the SSO host's adapter SDK (no registry serves it): only what the adapter and standin.SsoHost call.
package com.pingidentity.sdk.api.authn.spec;

public class PluginApiSpec {
}
