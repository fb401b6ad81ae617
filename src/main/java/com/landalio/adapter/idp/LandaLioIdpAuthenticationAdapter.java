/*
 * Implements one step of an authentication chain on the host identity server. It takes the timing
 * data, user agent and username left by an earlier step, sends them to a remote scoring service,
 * and turns the returned report into a true/false verdict. The constructor builds the admin form,
 * whose field names are also the keys that configure reads back into the string fields. Those
 * strings are parsed only when evaluateReport runs. lookupAuthN gathers the chained input,
 * getReport makes the remote call and evaluateReport applies the thresholds and allow flags. The
 * verdict is returned in the policy attribute, while the step itself reports success.
 */
package com.landalio.adapter.idp;

import com.landalio.isdk.client.APICall;
import com.landalio.isdk.client.Client;
import com.landalio.isdk.client.ClientConfiguration;
import com.landalio.isdk.config.LandaLioException;
import com.landalio.isdk.entities.Response;
import com.landalio.isdk.evaluators.BooleanEvaluator;
import com.landalio.isdk.evaluators.ScoreEvaluator;
import com.landalio.utils.Helper;
import com.pingidentity.sdk.AuthnAdapterResponse;
import com.pingidentity.sdk.IdpAuthenticationAdapterV2;
import com.pingidentity.sdk.api.authn.AuthnApiPlugin;
import com.pingidentity.sdk.api.authn.AuthnApiPluginDescriptor;
import com.pingidentity.sdk.api.authn.spec.PluginApiSpec;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.sourceid.saml20.adapter.AuthnAdapterException;
import org.sourceid.saml20.adapter.attribute.AttributeValue;
import org.sourceid.saml20.adapter.conf.Configuration;
import org.sourceid.saml20.adapter.conf.Field;
import org.sourceid.saml20.adapter.gui.AdapterConfigurationGuiDescriptor;
import org.sourceid.saml20.adapter.gui.CheckBoxFieldDescriptor;
import org.sourceid.saml20.adapter.gui.TextFieldDescriptor;
import org.sourceid.saml20.adapter.gui.validation.FieldValidator;
import org.sourceid.saml20.adapter.gui.validation.ValidationException;
import org.sourceid.saml20.adapter.gui.validation.impl.RequiredFieldValidator;
import org.sourceid.saml20.adapter.gui.validation.impl.URLValidator;
import org.sourceid.saml20.adapter.idp.authn.AuthnPolicy;
import org.sourceid.saml20.adapter.idp.authn.IdpAuthnAdapterDescriptor;

/**
 * Acts as both the host adapter and a non-interactive API plugin; one instance holds the
 * configuration strings, so every request uses whatever configure last stored.
 */
public class LandaLioIdpAuthenticationAdapter implements IdpAuthenticationAdapterV2, AuthnApiPlugin {

    /**
     * The only attribute name declared in the contract set; lookupAuthN stores the verdict under
     * it as the text "true" or "false".
     */
    private static final String ATTR_OUTCOME = "policy";
    /**
     * These labels are both the admin form field names and the keys configure passes to
     * getFieldValue, so renaming one changes where a saved value is looked up.
     */
    private static final String URL = "BehavioSense URL";
    private static final String TENANT_ID = "Tenant ID";
    private static final String ALLOW_BOT = "Allow bots";
    private static final String ALLOW_TRAINING = "Allow training";
    private static final String ALLOW_REMOTE_ACCESS = "Allow remote access";
    private static final String ALLOW_TAB = "Allow tab anomaly";
    private static final String ALLOW_NUMPAD = "Allow num pad anomaly";
    private static final String ALLOW_DEVICE_CHANGE = "Allow device change";
    private static final String ALLOW_IP_CHANGE = "Allow IP change";
    private static final String ALLOW_COPY_PASTE = "Allow copy paste";
    private static final String SCORE = "Score";
    private static final String RISK = "Risk";
    private static final String CONFIDENCE = "Confidence";
    /**
     * Keys read from the chained attributes map handed over by the preceding step; the username
     * key is also the name of an attribute this step returns.
     */
    private static final String AGENT = "agent";
    private static final String BDATA = "bdata";
    private static final String ATTR_USERNAME = "username";


