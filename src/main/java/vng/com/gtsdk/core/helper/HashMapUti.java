/*
 * Looks up country codes by country name in a fixed table that is built on first use.
 */
package vng.com.gtsdk.core.helper;

import java.util.HashMap;

/**
 * Maps the settings' country names to the codes used in login types ("GU_TH"); other names are
 * returned as they are.
 */
public class HashMapUti {
    private static HashMapUti instance;
    private final HashMap<String, String> codes = new HashMap<>();

    private HashMapUti() {
        String[] pairs = {"Thailand", "TH", "Vietnam", "VN", "Indonesia", "ID", "Malaysia", "MY",
                "Philippines", "PH", "Singapore", "SG", "Myanmar", "MM", "Cambodia", "KH", "Laos", "LA"};
        // The array alternates name and code, so pairs[i] maps to pairs[i + 1].
        for (int i = 0; i < pairs.length; i += 2)
            codes.put(pairs[i], pairs[i + 1]);
    }

    public static HashMapUti Instance() {
        if (instance == null)
            instance = new HashMapUti();
        return instance;
    }

    public String getCountryCode(String countryName) {
        String code = codes.get(countryName);
        // Unknown names such as "Japan" come back unchanged; a null name gives null.
        return code != null ? code : countryName;
    }
}
