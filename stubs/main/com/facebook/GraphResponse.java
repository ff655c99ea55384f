// Stand-in for the Facebook Graph API response: passed alongside the answered object.
package com.facebook;

public class GraphResponse {
    /**
     * Empty here, whereas the SDK's response also holds the error and the JSON.
     */
    GraphResponse() {
    }
}