    /*
    ------------------------------      VALIDATORS      ------------------------------
     */

    private class ScoreFieldValidator implements FieldValidator {

        private static final long serialVersionUID = 1L;
        private final static String ERROR_MESSAGE = "Score has to be an integer higher than 0 and lower than 99";
        private static final int SCORE_MIN = 0;
        private static final int SCORE_MAX = 100;

        /**
         * Accepts only integers strictly between SCORE_MIN and SCORE_MAX, so 1 to 99. "60" passes;
         * "0", "100" and " 60" fail, the last because parseInt does not trim even though the
         * emptiness test does.
         */
        public void validate(Field field) throws ValidationException {
            String fieldValue = field.getValue();
            try {
                if (fieldValue == null || fieldValue.trim().length() == 0) {
                    throw new ValidationException(field.getName() + " Can not be empty.");
                } else {
                    int score = Integer.parseInt(fieldValue);
                    if (score <= SCORE_MIN || score >= SCORE_MAX) {
                        log.error("Field " + field + " value: " + score + "out of range");
                        throw new ValidationException("Value in " + field.getName() + " field should be between 0 and 100");
                    }
                }
            }
            catch (NumberFormatException e) {
                // NumberFormatException is a RuntimeException, so this catch has to come before
                // the broader one below, or it would never be reached.
                log.error("Field NumberFormatException" + field + " " + e);
                throw new ValidationException("Only integers are allowed in" + field.getName() + " field. "
                        + ERROR_MESSAGE);
            }
            catch (RuntimeException e) {
                // Any other runtime failure while reading or parsing the value is also turned into
                // a ValidationException, so the form shows an error instead of the exception
                // spreading.
                log.error("Field " + field + " " + e);
                throw new ValidationException("Exception parsing " + field.getName() + " field" + ERROR_MESSAGE);
            }
        }
    }

    private class RiskFieldValidator implements FieldValidator {

        private static final long serialVersionUID = 1L;
        private final static String ERROR_MESSAGE = "Risk has to be an integer higher than 0 but lower than 300";
        private static final int RISK_MIN = 0;
        private static final int RISK_MAX = 500;

        /**
         * Same checks as the score validator but bounded by RISK_MAX, so 1 to 499 are accepted:
         * "100" passes, "500" and "0" are rejected.
         */
        public void validate(Field field) throws ValidationException {
            String fieldValue = field.getValue();
            try {
                if (fieldValue == null || fieldValue.trim().length() == 0) {
                    throw new ValidationException(field.getName() + " Can not be empty.");
                } else {
                    int score = Integer.parseInt(fieldValue);
                    if (score <= RISK_MIN || score >= RISK_MAX) {
                        log.error("Field " + field + " value: " + score + "out of range");
                        throw new ValidationException("Value in " + field.getName() + " field should be between 0 and 500");
                    }
                }
            }
            catch (NumberFormatException e) {
                log.error("Field NumberFormatException" + field + " " + e);
                throw new ValidationException("Only integers are allowed in" + field.getName() + " field. "
                        + ERROR_MESSAGE);
            }
            catch (RuntimeException e) {
                log.error("Field " + field + " " + e);
                throw new ValidationException("Exception parsing " + field.getName() + " field" + ERROR_MESSAGE);
            }
        }
    }

    private class ConfidenceFieldValidator implements FieldValidator {

        private static final long serialVersionUID = 1L;
        private final static String ERROR_MESSAGE = "Not a valid value";
        private static final int CONF_MIN = 0;
        private static final int CONF_MAX = 100;

        /**
         * Uses the same strict bounds as the score check, accepting 1 to 99; "50" and "40" both
         * pass.
         */
        public void validate(Field field) throws ValidationException {
            String fieldValue = field.getValue();
            try {
                if (fieldValue == null || fieldValue.trim().length() == 0) {
                    throw new ValidationException(field.getName() + " Can not be empty.");
                } else {
                    int score = Integer.parseInt(fieldValue);

                    if (score <= CONF_MIN || score >= CONF_MAX) {
                        log.error("Field " + field + " value: " + score + "out of range");
                        throw new ValidationException("Value in " + field.getName() + " field should be between 0 and 100");
                    }
                }
            }
            catch (NumberFormatException e) {
                log.error("Field NumberFormatException" + field + " " + e);
                throw new ValidationException("Only integers are allowed in " + field.getName() + " field. "
                        + ERROR_MESSAGE);
            }
            catch (RuntimeException e) {
                log.error("Field " + field + " " + e);
                throw new ValidationException("Exception parsing " + field.getName() + " field" + ERROR_MESSAGE);
            }
        }
    }

