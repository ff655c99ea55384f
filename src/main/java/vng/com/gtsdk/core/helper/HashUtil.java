/*
 * Builds MD5 hex signatures over ordered string parts.
 */
package vng.com.gtsdk.core.helper;

import java.security.MessageDigest;

/**
 * Request signatures: the hex MD5 of the values joined in their order (null counts as "").
 */
public class HashUtil {
    public static String md5(String[] values) {
        StringBuilder joined = new StringBuilder();
        // Values are joined with no separator: {"ab", null, "c"} hashes "abc".
        for (String value : values)
            if (value != null)
                joined.append(value);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(joined.toString().getBytes("UTF-8")))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            // A missing MD5 or UTF-8 provider surfaces as an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    public static String md5(String value) {
        return md5(new String[]{value});
    }
}
