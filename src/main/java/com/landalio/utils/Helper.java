/*
 * Resolves a servlet request's client address, preferring a proxy-supplied forwarding header over
 * the socket peer.
 */
package com.landalio.utils;

import javax.servlet.http.HttpServletRequest;

public class Helper {

    /** The first address of an X-Forwarded-For header where there is one, else the request's remote address. */
    public static String getClientIpAddress(HttpServletRequest req) {
        String forwardedFor = req.getHeader("X-Forwarded-For");
        if (forwardedFor != null && !forwardedFor.isBlank()) {
            return forwardedFor.split(",")[0].trim();
        }
        return req.getRemoteAddr();
    }
}