    private class BooleanFieldValidator implements FieldValidator {

        private static final long serialVersionUID = 1L;
        private final static String ERROR_MESSAGE = "Not a valid value";

        /**
         * Only an empty or blank value is rejected here. Boolean.parseBoolean does not throw,
         * returning true for a case-insensitive "true" and false for anything else, so "yes"
         * passes and is later read as false.
         */
        public void validate(Field field) throws ValidationException {
            String fieldValue = field.getValue();
            try {
                if (fieldValue == null || fieldValue.trim().length() == 0) {
                    log.error("Field " + field + " validation exception");
                    throw new ValidationException(field.getName() + " has empty value.");
                } else {
                    Boolean.parseBoolean(fieldValue);
                }
            }
            catch (RuntimeException e) {
                log.error("Field " + field + " " + e);
                throw new ValidationException(field.getName() + " " + ERROR_MESSAGE);

            }
        }
    }


    /*
    ------------------------------      FIELDS      ------------------------------
     */
    private String url = "";
    /**
     * Configured values are kept as strings, exactly as the form stores them. The initial values
     * serve as form defaults in the constructor and are replaced once configure runs.
     */
    private String tenantID = "";
    private String score = "60";
    private String confidence = "40";
    private String risk = "100";
    private String allowTraining = "false";
    private String allowCopyOrPasteField = "false";
    private String allowRemoteAccess = "false";

    private String allowBot = "false";
    private String allowTab = "false";
    private String allowNumpad = "false";
    private String allowIPChange = "false";
    private String allowDeviceChange = "false";
    private String allowCopyPaste = "false";

    private String bdata;
    private String agent;
    private String username;

    /**
     * Instance logger; the validators are non-static inner classes, so they log through this field
     * of their enclosing adapter.
     */
    private Log log = LogFactory.getLog(this.getClass());

    /**
     * Built once in the constructor and handed back unchanged by getAdapterDescriptor.
     */
    private final IdpAuthnAdapterDescriptor descriptor;

