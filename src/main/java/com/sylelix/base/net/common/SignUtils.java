package com.sylelix.base.net.common;

import com.sylelix.base.core.util.Md5Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 请求签名工具
 * <p>
 * The server's algorithm is not known, so this one is plain and deterministic; a server that checks
 * the "sign" header has to compute it the same way:
 * <pre>
 *   parts  = sorted("name=value" for every signed header, name lower-cased, "sign" left out)
 *          + sorted("key=value" for every request parameter)
 *          + "key=" + secret
 *   sign   = lower-case hex MD5 of join("&amp;", parts), UTF-8
 * </pre>
 * Null values count as "". Header names are lower-cased because HTTP does not keep their case.
 */
public class SignUtils {

    private SignUtils() {
    }

    public static String sign(String secret, Map<String, String> headers, Map<String, String> params) {
        List<String> headerParts = new ArrayList<>();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // Locale.ROOT keeps lower-casing independent of the device language, so the same
                // header name always yields the same part.
                String name = entry.getKey().toLowerCase(Locale.ROOT);
                // This is checked after lower-casing, so "Sign" and "SIGN" are left out too, and
                // the signature never covers itself.
                if ("sign".equals(name)) {
                    continue;
                }
                headerParts.add(name + "=" + nullToEmpty(entry.getValue()));
            }
        }
        // Headers and parameters are sorted separately, so all header parts come before all
        // parameter parts. Example: headers {X-A: 1}, params {b=2}, secret s gives
        // "x-a=1&b=2&key=s".
        Collections.sort(headerParts);

        List<String> paramParts = new ArrayList<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Parameter names keep their case, unlike header names.
                paramParts.add(entry.getKey() + "=" + nullToEmpty(entry.getValue()));
            }
        }
        Collections.sort(paramParts);

        StringBuilder sb = new StringBuilder();
        for (String part : headerParts) {
            sb.append(part).append('&');
        }
        for (String part : paramParts) {
            sb.append(part).append('&');
        }
        sb.append("key=").append(nullToEmpty(secret));
        return Md5Utils.md5(sb.toString());
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

}
