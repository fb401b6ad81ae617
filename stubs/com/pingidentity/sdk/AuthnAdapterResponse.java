// Stand-in for the host's adapter SDK.
package com.pingidentity.sdk;

import java.util.Map;

public class AuthnAdapterResponse {

    /**
     * Only SUCCESS and FAILURE here; the SDK's enum also has IN_PROGRESS.
     */
    public enum AUTHN_STATUS { SUCCESS, FAILURE }

    private AUTHN_STATUS authnStatus;
    private String errorMessage;
    private Map<String, Object> attributeMap;

    public AUTHN_STATUS getAuthnStatus() {
        return authnStatus;
    }

    public void setAuthnStatus(AUTHN_STATUS authnStatus) {
        this.authnStatus = authnStatus;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public Map<String, Object> getAttributeMap() {
        return attributeMap;
    }

    public void setAttributeMap(Map<String, Object> attributeMap) {
        this.attributeMap = attributeMap;
    }
}
