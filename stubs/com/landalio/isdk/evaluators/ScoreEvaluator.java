// Replacement for the report client library, written from its callers.
package com.landalio.isdk.evaluators;

import com.landalio.isdk.entities.Report;

/** Passes a report in training only when training is allowed, otherwise only within the thresholds. */
public class ScoreEvaluator {

    public final Config config = new Config();

    public boolean evaluate(Report report) {
        if (report.training) {
            return config.allowInTraining;
        }
        return report.score >= config.minScore && report.confidence >= config.minConfidence && report.risk <= config.maxRisk;
    }

    public static class Config {

        private int minScore;
        private int minConfidence;
        private int maxRisk;
        private boolean allowInTraining;

        public void setMinScore(int minScore) {
            this.minScore = minScore;
        }

        public void setMinConfidence(int minConfidence) {
            this.minConfidence = minConfidence;
        }

        public void setMaxRisk(int maxRisk) {
            this.maxRisk = maxRisk;
        }

        public void setAllowInTraining(boolean allowInTraining) {
            this.allowInTraining = allowInTraining;
        }
    }
}
