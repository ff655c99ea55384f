package vn.zg.py.zmpsdk.Model.google;

/**
 * Exception thrown when something went wrong with in-app billing. An IabException has an associated
 * IabResult (an error). To get the IAB result that caused this exception to be thrown, call
 * {@link #getResult()}.
 */
public class IabException extends Exception {
    private static final long serialVersionUID = 1L;
    IabResult mResult;

    /**
     * Same as below with no cause.
     */
    public IabException(IabResult r) {
        this(r, null);
    }

    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }

    /**
     * r must not be null; the exception message is taken from r.getMessage(), and getResult()
     * returns this same r.
     */
    public IabException(IabResult r, Exception cause) {
        super(r.getMessage(), cause);
        mResult = r;
    }

    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

    /** Returns the IAB Result (error) that this exception signals. */
    public IabResult getResult() {
        return mResult;
    }
}
