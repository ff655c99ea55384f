/*
 * Base for JSON entities: Gson writes the object, and reads JSON into a new object of the same
 * runtime class.
 */
package vn.zg.py.zmpsdk.pycommon;

import com.google.gson.Gson;

/**
 * Entities that travel as JSON: the subclass's fields are written and read with Gson.
 */
public abstract class DBaseEntity<T> {

    public String toJsonString() {
        return new Gson().toJson(this);
    }

    @SuppressWarnings("unchecked")
    public T fromJsonString(String json) {
        // getClass() is the subclass, so the result has the caller's type; the receiver itself is
        // left unchanged.
        return (T) new Gson().fromJson(json, getClass());
    }

    @Override
    public String toString() {
        return toJsonString();
    }
}
