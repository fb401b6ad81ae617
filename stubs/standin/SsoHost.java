// Stand-in for the SSO server (the host) that loads the adapter: `SsoHost <adapter class> <settings file> [port]`.
// It validates the settings against the adapter's admin form, configures it, and serves on localhost
// POST /authn (form fields username, agent, bdata: the chained adapter's attributes) and POST /logout.
package standin;

import com.pingidentity.sdk.AuthnAdapterResponse;
import com.pingidentity.sdk.IdpAuthenticationAdapterV2;
import com.pingidentity.sdk.api.authn.AuthnApiPlugin;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.sourceid.saml20.adapter.AuthnAdapterException;
import org.sourceid.saml20.adapter.attribute.AttributeValue;
import org.sourceid.saml20.adapter.conf.Configuration;
import org.sourceid.saml20.adapter.conf.Field;
import org.sourceid.saml20.adapter.gui.FieldDescriptor;
import org.sourceid.saml20.adapter.gui.validation.FieldValidator;
import org.sourceid.saml20.adapter.gui.validation.ValidationException;
import org.sourceid.saml20.adapter.idp.authn.IdpAuthnAdapterDescriptor;

public class SsoHost extends HttpServlet {

    private final IdpAuthenticationAdapterV2 adapter;

    private SsoHost(IdpAuthenticationAdapterV2 adapter) {
        this.adapter = adapter;
    }

    public static void main(String[] args) throws Exception {
        IdpAuthenticationAdapterV2 adapter =
                (IdpAuthenticationAdapterV2) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        IdpAuthnAdapterDescriptor descriptor = adapter.getAdapterDescriptor();
        System.out.println(descriptor.getName() + ", attribute contract " + descriptor.getAttributeContract()
                + ", interactive: " + ((AuthnApiPlugin) adapter).getApiPluginDescriptor().isInteractive());

        Properties settings = new Properties();
        try (Reader reader = new FileReader(args[1])) {
            settings.load(reader);
        }
        Map<String, String> values = new HashMap<>();
        boolean refused = false;
        for (FieldDescriptor fieldDescriptor : descriptor.getGuiDescriptor().getFields()) {
            Field field = new Field(fieldDescriptor.getName(),
                    settings.getProperty(fieldDescriptor.getName(), fieldDescriptor.getDefaultValue()));
            values.put(field.getName(), field.getValue());
            for (FieldValidator validator : fieldDescriptor.getValidators()) {
                try {
                    validator.validate(field);
                } catch (ValidationException e) {
                    System.out.println(field.getName() + ": " + e.getMessage());
                    refused = true;
                }
            }
        }
        if (refused) {
            System.exit(1);
        }
        adapter.configure(new Configuration(values));

        Server server = new Server(new InetSocketAddress("localhost", args.length > 2 ? Integer.parseInt(args[2]) : 8080));
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        context.addServlet(new ServletHolder(new SsoHost(adapter)), "/*");
        server.setHandler(context);
        server.start();
        server.join();
    }

    @Override
    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        resp.setContentType("text/plain");
        try {
            if ("/logout".equals(req.getPathInfo())) {
                // Logs out with an empty identifier map and a null resume path, whereas the SSO
                // server passes the ended session's identifiers and a resume path.
                resp.getWriter().println(adapter.logoutAuthN(new HashMap<>(), req, resp, null));
            } else if ("/authn".equals(req.getPathInfo())) {
                // Chained attributes are read from the posted form fields here, whereas the SSO
                // server takes them from the adapter run before this one in the policy, never from
                // the browser.
                Map<String, AttributeValue> chained = new HashMap<>();
                for (String name : List.of("username", "agent", "bdata")) {
                    if (req.getParameter(name) != null) {
                        chained.put(name, new AttributeValue(req.getParameter(name)));
                    }
                }
                req.setAttribute("pf.sessionid.value", req.getSession().getId());
                AuthnAdapterResponse answer = adapter.lookupAuthN(req, resp,
                        Map.of("com.pingidentity.adapter.input.parameter.chained.attributes", chained));
                resp.getWriter().println("status: " + answer.getAuthnStatus() + "\nerror: " + answer.getErrorMessage()
                        + "\nattributes: " + answer.getAttributeMap());
            } else {
                resp.sendError(HttpServletResponse.SC_NOT_FOUND);
            }
        } catch (AuthnAdapterException e) {
            throw new IOException(e);
        }
    }
}
