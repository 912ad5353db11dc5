package com.adobe.connect.common.util;

/**
 * Reads the quiz answers that the server sends obscured, so that a participant cannot see them in
 * the data: each character's code is XOR-ed with the key.
 */
public final class SecurityUtils {

    private SecurityUtils() {}

    /** True when the value decodes to "true". */
    public static boolean getDecryptedValue(String encryptedValue, int key) {
        if (encryptedValue == null) {
            return false;
        }
        StringBuilder decoded = new StringBuilder(encryptedValue.length());
        for (char c : encryptedValue.toCharArray()) {
            decoded.append((char) (c ^ key));
        }
        return Boolean.parseBoolean(decoded.toString());
    }
}
