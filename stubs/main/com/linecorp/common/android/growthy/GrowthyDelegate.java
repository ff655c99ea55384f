// Stand-in for the Growthy delegate: supplies the game SDK version.
package com.linecorp.common.android.growthy;

public interface GrowthyDelegate {
    String getLGSDKVersion();
}
