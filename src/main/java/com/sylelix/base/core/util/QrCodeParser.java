package com.sylelix.base.core.util;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Parses the text of a device QR code into its fields (type, model, platform, imei, mac...).
 * Accepts a JSON object, or "key=value" pairs separated by '&amp;' (optionally after a URL's '?').
 */
public class QrCodeParser {

    private QrCodeParser() {
    }

    /**
     * @throws IllegalArgumentException when the text holds no field at all
     */
    public static Map<String, String> parse(String text) throws Exception {
        if (text == null || text.trim().isEmpty()) {
            throw new IllegalArgumentException("empty qr code");
        }
        String content = text.trim();
        Map<String, String> map = new HashMap<>();
        if (content.startsWith("{")) {
            // Text starting with '{' that is not valid JSON throws JSONException out of parse.
            JSONObject json = new JSONObject(content);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.optString(key));
            }
        } else {
            // Everything up to the first '?' is dropped. Text without '?' is read whole as pairs.
            int query = content.indexOf('?');
            if (query >= 0) {
                content = content.substring(query + 1);
            }
            for (String pair : content.split("&")) {
                int eq = pair.indexOf('=');
                // Pairs with no '=' or an empty key are skipped. For example, "a=1&=2&b" yields
                // only a. A repeated key keeps its last value.
                if (eq <= 0) {
                    continue;
                }
                // The split is at the first '=', so a value may contain '='. URLDecoder turns '+'
                // into a space and throws IllegalArgumentException on a bad % escape.
                map.put(decode(pair.substring(0, eq).trim()), decode(pair.substring(eq + 1).trim()));
            }
        }
        // For example, "x&y" parses without error but holds no field.
        if (map.isEmpty()) {
            throw new IllegalArgumentException("no field in qr code");
        }
        return map;
    }

    private static String decode(String value) throws UnsupportedEncodingException {
        return URLDecoder.decode(value, "UTF-8");
    }
}
