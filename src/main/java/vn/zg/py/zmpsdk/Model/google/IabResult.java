/*
 * Pairs a response code with a message. isSuccess is true for 0 only, so every store error and
 * every negative local code made in GoogleIABService, such as -1001 or -1005, counts as a failure.
 */
package vn.zg.py.zmpsdk.Model.google;

/**
 * Outcome of a billing call: a store response code (0 is success) or a negative local code.
 */
public class IabResult {
    private final int mResponse;
    private final String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public int getResponse() {
        return mResponse;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isSuccess() {
        return mResponse == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}