    /**
     * Field initializers run before this body, so the defaults read from score, risk and
     * this.tenantID are the initial values declared above.
     */
    public LandaLioIdpAuthenticationAdapter() {
        AdapterConfigurationGuiDescriptor guiDescriptor = new AdapterConfigurationGuiDescriptor(
                "Set the details for LandaLio configuration");

        TextFieldDescriptor urlField = new TextFieldDescriptor(URL, "Enter URL");
        urlField.addValidator(new URLValidator());
        guiDescriptor.addField(urlField);

        // This local shares the field's name, so this.tenantID is needed to reach the field's
        // empty default.
        TextFieldDescriptor tenantID = new TextFieldDescriptor(TENANT_ID, "Enter tenant");
        tenantID.setDefaultValue(this.tenantID);
        tenantID.addValidator(new RequiredFieldValidator());
        guiDescriptor.addField(tenantID);

        TextFieldDescriptor scoreField = new TextFieldDescriptor(SCORE, "Minimum score for user to be valid");
        scoreField.setDefaultValue(score);
        scoreField.addValidator(new ScoreFieldValidator());
        guiDescriptor.addField(scoreField);

        TextFieldDescriptor confidenceField = new TextFieldDescriptor(CONFIDENCE, "Minimum confidence for user to be valid");
        confidenceField.setDefaultValue("50");
        confidenceField.addValidator(new ConfidenceFieldValidator());
        guiDescriptor.addField(confidenceField);

        TextFieldDescriptor riskField = new TextFieldDescriptor(RISK, "Maximum risk for user to be valid");
        riskField.setDefaultValue(risk);
        riskField.addValidator(new RiskFieldValidator());
        guiDescriptor.addField(riskField);

        /*
           -------------------      BOOLEAN FIELDS      ------------------
         */
        CheckBoxFieldDescriptor allowTrainingField = new CheckBoxFieldDescriptor(
                ALLOW_TRAINING,
                "Allow training? (true/false)"
        );
        // Each checkbox gets a default and the boolean validator, which in practice only guards
        // against an empty value.
        allowTrainingField.setDefaultValue("false");
        allowTrainingField.addValidator(new BooleanFieldValidator());
        guiDescriptor.addField(allowTrainingField);

        CheckBoxFieldDescriptor allowCopyOrPasteField = new CheckBoxFieldDescriptor(
                ALLOW_COPY_PASTE,
                "Allow copy or paste? (true/false)"
        );
        allowCopyOrPasteField.setDefaultValue("false");
        allowCopyOrPasteField.addValidator(new BooleanFieldValidator());
        guiDescriptor.addField(allowCopyOrPasteField);

        CheckBoxFieldDescriptor allowBotField = new CheckBoxFieldDescriptor(
                ALLOW_BOT,
                "Allow Bot? (true/false)"
        );
        allowBotField.setDefaultValue("false");
        allowBotField.addValidator(new BooleanFieldValidator());
        guiDescriptor.addField(allowBotField);

        CheckBoxFieldDescriptor allowRemoteAccessField = new CheckBoxFieldDescriptor(
                ALLOW_REMOTE_ACCESS,
                "Allow Remote Access? (true/false)"
        );
        allowRemoteAccessField.setDefaultValue("false");
        allowRemoteAccessField.addValidator(new BooleanFieldValidator());
        guiDescriptor.addField(allowRemoteAccessField);


        CheckBoxFieldDescriptor allowCopyPaste = new CheckBoxFieldDescriptor(
                ALLOW_COPY_PASTE,
                "Allow device change? (true/false)"
        );
        allowCopyPaste.setDefaultValue("true");
        allowCopyPaste.addValidator(new BooleanFieldValidator());
        guiDescriptor.addField(allowCopyPaste);

        CheckBoxFieldDescriptor allowTabAnomField = new CheckBoxFieldDescriptor(
                ALLOW_TAB,
                "Allow Tab anomaly? (true/false)"
        );
        allowTabAnomField.setDefaultValue("true");
        allowTabAnomField.addValidator(new BooleanFieldValidator());
        guiDescriptor.addField(allowTabAnomField);

        CheckBoxFieldDescriptor allowNumPadField = new CheckBoxFieldDescriptor(
                ALLOW_NUMPAD,
                "Allow Num Pad anomaly? (true/false)"
        );
        allowNumPadField.setDefaultValue("true");
        allowNumPadField.addValidator(new BooleanFieldValidator());
        guiDescriptor.addField(allowNumPadField);

        CheckBoxFieldDescriptor allowDeviceChangeField = new CheckBoxFieldDescriptor(
                ALLOW_DEVICE_CHANGE,
                "Allow device change? (true/false)"
        );
        allowDeviceChangeField.setDefaultValue("true");
        allowDeviceChangeField.addValidator(new BooleanFieldValidator());
        guiDescriptor.addField(allowDeviceChangeField);

        CheckBoxFieldDescriptor allowIPChangeField = new CheckBoxFieldDescriptor(
                ALLOW_IP_CHANGE,
                "Allow device change? (true/false)"
        );
        allowIPChangeField.setDefaultValue("true");
        allowIPChangeField.addValidator(new BooleanFieldValidator());
        guiDescriptor.addField(allowIPChangeField);

        // Declares the single attribute this adapter promises to return; it has to match the key
        // lookupAuthN puts into the response map.
        Set<String> contract = new HashSet<String>();
        contract.add(ATTR_OUTCOME);

        this.descriptor = new IdpAuthnAdapterDescriptor(this,
                "LandaLio Idp Authentication Adapter",
                contract, false,
                guiDescriptor, false);
    }

    @Override
    public IdpAuthnAdapterDescriptor getAdapterDescriptor() {
        return descriptor;
    }

    /**
     * Does no work and always reports logout as complete.
     */
    public boolean logoutAuthN(Map authnIdentifiers, HttpServletRequest req, HttpServletResponse resp, String resumePath) throws AuthnAdapterException, IOException {
        return true;
    }

