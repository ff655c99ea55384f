// Stand-in for the LINE game SDK login state: result of a login with its code.
package com.linecorp.lgcorelite.state;

public enum LGLoginState {
    SUCCESS(0), FAIL(1), CANCEL(2);

    private final int code;

    LGLoginState(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
