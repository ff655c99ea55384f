// Stand-in for the LINE game SDK constants: the SDK version string.
package com.linecorp.lgcorelite;

public class LGCoreLiteConstants {
    public static String getVersion() {
        return "stand-in";
    }
}
