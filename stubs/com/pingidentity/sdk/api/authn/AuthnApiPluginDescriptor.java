// Stand-in for the host's adapter SDK.
package com.pingidentity.sdk.api.authn;

public class AuthnApiPluginDescriptor {

    private final boolean interactive;

    private AuthnApiPluginDescriptor(boolean interactive) {
        this.interactive = interactive;
    }

    public boolean isInteractive() {
        return interactive;
    }

    public static class Builder {

        private boolean interactive;

        public Builder interactive(boolean interactive) {
            this.interactive = interactive;
            return this;
        }

        public AuthnApiPluginDescriptor build() {
            return new AuthnApiPluginDescriptor(interactive);
        }
    }
}
