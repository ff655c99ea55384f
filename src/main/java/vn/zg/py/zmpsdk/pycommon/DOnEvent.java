/*
 * Carries one adapter event: its type and the arguments passed with it, kept in the order they
 * were given.
 */
package vn.zg.py.zmpsdk.pycommon;

/**
 * An event passed to a payment adapter, with the event's parameters in order.
 */
public class DOnEvent {
    private final EEventType mEventType;
    private final Object[] mParams;

    public DOnEvent(EEventType eventType, Object... params) {
        mEventType = eventType;
        // The varargs array is stored as it was passed; an event made with no params holds an
        // empty array.
        mParams = params;
    }

    public EEventType getEventType() {
        return mEventType;
    }

    public Object[] getParams() {
        return mParams;
    }
}
