// Replacement for the report client library, written from its callers.
package com.landalio.isdk.client;

import com.landalio.isdk.config.LandaLioException;
import com.landalio.isdk.entities.Response;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.json.JSONObject;

public class Client {

    private final ClientConfiguration config;

    public Client(ClientConfiguration config) {
        this.config = config;
    }

    /** POSTs the call as one JSON object to the configured URL and reads the JSON answer. */
    public Response makeCall(APICall call) throws LandaLioException {
        try {
            HttpRequest request = HttpRequest.newBuilder(URI.create(config.url))
                    .header("Content-Type", "application/json")
                    .POST(HttpRequest.BodyPublishers.ofString(call.fields.toString()))
                    .build();
            HttpResponse<String> answer = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
            if (answer.statusCode() / 100 != 2) {
                throw new LandaLioException("Report service answered " + answer.statusCode(), null);
            }
            return new Response(new JSONObject(answer.body()));
        } catch (LandaLioException e) {
            throw e;
        } catch (Exception e) {
            throw new LandaLioException("Report call to " + config.url + " failed", e);
        }
    }
}
