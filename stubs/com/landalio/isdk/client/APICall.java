// Replacement for the report client library, written from its callers.
package com.landalio.isdk.client;

import org.json.JSONObject;

public class APICall {

    final JSONObject fields;

    private APICall(JSONObject fields) {
        this.fields = fields;
    }

    public static Builder reportBuilder() {
        return new Builder();
    }

    public static class Builder {

        private final JSONObject fields = new JSONObject();

        public Builder tenantId(String tenantId) {
            fields.put("tenantId", tenantId);
            return this;
        }

        public Builder username(String username) {
            fields.put("username", username);
            return this;
        }

        public Builder userIP(String userIP) {
            fields.put("userIP", userIP);
            return this;
        }

        public Builder userAgent(String userAgent) {
            fields.put("userAgent", userAgent);
            return this;
        }

        public Builder timingData(String timingData) {
            fields.put("timingData", timingData);
            return this;
        }

        public Builder sessionId(String sessionId) {
            fields.put("sessionId", sessionId);
            return this;
        }

        public Builder operatorFlags(int operatorFlags) {
            fields.put("operatorFlags", operatorFlags);
            return this;
        }

        public APICall build() {
            return new APICall(fields);
        }
    }
}
