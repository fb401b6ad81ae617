// Replacement for the report client library, written from its callers.
package com.landalio.isdk.entities;

import org.json.JSONObject;

public class Response {

    private final Report report;

    public Response(JSONObject answer) {
        this.report = new Report(answer.getJSONObject("report"));
    }

    public Report getReport() {
        return report;
    }
}
