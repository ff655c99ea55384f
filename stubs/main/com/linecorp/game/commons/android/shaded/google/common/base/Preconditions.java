// Stand-in for the shaded Guava Preconditions: null check.
package com.linecorp.game.commons.android.shaded.google.common.base;

public final class Preconditions {
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
