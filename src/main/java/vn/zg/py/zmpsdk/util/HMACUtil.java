/*
 * Computes HMAC digests as lowercase hex text with the JDK's Mac class.
 */
package vn.zg.py.zmpsdk.util;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HMACUtil {

    /**
     * Algorithm names Mac.getInstance accepts; HMacHexStringEncode does not check its argument
     * against this list.
     */
    public static final List<String> HMACS = Arrays.asList("HmacMD5", "HmacSHA1", "HmacSHA256", "HmacSHA512");

    /**
     * Lowercase hex HMAC of data under key (both UTF-8); null when the algorithm or key is unusable.
     */
    public static String HMacHexStringEncode(String algorithm, String key, String data) {
        try {
            Mac mac = Mac.getInstance(algorithm);
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), algorithm));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
                // %02x keeps two digits per byte and prints negative bytes unsigned: 0x0A gives
                // "0a" and -1 gives "ff", so an HmacSHA256 result is 64 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
