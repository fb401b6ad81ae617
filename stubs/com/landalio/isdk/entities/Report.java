// Replacement for the report client library, written from its callers.
package com.landalio.isdk.entities;

import org.json.JSONObject;

/** The behavioural report on one login. */
public class Report {

    public final int score;
    public final int confidence;
    public final int risk;
    public final boolean training;
    public final boolean bot;
    public final boolean remoteAccess;
    public final boolean copyOrPaste;
    public final boolean tabAnomaly;
    public final boolean numpadAnomaly;
    public final boolean ipChanged;
    public final boolean deviceChanged;

    Report(JSONObject report) {
        score = report.getInt("score");
        confidence = report.getInt("confidence");
        risk = report.getInt("risk");
        training = report.getBoolean("training");
        bot = report.getBoolean("bot");
        remoteAccess = report.getBoolean("remoteAccess");
        copyOrPaste = report.getBoolean("copyOrPaste");
        tabAnomaly = report.getBoolean("tabAnomaly");
        numpadAnomaly = report.getBoolean("numpadAnomaly");
        ipChanged = report.getBoolean("ipChanged");
        deviceChanged = report.getBoolean("deviceChanged");
    }
}
