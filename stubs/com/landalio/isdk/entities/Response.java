// Replacement for the report client library (the maker's, not to be had), written from the adapter's calls.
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
