// Stand-in for the LINE game SDK init state.
package com.linecorp.lgcorelite.state;

public enum LGInitState {
    UNKNOWN, SUCCESS
}