    @Override
    public void configure(Configuration configuration) {
        url = configuration.getFieldValue(URL);
        tenantID = configuration.getFieldValue(TENANT_ID);
        score = configuration.getFieldValue(SCORE);
        confidence = configuration.getFieldValue(CONFIDENCE);
        risk = configuration.getFieldValue(RISK);
        allowTraining = configuration.getFieldValue(ALLOW_TRAINING);
        allowCopyOrPasteField = configuration.getFieldValue(ALLOW_COPY_PASTE);
        allowBot = configuration.getFieldValue(ALLOW_BOT);
        allowCopyPaste = configuration.getFieldValue(ALLOW_COPY_PASTE);
        allowDeviceChange = configuration.getFieldValue(ALLOW_DEVICE_CHANGE);
        allowIPChange = configuration.getFieldValue(ALLOW_IP_CHANGE);
        allowNumpad = configuration.getFieldValue(ALLOW_NUMPAD);
        allowRemoteAccess = configuration.getFieldValue(ALLOW_REMOTE_ACCESS );
        allowTab = configuration.getFieldValue(ALLOW_TAB);

    }


    /**
     * Returns no info map; the call is only logged.
     */
    public Map<String, Object> getAdapterInfo() {
        log.info("getAdapterInfo ");
        return null;
    }

    /**
     * Handles one authentication: it reads the chained input, fetches a report and returns SUCCESS
     * with the verdict in the policy attribute. If the username or timing data is absent, it
     * returns FAILURE before any remote call.
     */
    public AuthnAdapterResponse lookupAuthN(HttpServletRequest req, HttpServletResponse resp, Map<String, Object> inParameters) throws AuthnAdapterException, IOException {
        // The chained attributes hold what the preceding step produced. The map can be null when
        // nothing was chained, which the try blocks below absorb.
        Map<String, AttributeValue> chainedAttributes = (Map<String, AttributeValue>) inParameters.get("com.pingidentity.adapter.input.parameter.chained.attributes");

        AuthnAdapterResponse authnAdapterResponse = new AuthnAdapterResponse();
        String clientIp = Helper.getClientIpAddress(req);
        Enumeration<String> names = req.getAttributeNames();
        HashMap<String, Object> authnAdapterResponseAttributes = new HashMap<String, Object>();
        // error and errorMsg accumulate across all three lookups, so a request missing both the
        // timing data and the username reports both messages at once.
        boolean  error = false;
        String errorMsg = "";
        log.debug("inParameters " + inParameters);

        // Checking if we received data from previously executed adapter
        String agent;
        String bdata;
        String username;
        // A null map or a missing key both end in a NullPointerException here. A missing agent is
        // tolerated by substituting placeholder text and does not set error.
        try {agent = chainedAttributes.get(AGENT).getValue(); } catch (NullPointerException npe) { agent = "User agent wasn't captured"; }
        // Missing timing data is fatal. For example, if only the username is present, errorMsg
        // becomes the single line about required data and FAILURE is returned.
        try { bdata = chainedAttributes.get(BDATA).getValue(); } catch (NullPointerException npe) {bdata = ""; error = true; errorMsg += "Required data is missing\n";}
        try { username = chainedAttributes.get(ATTR_USERNAME).getValue(); } catch (NullPointerException npe) {username = ""; error = true; errorMsg += "Missing username data\n";}
        if (error) {
            log.error("Was not able to collect data: " + errorMsg);
            authnAdapterResponse.setErrorMessage(errorMsg);
            authnAdapterResponse.setAuthnStatus(AuthnAdapterResponse.AUTHN_STATUS.FAILURE);
            return authnAdapterResponse;
        }

        log.debug("No errors in data collection");

        authnAdapterResponseAttributes.put(ATTR_USERNAME, username);

        // Logs every request attribute at debug level; this loop does not affect the result.
        while(names.hasMoreElements()) {
            String attribute = names.nextElement();
            log.debug("[" + attribute + "] " + req.getAttribute(attribute));
        }

        // The request must carry this session attribute, because toString is called on it
        // directly.
        String session = req.getAttribute("pf.sessionid.value").toString();

        // If the remote call fails, getReport throws AuthnAdapterException, which leaves this
        // method without building a response.
        Response r = getReport(agent, username, bdata, session, clientIp);
        boolean reportEvaluation = evaluateReport(r);
        // Stored as "true" or "false" text. The SUCCESS status below is set either way, so
        // consumers must read this attribute to learn the outcome.
        authnAdapterResponseAttributes.put(ATTR_OUTCOME, String.valueOf(reportEvaluation));
        log.error("Report evaluation: " + reportEvaluation);

        authnAdapterResponse.setAuthnStatus(AuthnAdapterResponse.AUTHN_STATUS.SUCCESS);

        authnAdapterResponse.setAttributeMap(authnAdapterResponseAttributes);
        return authnAdapterResponse;
    }

