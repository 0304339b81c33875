/*
 * Percent-encodes a string as UTF-8 form data, so spaces become '+'. If the encoding fails, it
 * returns an empty string.
 */
package net.ellazo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlUtils {

    public static String urlEncode(String url) {
        try {
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }
}
