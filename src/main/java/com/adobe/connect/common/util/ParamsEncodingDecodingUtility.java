package com.adobe.connect.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * UTF-8 URL encoding of request parameters, and JavaScript's encodeURIComponent for values that a
 * web page decodes.
 */
public final class ParamsEncodingDecodingUtility {

    private static final String UTF_8 = "UTF-8";

    private ParamsEncodingDecodingUtility() {}

    /** Form encoding: a space becomes "+". */
    public static String encodeParam(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value, UTF_8);
    }

    /** Null stays null. */
    public static String decodeParam(String value) throws UnsupportedEncodingException {
        return value == null ? null : URLDecoder.decode(value, UTF_8);
    }

    /**
     * Like encodeURIComponent: a space becomes "%20", and ! ' ( ) ~ stay as they are.
     */
    public static String encodeURIComponent(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value, UTF_8)
                .replace("+", "%20")
                .replace("%21", "!")
                .replace("%27", "'")
                .replace("%28", "(")
                .replace("%29", ")")
                .replace("%7E", "~");
    }
}
