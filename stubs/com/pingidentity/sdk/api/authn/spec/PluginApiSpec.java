// Stand-in for the host's adapter SDK.
package com.pingidentity.sdk.api.authn.spec;

public class PluginApiSpec {
}
