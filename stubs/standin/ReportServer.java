// Stand-in for the behavioural report service, a server not to be had here: `ReportServer [port]` on localhost.
// It computes each report from the call: per tenant and username it keeps the first call's mean key interval, IP
// and user agent as the profile (that call is in training). timingData holds key intervals in ms and the events
// copy, paste, tab, numpad and remote. bot: two or more equal intervals; ipChanged / deviceChanged: IP / agent other
// than the profile's. score: 100 less the distance of the mean interval from the profile's; confidence: 10 an
// interval, at most 100; risk: 100 for each flag set.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class ReportServer {

    private static final List<String> FLAGS = List.of(
            "bot", "remoteAccess", "copyOrPaste", "tabAnomaly", "numpadAnomaly", "ipChanged", "deviceChanged");

    private record Profile(double meanInterval, String ip, String agent) {
    }

    private static final Map<String, Profile> PROFILES = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Report stand-in on http://localhost:" + server.getAddress().getPort() + "/");
    }

    /** Starts the service on localhost; port 0 takes a free one. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", ReportServer::answer);
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            JSONObject call = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            body = new JSONObject().put("report", report(call)).toString();
        } catch (RuntimeException e) {
            status = 400;
            body = String.valueOf(e.getMessage());
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject report(JSONObject call) {
        JSONObject report = new JSONObject();
        FLAGS.forEach(flag -> report.put(flag, false));
        List<Double> intervals = new ArrayList<>();
        for (String item : call.optString("timingData").split(",")) {
            switch (item.trim()) {
                case "copy", "paste" -> report.put("copyOrPaste", true);
                case "tab" -> report.put("tabAnomaly", true);
                case "numpad" -> report.put("numpadAnomaly", true);
                case "remote" -> report.put("remoteAccess", true);
                case "" -> { }
                default -> intervals.add(Double.parseDouble(item));
            }
        }
        double mean = intervals.stream().mapToDouble(Double::doubleValue).average().orElse(0);
        Profile now = new Profile(mean, call.optString("userIP"), call.optString("userAgent"));
        Profile profile = PROFILES.putIfAbsent(call.optString("tenantId") + "/" + call.optString("username"), now);
        report.put("training", profile == null);
        profile = profile == null ? now : profile;
        report.put("bot", intervals.size() >= 2 && intervals.stream().distinct().count() == 1);
        report.put("ipChanged", !profile.ip().equals(now.ip()));
        report.put("deviceChanged", !profile.agent().equals(now.agent()));
        report.put("score", (int) Math.max(0, 100 - Math.abs(mean - profile.meanInterval())));
        report.put("confidence", Math.min(100, 10 * intervals.size()));
        report.put("risk", 100 * FLAGS.stream().filter(report::getBoolean).count());
        return report;
    }
}