    /**
     * Parses the stored strings on every call, so values saved by configure take effect on the
     * next request. Integer.valueOf throws NumberFormatException on non-numeric text, and
     * Boolean.valueOf maps null or anything other than "true" to false. With the initial values,
     * the score evaluator gets 60, 40 and 100.
     */
    private boolean evaluateReport(Response r) {
        ScoreEvaluator scoreEvaluator = new ScoreEvaluator();
        scoreEvaluator.config.setMinScore(Integer.valueOf(score));
        scoreEvaluator.config.setMinConfidence(Integer.valueOf(confidence));
        scoreEvaluator.config.setMaxRisk(Integer.valueOf(risk));
        scoreEvaluator.config.setAllowInTraining(Boolean.valueOf(allowTraining));

        BooleanEvaluator booleanEvaluator = new BooleanEvaluator();
        booleanEvaluator.config.setAllowInTraining(Boolean.valueOf(allowTraining));
        booleanEvaluator.config.setAllowCopyOrPaste(Boolean.valueOf(allowCopyPaste));
        booleanEvaluator.config.setAllowRemoteAccess(Boolean.valueOf(allowRemoteAccess));
        booleanEvaluator.config.setAllowBot(Boolean.valueOf(allowBot));
        booleanEvaluator.config.setAllowTabAnomaly(Boolean.valueOf(allowTab));
        booleanEvaluator.config.setAllowNumpadAnomaly(Boolean.valueOf(allowNumpad));
        booleanEvaluator.config.setAllowIPChange(Boolean.valueOf(allowIPChange));
        booleanEvaluator.config.setAllowDeviceChanged(Boolean.valueOf(allowDeviceChange));

        // && short-circuits, so the boolean checks run only when the score checks pass; each
        // evaluator is given r.getReport().
        return scoreEvaluator.evaluate(r.getReport()) && booleanEvaluator.evaluate(r.getReport());
    }


    /**
     * Builds a new client from the configured URL on every call. It sends one report request
     * carrying the tenant, username, client IP, agent, timing data and session id.
     */
    private Response getReport (String agent, String username, String bdata, String session, String clientIp) throws AuthnAdapterException {
        ClientConfiguration clientConfig = new ClientConfiguration(this.url);
        Client client = new Client(clientConfig);
        APICall callReport = APICall.reportBuilder()
                .tenantId(this.tenantID)
                .username(username)
                .userIP(clientIp)
                .userAgent(agent)
                .timingData(bdata)
                .sessionId(session)
                .operatorFlags(1 << 9)
                .build();
        try {
            return client.makeCall(callReport);
        } catch (LandaLioException e) {
            // Wrapping puts the library's exception inside the host's declared exception type, so
            // lookupAuthN needs no catch of its own.
            throw new AuthnAdapterException(e);
        }
    }

    /**
     * No API spec is published for this plugin.
     */
    public PluginApiSpec getApiSpec() {
        return null;
    }

    public AuthnApiPluginDescriptor getApiPluginDescriptor() {
        // Marks the plugin as non-interactive; lookupAuthN never writes to the response and only
        // reads request and chained data.
        return new AuthnApiPluginDescriptor.Builder().interactive(false).build();
    }

    /**
     * The older lookup signature is not supported; only the map-based lookupAuthN above performs
     * authentication.
     */
    public Map lookupAuthN(HttpServletRequest req, HttpServletResponse resp, String partnerSpEntityId, AuthnPolicy authnPolicy, String resumePath) throws AuthnAdapterException, IOException {
        throw new UnsupportedOperationException();
    }
}
