// Replacement for the report client library, written from its callers.
package com.landalio.isdk.evaluators;

import com.landalio.isdk.entities.Report;

/** Fails a report that has a flag set which the config does not allow. */
public class BooleanEvaluator {

    public final Config config = new Config();

    public boolean evaluate(Report report) {
        return !(report.training && !config.allowInTraining
                || report.bot && !config.allowBot
                || report.remoteAccess && !config.allowRemoteAccess
                || report.copyOrPaste && !config.allowCopyOrPaste
                || report.tabAnomaly && !config.allowTabAnomaly
                || report.numpadAnomaly && !config.allowNumpadAnomaly
                || report.ipChanged && !config.allowIPChange
                || report.deviceChanged && !config.allowDeviceChanged);
    }

    public static class Config {

        private boolean allowInTraining;
        private boolean allowCopyOrPaste;
        private boolean allowRemoteAccess;
        private boolean allowBot;
        private boolean allowTabAnomaly;
        private boolean allowNumpadAnomaly;
        private boolean allowIPChange;
        private boolean allowDeviceChanged;

        public void setAllowInTraining(boolean allowInTraining) {
            this.allowInTraining = allowInTraining;
        }

        public void setAllowCopyOrPaste(boolean allowCopyOrPaste) {
            this.allowCopyOrPaste = allowCopyOrPaste;
        }

        public void setAllowRemoteAccess(boolean allowRemoteAccess) {
            this.allowRemoteAccess = allowRemoteAccess;
        }

        public void setAllowBot(boolean allowBot) {
            this.allowBot = allowBot;
        }

        public void setAllowTabAnomaly(boolean allowTabAnomaly) {
            this.allowTabAnomaly = allowTabAnomaly;
        }

        public void setAllowNumpadAnomaly(boolean allowNumpadAnomaly) {
            this.allowNumpadAnomaly = allowNumpadAnomaly;
        }

        public void setAllowIPChange(boolean allowIPChange) {
            this.allowIPChange = allowIPChange;
        }

        public void setAllowDeviceChanged(boolean allowDeviceChanged) {
            this.allowDeviceChanged = allowDeviceChanged;
        }
    }
}
