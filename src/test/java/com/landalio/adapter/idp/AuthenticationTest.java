package com.landalio.adapter.idp;

import static com.pingidentity.sdk.AuthnAdapterResponse.AUTHN_STATUS.FAILURE;
import static com.pingidentity.sdk.AuthnAdapterResponse.AUTHN_STATUS.SUCCESS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.pingidentity.sdk.AuthnAdapterResponse;
import com.sun.net.httpserver.HttpServer;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.sourceid.saml20.adapter.AuthnAdapterException;
import org.sourceid.saml20.adapter.attribute.AttributeValue;
import org.sourceid.saml20.adapter.conf.Configuration;

import standin.ReportServer;

class AuthenticationTest {

    /**
     * Four intervals with a mean of 115 ms; repeating them against a profile gives score 100 and
     * confidence 40, exactly the Confidence setting.
     */
    private static final String TYPING = "100,120,110,130";
    private static HttpServer reportService;

    private final LandaLioIdpAuthenticationAdapter adapter = new LandaLioIdpAuthenticationAdapter();
    private final Map<String, String> settings = new HashMap<>(Map.of(
            "Tenant ID", "acme", "Score", "60", "Confidence", "40", "Risk", "100"));

    @BeforeAll
    static void startReportService() throws Exception {
        reportService = ReportServer.start(0);
    }

    @AfterAll
    static void stopReportService() {
        reportService.stop(0);
    }

    /** A login as the host hands it on: chained attributes, session id and the client's address. */
    private AuthnAdapterResponse login(String username, String agent, String bdata, String forwardedFor) throws Exception {
        // The port exists only after startReportService; putIfAbsent keeps a URL that a test set
        // first, as the unreachable-service test does.
        settings.putIfAbsent("BehavioSense URL", "http://localhost:" + reportService.getAddress().getPort() + "/report");
        // The adapter is reconfigured on every login, so settings changed mid-test apply to the
        // next call.
        adapter.configure(new Configuration(settings));
        Map<String, AttributeValue> chained = new HashMap<>();
        chained.put("username", new AttributeValue(username));
        chained.put("agent", new AttributeValue(agent));
        if (bdata != null) {
            chained.put("bdata", new AttributeValue(bdata));
        }
        HttpServletRequest req = mock(HttpServletRequest.class);
        when(req.getAttributeNames()).thenReturn(Collections.emptyEnumeration());
        when(req.getAttribute("pf.sessionid.value")).thenReturn("session-1");
        when(req.getRemoteAddr()).thenReturn("127.0.0.1");
        when(req.getHeader("X-Forwarded-For")).thenReturn(forwardedFor);
        return adapter.lookupAuthN(req, null,
                Map.of("com.pingidentity.adapter.input.parameter.chained.attributes", chained));
    }

    private Object policy(String username, String agent, String bdata, String forwardedFor) throws Exception {
        return login(username, agent, bdata, forwardedFor).getAttributeMap().get("policy");
    }

    @Test
    void weighsTheReportOnALogin() throws Exception {
        // The first login creates ann's profile, so the report is a training one.
        assertEquals("false", policy("ann", "Firefox", TYPING, null));
        // The mean of 115 matches the profile: score 100, confidence 40 and risk 0, against
        // settings of 60, 40 and 100.
        AuthnAdapterResponse second = login("ann", "Firefox", "105,118,112,125", null);
        assertEquals(SUCCESS, second.getAuthnStatus());
        assertEquals(Map.of("username", "ann", "policy", "true"), second.getAttributeMap());
        // Chrome differs from the profile's Firefox, so deviceChanged is set and risk is 100.
        assertEquals("false", policy("ann", "Chrome", TYPING, null));
    }

    @Test
    void refusesChainedDataWithoutBdata() throws Exception {
        AuthnAdapterResponse response = login("bob", "Firefox", null, null);
        assertEquals(FAILURE, response.getAuthnStatus());
        assertEquals("Required data is missing\n", response.getErrorMessage());
    }

    @Test
    void failsWhenTheReportServiceIsUnreachable() {
        // This is set before login so that putIfAbsent keeps it; the failed report call must
        // surface as AuthnAdapterException.
        settings.put("BehavioSense URL", "http://localhost:1/report");
        assertThrows(AuthnAdapterException.class, () -> login("dan", "Firefox", TYPING, null));
    }

    @Test
    void scoreRiskAndIpRulesRefuse() throws Exception {
        policy("cat", "Firefox", TYPING, null);
        // A mean of 415 is 300 off the profile's, so score is max(0, 100 - 300) = 0, under the
        // Score setting of 60.
        assertEquals("false", policy("cat", "Firefox", "400,420,410,430", null));
        assertEquals("false", policy("cat", "Firefox", TYPING, "127.0.0.2, 127.0.0.1"));
        settings.put("Allow copy paste", "true");
        settings.put("Allow tab anomaly", "true");
        // paste alone sets copyOrPaste and gives risk 100, which the new setting allows and which
        // is within the Risk setting.
        assertEquals("true", policy("cat", "Firefox", TYPING + ",paste", null));
        // Adding tab makes risk 200, past the Risk setting of 100, though both flags are allowed.
        assertEquals("false", policy("cat", "Firefox", TYPING + ",paste,tab", null));
    }

    @Test
    void logsOut() throws Exception {
        assertTrue(adapter.logoutAuthN(Map.of(), null, null, null));
    }
}
